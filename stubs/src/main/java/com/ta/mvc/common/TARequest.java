// Stands in for ThinkAndroid's TARequest (com.ta.mvc.common): the data and tag handed to a command.
// Own code, written from the callers.
package com.ta.mvc.common;

public class TARequest {

    private Object tag;
    private Object data;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
