/*
 * Always produces the same empty xdja:g query element, with no attributes or children, because the
 * class holds no fields.
 */
package com.ralvalor.xmppservice.iq;

import org.jivesoftware.smack.packet.IQ;

/**
 * @file GetGroupListIQ.java
 * @brief 获取群组列表的IQ
 */
public class GetGroupListIQ extends IQ
{
    /*
     * (non-Javadoc)
     * @see org.jivesoftware.smack.packet.IQ#getChildElementXML()
     */
    @Override
    public String getChildElementXML()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("<query xmlns=\"xdja:g\">");
        buf.append("</query>");
        return buf.toString();
    }
    
}
