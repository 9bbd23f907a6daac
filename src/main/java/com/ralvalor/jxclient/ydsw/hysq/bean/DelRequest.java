/*
 * Carries only the id of the application to delete; it stays null until setApplyId is called.
 */
package com.ralvalor.jxclient.ydsw.hysq.bean;

/**
 * 删除请求bean
 * 
 */
public class DelRequest {

    /** 申请ID */
    private String applyId;

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

}
