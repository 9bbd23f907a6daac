/*
 * One-shot timeout helper: timeStart schedules a task that calls the subclass's onTimeOutCallBack
 * after the given number of seconds, on the Timer's background thread.
 */
package xdja.com.simcoperate.transmite;

import java.util.Timer;
import java.util.TimerTask;

/** 定时器对象
 *
 */
public abstract class HttpTaskTimer {
    private TimerTask task = null;
    private Timer timer = null;
    private int timeout;
    public static int HTTP_TIMEOUT = -1000;

    public HttpTaskTimer(int timeout) {
        super();
        this.timeout = timeout;
    }

    /** 关闭定时器的timer
        */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** 关闭定时器的task
        */
    public void cancleTask() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /** 超时回调函数
        */
    public abstract void onTimeOutCallBack();


    /**
     * Restarting cancels any pending task, so only the latest start can fire; the Timer is reused
     * until cancelTimer clears it, after which a new one is made.
     */
    public void timeStart() {
        if (timer == null) {
            timer = new Timer();
        }

        // 停止旧的定时器任务
        if (task != null) {
            task.cancel();
            task = null;
        }

        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    onTimeOutCallBack();
                }
            };
        }
        // The timeout is in seconds, e.g. 30 becomes a 30000 ms delay.
        timer.schedule(task, timeout * 1000); // 单位：毫秒
    }
}
