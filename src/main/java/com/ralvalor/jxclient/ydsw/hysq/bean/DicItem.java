package com.ralvalor.jxclient.ydsw.hysq.bean;

import java.io.Serializable;

/**
 * A dictionary entry nested under another (the scopes of a device-repair type).
 */
public class DicItem implements Serializable {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
