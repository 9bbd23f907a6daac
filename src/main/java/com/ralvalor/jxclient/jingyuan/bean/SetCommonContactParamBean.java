/*
 * Request parameters holding a code and a friendCode on top of BaseParams; plain accessors only,
 * so both fields stay null until set.
 */
package com.ralvalor.jxclient.jingyuan.bean;

import com.ralvalor.commonutils.bean.base.BaseParams;

public class SetCommonContactParamBean extends BaseParams {
    private String code;
    private String friendCode;

    public String getCode() {
        return code;
    }

    public String getFriendCode() {
        return friendCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFriendCode(String friendCode) {
        this.friendCode = friendCode;
    }
}
