package com.ralvalor.jxclient.ydsw.gzzd.bean;

import java.io.Serializable;

/**
 * One regulation of the regulations list: its name and its text.
 */
public class GzzdInfo implements Serializable {

    private String id;
    private String name;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
