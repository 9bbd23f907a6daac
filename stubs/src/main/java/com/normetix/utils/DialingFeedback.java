// Stand-in for the SIP engine's dial-pad feedback: the DTMF tone of each key pressed.
package com.normetix.utils;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;

public class DialingFeedback {

    private static final int TONE_LENGTH_MS = 150;
    private static final int TONE_VOLUME = 80;

    /** In a call the tones go out on the voice stream, else on the DTMF stream. */
    private final boolean inCall;
    private ToneGenerator toneGenerator;

    public DialingFeedback(Activity context, boolean inCall) {
        this.inCall = inCall;
    }

    public void resume() {
        if (toneGenerator == null) {
            toneGenerator = new ToneGenerator(inCall ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_DTMF, TONE_VOLUME);
        }
    }

    public void pause() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    public void giveFeedback(int tone) {
        if (toneGenerator != null) {
            toneGenerator.startTone(tone, TONE_LENGTH_MS);
        }
    }
}
