package com.ralvalor.commonutils.timer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时器辅助类
 * 
 * Class Name: TimerHelper
 */
public class TimerHelper {

    private TimerProcessor mProcessor; // 定时任务处理器
    private Timer mTimer; // 定时器
    private TimerTask mTimerTask; // 定时任务

    private int mDelayMs; // 延迟时间，单位ms
    private int mPeriodMs; // 执行时间间隔，单位ms

    /**
     *
     * Creates a new TimerHelper object.
     *
     * @param delayMs 延迟时间，单位ms
     * @param periodMs 执行时间间隔，单位ms
     * @param processor 定时任务处理器
     */
    public TimerHelper(int delayMs, int periodMs, TimerProcessor processor) {
        mDelayMs = delayMs;
        mPeriodMs = periodMs;
        mProcessor = processor;
    }

    /**
     *
     * Creates a new TimerHelper object.
     *
     * @param timeMs 执行时间间隔，单位ms
     * @param processor 定时任务处理器
     */
    public TimerHelper(int timeMs, TimerProcessor processor) {
        // No initial delay: the first run is scheduled immediately.
        this(0, timeMs, processor);
    }

    /**
     * 开启定时器
     *
     * @param isPeriod 是否周期执行
     */
    public void startTimer(boolean isPeriod) {
        // Daemon timer, so a pending task does not keep the process alive. Each call makes a new
        // Timer, and any earlier one is stopped first.
        stopTimer();
        mTimer = new Timer(true);
        mTimerTask = new TimerTask() {

            @Override
            public void run() {
                // With a null processor the timer still fires but does nothing.
                if (mProcessor != null) {
                    mProcessor.process();
                }
            }

        };
        if (isPeriod) {
            // Fixed-delay scheduling. A negative delay, or a period of 0 or less, throws
            // IllegalArgumentException.
            mTimer.schedule(mTimerTask, mDelayMs, mPeriodMs);
        } else {
            mTimer.schedule(mTimerTask, mDelayMs);
        }
    }

    /**
     * 停止定时任务
     */
    public void stopTimer() {
        if (mTimer != null) {
            // Cancelling the Timer drops pending runs; a run already in progress finishes.
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

}
