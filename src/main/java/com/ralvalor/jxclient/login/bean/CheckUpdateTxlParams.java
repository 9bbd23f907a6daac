/*
 * Extends BaseParams with two String values, starttime and userName, read and written through
 * plain accessors with no checks. Both stay null until set.
 */
package com.ralvalor.jxclient.login.bean;

import com.ralvalor.commonutils.bean.base.BaseParams;

public class CheckUpdateTxlParams extends BaseParams {
    private String starttime;
    private String userName;

    public String getStarttime() {
        return starttime;
    }

    public String getUserName() {
        return userName;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
