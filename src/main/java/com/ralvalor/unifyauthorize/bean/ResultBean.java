package com.ralvalor.unifyauthorize.bean;

/**
 * The result part of a sign-in server reply: flag 0 is success, the other flags are those of
 * Constant.LoginResult and Constant.BillResult.
 */
public class ResultBean {
    private int flag;
    private String message;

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
}
