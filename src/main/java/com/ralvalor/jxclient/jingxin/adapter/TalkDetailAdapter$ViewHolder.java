package com.ralvalor.jxclient.jingxin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvalor.jxclient.common.view.CircleProgressBar;
import com.ralvalor.jxclient.common.view.MyProgressWheel;

import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.MessageType;

/**
 * Holds the views of one message row plus the message it shows. A row has only some of these
 * views, so refresh null-checks each one before use.
 */
public class TalkDetailAdapter$ViewHolder {
    CircleProgressBar circleProgressBar;
    View clickArea;
    LinearLayout container_status_btn;
    TextView flashLetterReceiverTv;
    ImageView head_iv;
    ImageView imageBoomImageView;
    ImageView iv;
    ImageView iv_read_status;
    LinearLayout ll_container;
    ProgressBar pb;
    ImageView playBtn;
    MyProgressWheel sendFilePg;
    ImageView sendFilePgBg;
    FrameLayout sendImageLayout;
    TextView size;
    ImageView staus_iv;
    TalkMessageBean talkMessageBean;
    ImageView textBoomImageView;
    TextView timeLength;
    TextView tv;
    TextView tv_describe;
    TextView tv_file_name;
    TextView tv_file_size;
    TextView tv_status;
    TextView tv_title;
    TextView tv_userId;
    ImageView videoBoomImageView;
    ImageView voiceBoomImageView;
    TextView voiceFlashLetterReceiverTv;

    public TalkDetailAdapter$ViewHolder(TalkMessageBean talkMessageBean) {
        this.talkMessageBean = talkMessageBean;
    }

    // Hides the progress views once done, otherwise shows and updates them
    public void refresh(String messageId, int total, int progress) {
        // Progress for any other message is ignored. TextUtils.equals also matches two null IDs.
        if (TextUtils.equals(messageId, this.talkMessageBean.getMessageId())) {
            // The upload counts as done when progress equals total. total 0 with progress 0 also
            // lands here, so that case never divides.
            if (total == progress) {
                if ((this.sendFilePg != null) && (this.sendFilePg.getVisibility() == View.VISIBLE)) {
                    this.sendFilePg.setVisibility(View.INVISIBLE);
                }
                if ((this.sendFilePgBg != null) && (this.sendFilePgBg.getVisibility() == View.VISIBLE)) {
                    this.sendFilePgBg.setVisibility(View.INVISIBLE);
                }
                if (this.circleProgressBar != null) {
                    this.circleProgressBar.setVisibility(View.INVISIBLE);
                }
                // A video's play button reappears only once the transfer is done. It is hidden
                // again whenever progress restarts.
                if ((this.talkMessageBean.getMessageType() == MessageType.VIDEO) && (this.playBtn != null) && (this.playBtn.getVisibility() == View.GONE)) {
                    this.playBtn.setVisibility(View.VISIBLE);
                }
            } else {
                if ((this.sendFilePgBg != null) && (this.sendFilePgBg.getVisibility() != View.VISIBLE)) {
                    this.sendFilePgBg.setVisibility(View.VISIBLE);
                }
                if (this.sendFilePg != null) {
                    if (this.sendFilePg.getVisibility() != View.VISIBLE) {
                        this.sendFilePg.setVisibility(View.VISIBLE);
                    }
                    // The wheel uses a 360 scale and the circle uses 100. For example, progress 50
                    // of total 200 gives 90 here and 25 on the circle.
                    this.sendFilePg.setProgress((int) ((float) progress / total * 360.0F));
                }
                if (this.circleProgressBar != null) {
                    if (this.circleProgressBar.getVisibility() != View.VISIBLE) {
                        this.circleProgressBar.setVisibility(View.VISIBLE);
                    }
                    this.circleProgressBar.setProgress((int) ((float) progress / total * 100.0F));
                }
                if ((this.talkMessageBean.getMessageType() == MessageType.VIDEO) && (this.playBtn != null) && (this.playBtn.getVisibility() == View.VISIBLE)) {
                    this.playBtn.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Rebinds the holder to a new message, so later refresh calls match that message's ID instead
     * of the old one.
     */
    public void setTalkMessageBean(TalkMessageBean talkMessageBean) {
        this.talkMessageBean = talkMessageBean;
    }
}
