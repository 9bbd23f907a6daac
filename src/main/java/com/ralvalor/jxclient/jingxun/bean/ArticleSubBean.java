/*
 * Serializable article entry holding a title, a time and an HTML path as strings, with plain
 * getters and setters and no validation.
 */
package com.ralvalor.jxclient.jingxun.bean;

import java.io.Serializable;

public class ArticleSubBean implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1;
    private String htmlPath;
    private String time;
    private String title;

    public String getHtmlPath() {
        return this.htmlPath;
    }

    public String getTime() {
        return this.time;
    }

    public String getTitle() {
        return this.title;
    }

    public void setHtmlPath(String str) {
        this.htmlPath = str;
    }

    public void setTime(String str) {
        this.time = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }
}
