package com.ralvalor.commonutils.bean.base;

/**
 * The "result" of a jxms answer. Most methods give resultStatus ("1" is success) with the payload
 * or the error text in info; the person queries give send_success (0 is success) with the payload
 * in result and the error text in result_message.
 */
public class Result<T> {
    private String resultStatus;
    private Object info;
    private int send_success;
    private T result;
    private String result_message;

    public String getResultStatus() {
        return resultStatus;
    }

    public Object getInfo() {
        return info;
    }

    public int isSend_success() {
        return send_success;
    }

    public T getResult() {
        return result;
    }

    public String getResult_message() {
        return result_message;
    }
}
