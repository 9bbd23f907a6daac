package com.ralvalor.commonutils.bean.base;

/**
 * The params of a jxms JSON-RPC request; each method's params extend it with their own fields.
 */
public class BaseParams {
    private String sessionId;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
