package com.ta.utdid2.a.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtdidCryptoTest {

    @Test
    public void encryptDecryptRoundTripAndHash() {
        String encrypted = a.a("device-42 ünïcode");
        assertTrue(encrypted, encrypted.matches("([0-9A-F]{32})+"));
        assertEquals("device-42 ünïcode", a.b(encrypted));
        assertEquals("utdid".hashCode(), g.a("utdid"));
        assertEquals(0, g.a(""));
    }

    @Test
    public void decryptOfGarbageGivesNull() {
        assertNull(a.b("zz"));
        assertNull(a.b("00"));
    }

    @Test
    public void decodeMatchesAndroidBase64() {
        String[] valid = {"", "QQ==", "QQ", "QUI=", "QUI", "QUJD", "SGVs\nbG8s\r\n IHdv cmxk", "+/+/", "-_-_"};
        for (int flags : new int[] {Base64.DEFAULT, Base64.NO_WRAP, Base64.URL_SAFE}) {
            for (String s : valid) {
                assertArrayEquals(s, Base64.decode(s.getBytes(), flags), b.decode(s.getBytes(), flags));
            }
        }
        for (String s : new String[] {"Q", "QQ=", "=QQ", "Q=Q=", "QUJD=", "QQ==Q"}) {
            assertThrows(IllegalArgumentException.class, () -> Base64.decode(s.getBytes(), 0));
            assertThrows(s, IllegalArgumentException.class, () -> b.decode(s.getBytes(), 0));
        }
    }
}
