/*
 * Runnable that polls a VoiceRecorder every 100 ms while it reports recording, adding 0.1 to its
 * elapsed seconds and pushing the current amplitude back to it. Once elapsed time reaches 49
 * seconds it starts a one-second TimerHelper that drives CountdownProcessor, creating the timer
 * once and reusing it afterwards. An interruption clears the countdown flag and stops that timer,
 * and the loop then keeps running while the recorder still reports recording.
 */
package com.ralvalor.jxclient.jingxin.manage;

import com.ralvalor.commonutils.timer.TimerHelper;

class AmplitudeMonitor implements Runnable {
    final VoiceRecorder recorder;

    AmplitudeMonitor(VoiceRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        recorder.setElapsedSeconds(0);

        while (recorder.isRecording()) {
            try {
                Thread.sleep(100);

                recorder.setElapsedSeconds((float) (recorder.getElapsedSeconds() + 0.1));

                // Rechecked after the sleep so no amplitude or countdown work happens if recording
                // stopped during it.
                if (recorder.isRecording()) {
                    // 更新音量值
                    recorder.updateAmplitude(recorder.getAmplitude());

                    if (recorder.getElapsedSeconds() >= 49 && !recorder.isCountdownStarted()) {
                        recorder.setCountdownStarted(true);

                        if (recorder.getCountdownTimer() == null) {
                            recorder.setCountdownTimer(new TimerHelper(1000, new CountdownProcessor(AmplitudeMonitor.this)));
                        }

                        recorder.getCountdownTimer().startTimer(true);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();

                recorder.setCountdownStarted(false);

                if (recorder.getCountdownTimer() != null) {
                    recorder.getCountdownTimer().stopTimer();
                }
            }
        }
    }
}
