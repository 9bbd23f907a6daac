/*
 * Stand-in for the iFlytek MSC SDK's native library holder: the stand-in engine has no native
 * library, so none is loaded.
 */
package com.iflytek.msc;

public class MSC {

    public static boolean isLoaded() {
        return false;
    }
}
