/*
 * Names the item whose detail is wanted, by task id and application id; both are plain strings and
 * stay null until set.
 */
package com.ralvalor.jxclient.ydsw.hysq.bean;

public class DbrwDetailRequest {

    private String taskId;
    private String applyId;

    public String getApplyId() {
        return applyId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

}
