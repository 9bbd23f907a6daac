package com.ralvalor.xmppservice.iq;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * @file GetChatMessageIdIQ.java
 * @brief 获取聊天消息ID列表的IQ
 */
public class GetChatMessageIdIQ extends IQ
{
    /**
     * @var fromUserID
     * @brief 消息来源用户ID
     */
    private String fromUserID;
    
    /**
     * @var maxCount
     * @brief 需要获取的最大数量
     */
    private int maxCount;
    
    /**
     * @var wxSessionIDId
     * @brief 会话ID
     */
    private String wxSessionIDId;
    
    /*
     * (non-Javadoc)
     * @see org.jivesoftware.smack.packet.IQ#getChildElementXML()
     */
    @Override
    public String getChildElementXML()
    {
        StringBuffer buf = new StringBuffer();
        // The opening tag is left open so that the optional from attribute can be added before it
        // is closed.
        buf.append("<query xmlns=\"xdja:getChatMessageId\" ");
        if (!TextUtils.isEmpty(fromUserID))
        {
            // from is left out when fromUserID is null or empty.
            buf.append("from =\"" + StringUtils.escapeForXML(fromUserID) + "\" ");
        }
        // maxCount is always written and closes the tag. If it was never set, it is 0.
        buf.append("maxCount =\"" + maxCount + "\">");
        // sessionId is written only when non-empty. For example, from u1, maxCount 20 and session
        // s give <query xmlns="xdja:getChatMessageId" from ="u1" maxCount
        // ="20"><sessionId>s</sessionId></query>.
        if (!TextUtils.isEmpty(wxSessionIDId))
        {
            buf.append("<sessionId>");
            buf.append(StringUtils.escapeForXML(wxSessionIDId));
            buf.append("</sessionId>");
        }
        
        buf.append("</query>");
        
        return buf.toString();
    }
    
    /**
     * @brief getFromUserID
     * @return String  消息来源用户ID
     */
    public String getFromUserID()
    {
        return fromUserID;
    }
    
    /**
     * @brief getMaxCount
     * @return int  需要获取的最大数量
     */
    public int getMaxCount()
    {
        return maxCount;
    }
    
    /**
     * @brief getWxSessionIDId
     * @return String  会话ID
     */
    public String getWxSessionIDId()
    {
        return wxSessionIDId;
    }
    
    /**
     * @brief setFromUserID
     * @param fromUserID  消息来源用户ID
     */
    public void setFromUserID(final String fromUserID)
    {
        this.fromUserID = fromUserID;
    }
    
    /**
     * @brief setMaxCount
     * @param maxCount  需要获取的最大数量
     */
    public void setMaxCount(final int maxCount)
    {
        this.maxCount = maxCount;
    }
    
    /**
     * @brief setWxSessionIDId
     * @param wxSessionIDId  会话ID
     */
    public void setWxSessionIDId(final String wxSessionIDId)
    {
        this.wxSessionIDId = wxSessionIDId;
    }
}
