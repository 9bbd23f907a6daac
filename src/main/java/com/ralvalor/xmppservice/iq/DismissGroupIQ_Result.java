package com.ralvalor.xmppservice.iq;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/** 
* @file DismissGroupIQ_Result.java
* @brief 解散群结果IQ
*/
public class DismissGroupIQ_Result extends IQ
{
    /**
     * @var mut
     * @brief 群列表的最新修改时间
     */
    private String mut = "";
    
    /*
     * (non-Javadoc)
     * @see org.jivesoftware.smack.packet.IQ#getChildElementXML()
     */
    @Override
    public String getChildElementXML()
    {
        // The mut element is written only when the time is non-empty; otherwise the result is an
        // empty query in the xdja:g namespace.
        StringBuffer buf = new StringBuffer();
        buf.append("<query xmlns=\"xdja:g\">");
        if (!TextUtils.isEmpty(mut))
        {
            // The time is placed as element text, so it is escaped for XML first.
            buf.append("<mut>").append(StringUtils.escapeForXML(mut)).append("</mut>");
        }
        buf.append("</query>");
        return buf.toString();
    }
    
    /** 
    * @brief getMut
    * @return String  @return String 群列表最新修改时间
    */
    public String getMut()
    {
        return mut;
    }
    
    /** 
    * @brief setMut
    * @param mut  @param mut 群列表最新修改时间
    */
    public void setMut(final String mut)
    {
        this.mut = mut;
    }
}
