package com.ralvalor.jxclient.jingxin.bean;

import com.ralvalor.commonutils.bean.base.BaseParams;

/** Parameters of queryGroupAndMember: the staff member whose customer-service groups are listed. */
public class RequestGroupAndMember extends BaseParams {

    private String personId;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }
}
