package com.ralvalor.unifyauthorize.bean;

/**
 * Reply of getlogintype.do: loginType is "0" (safe card), "1" (password) or "0,1".
 */
public class LoginTypeBean {
    private int flag;
    private String message;
    private String loginType;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
