/*
 * Plain holder for one call-log entry: name, number, date, duration, call type, status code and
 * text, and account id, filled through setters and read back through getters with no checks or
 * conversions.
 */
package com.ralvalor.woxin.ui.calllog;

public class CallLogDetail {

    /**
     * With no constructor, every field starts as null or zero, so a zero date, duration, type or
     * account id cannot be told apart from one that was never set.
     */
    private String name;
    private long date;
    private long duration;
    private String number;
    private int type;
    private String status_text;
    private int status_code;
    private int accountId;

    public int getAccountId() {
        return accountId;
    }

    public long getDate() {
        return date;
    }

    public long getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public int getStatus_code() {
        return status_code;
    }

    public String getStatus_text() {
        return status_text;
    }

    public int getType() {
        return type;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public void setType(int type) {
        this.type = type;
    }
}
