package com.ralvalor.swbg.autocheck.http;

/**
 * Why an attendance request failed: the server's code (absent when the request itself failed)
 * and the message.
 */
public class ErrorBean {

    private String errorCode;
    private String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
