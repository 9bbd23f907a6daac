package com.ralvalor.jxclient.jingxun.bean;

import java.io.Serializable;

/**
 * Paging values carried inside an article list response. Serializable, like ArticleListBean.
 * Numbers default to 0 and strings to null until set.
 */
public class NextPageBean implements Serializable {

    private int nextPageNo;
    private int isNext;
    private String url;
    private String params;

    public int getIsNext() {
        return isNext;
    }

    public int getNextPageNo() {
        return nextPageNo;
    }

    public String getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    public void setIsNext(int isNext) {
        this.isNext = isNext;
    }

    public void setNextPageNo(int nextPageNo) {
        this.nextPageNo = nextPageNo;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
