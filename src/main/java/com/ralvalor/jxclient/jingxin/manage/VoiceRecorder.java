/*
 * Records microphone audio to an AMR-NB file with a random name. A background thread ticks every
 * 200 ms, and on each tick it polls the amplitude and sends a level from 0 to 5 to recordHandler.
 * At 60 seconds the thread stops the recording and sends message 0 to timeHandler. startRecording
 * must come first. stopRecoding is synchronized and guarded by isRecording, so both the tick
 * thread and callers can call it, and only the first call does work. Audio focus is muted on start
 * and restored on stop or on a failed start.
 */
package com.ralvalor.jxclient.jingxin.manage;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;

import com.ralvalor.commonutils.timer.TimerHelper;
import com.ralvalor.jxclient.utils.AudioUtil;

import java.io.File;
import java.util.UUID;

/**
 * 录音辅助类
 */
public class VoiceRecorder {
    /**
     * 最短录音时长
     */
    private static final int MIN_RECORD_TIME = 1;
    // 录音状态标志
    private volatile boolean isRecording = false;
    // 最后十秒标志
    @SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration"})
    private boolean isLastTenSecord = false;
    // 录音器
    private MediaRecorder recorder;
    private Context context;
    private String fileName;
    /**
     * Default folder; replaced whenever startRecording gets a non-null folder.
     */
    private String fileFolder = Environment.getExternalStorageDirectory().getPath() + "/swbg/voice";
    private Handler timeHandler;
    @SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration"})
    private Handler recordHandler;
    /**
     * Elapsed seconds, advanced in 0.2 steps by the tick thread and truncated by stopRecoding.
     */
    private float recodeTime;
    @SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration"})
    private TimerHelper timerHelper;
    private Thread mRecordThread;

    public VoiceRecorder(Handler recordHandler, Handler timeHandler) {
        this.recordHandler = recordHandler;
        this.timeHandler = timeHandler;
    }

    private void callRecordTimeThread() {
        mRecordThread = new Thread(recordThread);
        mRecordThread.start();
    }

    /**
     * The loop ends once isRecording is false. The 60-second branch calls stopRecoding, which
     * clears the flag, so it sends its message once.
     */
    private Runnable recordThread = new Runnable() {
        @Override
        public void run() {
            recodeTime = 0.0f;
            while (isRecording) {
                if (recodeTime >= 60f) {
                    stopRecoding();
                    timeHandler.sendEmptyMessage(0);
                } else {
                    try {
                        Thread.sleep(200);
                        // Each tick adds 0.2 s, so about 300 ticks reach the 60-second limit.
                        recodeTime += 0.2;
                        // Skips the amplitude read if recording stopped during the sleep.
                        if (isRecording) {
                            double amplitude = getAmplitude();
                            setImage(amplitude);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failure in a tick stops recording and deletes the partial file.
                        discardRecording();
                    }
                }
            }
        }
    };

    private void setImage(int level) {
        recordHandler.sendEmptyMessage(level);
    }

    // 按音量大小通知显示对应的音量图片
    private void setImage(double time) {
        if (time < 600) {
            recordHandler.sendEmptyMessage(0);
        } else {
            if (time > 600 && time < 1000) {
                recordHandler.sendEmptyMessage(0);
            } else if (time > 1000 && time < 1200) {
                recordHandler.sendEmptyMessage(0);
            } else if (time > 1200 && time < 1400) {
                recordHandler.sendEmptyMessage(1);
            } else if (time > 1400 && time < 1600) {
                recordHandler.sendEmptyMessage(1);
            } else if (time > 1600 && time < 1800) {
                recordHandler.sendEmptyMessage(1);
            } else if (time > 1800 && time < 2000) {
                recordHandler.sendEmptyMessage(2);
            } else if (time > 2000 && time < 3000) {
                recordHandler.sendEmptyMessage(2);
            } else if (time > 3000 && time < 4000) {
                recordHandler.sendEmptyMessage(3);
            } else if (time > 4000 && time < 6000) {
                recordHandler.sendEmptyMessage(4);
            } else if (time > 6000 && time < 8000) {
                recordHandler.sendEmptyMessage(5);
            } else if (time > 8000 && time < 10000) {
                recordHandler.sendEmptyMessage(5);
            } else if (time > 10000 && time < 12000) {
                recordHandler.sendEmptyMessage(5);
            } else if (time > 12000) {
                recordHandler.sendEmptyMessage(5);
            }
        }
    }

    /**
     * 丢弃正在录音文件
     */
    public void discardRecording() {
        stopRecoding();
        // 删除文件
        new File(fileFolder + "/" + fileName).delete();
    }

    /**
     * 获取音量大小
     *
     * @return 当前录音器收集到的音量大小
     */
    @SuppressWarnings({"UnusedDeclaration", "RedundantIfStatement"})
    public double getAmplitude() {
        if (!isRecording) {
            return 0;
        }

        // MediaRecorder reports the peak since the previous call, so each poll covers roughly the
        // last tick.
        return recorder.getMaxAmplitude();
    }

    public int getAmplitudeGreed() {
        if (!isRecording) {
            return 0;
        }
        // Scales the 0–32767 peak to a level from 0 to 5 with integer division; for example, 16384
        // × 6 / 32768 = 3.
        return this.recorder.getMaxAmplitude() * 6 / 32768;
    }

    /**
     * Path of the current or most recent recording.
     */
    public String getVoiceFilePath() {
        return fileFolder + "/" + fileName;
    }

    /**
     * 开始录音
     *
     * @throws Exception
     */
    public void startRecording(String folder, String fName, Context context) throws Exception {
        // A second start while recording is ignored.
        if (isRecording)
            return;

        if (folder != null) {
            this.fileFolder = folder;
        }

        this.context = context;

        File f = new File(fileFolder);
        if (!f.exists())
            f.mkdirs();

        AudioUtil.muteAudioFocus(context, true);
        // The random UUID gives every take a new file, for example "<fName>_<uuid>.amr".
        this.fileName = fName + "_" + UUID.randomUUID().toString() + ".amr";

        recorder = new MediaRecorder();
        try {
        recorder.setOutputFile(fileFolder + "/" + fileName);// 设置输出文件的路径
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.prepare();// 准备录制
        recorder.start();// 开始录制
        } catch (Exception e) {
            // On setup failure the recorder is released and audio focus restored before
            // rethrowing; isRecording stays false and no tick thread starts.
            recorder.release();
            AudioUtil.muteAudioFocus(context, false);
            throw e;
        }
        // Set only after start succeeds, so the tick thread sees a live recorder.
        isRecording = true;

        callRecordTimeThread();
    }

    /**
     * 停止语音录制
     *
     * @return 录制时长
     */
    @SuppressWarnings("UnusedDeclaration")
    public synchronized int stopRecoding() {
        if (isRecording) {
            isRecording = false;
            try {
                // stop() can throw, for example right after start; the finally block still
                // releases the recorder and restores audio focus before the exception propagates.
                recorder.stop();
            } finally {
                recorder.release();
                isLastTenSecord = false;
                if (timerHelper != null) {
                    timerHelper.stopTimer();
                }
                AudioUtil.muteAudioFocus(context, false);
            }
        }

        // Whole seconds, truncated, so 3.8 s returns 3; later calls return the same value.
        return (int) recodeTime;
    }
}
