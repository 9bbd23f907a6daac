package com.ralvalor.unifyauthorize.bean;

/**
 * Outcome of a LoginService call: a flag, its message and the data. The flag starts at -1 (no
 * connection to the server), so a call that gets no reply reads as a connection failure.
 */
public class Message<T> extends ResultBean {
    private T data;

    public Message() {
        setFlag(-1);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
