package com.ralvalor.jxclient.ydsw.dbgw.bean;

import java.io.Serializable;

/**
 * An attachment of a document: its group type, title, editor name and server path.
 */
public class FileBean implements Serializable {

    private String type;
    private String title;
    private String editName;
    private String path;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEditName() {
        return editName;
    }

    public void setEditName(String editName) {
        this.editName = editName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
