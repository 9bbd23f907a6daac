/*
 * Plays a voice message when its bubble is tapped. If the decrypted .amr file is already on disk
 * it plays straight away. If not, it asks SimcService to download the file. The activity's
 * DecodeComplete callbacks then drive the sequence download, then decode, then playVoice. The
 * static isPlaying, currentPlayListener and voiceAnimation are shared by every instance, so a new
 * playback first stops the one in progress. The hosting activity must be a TalkDetailActivity,
 * whose playMsgId marks the playing message. Playing a received message marks it read, and
 * stopping a read burn-after-reading message starts its destroy alarm.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralvalor.commonutils.FileUtils;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;
import com.ralvalor.jxclient.utils.AudioUtil;
import com.ralvalor.jxclient.utils.JXAPPFunctions;

import java.io.File;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.FileTalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.enumerate.ReceiverMessageState;
import xdja.com.simcoperate.bean.file.VoiceFileInfo;
import xdja.com.simcoperate.bean.param.ChangeStateParam;
import xdja.com.simcoperate.bean.param.DownLoadFileMsgParam;
import xdja.com.simcoperate.interfaces.IMessageState;

/**
 * 说明: 语音播放点击监听器
 */
public class VoicePlayClickListener implements View.OnClickListener, TalkDetailActivity.DecodeComplete {

    FileTalkMessageBean message;

    VoiceFileInfo voiceBody;
    ImageView iv_read_status;
    Activity activity;
    ImageView voiceIconView;

    private BaseAdapter adapter;
    private AudioManager audioManager;
    /**
     * Each playVoice call creates a new player, and stopPlayVoice stops and releases it.
     */
    MediaPlayer mediaPlayer = null;

    /**
     * These three fields are static, so every listener reads and writes the same values; that
     * shared state is what lets one tap stop another message's playback.
     */
    public static boolean isPlaying = false;
    public static VoicePlayClickListener currentPlayListener = null;
    public static AnimationDrawable voiceAnimation = null;

    private ChatType chatType;
    private String talkId;

    // 解密还是下载
    private boolean decode;
    /**
     * Set while a download request is outstanding so that repeated taps do not send it again; the
     * download callback clears it.
     */
    private boolean download;


    /**
     * Looked up once from the activity layout; while it is visible, taps do nothing.
     */
    private View recordingContainer;

    private String fileFolder = Environment.getExternalStorageDirectory().getPath() + "/swbg/voice_decode/";
    private String fileName;


