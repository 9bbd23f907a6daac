/*
 * Extends BaseParams with six String values, each with a plain getter and setter and no checks.
 * Number-like values are held as text, so a caller sets page 2 with size 20 as "2" and "20".
 */
package com.ralvalor.jxclient.login.bean;

import com.ralvalor.commonutils.bean.base.BaseParams;

public class UpdateTxlParams extends BaseParams {
    /**
     * Null until setCurPage is called; nothing here supplies a default page.
     */
    private String curPage;
    private String endTime;
    private String pageSize;
    private String recordId;
    private String startTime;
    private String userName;

    public String getCurPage() {
        return curPage;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setCurPage(String curPage) {
        this.curPage = curPage;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
