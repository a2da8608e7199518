/*
 * Drives SequenceUtils.getLatestSequence against the SequenceServer, which is registered as
 * sequenceServiceRef before each test. The key id_epcc reaches the definition made with seqKey id
 * and sysId epcc, because the server joins the two with an underscore.
 */
package com.bralalio.instutry.product.epcc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bralalio.communication.stub.SequenceServer;
import com.bralalio.communication.util.ServiceUtil;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;

public class SequenceUtilsTest {

    private final SequenceServer sequenceServer = new SequenceServer();
    private final SequenceUtils sequenceUtils = new SequenceUtils();

    @Before
    public void register() {
        ServiceUtil.register("sequenceServiceRef", sequenceServer);
    }

    @Test
    public void numbersRunOnAcrossBlocks() {
        // Block size 2 with step 1: the server answers current 1 and max 3, then 3 and 5, then 5
        // and 7. The test expects 1 to 5 with no gap or repeat across these refills.
        sequenceServer.define("id", "epcc", "Seq", 1, 2);
        for (int i = 1; i <= 5; i++) {
            assertEquals(String.valueOf(i), sequenceUtils.getLatestSequence("id_epcc", null));
        }
    }

    @Test
    public void ruleJoinsEveryToken() {
        // Tokens join in order: Fixed gives its text, Map(name) gives the param X, Map(none) gives
        // nothing for a missing key, Seq gives 1, Random(3) gives three digits, Date(yyyy) gives
        // the year, and an unknown token gives nothing, hence ABX1, three digits, then the year.
        sequenceServer.define("id", "epcc", "Fixed(AB)|Map(name)|Map(none)|Seq|Random(3)|Date(yyyy)|Other", 1, 10);
        String id = sequenceUtils.getLatestSequence("id_epcc", Collections.singletonMap("name", "X"));
        String year = new SimpleDateFormat("yyyy").format(new Date());
        assertTrue(id, id.matches("ABX1\\d{3}" + year));
    }

    @Test
    public void failedFetchIsNotCached() {
        // With no definition yet, the fail answer yields null. The call after define must fetch
        // again rather than reuse that failure.
        assertNull(sequenceUtils.getLatestSequence("id_epcc", null));
        sequenceServer.define("id", "epcc", "Seq", 1, 10);
        assertEquals("1", sequenceUtils.getLatestSequence("id_epcc", null));
    }
}
