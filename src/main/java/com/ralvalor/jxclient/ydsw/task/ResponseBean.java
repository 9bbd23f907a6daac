package com.ralvalor.jxclient.ydsw.task;

/**
 * State of an attachment download that DownLoadFileThreadTask reports to its screen: the status
 * code, the share done so far, the size and a message.
 */
public class ResponseBean {

    private int status;
    private float current;
    private long total;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getCurrent() {
        return current;
    }

    public void setCurrent(float current) {
        this.current = current;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
