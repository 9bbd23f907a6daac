/*
 * Reacts to the broadcast that a file message in the TalkBigPicAdapter's conversation has been
 * decrypted. It finds the message by id and collects its tagged progress bar and photo view from
 * videoContainer. It shows the video icon for videos and lets the adapter display the decoded
 * file. If a forward is pending, the flag is cleared before TalkShowImageActivity.forwardPic is
 * called, so one decode starts at most one forward.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ralvalor.jxclient.common.view.CircleProgressBar;
import com.ralvalor.jxclient.common.view.photoview.PhotoView;
import com.ralvalor.jxclient.jingxin.activity.TalkShowImageActivity;

import xdja.com.simcoperate.bean.FileTalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.MessageType;

/**
 * 接受解密完成的广播；
 * <p/>
 */
class FileDecodeBReciver extends BroadcastReceiver {
    private final TalkBigPicAdapter adapter;

    FileDecodeBReciver(TalkBigPicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.ralvalor.swbg.base.action.decFile.succeed")) {
            String talkId = intent.getStringExtra("talkId");
            String msgId = intent.getStringExtra("msgId");
            if (TextUtils.equals(talkId, adapter.talkId)) {
                for (int i = 0; i < adapter.talkMessages.size(); i++) {
                    // Only the first message with a matching id is handled because of the break
                    // below. The lookups by pBar and imageView tags may return null when that page
                    // is not inflated.
                    if (TextUtils.equals(msgId, adapter.talkMessages.get(i).getMessageId())) {
                        CircleProgressBar progressBar = (CircleProgressBar) adapter.videoContainer
                                .findViewWithTag("pBar" + adapter.talkMessages.get(i).getMessageId());
                        PhotoView photoView = (PhotoView) adapter.videoContainer.findViewWithTag("imageView" + adapter.talkMessages.get(i).getMessageId());
                        if (adapter.talkMessages.get(i).getMessageType() == MessageType.VIDEO) {
                            ImageView imgVideo = (ImageView) adapter.videoContainer.findViewWithTag("imgVideo" + adapter.talkMessages.get(i).getMessageId());
                            if (imgVideo != null) {
                                imgVideo.setVisibility(View.VISIBLE);
                            }
                        }
                        // The cast requires that any message reaching this branch be a
                        // FileTalkMessageBean.
                        adapter.showDecodeFile((FileTalkMessageBean) adapter.talkMessages.get(i), progressBar, photoView);
                        // 是否是转发操作
                        if (adapter.isGoToSelectPerson()) {
                            adapter.setIsGoToSelectPerson(false); // 重新存值 false
                            // The cast requires the adapter's activity to be a
                            // TalkShowImageActivity. Forwarding runs only after the picture has
                            // been shown decoded.
                            TalkShowImageActivity activity = (TalkShowImageActivity) adapter.activity;
                            activity.forwardPic();
                        }
                        break;
                    }
                }
            }
        }
    }
}
