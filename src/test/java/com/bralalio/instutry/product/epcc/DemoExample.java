/*
 * Runs the payment unit by hand against an embedded H2 database. start builds the Spring host that
 * both main and DemoUnitTest use. main then turns each argument into an input map, runs DemoUnit
 * on a fresh Context, prints the errCd the unit left in that map, and finally dumps the payment
 * table. The sequence server has to be defined before the payments run, because DemoUnitTest shows
 * a payment failing with 9999 when the server has no id definition.
 */
package com.bralalio.instutry.product.epcc;

import com.bralalio.communication.stub.SequenceServer;
import com.bralalio.communication.util.ServiceUtil;
import com.melvavio.hsbc.dcms.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;
import org.tinygroup.context.Context;
import org.tinygroup.context.impl.ContextImpl;

/**
 * Does the host's part: an in-memory payment table, the project's wiring and a sequence server.
 * Each argument is one payment as form fields, e.g. amount=12.50,remark=first%2Cpart
 */
public class DemoExample {

    /**
     * The sequence server goes in under sequenceServiceRef, the name the id lookups call.
     * generateUniqueName gives every start its own in-memory database, so hosts started by
     * separate tests never share payment rows.
     */
    public static GenericXmlApplicationContext start(SequenceServer sequenceServer) {
        ServiceUtil.register("sequenceServiceRef", sequenceServer);
        GenericXmlApplicationContext host = new GenericXmlApplicationContext();
        // The data source is registered as a ready singleton before load and refresh, so beans in
        // epcc.beans.xml can refer to it as dataSource; schema.sql runs on the fresh database
        // first.
        host.getBeanFactory().registerSingleton("dataSource",
                new EmbeddedDatabaseBuilder().setType(EmbeddedDatabaseType.H2).generateUniqueName(true).addScript("schema.sql").build());
        host.load("classpath:epcc.beans.xml");
        // refresh creates the singletons, so a wiring error in the XML shows up here rather than
        // at getBean.
        host.refresh();
        return host;
    }

    public static void main(String[] args) {
        SequenceServer sequenceServer = new SequenceServer();
        // Ids are PAY, then today's date as yyyyMMdd, then the running number, which steps by 1
        // and is fetched in blocks of 10.
        sequenceServer.define("id", "epcc", "Fixed(PAY)|Date(yyyyMMdd)|Seq", 1, 10);
        GenericXmlApplicationContext host = start(sequenceServer);
        DemoUnit demoUnit = host.getBean(DemoUnit.class);
        for (String arg : args) {
            Map<String, Object> fields = new HashMap<>();
            // Splitting on commas first is why a comma inside a value has to arrive as %2C.
            for (String field : arg.split(",")) {
                // The limit of 2 keeps any later = inside the value.
                String[] pair = field.split("=", 2);
                // A field with no = has no pair[1] and throws ArrayIndexOutOfBoundsException.
                fields.put(pair[0], pair[1]);
            }
            Context context = new ContextImpl();
            // formMap decodes the escapes, so remark=first%2Cpart is stored as first,part. The
            // unit writes errCd into this same map, which is why it can be read back after
            // execute.
            Map<String, Object> input = CommonUtils.formMap(fields);
            context.put("input", input);
            demoUnit.execute(context);
            System.out.println(arg + " -> errCd " + input.get("errCd"));
        }
        // Failed payments write no row, as DemoUnitTest checks, so they are simply missing from
        // this dump.
        new JdbcTemplate(host.getBean(DataSource.class)).queryForList("SELECT * FROM payment ORDER BY id")
                .forEach(System.out::println);
        host.close();
    }
}
