/*
 * Checks HttpServiceUtils against services registered in-process through ServiceUtil: tpCall with
 * a lambda service, tpCallForXml with HttpXmlGateway in front of a local JDK HttpServer, and
 * checkTpResult on hand-built maps. Each result is a map in which tpCallCode holds the service's
 * return code and tpCallData holds what the service put in its ResultBuffer.
 */
package com.bralalio.instutry.product.epcc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralalio.communication.stub.HttpXmlGateway;
import com.bralalio.communication.util.ServiceUtil;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class HttpServiceUtilsTest {

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    @Test
    public void tpCallHandsHandleCodeOnlyDuringTheCall() {
        // The echo service returns a copy of what it was sent, so tpCallData shows the exact
        // request, and the arbitrary code 7 shows that tpCallCode is passed through unchanged.
        ServiceUtil.register("echo", (params, rb) -> {
            rb.setResult(new HashMap<>((Map<String, Object>) params[0]));
            return 7;
        });
        Map<String, Object> map = map("a", "1");
        Map<String, Object> result = HttpServiceUtils.tpCall("H01", map, "echo");

        // tpCall adds handleCode to the request the service sees.
        assertEquals("{a=1, handleCode=H01}", result.get("tpCallData").toString());
        assertEquals(7, result.get("tpCallCode"));
        // The caller's map is left without handleCode after the call.
        assertEquals(map("a", "1"), map);
        // An unregistered service name gives code -1.
        assertEquals(-1, HttpServiceUtils.tpCall("H01", map, "unknown").get("tpCallCode"));
    }

    @Test
    public void tpCallForXmlPostsTheMapAsJsonAndMergesTheReply() throws Exception {
        List<String> received = new ArrayList<>();
        // Port 0 lets the OS pick a free port. The handler records each request path with its
        // parsed JSON body and always replies {a:2,b:3}, with status 500 only on /fail.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            received.add(path + " " + JSON.parseObject(exchange.getRequestBody(), JSONObject.class));
            byte[] reply = "{\"a\":\"2\",\"b\":\"3\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(path.equals("/fail") ? 500 : 200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            // The gateway's default URL is used when tpCallForXml gets no URL; the null call below
            // lands on /default.
            ServiceUtil.register("HTTP_XML", new HttpXmlGateway(url + "/default"));
            Map<String, Object> map = map("a", "1");
            // A successful call sends the map as JSON and merges the reply into the same map, so a
            // is overwritten to 2 and b is added.
            assertEquals(0, HttpServiceUtils.tpCallForXml(map, "HTTP_XML", url + "/pay").get("tpCallCode"));
            assertEquals("{a=2, b=3}", map.toString());
            HttpServiceUtils.tpCallForXml(map("c", "1"), "HTTP_XML", null);
            assertEquals("[/pay {\"a\":\"1\"}, /default {\"c\":\"1\"}]", received.toString());

            map = map("a", "1");
            // The 500 makes the call fail with a nonzero code, and nothing from the reply is
            // merged, so the map stays {a=1}.
            assertNotEquals(0, HttpServiceUtils.tpCallForXml(map, "HTTP_XML", url + "/fail").get("tpCallCode"));
            assertEquals(map("a", "1"), map);
        } finally {
            // stop(0) ends the server without waiting, and runs even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void checkTpResultCodes() {
        Map<String, Object> result = map("tpCallCode", 5);
        // checkTpResult gives -1 for null and passes a nonzero tpCallCode such as 5 straight
        // through. With code 0 it gives -1 when tpCallData is empty, and 0 only when the data is
        // not empty.
        assertEquals(-1, HttpServiceUtils.checkTpResult(null));
        assertEquals(5, HttpServiceUtils.checkTpResult(result));
        result.put("tpCallCode", 0);
        result.put("tpCallData", new HashMap<>());
        assertEquals(-1, HttpServiceUtils.checkTpResult(result));
        result.put("tpCallData", map("k", "v"));
        assertEquals(0, HttpServiceUtils.checkTpResult(result));
    }
}
