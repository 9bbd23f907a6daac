/*
 * On each Timer tick, hands the work to YdswTimerHelper's current processor and does nothing when
 * no processor is set.
 */
package com.ralvalor.jxclient.ydsw.timer;

import java.util.TimerTask;

/**
 * 定时调用当前的处理器
 */
final class YdswTimerTask extends TimerTask {
    @Override
    public void run() {
        if (null != YdswTimerHelper.getProcessor()){
            YdswTimerHelper.getProcessor().process();
        }
    }
}
