package com.ralvalor.jxclient.ydsw.hysq.bean;

/**
 * Reply of saving an application: its id.
 */
public class HysqAddResponse {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
