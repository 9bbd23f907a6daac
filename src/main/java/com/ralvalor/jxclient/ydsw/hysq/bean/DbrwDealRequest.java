/*
 * Pairs the application being handled, as a DbrwItemBean, with the operation chosen for it, as a
 * DealOperateBean, in one request object; both are null until set.
 */
package com.ralvalor.jxclient.ydsw.hysq.bean;

/**
 * 待办任务处理请求
 * 
 */
public class DbrwDealRequest {

    private DbrwItemBean apply;
    private DealOperateBean operate;

    public DbrwItemBean getApply() {
        return apply;
    }

    public DealOperateBean getOperate() {
        return operate;
    }

    public void setApply(DbrwItemBean apply) {
        this.apply = apply;
    }

    public void setOperate(DealOperateBean operate) {
        this.operate = operate;
    }

}
