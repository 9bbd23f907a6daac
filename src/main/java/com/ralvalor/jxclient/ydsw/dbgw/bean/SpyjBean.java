/*
 * Holds one existing approval opinion as strings: explanation, approver, date and opinion text. It
 * implements Serializable with a fixed serialVersionUID, which must stay unchanged for earlier
 * serialized forms to be read back.
 */
package com.ralvalor.jxclient.ydsw.dbgw.bean;

import java.io.Serializable;

public class SpyjBean implements Serializable {
    /**
     * 已有意见的序列化Bean
     */
    private static final long serialVersionUID = 8182904678173015898L;
    private String spsm;// 审批说明
    private String spr;// 审批人
    private String sprq;// 审批日期
    private String yj;// "批阅意见"

    public String getSpr() {
        return spr;
    }

    public String getSprq() {
        return sprq;
    }

    public String getSpsm() {
        return spsm;
    }

    public String getYj() {
        return yj;
    }

    public void setSpr(String spr) {
        this.spr = spr;
    }

    public void setSprq(String sprq) {
        this.sprq = sprq;
    }

    public void setSpsm(String spsm) {
        this.spsm = spsm;
    }

    public void setYj(String yj) {
        this.yj = yj;
    }

}
