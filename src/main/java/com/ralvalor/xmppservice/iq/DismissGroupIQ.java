package com.ralvalor.xmppservice.iq;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * @file DismissGroupIQ.java
 * @brief 群解散IQ
 */
public class DismissGroupIQ extends IQ
{
    /**
     * @var id
     * @brief 群ID
     */
    private String id = "";
    
    /*
     * (non-Javadoc)
     * @see org.jivesoftware.smack.packet.IQ#getChildElementXML()
     */
    @Override
    public String getChildElementXML()
    {
        // With a null or empty id, the query carries no g element at all.
        StringBuffer buf = new StringBuffer();
        buf.append("<query xmlns=\"xdja:g\">");
        if (!TextUtils.isEmpty(id))
        {
            // The op value d is the same code as DISBAND in GroupDetailInfo_ProviderBean.
            buf.append("<g id=\"" + StringUtils.escapeForXML(id) + "\" op=\"d\" />");
        }
        buf.append("</query>");
        return buf.toString();
    }
    
    /**
     * @brief getId
     * @return String  @return String 群ID
     */
    public String getId()
    {
        return id;
    }
    
    /**
     * @brief setId
     * @param id  @param id 群ID
     */
    public void setId(final String id)
    {
        this.id = id;
    }
}
