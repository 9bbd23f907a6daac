/*
 * Stores one row of five strings, fldm and flmc plus oneYear, twoYear and threeYear, each behind a
 * plain getter and setter.
 */
package com.ralvalor.jxclient.ydsw.yhscx.bean;

public class ResTab {

    /**
     * The year fields are declared out of order (threeYear, twoYear, oneYear); declaration order
     * has no effect, and any display order is up to the caller.
     */
    private String threeYear;
    private String fldm;
    private String twoYear;
    private String oneYear;
    /**
     * flmc also appears on ResBar, but the two classes share no type, so values are copied field
     * by field.
     */
    private String flmc;

    public String getThreeYear() {
        return threeYear;
    }

    public void setThreeYear(String threeYear) {
        this.threeYear = threeYear;
    }

    public String getFldm() {
        return fldm;
    }

    public void setFldm(String fldm) {
        this.fldm = fldm;
    }

    public String getTwoYear() {
        return twoYear;
    }

    public void setTwoYear(String twoYear) {
        this.twoYear = twoYear;
    }

    public String getOneYear() {
        return oneYear;
    }

    public void setOneYear(String oneYear) {
        this.oneYear = oneYear;
    }

    public String getFlmc() {
        return flmc;
    }

    public void setFlmc(String flmc) {
        this.flmc = flmc;
    }
}
