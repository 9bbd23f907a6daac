package com.ralvalor.xmppservice.iq;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * @file GetGroupInfoIQ.java
 * @brief 获取群详情的IQ
 */
public class GetGroupInfoIQ extends IQ
{
    /**
     * @var id
     * @brief 群ID
     */
    private String id = "";
    
    /**
     * @var maxMID
     * @brief 当前群内最大消息ID
     */
    private String maxMID = "";
    
    /**
     * @var mmd5
     * @brief 所有群成员的MD5
     */
    private String mmd5 = "";
    
    /**
     * @var mut
     * @brief 群最新一次修改时间
     */
    private String mut = "";
    
    /*
     * (non-Javadoc)
     * @see org.jivesoftware.smack.packet.IQ#getChildElementXML()
     */
    @Override
    public String getChildElementXML()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("<query xmlns=\"xdja:g\">");
        // Without an id nothing goes inside the query, even when maxMID, mmd5 or mut are set.
        if (!TextUtils.isEmpty(id))
        {
            buf.append("<g id=\"" + StringUtils.escapeForXML(id) + "\"");
            // Each of maxMID, mmd5 and mut is added only when non-empty, so a request with only id
            // 5 sends <g id="5" />, and id 5 with maxMID 30 sends <g id="5" maxMID="30" />.
            if (!TextUtils.isEmpty(maxMID))
            {
                buf.append(" maxMID=\"" + StringUtils.escapeForXML(maxMID) + "\"");
            }
            if (!TextUtils.isEmpty(mmd5))
            {
                buf.append(" mmd5=\"" + StringUtils.escapeForXML(mmd5) + "\"");
            }
            if (!TextUtils.isEmpty(mut))
            {
                buf.append(" mut=\"" + StringUtils.escapeForXML(mut) + "\"");
            }
            // The g element is closed as self-closing after the optional attributes.
            buf.append(" />");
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
     * @brief getMaxMID
     * @return String  @return String 群当前最大的消息ID
     */
    public String getMaxMID()
    {
        return maxMID;
    }
    
    /**
     * @brief getMmd5
     * @return String  @return String 所有群成员的MD5
     */
    public String getMmd5()
    {
        return mmd5;
    }
    
    /**
     * @brief getMut
     * @return String  @return String 群最新一次修改时间
     */
    public String getMut()
    {
        return mut;
    }
    
    /**
     * @brief setId
     * @param id  @param id 群ID
     */
    public void setId(final String id)
    {
        this.id = id;
    }
    
    /**
     * @brief setMaxMID
     * @param maxMID  @param maxMID 群当前最大的消息ID
     */
    public void setMaxMID(final String maxMID)
    {
        this.maxMID = maxMID;
    }
    
    /**
     * @brief setMmd5
     * @param mmd5  @param mmd5 所有群成员的MD5
     */
    public void setMmd5(final String mmd5)
    {
        this.mmd5 = mmd5;
    }
    
    /**
     * @brief setMut
     * @param mut  @param mut 群最新一次修改时间
     */
    public void setMut(final String mut)
    {
        this.mut = mut;
    }
}
