/*
 * When voice playback finishes, frees the MediaPlayer held by a VoicePlayClickListener and then
 * lets that listener stop playback.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.media.MediaPlayer;

class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoicePlayClickListener listener;

    PlayCompletionListener(VoicePlayClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener.mediaPlayer != null) {
            listener.mediaPlayer.release();
            // The shared field is cleared after release, and the null check above keeps a cleared
            // player from being released twice.
            listener.mediaPlayer = null;
        }
        listener.stopPlayVoice();
    }
}
