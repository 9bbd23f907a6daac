/*
 * Listens for broadcasts about messages in the conversation shown by a TalkBigPicAdapter and
 * updates that adapter's views in place. A state-change broadcast finds the matching message and
 * then acts on the state: it hands a downloaded file to decryption, shows a destroyed placeholder,
 * or resets the download controls after a failure. A progress broadcast moves the progress bar.
 * Views are looked up inside adapter.videoContainer by tags made of a prefix plus the message id,
 * so the adapter must set the same tags when it builds its pages.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.CircleProgressBar;
import com.ralvalor.jxclient.common.view.photoview.PhotoView;

import xdja.com.simcoperate.bean.FileTalkMessageBean;
import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.enumerate.ReceiverMessageState;

/**
 * 消息状态改变；广播接收者实现
 * <p/>
 */
class BigPicMsgStateChangedBReceiver extends BroadcastReceiver {
    /**
     * Adapter whose talkId, talkMessages, videoContainer and activity fields this receiver reads
     * and changes directly.
     */
    private final TalkBigPicAdapter adapter;

    BigPicMsgStateChangedBReceiver(TalkBigPicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Both branches ignore broadcasts for other conversations by comparing the talkId extra
        // with adapter.talkId.
        if (TextUtils.equals(action, "com.ralvalor.swbg.base.action.msgState.changed")) {

            Bundle extras = intent.getExtras();
            if (extras != null) {
                String talkId = extras.getString("talkId");
                String msgId = extras.getString("msgId");
                // A broadcast without a msgState extra yields -1 here.
                int msgState = extras.getInt("msgState", -1);
                if (TextUtils.equals(talkId, adapter.talkId)) {
                    for (TalkMessageBean talkMsg : adapter.talkMessages) {
                        if (TextUtils.equals(talkMsg.getMessageId(), msgId)) {
                            // Only burn-after-reading messages have their stored state updated.
                            // Other messages keep their stored state and only their views change
                            // below.
                            if (talkMsg.isFire()) {
                                talkMsg.setMessageState(ReceiverMessageState.getMessageType(msgState));
                            }
                            if (msgState == ReceiverMessageState.RECV_DOWNSUCCEED.getKey()) { // 下载成功
                                if (TextUtils.equals(msgId, talkMsg.getMessageId())) {
                                    // The cast assumes that a message reaching the
                                    // download-succeeded state is a FileTalkMessageBean.
                                    // Decryption of the file is then handed to adapter.decFile.
                                    adapter.decFile((FileTalkMessageBean) talkMsg);
                                }
                            } else if (msgState == ReceiverMessageState.RECV_DESTORYED.getKey()) { // 当前消息已销毁
                                if (TextUtils.equals(msgId, talkMsg.getMessageId())) {
                                    // For message id 42 the tag searched is imageView42. If that
                                    // page is not inflated at the moment, the lookup returns null
                                    // and nothing is drawn.
                                    PhotoView photoView = (PhotoView) adapter.videoContainer
                                            .findViewWithTag("imageView" + talkMsg.getMessageId());
                                    if (photoView != null) {
                                        photoView
                                                .setImageResource(R.drawable.already_destroyed_image);

                                    }
                                }
                            } else if (msgState == ReceiverMessageState.RECV_DOWNFAILED.getKey()) { // 下载失败
                                // On failure, the progress bar that FileClickListener showed is
                                // hidden again. For a video, its play icon is shown again so the
                                // user can tap to retry.
                                CircleProgressBar cPb = (CircleProgressBar) adapter.videoContainer
                                        .findViewWithTag("pBar"
                                                + msgId);
                                if (cPb != null) {
                                    cPb.setVisibility(View.GONE);
                                }
                                if (talkMsg.getMessageType() == MessageType.VIDEO) {
                                    ImageView imgVideo = (ImageView) adapter.videoContainer.findViewWithTag("imgVideo" + talkMsg.getMessageId());
                                    if (imgVideo != null) {
                                        imgVideo.setVisibility(View.VISIBLE);
                                    }
                                }
                                Toast.makeText(adapter.activity,
                                        "下载失败请重试！", Toast.LENGTH_SHORT)
                                        .show();
                            }
                            // The loop stops at the first message whose id matches, so each
                            // broadcast changes at most one message.
                            break;
                        }
                    }
                }
            }
        } else if (TextUtils.equals(action, "com.ralvalor.swbg.base.action.update.downLoad.file.progress.changed")) {
            // 下载进度
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String talkId = extras.getString("talkId");
                String msgId = extras.getString("msgId");
                int size = extras.getInt("size", 0);
                int length = extras.getInt("length", 0);
                if (TextUtils.equals(talkId, adapter.talkId)) {
                    for (TalkMessageBean message : adapter.talkMessages) {
                        // Unlike the state branch, this loop has no break, so every message with
                        // this id updates the same tagged bar.
                        if (TextUtils.equals(message.getMessageId(), msgId)) {
                            CircleProgressBar cPb = (CircleProgressBar) adapter.videoContainer
                                    .findViewWithTag("pBar" + msgId);
                            if (cPb != null) {
                                // The length extra becomes the bar's progress as is. For msgId 42
                                // the bar tagged pBar42 receives setProgress(length).
                                cPb.setProgress(length);
                            }
                        }
                    }
                }
            }
        }
    }

}
