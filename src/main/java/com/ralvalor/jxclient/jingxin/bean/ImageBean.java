package com.ralvalor.jxclient.jingxin.bean;

import java.io.Serializable;

/**
 * A local picture or video offered for choosing and sending: its file, the compressed copy sent
 * instead of it unless the original (yt) is chosen, its Base64 thumbnail and whether it is chosen.
 * Pages showing remote pictures use url, and resId (-1 for none) for one built into the app.
 */
public class ImageBean implements Serializable {

    public enum TYPE {
        IMAGE, VIDEO
    }

    private String path;
    private String scalePath;
    private String miniMap;
    private String url;
    private int resId = -1;
    private boolean selected;
    private boolean yt;
    private TYPE type = TYPE.IMAGE;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getScalePath() {
        return scalePath;
    }

    public void setScalePath(String scalePath) {
        this.scalePath = scalePath;
    }

    public String getMiniMap() {
        return miniMap;
    }

    public void setMiniMap(String miniMap) {
        this.miniMap = miniMap;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isYt() {
        return yt;
    }

    public void setYt(boolean yt) {
        this.yt = yt;
    }

    public TYPE getType() {
        return type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }
}
