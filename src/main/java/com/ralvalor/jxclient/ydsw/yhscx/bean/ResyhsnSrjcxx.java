/*
 * Holds one record of twenty string fields, each with a plain getter and setter and no validation;
 * ResDetailItem keeps one as its title. Every field is null until its setter runs, and no method
 * here joins, splits or converts any value.
 */
package com.ralvalor.jxclient.ydsw.yhscx.bean;

public class ResyhsnSrjcxx {

    /**
     * As a static final String initialised from a literal, this is a compile-time constant: code
     * that reads it gets the comma inlined when it is compiled, so changing the value means
     * recompiling that code too.
     */
    public static final String FLAG_SEPARATOR = ",";

    private String djzclxmc;
    /**
     * Same name and type as djxh on ResPhb and RequestDetailBean, so one string can be handed
     * between these classes unchanged.
     */
    private String djxh;
    private String swryxm;
    private String scjydlxdh;
    private String scjydz;
    private String zgswj;
    private String fddbryddh;
    /**
     * nsrsbh and nsrmc also exist on ResPhb; neither class converts from the other, so copying
     * values between them is done field by field.
     */
    private String nsrsbh;
    private String fddbrxm;
    private String fddbrgddh;
    /**
     * djrq is a String rather than a date type, so parsing, formatting and comparing it as a date
     * is left to the caller; as text, values compare character by character.
     */
    private String nsrztmc;
    private String djrq;
    private String zcdlxdh;
    private String nsrmc;
    private String bsryddh;
    private String bsrgddh;
    private String swjgmc;
    private String hymc;
    private String bsrxm;
    private String zzsnsrlx;


    /**
     * Each accessor reads or writes its field directly with no trimming or null handling, so a
     * null or empty string passed to a setter comes back unchanged from the getter.
     */
    public String getDjzclxmc() {
        return djzclxmc;
    }

    public void setDjzclxmc(String djzclxmc) {
        this.djzclxmc = djzclxmc;
    }

    public String getDjxh() {
        return djxh;
    }

    public void setDjxh(String djxh) {
        this.djxh = djxh;
    }

    public String getSwryxm() {
        return swryxm;
    }

    public void setSwryxm(String swryxm) {
        this.swryxm = swryxm;
    }

    public String getScjydlxdh() {
        return scjydlxdh;
    }

    public void setScjydlxdh(String scjydlxdh) {
        this.scjydlxdh = scjydlxdh;
    }

    public String getScjydz() {
        return scjydz;
    }

    public void setScjydz(String scjydz) {
        this.scjydz = scjydz;
    }

    public String getZgswj() {
        return zgswj;
    }

    public void setZgswj(String zgswj) {
        this.zgswj = zgswj;
    }

    public String getFddbryddh() {
        return fddbryddh;
    }

    public void setFddbryddh(String fddbryddh) {
        this.fddbryddh = fddbryddh;
    }

    public String getNsrsbh() {
        return nsrsbh;
    }

    public void setNsrsbh(String nsrsbh) {
        this.nsrsbh = nsrsbh;
    }

    public String getFddbrxm() {
        return fddbrxm;
    }

    public void setFddbrxm(String fddbrxm) {
        this.fddbrxm = fddbrxm;
    }

    public String getFddbrgddh() {
        return fddbrgddh;
    }

    public void setFddbrgddh(String fddbrgddh) {
        this.fddbrgddh = fddbrgddh;
    }

    public String getNsrztmc() {
        return nsrztmc;
    }

    public void setNsrztmc(String nsrztmc) {
        this.nsrztmc = nsrztmc;
    }

    public String getDjrq() {
        return djrq;
    }

    public void setDjrq(String djrq) {
        this.djrq = djrq;
    }

    public String getZcdlxdh() {
        return zcdlxdh;
    }

    public void setZcdlxdh(String zcdlxdh) {
        this.zcdlxdh = zcdlxdh;
    }

    public String getNsrmc() {
        return nsrmc;
    }

    public void setNsrmc(String nsrmc) {
        this.nsrmc = nsrmc;
    }

    public String getBsryddh() {
        return bsryddh;
    }

    public void setBsryddh(String bsryddh) {
        this.bsryddh = bsryddh;
    }

    public String getBsrgddh() {
        return bsrgddh;
    }

    public void setBsrgddh(String bsrgddh) {
        this.bsrgddh = bsrgddh;
    }

    public String getSwjgmc() {
        return swjgmc;
    }

    public void setSwjgmc(String swjgmc) {
        this.swjgmc = swjgmc;
    }

    public String getHymc() {
        return hymc;
    }

    public void setHymc(String hymc) {
        this.hymc = hymc;
    }

    public String getBsrxm() {
        return bsrxm;
    }

    public void setBsrxm(String bsrxm) {
        this.bsrxm = bsrxm;
    }

    public String getZzsnsrlx() {
        return zzsnsrlx;
    }

    public void setZzsnsrlx(String zzsnsrlx) {
        this.zzsnsrlx = zzsnsrlx;
    }


}
