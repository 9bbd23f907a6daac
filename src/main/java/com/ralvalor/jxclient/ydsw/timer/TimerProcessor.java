package com.ralvalor.jxclient.ydsw.timer;

/**
 * 超时处理器

 */
public abstract class TimerProcessor {
    /**
     * 子类只需处理超时应该执行的任务，
     * 该方法由定时器周期性自动调用
     */
    public abstract void process();
}
