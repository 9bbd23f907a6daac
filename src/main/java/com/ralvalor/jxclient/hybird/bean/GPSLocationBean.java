package com.ralvalor.jxclient.hybird.bean;

/**
 * The location handed to the page by getLocation, as JSON: longitude, latitude and the address.
 */
public class GPSLocationBean {

    private double longitude;
    private double latitude;
    private String addrStr;

    public GPSLocationBean(double longitude, double latitude, String addrStr) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.addrStr = addrStr;
    }
}
