/*
 * Serializes a query element in the general wechat namespace that reports what to do with a work
 * order. wxUser and sessionId appear only when non-empty, while type (from operaType) and msgId
 * (from messageId) are always written. The type value is usually one of the two constants, but the
 * setter accepts any string.
 */
package com.ralvalor.xmppservice.iq.CustomService;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * @功能描述: 微信将要处理工单的反馈结果
 */
public class RequestGrapBillIQ extends IQ {

    /**
     * These two strings are the values offered for operaType. Nothing here enforces them, since
     * setOperaType stores any string unchanged. They equal ScrambleForBillSyncIQ's RECEIVEORDER
     * and TOGRAB values.
     */
    public static final String RECEIVE_ORDER = "receiveOrder";
    public static final String TO_GRAB = "toGrab";

    /**
     * Written out as the <type> element rather than under its own field name.
     */
    private String operaType; // 请求操作的类型
    private String wxUser; // 操作微信用户号
    private String sessionId; // 会话的唯一标示
    /**
     * Written out as the <msgId> element.
     */
    private String messageId; // 微信服务器生成markId

    @Override
    public String getChildElementXML() {

        StringBuffer xml = new StringBuffer();
        xml.append("<query xmlns=\"iq:xdja:wechat\">");

        //<wxUser>
        if (!TextUtils.isEmpty(wxUser)) {
            xml.append("<wxUser>").append(StringUtils.escapeForXML(wxUser)).append("</wxUser>");
        }

        //<sessionId>
        if (!TextUtils.isEmpty(sessionId)) {
            xml.append("<sessionId>").append(StringUtils.escapeForXML(sessionId)).append("</sessionId>");
        }

        //<type>
        xml.append("<type>").append(StringUtils.escapeForXML(operaType)).append("</type>");

        //<msgId>
        xml.append("<msgId>").append(StringUtils.escapeForXML(messageId)).append("</msgId>");

        xml.append("</query>");
        return xml.toString();
    }

    public String getMessageId() {
        return messageId;
    }

    public String getOperaType() {
        return operaType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getWxUser() {
        return wxUser;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setOperaType(String operaType) {
        this.operaType = operaType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setWxUser(String wxUser) {
        this.wxUser = wxUser;
    }


}
