/*
 * Runs DemoUnit through the real bean wiring on a fresh embedded database per test. pay puts
 * amount and remark into an input map inside a new Context and executes the unit, and rows reads
 * the payment table back as text. Each test has to assign host before it can fail, because the
 * @After method calls host.close() without a check.
 */
package com.bralalio.instutry.product.epcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.bralalio.communication.stub.SequenceServer;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.tinygroup.context.Context;
import org.tinygroup.context.impl.ContextImpl;

public class DemoUnitTest {

    private final SequenceServer sequenceServer = new SequenceServer();
    private GenericXmlApplicationContext host;

    @After
    public void close() {
        host.close();
    }

    private Context pay(String amount, String remark) {
        Map<String, Object> input = new HashMap<>();
        input.put("amount", amount);
        input.put("remark", remark);
        Context context = new ContextImpl();
        context.put("input", input);
        host.getBean(DemoUnit.class).execute(context);
        return context;
    }

    private String rows() {
        return new JdbcTemplate(host.getBean(DataSource.class)).queryForList("SELECT * FROM payment ORDER BY id").toString();
    }

    @Test
    public void insertsEachPaymentUnderTheNextId() {
        // Rule Fixed(PAY)|Seq with step 1 and blocks of 10 gives PAY1, then PAY2.
        sequenceServer.define("id", "epcc", "Fixed(PAY)|Seq", 1, 10);
        host = DemoExample.start(sequenceServer);
        // input keeps the first call's map; the second payment only shows that the id advances per
        // call.
        Map<String, Object> input = pay("12.50", "first").get("input");
        pay("3.00", "second");

        assertEquals("0000", input.get("errCd"));
        // The generated id is not written back into the caller's input; it only appears in the
        // row.
        assertFalse(input.containsKey("id"));
        // H2 reports unquoted column names in upper case, hence ID, AMOUNT and REMARK.
        assertEquals("[{ID=PAY1, AMOUNT=12.50, REMARK=first}, {ID=PAY2, AMOUNT=3.00, REMARK=second}]", rows());
    }

    @Test
    public void failsWithoutAnIdAndWritesNoRow() {
        // Nothing is defined, so the sequence server answers id_epcc with fail code 9999.
        host = DemoExample.start(sequenceServer);
        Context context = pay("12.50", "first");
        Map<String, Object> input = context.get("input");

        assertEquals("9999", input.get("errCd"));
        // On failure the unit also writes 9999 under result and puts the same input map, not a
        // copy, under output.
        assertEquals("9999", context.get("result"));
        assertSame(input, context.get("output"));
        assertEquals("[]", rows());
    }
}
