package com.ralvalor.jxclient.ydsw.dbgw.bean;

/**
 * Reply of an OA action (return, finish, leader instruction): the server's message.
 */
public class CommonSuccessResponse {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
