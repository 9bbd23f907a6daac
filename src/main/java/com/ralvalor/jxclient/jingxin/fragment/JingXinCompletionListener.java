/*
 * Media player completion callback that takes no action when playback ends, so finished audio
 * changes no fragment state.
 */
package com.ralvalor.jxclient.jingxin.fragment;

import android.media.MediaPlayer;

/**
 * 语音播放完成监听（播放完成时不做处理）
 *
 */

class JingXinCompletionListener implements MediaPlayer.OnCompletionListener {

    private final JingXinFragment fragment;

    JingXinCompletionListener(JingXinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }
}
