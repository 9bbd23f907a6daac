package com.ralvalor.unifyauthorize.bean;

/**
 * Reply of getlogintype.do: besides flag and message, loginType "0" (safe card), "1" (password)
 * or "0,1".
 */
public class LoginTypeBean extends ResultBean {
    private String loginType;

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
