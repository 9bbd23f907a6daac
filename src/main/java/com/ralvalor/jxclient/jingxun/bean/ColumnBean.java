package com.ralvalor.jxclient.jingxun.bean;

import java.io.Serializable;

/**
 * A news column as the jxms server lists it: channelId is the id of its group, type "1" marks a
 * column every user gets (it can't be subscribed or cancelled), takeFlag tells whether the user
 * subscribes to it, flagNews whether it holds articles the user hasn't read. Screens hand it on in
 * extras under "column_bean".
 */
public class ColumnBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String channelId;
    private String imgUrl;
    private String description;
    private String type;
    private boolean takeFlag;
    private boolean flagNews;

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

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isTakeFlag() {
        return takeFlag;
    }

    public void setTakeFlag(boolean takeFlag) {
        this.takeFlag = takeFlag;
    }

    public boolean isFlagNews() {
        return flagNews;
    }

    public void setFlagNews(boolean flagNews) {
        this.flagNews = flagNews;
    }
}
