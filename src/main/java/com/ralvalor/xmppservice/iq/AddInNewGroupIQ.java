package com.ralvalor.xmppservice.iq;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * @file AddInNewGroupIQ.java
 * @brief 群创建IQ
 */
public class AddInNewGroupIQ extends IQ
{
    /**
     * @var id
     * @brief 群号
     */
    private String id = "";
    
    /**
     * @var body
     * @brief 私有空间那边所需要的校验串
     */
    private String body = "";
    
    /*
     * (non-Javadoc)
     * @see org.jivesoftware.smack.packet.IQ#getChildElementXML()
     */
    @Override
    public String getChildElementXML()
    {
        // In the xdja:g namespace, id and body each get their own g element, and each is left out
        // when null or empty. For example, id 12 and body x give <query xmlns="xdja:g"><g id="12"
        // /><g body="x" /></query>.
        StringBuffer buf = new StringBuffer();
        buf.append("<query xmlns=\"xdja:g\">");
        if (!TextUtils.isEmpty(id))
        {
            // The value is escaped before it is placed inside attribute quotes.
            buf.append("<g id=\"" + StringUtils.escapeForXML(id) + "\" />");
        }
        if (!TextUtils.isEmpty(body))
        {
            buf.append("<g body=\"" + StringUtils.escapeForXML(body) + "\" />");
        }
        buf.append("</query>");
        return buf.toString();
    }
    
    /**
     * @brief getBody
     * @return String  @return String 私有空间那边所需要的校验串
     */
    public String getBody()
    {
        return body;
    }
    
    /**
     * @brief getId
     * @return String  @return String 群号
     */
    public String getId()
    {
        return id;
    }
    
    /**
     * @brief setBody
     * @param body  @param body 私有空间那边所需要的校验串
     */
    public void setBody(final String body)
    {
        this.body = body;
    }
    
    /**
     * @brief setId
     * @param id  @param id 群号
     */
    public void setId(final String id)
    {
        this.id = id;
    }
}
