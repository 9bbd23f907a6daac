// Stands in for ThinkAndroid's TAResponse (com.ta.mvc.common): a command's answer, its data and the
// tag it was sent with (listeners switch on the tag). Own code, written from the callers.
package com.ta.mvc.common;

public class TAResponse {

    private final Object data;
    private final Object tag;

    public TAResponse(Object data, Object tag) {
        this.data = data;
        this.tag = tag;
    }

    public Object getData() {
        return data;
    }

    public Object getTag() {
        return tag;
    }
}
