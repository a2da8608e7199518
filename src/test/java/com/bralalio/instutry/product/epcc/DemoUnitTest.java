package com.bralalio.instutry.product.epcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.bralalio.communication.stub.SequenceServer;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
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

    private Context execute(Map<String, Object> input) {
        Context context = new ContextImpl();
        context.put("input", input);
        host.getBean(DemoUnit.class).execute(context);
        return context;
    }

    private static Map<String, Object> payment(String amount, String remark) {
        Map<String, Object> input = new HashMap<>();
        input.put("amount", amount);
        input.put("remark", remark);
        return input;
    }

    private List<Map<String, Object>> rows() {
        return new JdbcTemplate(host.getBean(DataSource.class)).queryForList("SELECT * FROM payment ORDER BY id");
    }

    @Test
    public void insertsEachPaymentUnderTheNextId() {
        sequenceServer.define("id", "epcc", "Fixed(PAY)|Seq", 1, 10);
        host = DemoExample.start(sequenceServer);
        Map<String, Object> first = payment("12.50", "first");
        execute(first);
        execute(payment("3.00", "second"));

        assertEquals("0000", first.get("errCd"));
        assertFalse(first.containsKey("id"));
        List<Map<String, Object>> rows = rows();
        assertEquals(2, rows.size());
        assertEquals("PAY1", rows.get(0).get("id"));
        assertEquals(new BigDecimal("12.50"), rows.get(0).get("amount"));
        assertEquals("first", rows.get(0).get("remark"));
        assertEquals("PAY2", rows.get(1).get("id"));
        assertEquals("second", rows.get(1).get("remark"));
    }

    @Test
    public void failsWithoutAnIdAndWritesNoRow() {
        host = DemoExample.start(sequenceServer);
        Map<String, Object> input = payment("12.50", "first");
        Context context = execute(input);

        assertEquals("9999", input.get("errCd"));
        assertEquals("9999", context.get("result"));
        assertSame(input, context.get("output"));
        assertEquals(0, rows().size());
    }
}
