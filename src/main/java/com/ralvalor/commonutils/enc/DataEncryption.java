package com.ralvalor.commonutils.enc;

import android.util.Base64;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * SM4 in CBC mode for values kept at rest (mobile numbers). The plain text (UTF-8) is filled up
 * to whole 16-byte blocks with pad bytes, the cipher text is written as Base64. Keys are 16 bytes.
 */
public class DataEncryption {

    public static final byte[] SM4_INIT_IV = new byte[16];

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Encrypts text into msg. mode 1 is CBC from SM4_INIT_IV with zero pad bytes, the only mode
     * there is; 0 is returned on success, -1 (msg left empty) for another mode or a bad key.
     */
    public static int encryptString(String text, DataMessage msg, byte[] key, int mode) {
        if (mode != 1) {
            return -1;
        }
        byte[] plain = text.getBytes(UTF8);
        byte[] padded = Arrays.copyOf(plain, (plain.length + 15) / 16 * 16);
        byte[] cipher = run(true, padded, key, SM4_INIT_IV);
        if (cipher == null) {
            return -1;
        }
        msg.setMessage(Base64.encodeToString(cipher, Base64.NO_WRAP));
        return 0;
    }

    /**
     * Decrypts what encryptString wrote into msg, taking the trailing pad bytes off again;
     * -1 (msg left empty) when the text is not such a cipher text.
     */
    public static int deciphString(String text, DataMessage msg, byte[] key, byte[] iv, byte pad) {
        byte[] cipher;
        try {
            cipher = Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return -1;
        }
        if (cipher.length == 0 || cipher.length % 16 != 0) {
            return -1;
        }
        byte[] plain = run(false, cipher, key, iv);
        if (plain == null) {
            return -1;
        }
        int end = plain.length;
        while (end > 0 && plain[end - 1] == pad) {
            end--;
        }
        msg.setMessage(new String(plain, 0, end, UTF8));
        return 0;
    }

    private static byte[] run(boolean encrypt, byte[] in, byte[] key, byte[] iv) {
        try {
            BufferedBlockCipher cipher = new BufferedBlockCipher(CBCBlockCipher.newInstance(new SM4Engine()));
            cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key), iv));
            byte[] out = new byte[cipher.getOutputSize(in.length)];
            int n = cipher.processBytes(in, 0, in.length, out, 0);
            cipher.doFinal(out, n);
            return out;
        } catch (Exception e) {
            return null;
        }
    }
}
