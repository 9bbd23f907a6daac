package com.ralvalor.jxclient.utils;

import android.content.Context;
import android.media.AudioManager;

public class AudioUtil {

    /**
     * Takes the audio focus from other players while a voice message records or plays (mute
     * true), and gives it back afterwards (false). True when the request was granted.
     */
    public static boolean muteAudioFocus(Context context, boolean mute) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int result = mute
                ? manager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                : manager.abandonAudioFocus(null);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }
}
