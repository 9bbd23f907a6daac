/*
 * Holds a request's method name and its payload object, with plain getters and setters.
 */
package com.ralvalor.jxclient.ydsw.service.bean;

public class RequestBean {
    private String method;
    private Object jsonObject;

    public Object getJsonObject() {
        return jsonObject;
    }

    public String getMethod() {
        return method;
    }

    public void setJsonObject(Object jsonObject) {
        this.jsonObject = jsonObject;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
