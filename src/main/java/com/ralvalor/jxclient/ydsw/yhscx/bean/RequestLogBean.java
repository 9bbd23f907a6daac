/*
 * Holds cs, qx_swjg_dm and username as strings behind plain accessors, with no checks.
 */
package com.ralvalor.jxclient.ydsw.yhscx.bean;

public class RequestLogBean {

    /**
     * These share names with fields on RequestBean, but the classes are unrelated types, so values
     * must be copied across by hand.
     */
    private String cs;
    private String qx_swjg_dm;
    private String username;

    public String getCs() {
        return cs;
    }

    public void setCs(String cs) {
        this.cs = cs;
    }

    public String getQx_swjg_dm() {
        return qx_swjg_dm;
    }

    public void setQx_swjg_dm(String qx_swjg_dm) {
        this.qx_swjg_dm = qx_swjg_dm;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
