package com.ralvalor.jxclient.ydsw.hysq.util.bean;

/**
 * A check box row of CheckBoxUtil: its label and state.
 */
public class CheckBoxBean {

    private String lable;
    private boolean checked;

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
