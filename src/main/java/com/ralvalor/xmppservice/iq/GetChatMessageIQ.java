/*
 * Builds an xdja:getChatMessage query that carries a list of message IDs joined by '#' into a
 * single msgId element. getMsgIdStr does the joining, and getChildElementXML wraps the escaped
 * result.
 */
package com.ralvalor.xmppservice.iq;

import android.text.TextUtils;

import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * @file GetChatMessageIQ.java
 * @brief 根据消息ID列表获取消息的IQ
 */
public class GetChatMessageIQ extends IQ
{
    /**
     * @var messageIDs
     * @brief 消息ID集合
     */
    private List<String> messageIDs = null;
    
    /**
     * 获取msgIdStr 消息id字符串
     * @return  消息id字符串
     */
    private String getMsgIdStr()
    {
        // Stays null when no list is set. getChildElementXML treats that like an empty string and
        // leaves out msgId.
        String msgIdStr = null;
        if (messageIDs != null)
        {
            StringBuilder buf = new StringBuilder();
            for (int i = 0; i < messageIDs.size(); i++)
            {
                buf.append(messageIDs.get(i));
                // The separator goes only between items: IDs a, b, c give "a#b#c", a single ID
                // gives no '#', and an empty list gives "".
                if (i < messageIDs.size() - 1)
                {
                    buf.append("#");
                }
            }
            msgIdStr = buf.toString();
        }
        return msgIdStr;
    }
    
    /*
     * (non-Javadoc)
     * @see org.jivesoftware.smack.packet.IQ#getChildElementXML()
     */
    @Override
    public String getChildElementXML()
    {
        String msgIdStr = getMsgIdStr();
        StringBuffer buf = new StringBuffer();
        buf.append("<query xmlns=\"xdja:getChatMessage\">");
        if (!TextUtils.isEmpty(msgIdStr))
        {
            // Escaping runs after joining, so the '#' separators pass through unchanged.
            buf.append("<msgId>").append(StringUtils.escapeForXML(msgIdStr)).append("</msgId>");
        }
        buf.append("</query>");
        return buf.toString();
    }
    
    /**
     * @brief getMessageIDs
     * @return List<String>  需要获取的消息ID列表
     */
    public List<String> getMessageIDs()
    {
        return messageIDs;
    }
    
    /**
     * @brief setMessageIDs
     * @param messageIDs  需要获取的消息ID列表
     */
    public void setMessageIDs(final List<String> messageIDs)
    {
        this.messageIDs = messageIDs;
    }
}
