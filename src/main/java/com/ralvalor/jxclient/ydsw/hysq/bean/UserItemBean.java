package com.ralvalor.jxclient.ydsw.hysq.bean;

import java.io.Serializable;

/**
 * A person the workflow may hand an application to: id sent back, text shown, and whether it is chosen.
 */
public class UserItemBean implements Serializable {

    private String id;
    private String text;
    private boolean choose;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
