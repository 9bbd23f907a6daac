package com.ralvalor.jxclient.ydsw.srcx.bean;

/**
 * One bar of the bar chart page: name and value.
 */
public class ZhtjzzBean {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
