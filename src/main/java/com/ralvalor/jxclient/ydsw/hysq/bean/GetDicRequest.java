package com.ralvalor.jxclient.ydsw.hysq.bean;

/**
 * Asks for dictionaries by type, several types joined by commas.
 */
public class GetDicRequest {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
