/*
 * Plays a short beep sound from a single lazily created MediaPlayer that all callers share.
 */
package com.ralvalor.jxclient.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;

public class XdjaAudioManager{
    private MediaPlayer mediaPlayer;
    private static XdjaAudioManager audioManager;

    /**
     * The context argument is not used. The player is built from the application object, so it
     * does not hold on to the caller's context.
     */
    private XdjaAudioManager(Context context) {
        mediaPlayer = MediaPlayer.create(JXClientApplication.getJXApplication(), R.raw.beep);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setLooping(false);
    }

    public static XdjaAudioManager getInstance(Context context){
        if(audioManager == null){
            audioManager = new XdjaAudioManager(context);
        }
        return audioManager;
    }

    public void playRing(){
        // Calls made while the beep is playing are ignored rather than restarting it. After
        // playback completes, start plays it again from the beginning.
        if(!mediaPlayer.isPlaying()){
            mediaPlayer.start();
        }
    }
}
