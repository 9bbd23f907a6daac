/*
 * Timer callback that sends the recorder's handler an empty message whose what is 59 minus the
 * whole elapsed seconds, e.g. 52.7 gives 7.
 */
package com.ralvalor.jxclient.jingxin.manage;

import com.ralvalor.commonutils.timer.TimerProcessor;

class CountdownProcessor extends TimerProcessor {
    final AmplitudeMonitor monitor;

    CountdownProcessor(AmplitudeMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void process() {
        // 发送剩余秒数
        monitor.recorder.getHandler().sendEmptyMessage(59 - (int) monitor.recorder.getElapsedSeconds());
    }
}
