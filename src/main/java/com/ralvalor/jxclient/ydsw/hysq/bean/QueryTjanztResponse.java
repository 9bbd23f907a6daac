/*
 * Describes one button with the same six string fields as BtnBean. It does not extend BtnBean or
 * convert to it, and unlike BtnBean it does not implement Serializable, so it cannot be passed as
 * a Serializable extra.
 */
package com.ralvalor.jxclient.ydsw.hysq.bean;

public class QueryTjanztResponse {

    private String btnId;
    private String btnName;
    private String groupId;
    private String taskKey;
    private String operate;
    private String editApply;

    public String getBtnId() {
        return btnId;
    }

    public String getBtnName() {
        return btnName;
    }

    public String getEditApply() {
        return editApply;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getOperate() {
        return operate;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public void setBtnId(String btnId) {
        this.btnId = btnId;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }

    public void setEditApply(String editApply) {
        this.editApply = editApply;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

}
