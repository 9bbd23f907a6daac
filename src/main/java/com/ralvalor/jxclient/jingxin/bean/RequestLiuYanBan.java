package com.ralvalor.jxclient.jingxin.bean;

import com.ralvalor.commonutils.bean.base.BaseParams;

/** Parameters of queryMessageBoard: the staff member asking. */
public class RequestLiuYanBan extends BaseParams {

    private String personId;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }
}
