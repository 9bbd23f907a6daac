package com.ralvalor.jxclient.ydsw.srcx.bean;

/**
 * One slice of the pie chart page: name, colour and value.
 */
public class BztItemBean {

    private String name;
    private String color;
    private double value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
