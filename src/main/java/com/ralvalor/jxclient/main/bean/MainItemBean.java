package com.ralvalor.jxclient.main.bean;

/**
 * One tab of the main screen: its view id, the fragment class it stands for, its icon, title and
 * position.
 */
public class MainItemBean {
    private int id;
    private String name;
    private int logo;
    private String title;
    private int index;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLogo() {
        return logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
