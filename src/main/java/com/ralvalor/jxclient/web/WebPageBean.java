package com.ralvalor.jxclient.web;

/**
 * The page shown in WebActivity when its forward entry is tapped: its address and its title.
 */
public class WebPageBean {

    private final String url;

    private final String title;

    public WebPageBean(String url, String title) {
        this.url = url;
        this.title = title;
    }
}
