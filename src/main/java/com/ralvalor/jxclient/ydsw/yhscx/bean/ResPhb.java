/*
 * Holds one row of six strings, each behind a getter and setter with no logic.
 */
package com.ralvalor.jxclient.ydsw.yhscx.bean;

public class ResPhb {

    /**
     * bnrkje and byrkje are strings, so summing or ranking them needs parsing first; compared as
     * text, "9" sorts after "10".
     */
    private String bnrkje;
    private String zgswskfj_dm;
    private String nsrsbh;
    private String byrkje;
    private String nsrmc;
    /**
     * Same name and type as djxh on RequestDetailBean, so the value can be passed straight to its
     * setDjxh.
     */
    private String djxh;

    public String getBnrkje() {
        return bnrkje;
    }

    public void setBnrkje(String bnrkje) {
        this.bnrkje = bnrkje;
    }

    public String getZgswskfj_dm() {
        return zgswskfj_dm;
    }

    public void setZgswskfj_dm(String zgswskfj_dm) {
        this.zgswskfj_dm = zgswskfj_dm;
    }

    public String getNsrsbh() {
        return nsrsbh;
    }

    public void setNsrsbh(String nsrsbh) {
        this.nsrsbh = nsrsbh;
    }

    public String getByrkje() {
        return byrkje;
    }

    public void setByrkje(String byrkje) {
        this.byrkje = byrkje;
    }

    public String getNsrmc() {
        return nsrmc;
    }

    public void setNsrmc(String nsrmc) {
        this.nsrmc = nsrmc;
    }

    public String getDjxh() {
        return djxh;
    }

    public void setDjxh(String djxh) {
        this.djxh = djxh;
    }
}
