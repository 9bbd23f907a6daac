/*
 * Holds a key and a describe string as the result of a bind request. getChildElementXML returns
 * null, so the fields are reachable only through the accessors.
 */
package com.ralvalor.xmppservice.iq.CustomService;

import org.jivesoftware.smack.packet.IQ;

/**
 * @功能描述: 客户发起绑定坐席结果返回
 */
public class ResponseBindCustomIQ extends IQ {
    /**
     * The code does not check what this holds; it keeps whatever string is set.
     */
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
