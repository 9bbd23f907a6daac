/*
 * Stand-in for the iFlytek MSC SDK's dictation dialog: showing it runs one dictation of the
 * stand-in recognizer and hands the result (or the error) to the listener.
 */
package com.iflytek.cloud.ui;

import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import android.os.Bundle;

public class RecognizerDialog {

    private final SpeechRecognizer recognizer;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        recognizer = SpeechRecognizer.createRecognizer(context, initListener);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public boolean setParameter(String key, String value) {
        return recognizer.setParameter(key, value);
    }

    public void show() {
        recognizer.startListening(new RecognizerListener() {
            public void onBeginOfSpeech() {
            }

            public void onError(SpeechError error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }

            public void onEndOfSpeech() {
            }

            public void onResult(RecognizerResult results, boolean isLast) {
                if (listener != null) {
                    listener.onResult(results, isLast);
                }
            }

            public void onVolumeChanged(int volume, byte[] data) {
            }

            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }
        });
    }
}
