/*
 * Plain holder for three strings; ResDetailItem keeps lists of these under bar104 and bar101.
 */
package com.ralvalor.jxclient.ydsw.yhscx.bean;

public class ResBar {

    /**
     * Kept as text, so any arithmetic or numeric sorting needs the caller to parse it first.
     */
    private String je;
    private String ndyf;
    private String flmc;

    public String getJe() {
        return je;
    }

    public void setJe(String je) {
        this.je = je;
    }

    public String getNdyf() {
        return ndyf;
    }

    public void setNdyf(String ndyf) {
        this.ndyf = ndyf;
    }

    public String getFlmc() {
        return flmc;
    }

    public void setFlmc(String flmc) {
        this.flmc = flmc;
    }
}
