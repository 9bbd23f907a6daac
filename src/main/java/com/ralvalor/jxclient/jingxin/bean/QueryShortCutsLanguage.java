package com.ralvalor.jxclient.jingxin.bean;

import com.ralvalor.commonutils.bean.base.BaseParams;

/** Parameters of queryShortCutsLanguage: whose quick phrases. */
public class QueryShortCutsLanguage extends BaseParams {

    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
