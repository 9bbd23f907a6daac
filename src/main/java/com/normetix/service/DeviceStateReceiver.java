package com.normetix.service;

import android.content.Context;
import android.media.AudioManager;

/**
 * Device state as VoIP sees it.
 */
public class DeviceStateReceiver {

    /**
     * True while a VoIP call holds the audio: the SIP service keeps the audio mode at
     * in-communication from the moment a call is placed until the last call ends.
     */
    public static boolean isVoipInUse(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am != null && am.getMode() == AudioManager.MODE_IN_COMMUNICATION;
    }
}
