package com.ralvalor.unifyauthorize.bean;

/**
 * Outcome of a LoginService call. The flag starts at -1 (no connection to the server), so a
 * call that gets no reply reads as a connection failure.
 */
public class Message<T> {
    private int flag = -1;
    private String message;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
