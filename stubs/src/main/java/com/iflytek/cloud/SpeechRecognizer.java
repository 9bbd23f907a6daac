/*
 * Stand-in for the iFlytek MSC speech recognizer (dictation). There is no speech engine here: what
 * the user says is handed in as text through speak() (the microphone of the stand-in), and a
 * dictation returns it in the engine's JSON result form, with a full stop when punctuation is on
 * (asr_ptt, default "1"); with nothing said it ends in an error.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.a.f.SpeechParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayDeque;

public class SpeechRecognizer extends SpeechParams {

    /** Error code when a dictation heard nothing. */
    public static final int ERROR_NO_SPEECH = 10118;

    private static final ArrayDeque<String> SPOKEN = new ArrayDeque<String>();
    private static int serial;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return new SpeechRecognizer();
    }

    /** The words the user says next, as the stand-in's microphone hears them. */
    public static synchronized void speak(String words) {
        SPOKEN.add(words);
    }

    static synchronized String nextSpoken() {
        return SPOKEN.poll();
    }

    /** The result JSON of the words heard, or null when nothing was said. */
    static String dictate(SpeechParams params) {
        String words = nextSpoken();
        if (words == null) {
            return null;
        }
        if (!"0".equals(params.getParameter("asr_ptt"))) {
            words = words + "。";
        }
        try {
            JSONObject result = new JSONObject();
            result.put("sn", ++serial);
            result.put("ls", true);
            JSONArray ws = new JSONArray();
            ws.put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", words))));
            result.put("ws", ws);
            return result.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public int startListening(final RecognizerListener listener) {
        final String result = dictate(this);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
                listener.onEndOfSpeech();
                if (result == null) {
                    listener.onError(new SpeechError(ERROR_NO_SPEECH, "您好像没有说话哦"));
                } else {
                    listener.onResult(new RecognizerResult(result), true);
                }
            }
        });
        return 0;
    }

    /** Stops a dictation whose result has not come yet: its listener hears nothing more. */
    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Ends the recognizer, cancelling what it still has under way. */
    public boolean destroy() {
        cancel();
        return true;
    }
}
