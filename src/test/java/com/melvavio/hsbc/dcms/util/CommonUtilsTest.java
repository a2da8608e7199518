/*
 * Pins two CommonUtils behaviours: decoding form-escaped values and filling a bean from a string
 * map.
 */
package com.melvavio.hsbc.dcms.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.junit.Test;

public class CommonUtilsTest {

    @Test
    public void formMapDecodesEscapesThenPercent() {
        // %3D, %2C and %3A become =, comma and colon first, and then the leftover bare % becomes a
        // space, so d%e reads d e.
        Map<String, Object> map = Collections.singletonMap("k", "a%3Db%2Cc%3Ad%e");
        assertEquals("a=b,c:d e", CommonUtils.formMap(map).get("k"));
    }

    @Test
    public void mapToObjectFillsABean() throws Exception {
        // A null map gives null rather than an empty bean.
        assertNull(CommonUtils.mapToObject(null, Date.class));
        // The time key fills Date's time property, with the string converted to the long that
        // Date(long) takes.
        Map<String, Object> map = Collections.singletonMap("time", "86400000");
        assertEquals(new Date(86400000L), CommonUtils.mapToObject(map, Date.class));
    }
}
