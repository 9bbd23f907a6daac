package com.ralvalor.jxclient.ydsw.service.bean;

/**
 * An error reply of the gateway (flag 2): its code and the message shown to the user.
 */
public class ErrorBean {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
