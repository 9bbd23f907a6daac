/*
 * Stand-in for the iFlytek MSC SDK's entry point (SpeechUtility): created once by the app with
 * its appid; the stand-in engine always recognises in its own process (cloud mode) and offers no
 * component to download.
 */
package com.iflytek.cloud;

import android.content.Context;

import com.iflytek.cloud.a.f.EngineMode;

public class SpeechUtility {

    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility(params);
        }
        return utility;
    }

    public static synchronized SpeechUtility getUtility() {
        return utility;
    }

    public EngineMode getEngineMode() {
        return EngineMode.a;
    }

    /** Where the speech component would be downloaded: none with the stand-in engine. */
    public String getComponentUrl() {
        return "";
    }

    @Override
    public String toString() {
        return params;
    }
}
