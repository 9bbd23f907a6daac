package com.ralvalor.unifyauthorize.bean;

/**
 * The ticket's content: the signed-in user and the server's signature.
 */
public class BillInfo {
    private UserInfo userInfo;
    private String sign;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
