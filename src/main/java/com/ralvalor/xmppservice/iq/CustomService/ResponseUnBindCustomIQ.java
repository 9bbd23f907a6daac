/*
 * Holds a key and a describe string as the result of an unbind request. getChildElementXML returns
 * null, so the values are seen only through the accessors.
 */
package com.ralvalor.xmppservice.iq.CustomService;

import org.jivesoftware.smack.packet.IQ;

/**
 * @功能描述: 客户发起解除绑定坐席结果返回
 */


public class ResponseUnBindCustomIQ extends IQ {
    private String key;//处理结果,ok,no
    private String describe;


    @Override
    public String getChildElementXML() {
        return null;
    }

    public String getDescribe() {
        return describe;
    }

    public String getKey() {
        return key;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
