/*
 * Serializes an agree or refuse answer to a binding request as a query element in the bind
 * namespace holding one result element. RESULT_YES and RESULT_NO supply the two intended values.
 */
package com.ralvalor.xmppservice.iq.CustomService;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * @功能描述: 绑定微信坐席关系请求
 */

public class RequestProcessBindCustomIQ extends IQ {

    /**
     * These constants are only suggested values for result, because setResult stores whatever
     * string it is given.
     */
    public static final String RESULT_YES = "yes";//同意绑定
    public static final String RESULT_NO = "no";//不同意绑定
    private String result;//绑定结果

    @Override
    public String getChildElementXML() {

        // result is always written and escaped, so the caller sets it first.
        StringBuffer xml = new StringBuffer();
        xml.append("<query xmlns=\"iq:xdja:wechat:bind\">");

        //<result>
        xml.append("<result>").append(StringUtils.escapeForXML(result)).append("</result>");

        xml.append("</query>");

        return xml.toString();
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
