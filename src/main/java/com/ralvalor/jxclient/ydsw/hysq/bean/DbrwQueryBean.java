package com.ralvalor.jxclient.ydsw.hysq.bean;

/**
 * One page of the user's applications and tasks in state db (to do) or wc (done).
 */
public class DbrwQueryBean {

    private String page;
    private String pageSize;
    private String state;
    private String userId;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
