package com.ralvalor.ms;

/**
 * 业务进程需要实现 MacrobioticDemand 供需求方调用--> 接口方法为：macrobioticService()
 */
public interface MacrobioticDemand {

    /**
     * Called again on every alarm, broadcast and job run, so repeated calls must be harmless.
     */
    void macrobioticService();

}
