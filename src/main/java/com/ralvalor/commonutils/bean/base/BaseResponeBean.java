package com.ralvalor.commonutils.bean.base;

/**
 * A jxms JSON-RPC answer: {"result":{"resultStatus":"1","info":...}}.
 */
public class BaseResponeBean {
    private Result result;

    public Result getResult() {
        return result;
    }
}
