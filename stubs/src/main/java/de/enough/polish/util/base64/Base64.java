// Stands in for J2ME Polish's Base64 (de.enough.polish.util.base64, not served by any registry):
// the members this app calls, handing on to the JDK's java.util.Base64.
package de.enough.polish.util.base64;

import java.util.Arrays;

public class Base64 {

    /** The option bit the callers pass: one line, no breaks. Without it lines break at 76. */
    private static final int DONT_BREAK_LINES = 8;

    public static String encodeBytes(byte[] source, int options) {
        return encodeBytes(source, 0, source.length, options);
    }

    public static String encodeBytes(byte[] source, int off, int len, int options) {
        byte[] part = Arrays.copyOfRange(source, off, off + len);
        java.util.Base64.Encoder encoder = (options & DONT_BREAK_LINES) != 0
                ? java.util.Base64.getEncoder()
                : java.util.Base64.getMimeEncoder(76, new byte[]{'\n'});
        return encoder.encodeToString(part);
    }

    /** Line breaks and other characters outside the alphabet are skipped; bad input gives null. */
    public static byte[] decode(String source, int options) {
        try {
            return java.util.Base64.getMimeDecoder().decode(source);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
