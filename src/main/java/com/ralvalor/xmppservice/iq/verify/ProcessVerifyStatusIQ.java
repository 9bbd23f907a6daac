/*
 * Builds a status query for a verification that is still being processed. The namespace is chosen
 * from processType, and only the record ID is sent.
 */
package com.ralvalor.xmppservice.iq.verify;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;

/**
 * 校验处理中的状态查询
 */

public class ProcessVerifyStatusIQ extends IQ{

    private String processType;//验证类型
    private String recordId;//验证ID

    public static final String FRIEND_VERIFY = "friendVerify";
    public static final String GROUP_VERIFY = "groupVerify";

    @Override
    public String getChildElementXML() {
        StringBuffer buffer ;
        // TextUtils.equals accepts null. Only the exact value friendVerify selects
        // iq:xdja:friend:status; groupVerify, null or any other text selects xdja:g:attend:status.
        if(TextUtils.equals(FRIEND_VERIFY, processType)){
            buffer = new StringBuffer("<query xmlns=\"iq:xdja:friend:status\">");
        }else{
            buffer = new StringBuffer("<query xmlns=\"xdja:g:attend:status\">");
        }
        buffer.append("<recordId>");
        // recordId is always written, and a null ID appears as the text null.
        buffer.append(recordId);
        buffer.append("</recordId>");
        buffer.append("</query>");

        return buffer.toString();
    }

    public String getProcessType() {
        return processType;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }
}
