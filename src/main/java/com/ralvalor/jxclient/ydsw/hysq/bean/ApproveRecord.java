/*
 * Holds one approval step as plain strings: who acted (id and name), the result, the opinion text,
 * and the date in both raw and display form. It also has a dspItem flag that starts false and
 * changes only through its setter. DbrwDetailResponse holds a list of these records.
 */
package com.ralvalor.jxclient.ydsw.hysq.bean;

/**
 * 审批记录
 * 
 */
public class ApproveRecord {

    private String id;
    private String userId;
    private String userName;
    private String approveResult;
    private String approveContent;
    /**
     * The raw date and approveDateStr are stored separately and nothing here converts one to the
     * other, so each must be set on its own.
     */
    private String approveDate;
    private String approveDateStr;
    private boolean dspItem = false;

    public String getApproveContent() {
        return approveContent;
    }

    public String getApproveDate() {
        return approveDate;
    }

    public String getApproveDateStr() {
        return approveDateStr;
    }

    public String getApproveResult() {
        return approveResult;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isDspItem() {
        return dspItem;
    }

    public void setApproveContent(String approveContent) {
        this.approveContent = approveContent;
    }

    public void setApproveDate(String approveDate) {
        this.approveDate = approveDate;
    }

    public void setApproveDateStr(String approveDateStr) {
        this.approveDateStr = approveDateStr;
    }

    public void setApproveResult(String approveResult) {
        this.approveResult = approveResult;
    }

    public void setDspItem(boolean dspItem) {
        this.dspItem = dspItem;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
