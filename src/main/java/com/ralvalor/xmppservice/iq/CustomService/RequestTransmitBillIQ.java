/*
 * Serializes a forwarding request as a query element in the transmit namespace. sessionId and
 * wxUser are included only when non-empty, while describe and tansType are always written. The
 * value of tansType decides whether a toUser element, a groupId element or neither is added, so
 * the target comes from one of two fields depending on that type.
 */
package com.ralvalor.xmppservice.iq.CustomService;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * @功能描述: 报文转发申请
 */
public class RequestTransmitBillIQ extends IQ{
    /**
     * The two tansType values that produce a target element; any other string produces neither
     * toUser nor groupId.
     */
    public static final String TRANS_TYPE_USER = "user";
    public static final String TRANS_TYPE_GROUP = "group";

    private String sessionId;
    private String wxUser;
    /**
     * The field name is used as written; it is emitted as the <tansType> element and also picks
     * the branch below.
     */
    private String tansType;//user or group
    private String describe;//转发详细描述
    private String toUser;//目标用户
    private String groupId;//目标讨论组id



    @Override
    public String getChildElementXML() {

        StringBuffer xml = new StringBuffer();
        xml.append("<query xmlns=\"iq:xdja:wechat:transmit\">");

        //<sessionId>
        if (!TextUtils.isEmpty(sessionId)) {
            xml.append("<sessionId>").append(StringUtils.escapeForXML(sessionId)).append("</sessionId>");
        }

        //<describe>
        xml.append("<describe>").append(StringUtils.escapeForXML(describe)).append("</describe>");

        //<tansType>
        xml.append("<tansType>").append(StringUtils.escapeForXML(tansType)).append("</tansType>");

        //<toUser>
        //<groupId>
        if (tansType.equals(TRANS_TYPE_USER)) {
            xml.append("<toUser>").append(StringUtils.escapeForXML(toUser)).append("</toUser>");
        } else if (tansType.equals(TRANS_TYPE_GROUP)) {
            xml.append("<groupId>").append(StringUtils.escapeForXML(groupId)).append("</groupId>");
        }

        //<wxUser>
        if (!TextUtils.isEmpty(wxUser)) {
            xml.append("<wxUser>").append(StringUtils.escapeForXML(wxUser)).append("</wxUser>");
        }

        xml.append("</query>");

        return  xml.toString();
    }

    public String getDescribe() {
        return describe;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTansType() {
        return tansType;
    }

    public String getToUser() {
        return toUser;
    }

    public String getWxUser() {
        return wxUser;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTansType(String tansType) {
        this.tansType = tansType;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public void setWxUser(String wxUser) {
        this.wxUser = wxUser;
    }
}
