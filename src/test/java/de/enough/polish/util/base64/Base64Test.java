package de.enough.polish.util.base64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Base64 stand-in in the forms ClientHttp, UpLoadFileTask and XDJASolvaBex call it (option 8). */
public class Base64Test {

    @Test
    public void roundTripOnOneLineAndBadInputGivesNull() {
        byte[] data = new byte[300];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7);
        }
        String encoded = Base64.encodeBytes(data, 8);
        assertFalse(encoded.contains("\n"));
        assertArrayEquals(data, Base64.decode(encoded, 8));

        // the cert form: a slice of the buffer
        assertEquals(Base64.encodeBytes(new byte[]{data[5], data[6], data[7]}, 8),
                Base64.encodeBytes(data, 5, 3, 8));

        // ClientHttp reads null as a failed decode
        assertNull(Base64.decode("abc=d", 8));
    }
}
