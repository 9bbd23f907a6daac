/*
 * Shows a long-press menu for one chat message and reports the chosen action back to the caller.
 * onCreate reads the message's type, state, burn-after-reading, ownership and service flags from
 * the launching intent, picks the layout for that message type, and then hides or shows entries.
 * The type branch runs first and the shared own-message block runs after it, so the later block
 * decides visibility for resend, delete, withdraw and forward. Each click handler returns the
 * stored position under a TalkDetailActivity result code and closes the screen. onTouchEvent
 * closes it without setting a result.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ta.util.config.TAIConfig;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;

import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.enumerate.ReceiverMessageState;
import xdja.com.simcoperate.bean.enumerate.SenderMessageState;

public class ContextMenu extends Activity {
    /**
     * Each field is filled only on the paths that need it, so some stay null for a given message
     * type.
     */
    private TextView copyTv, deleteTv, forwardTv, resendTv;
    private TextView vioceSpeakPhoneOn; // 语音播放模式切换
    private TextView withdrawTv;

    /**
     * Echoed back in every result intent so the caller knows which message the action is for; -1
     * when the intent lacks it.
     */
    private int position; // 点击的消息位置

    /**
     * Intent extra key marking the conversation as the service account, which hides forward and
     * withdraw.
     */
    public static final String GS_SERVICE_FLAG = "gs_service";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int type = getIntent().getIntExtra("type", -1);
        int state = getIntent().getIntExtra("state", -1);
        boolean isFire = getIntent().getBooleanExtra("isFire", false);// 阅后即焚
        boolean isMine = getIntent().getBooleanExtra("isMine", false);
        boolean isGsService = getIntent().getBooleanExtra(GS_SERVICE_FLAG, false);
        position = getIntent().getIntExtra("position", -1);

        if (type == MessageType.TEXT.getKey()) {
            setContentView(R.layout.context_menu_for_text);

            // Only received messages are trimmed here; own messages are handled by the shared
            // block after the type branches.
            if (!isMine) {
                // 如果阅后即焚的消息，屏蔽掉复制、重发、转发操作
                if (isFire) {
                    copyTv = (TextView) findViewById(R.id.tv_copy);
                    copyTv.setVisibility(View.GONE);
                    forwardTv = (TextView) findViewById(R.id.tv_forward);
                    forwardTv.setVisibility(View.GONE);
                    resendTv = (TextView) findViewById(R.id.tv_resend);
                    resendTv.setVisibility(View.GONE);
                }
                if (isGsService) {
                    // 转发
                    forwardTv = (TextView) findViewById(R.id.tv_forward);
                    forwardTv.setVisibility(View.GONE);
                }
            }
        } else if (type == MessageType.VOICE.getKey()) {
            setContentView(R.layout.context_menu_for_voice);
            // A received voice message that has already been destroyed can't be resent or
            // replayed, so both entries are hidden.
            if (state == ReceiverMessageState.RECV_DESTORYED.getKey()) {
                resendTv = (TextView) findViewById(R.id.tv_resend);
                resendTv.setVisibility(View.GONE);
                vioceSpeakPhoneOn = (TextView) findViewById(R.id.tv_speak_phone);
                vioceSpeakPhoneOn.setVisibility(View.GONE);
            }
            if (isGsService) {
                withdrawTv = (TextView) findViewById(R.id.tv_revokeMessage);
                withdrawTv.setVisibility(View.GONE);
            }
            // The label shows the current playback mode, read from the same config flag that
            // speakPhone toggles. With the flag false the entry shows voice_speak_phone_off.
            vioceSpeakPhoneOn = (TextView) findViewById(R.id.tv_speak_phone);
            TAIConfig config = JXClientApplication.getJXApplication().getCurrentConfig();
            boolean openSpeaker = config.getBoolean(R.string.voice_play_mode, false);
            if (openSpeaker) {
                vioceSpeakPhoneOn.setText(R.string.voice_speak_phone_on);
            } else {
                vioceSpeakPhoneOn.setText(R.string.voice_speak_phone_off);
            }

        } else if (type == MessageType.IMAGE.getKey()) {
                setContentView(R.layout.context_menu_for_image);

            if (isFire && !isMine) {
                forwardTv = (TextView) findViewById(R.id.tv_forward);
                forwardTv.setVisibility(View.GONE);
            }
            if (isGsService) {
                // 转发
                forwardTv = (TextView) findViewById(R.id.tv_forward);
                forwardTv.setVisibility(View.GONE);
            }

        } else if (type == MessageType.FILE.getKey()) {
            setContentView(R.layout.context_menu_for_file);

        } else if (type == MessageType.VIDEO.getKey()) {
            setContentView(R.layout.context_menu_for_video);

        } else if (type == MessageType.URL.getKey()) {
            setContentView(R.layout.context_menu_for_url);

        }

        // Looked up again after the type branches because the matching layout is now set and both
        // ids are used for every type.
        resendTv = (TextView) findViewById(R.id.tv_resend);
        deleteTv = (TextView) findViewById(R.id.tv_delete);
        if (isMine) {
            // Resend becomes available only for the two send-failure states.
            if (state == SenderMessageState.SEND_SENDFAILED.getKey() || state == SenderMessageState.SEND_FAILURE.getKey()) {
                resendTv.setVisibility(View.VISIBLE);
            }

            // A message still being sent can't be deleted from this menu.
            if (state == SenderMessageState.SEND_SENDING.getKey()) {
                deleteTv.setVisibility(View.GONE);
            }

            // Withdraw is offered for own messages that are not burn-after-reading and have
            // reached the server, the peer, or been read.
            if (!isFire) {
                if (state == SenderMessageState.SEND_READED.getKey() ||
                        state == SenderMessageState.SEND_TOOTHER.getKey() ||
                        state == SenderMessageState.SEND_TOSERVER.getKey()) {
                    withdrawTv = (TextView) findViewById(R.id.tv_revokeMessage);
                    withdrawTv.setVisibility(View.VISIBLE);
                }
            }

            // Runs after the withdraw step, so for the service account forward and withdraw end up
            // hidden even when the states above showed withdraw. findViewById returns null when
            // the inflated layout has no such id, which the null checks cover.
            if (isGsService) {
                // 转发
                forwardTv = (TextView) findViewById(R.id.tv_forward);
                if (forwardTv != null) {
                    forwardTv.setVisibility(View.GONE);
                }
                // 撤回
                withdrawTv = (TextView) findViewById(R.id.tv_revokeMessage);
                if (withdrawTv != null) {
                    withdrawTv.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isFinishing()) {
            finish();
        }
        return true;
    }

    public void copy(View view) {
        Intent intent = new Intent().putExtra("position", position);
        setResult(TalkDetailActivity.RESULT_CODE_COPY, intent);
        finish();
    }

    public void delete(View view) {
        Intent intent = new Intent().putExtra("position", position);
        setResult(TalkDetailActivity.RESULT_CODE_DELETE, intent);
        finish();
    }

    public void forward(View view) {
        Intent intent = new Intent().putExtra("position", position);
        setResult(TalkDetailActivity.RESULT_CODE_FORWARD, intent);
        finish();
    }

    public void resend(View view) {
        Intent intent = new Intent().putExtra("position", position);
        setResult(TalkDetailActivity.RESULT_CODE_RESEND, intent);
        finish();
    }

    /**
     * Flips the stored playback-mode flag (false becomes true and the other way round) before
     * returning, so the caller and the next menu both see the new mode. With no config it returns
     * and leaves the menu open.
     */
    public void speakPhone(View view) {
        TAIConfig config = JXClientApplication.getJXApplication().getCurrentConfig();
        if (config == null) {
            return;
        }

        // 切换语音播放模式
        boolean openSpeaker = config.getBoolean(R.string.voice_play_mode, false);
        config.setBoolean(R.string.voice_play_mode, !openSpeaker);
        Intent intent = new Intent().putExtra("position", position);
        setResult(TalkDetailActivity.RESULT_CODE_VOICE_PLAY_MODE, intent);
        finish();
    }

    public void revokeMessage(View view) {
        Intent intent = new Intent().putExtra("position", position);
        setResult(TalkDetailActivity.RESULT_CODE_REVOKE_MSG, intent);
        finish();
    }
}
