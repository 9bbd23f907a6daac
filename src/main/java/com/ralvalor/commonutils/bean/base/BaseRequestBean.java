package com.ralvalor.commonutils.bean.base;

/**
 * A jxms JSON-RPC request: {"method":..., "jsonrpc":"2.0", "params":{...}}.
 */
public class BaseRequestBean {
    private String method;
    private String jsonrpc;
    private Object params;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setJsonrpc(String jsonrpc) {
        this.jsonrpc = jsonrpc;
    }

    public Object getParams() {
        return params;
    }

    public void setParams(Object params) {
        this.params = params;
    }
}
