/*
 * Builds a receipt IQ whose child is a query in namespace iq:xdja:notice:receipt, holding one push
 * element with the key as an attribute.
 */
package com.ralvalor.xmppservice.iq.pushNotice;

import org.jivesoftware.smack.packet.IQ;

/**
 * 自定义通知收发确认回执
 * 查询子消息的Xml封装
 */
public class NoticeIQ extends IQ {

    private String key;

    @Override
    public String getChildElementXML() {
        StringBuffer buffer = new StringBuffer("<query xmlns=\"iq:xdja:notice:receipt\">");
        // A key of abc gives <push key="abc"/>; a null key is written as the text null.
        buffer.append("<push key=\""+key+"\"/>");
        buffer.append("</query>");
        return buffer.toString();
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
