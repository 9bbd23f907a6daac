package com.ralvalor.xmppservice.iq;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/** 
* @file GetBatchMsgStateIQ.java
* @brief 单聊批量消息逐个成员消息状态请求IQ
*/
public class GetBatchMsgStateIQ extends IQ 
{
    /** 
    * @var batchMessageId
    * @brief 批量消息的消息ID号
    */
    private String batchMessageId = "";

    /** 
    * @brief getBatchMessageId
    * @return String  @return String 批量消息的消息ID号
    */
    public String getBatchMessageId()
    {
        return batchMessageId;
    }

    /* (non-Javadoc)
     * @see org.jivesoftware.smack.packet.IQ#getChildElementXML()
     */
    @Override
    public String getChildElementXML()
    {
        // Uses the xdja:bm:ms namespace, the same one the result IQ writes. The id element is left
        // out when the ID is null or empty; ID 7 gives <query
        // xmlns="xdja:bm:ms"><id>7</id></query>.
        StringBuffer buf = new StringBuffer();
        buf.append("<query xmlns=\"xdja:bm:ms\">");
        if (!TextUtils.isEmpty(batchMessageId))
        {
            buf.append("<id>" + StringUtils.escapeForXML(batchMessageId) + "</id>");
        }
        buf.append("</query>");
        return buf.toString();
    }

    /** 
    * @brief setBatchMessageId
    * @param batchMessageId  @param batchMessageId 批量消息的消息ID号
    */
    public void setBatchMessageId(final String batchMessageId)
    {
        this.batchMessageId = batchMessageId;
    }
}