    public VoicePlayClickListener(FileTalkMessageBean msg, ImageView v, ImageView iv_read_status,
                                  BaseAdapter adapter, Activity context, ChatType chatType, String talkId) {
        this.message = msg;
        voiceBody = (VoiceFileInfo) msg.getFileInfo();
        this.iv_read_status = iv_read_status;
        this.adapter = adapter;
        voiceIconView = v;
        activity = context;
        this.chatType = chatType;
        // For example, message ID "m1" gives fileFolder + "m1.amr", the path used both as the
        // decode target and for the existence check.
        fileName = fileFolder + msg.getMessageId() + ".amr";

        this.talkId = talkId;

        this.recordingContainer = activity.findViewById(R.id.recording_container);

        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Asks the service to decrypt the downloaded voice into fileName; the result comes back
     * through changed.
     */
    private void decode() {
        SimcService simcService = JXClientApplication.getJXApplication().getSimcService();
        DownLoadFileMsgParam param = new DownLoadFileMsgParam();
        param.setTalkId(talkId);
        param.setTalkType(chatType);
        param.setMessageType(message.getMessageType());
        param.setFilePath(fileName);
        param.setMine(message.getIsMine());
        param.setMsgId(message.getMessageId());
        simcService.decodeFileMsg(activity, param);
    }

    /**
     * Requests the voice file with the same parameters as decode; the result comes back through
     * download(String, boolean), which then starts decode.
     */
    private void download() {
        SimcService simcService = JXClientApplication.getJXApplication().getSimcService();
        DownLoadFileMsgParam param = new DownLoadFileMsgParam();
        param.setTalkId(talkId);
        param.setTalkType(chatType);
        param.setMessageType(message.getMessageType());
        param.setFilePath(fileName);
        param.setMine(message.getIsMine());
        param.setMsgId(message.getMessageId());
        simcService.downLoadFileMsg(activity, param);
    }

    /**
     * The drawables must be AnimationDrawable for the cast to work; the animation is kept in the
     * static field so that whichever instance stops playback can stop it.
     */
    private void showAnimation(){
        if (!message.isMine()) {
            voiceIconView.setImageResource(R.drawable.voice_from_icon);
        } else {
            voiceIconView.setImageResource(R.drawable.voice_to_icon);
        }
        voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
        voiceAnimation.start();
    }

    /**
     * Callbacks for other messages are ignored; a successful decrypt plays the file straight away.
     */
    @Override
    public void changed(String messageId, boolean success) {
        if (TextUtils.equals(messageId, message.getMessageId())) {
            decode = false;
            if (!success) {
                Toast.makeText(activity, "解密失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // 播放语音
            playVoice(fileName);
        }
    }

    /**
     * A successful download chains into decode, so the file is played only after both steps
     * succeed.
     */
    @Override
    public void download(String messageId, boolean success) {
        if (TextUtils.equals(messageId, message.getMessageId())) {
            download = false;
            if (!success) {
                Toast.makeText(activity, "音频下载失败,请检查网络", Toast.LENGTH_SHORT).show();
                return;
            }
            decode();
        }
    }

    @Override
    public void downloadProgress(String messageId, int size, int progress) {

    }

    /**
     * If this message is the one playing, a tap only stops it; if another message is playing, that
     * one is stopped first and this one starts.
     */
    @Override
    public void onClick(View v) {

        if (isPlaying) {
            // 如果点击的哪个是正在播放的音频就进行停止操作，否则停止当前播放的音频播放点击的音频
            if (((TalkDetailActivity)activity).playMsgId != null && ((TalkDetailActivity)activity).playMsgId.equals(message.getMessageId())) {
                currentPlayListener.stopPlayVoice();
                return;
            }
            currentPlayListener.stopPlayVoice();
        }

        if (recordingContainer.getVisibility() == View.VISIBLE) {
            return;
        }

        // 判断文件是否存在
        if (FileUtils.isFileExist(fileName)) {
            // 播放
            playVoice(fileName);
        } else {
            // Only the first tap starts a download; later taps wait for the callback to clear the
            // flag.
            if (!download) {
                // 下载
                download = true;
                download();
            }
        }
    }

    /**
     * 播放语音
     *
     * @param filePath
     */
    public void playVoice(String filePath) {
        // Returns without any message if the file is missing, for example when decode reported
        // success but wrote nothing.
        if (!(new File(filePath).exists())) {
            return;
        }
        // Stops the player of a different instance; when this instance is already current, as in
        // sensorChanged, nothing is stopped.
        if (isPlaying && currentPlayListener != null && currentPlayListener != this) {
            currentPlayListener.stopPlayVoice();
        }
        ((TalkDetailActivity)activity).playMsgId = message.getMessageId();
        mediaPlayer = new MediaPlayer();
        // With the config flag false, audio goes to the loudspeaker. With it true, audio goes to
        // the earpiece in call mode, and the stream type is set before prepare as MediaPlayer
        // requires.
        if (!JXClientApplication.getJXApplication().getCurrentConfig().getBoolean(R.string.voice_play_mode, false)) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        } else {
            // 使用听筒播放
            audioManager.setSpeakerphoneOn(false);// 关闭扬声器
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        }

        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayVoice();
                }
            });
            // The shared playing state is set only after prepare succeeds, so a failed file leaves
            // no listener marked as current.
            isPlaying = true;
            currentPlayListener = this;
            AudioUtil.muteAudioFocus(activity, true);
            mediaPlayer.start();
            showAnimation();
        } catch (Exception e) {
            // Releasing the player and clearing the flags here stops a later tap from treating
            // this failed attempt as playing.
            mediaPlayer.release();
            mediaPlayer = null;
            isPlaying = false;
            ((TalkDetailActivity)activity).playMsgId = null;
            Toast.makeText(activity, "语音播放失败", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only received messages have a read state to update.
        if (!message.isMine()) {
            try {
                // Holds the earlier state so the local message can roll back if the service update
                // throws.
                IMessageState tempState = message.getMessageState();
                try {
                    // 修改状态
                    if (message.getMessageState() != ReceiverMessageState.RECV_REAED) {
                        message.setMessageState(ReceiverMessageState.RECV_REAED);
                        SimcService simcService = JXClientApplication.getJXApplication().getSimcService();
                        ChangeStateParam changeStateParam = new ChangeStateParam();
                        changeStateParam.setMessageType(MessageType.TEXT);
                        changeStateParam.setTalkId(talkId);
                        changeStateParam.setTalkType(chatType);
                        changeStateParam.setMessageId(message.getMessageId());
                        changeStateParam.setMessageState(ReceiverMessageState.RECV_REAED);
                        simcService.updateMessageState(activity, changeStateParam);
                    }
                } catch (Exception e) {
                    // 更新失败时恢复原状态
                    message.setMessageState(tempState);
                }
                // The unread dot is hidden only if the state really ended as read, so a
                // rolled-back update leaves it visible.
                if (message.getMessageState() == ReceiverMessageState.RECV_REAED) {
                    if (iv_read_status != null && iv_read_status.getVisibility() == View.VISIBLE) {
                        iv_read_status.setVisibility(View.INVISIBLE);
                    }
                }
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * 距离传感器变化时按当前播放模式重新播放
     */
    public void sensorChanged() {
        // Releases the current player, and playVoice then builds a new one under the current mode,
        // so playback starts again from the beginning.
        if (isPlaying && mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }

        playVoice(fileName);
    }

    /**
     * stop play voice
     */
    public void stopPlayVoice() {
        // Stops the shared animation, which is the last one started by any instance.
        voiceAnimation.stop();
        // stop play voice
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        // 释放音频焦点
        AudioUtil.muteAudioFocus(activity, false);
        isPlaying = false;
        ((TalkDetailActivity)activity).playMsgId = null;

        // For a received burn-after-reading message that has been read, stopping playback starts
        // its destroy alarm.
        if (!message.isMine()) {
            // 设置焚烧时间
            if (message.isFire() && !isPlaying) {
                if (message.getMessageState().getKey() == ReceiverMessageState.RECV_REAED.getKey()) {
                    if (message.isFire()) {
                        JXAPPFunctions.startDestroyAlarm(activity, talkId, message, true);
                    }
                }
            }
            // Puts back the still voice icon that matches the message direction, in place of the
            // animation.
            voiceIconView.setImageResource(R.drawable.chatfrom_voice_playing);
        } else {
            voiceIconView.setImageResource(R.drawable.chatto_voice_playing);
        }

    }

    /**
     * Points later animation and reset calls at a different icon view.
     */
    public void setVoiceIconView(ImageView view) {
        voiceIconView = view;
    }

}
