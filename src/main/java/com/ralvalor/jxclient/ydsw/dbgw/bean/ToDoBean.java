package com.ralvalor.jxclient.ydsw.dbgw.bean;

import java.io.Serializable;

/**
 * One entry of the OA login reply: a to-do type the user may open (powers), an unread notice (jngg) or a pending item (wddb).
 */
public class ToDoBean implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
