/*
 * Mutable holder of six request strings, each read and written only through its own getter and
 * setter, with no validation or conversion. Every field stays null until its setter runs.
 */
package com.ralvalor.jxclient.ydsw.yhscx.bean;

public class RequestBean {

    private String sqldm;
    private String xtdm;
    /**
     * Kept as a String, like pagesize, so a caller passes page numbers as text such as "1", and
     * nothing here checks that they are numeric.
     */
    private String page;

    public String getCs() {
        return cs;
    }

    public void setCs(String cs) {
        this.cs = cs;
    }

    /**
     * Declared among the accessors, as pagesize is below; where a field sits has no effect on
     * behaviour.
     */
    private String cs;
    private String qx_swjg_dm;

    public String getSqldm() {
        return sqldm;
    }

    public void setSqldm(String sqldm) {
        this.sqldm = sqldm;
    }

    public String getXtdm() {
        return xtdm;
    }

    public void setXtdm(String xtdm) {
        this.xtdm = xtdm;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getQx_swjg_dm() {
        return qx_swjg_dm;
    }

    public void setQx_swjg_dm(String qx_swjg_dm) {
        this.qx_swjg_dm = qx_swjg_dm;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    private String pagesize;
}
