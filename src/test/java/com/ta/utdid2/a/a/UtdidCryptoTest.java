/*
 * Checks that a.a output decodes back through a.b with Unicode intact, that g.a matches
 * String.hashCode, and that a.b rejects bad input.
 */
package com.ta.utdid2.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtdidCryptoTest {

    @Test
    public void encryptDecryptRoundTripAndHash() {
        String encrypted = a.a("device-42 ünïcode");
        // Output is expected as uppercase hex in 32-character groups.
        assertTrue(encrypted, encrypted.matches("([0-9A-F]{32})+"));
        assertEquals("device-42 ünïcode", a.b(encrypted));
        assertEquals("utdid".hashCode(), g.a("utdid"));
        assertEquals(0, g.a(""));
    }

    @Test
    public void decryptOfGarbageGivesNull() {
        assertNull(a.b("zz"));
        // Both non-hex text and a single zero byte are expected to decode to null.
        assertNull(a.b("00"));
    }
}
