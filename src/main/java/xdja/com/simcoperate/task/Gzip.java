/*
 * Static wrappers that call ZipUtil's compress and decompress with mode argument 1, and print the
 * stack trace and return null when an IOException is thrown.
 */
package xdja.com.simcoperate.task;

import com.ralvalor.commonutils.ZipUtil;

import java.io.IOException;

public class Gzip {

    /**
     * Package-private constructor; both methods are static, so callers need no instance.
     */
    Gzip() {
    }

    public static byte[] zip(byte[] str) {
        try {
            return ZipUtil.compress(str, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] unzip(byte[] bytes) {
        try {
            return ZipUtil.decompress(bytes, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
