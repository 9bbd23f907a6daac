package com.ralvalor.commonutils.timer;

/**
 * 定时任务处理器抽象基类，所有定时需要执行的动作均在该类声明/实现
 * 
 * Class Name: TimerProcessor
 */
public abstract class TimerProcessor {

    /**
     * Invoked on the Timer's background thread, not the caller's thread.
     */
    public abstract void process();

}
