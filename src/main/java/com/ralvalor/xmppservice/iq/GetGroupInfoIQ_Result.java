package com.ralvalor.xmppservice.iq;

import android.text.TextUtils;

import com.ralvalor.xmppservice.bean.MemberDetailInfo_ProviderBean;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * @file GetGroupInfoIQ_Result.java
 * @brief  获取群详细信息的Result IQ
 */
public class GetGroupInfoIQ_Result extends IQ
{
    /**
     * @var id
     * @brief 群ID
     */
    private String id = "";
    
    /**
     * @var maxMID
     * @brief 群当前最大的消息ID
     */
    private String maxMID = "";
    
    /**
     * @var mmd5
     * @brief 所有群成员的MD5
     */
    private String mmd5 = "";
    
    /**
     * @var mut
     * @brief 群最新一次修改的时间
     */
    private String mut = "";
    
    /**
     * @var memList
     * @brief 群成员列表
     */
    private ArrayList<MemberDetailInfo_ProviderBean> memList = null;
    
    /*
     * (non-Javadoc)
     * @see org.jivesoftware.smack.packet.IQ#getChildElementXML()
     */
    @Override
    public String getChildElementXML()
    {
        // When set, mut appears twice: as its own element and as an attribute of g.
        StringBuffer buf = new StringBuffer();
        buf.append("<query xmlns=\"xdja:g\">");
        if (!TextUtils.isEmpty(mut))
        {
            buf.append("<mut>").append(StringUtils.escapeForXML(mut)).append("</mut>");
        }
        // Unlike the request, the g element and all four of its attributes are always written, and
        // they are empty when unset.
        buf.append("<g id=\"" + StringUtils.escapeForXML(id) + "\" maxMID=\"" + StringUtils.escapeForXML(maxMID) + "\" mmd5=\"" + StringUtils.escapeForXML(mmd5) + "\" mut=\"" + StringUtils.escapeForXML(mut) + "\" >");
        // With a null member list, g is written with no child elements.
        if (memList != null)
        {
            for (int i=0; i<memList.size(); i++)
            {
                // Each member becomes an element named by its memberType, which is not escaped and
                // so must be a plain tag name. For example, type m, account a1, nickname Bo, hash
                // h and op a give <m n="a1" nn="Bo" a="h" op="a" />.
                buf.append("<" + memList.get(i).getMemberType() + " n=\"" + StringUtils.escapeForXML(memList.get(i).getAccount()) + "\" nn=\"" + StringUtils.escapeForXML(memList.get(i).getNickName())
                         + "\" a=\"" + StringUtils.escapeForXML(memList.get(i).getHeaderPicHash()) + "\" op=\"" + StringUtils.escapeForXML(memList.get(i).getOperate()) + "\" />");
            }
        }
        buf.append("</g>");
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
     * @brief getMemList
     * @return ArrayList<MemberDetailInfo_ProviderBean>  @return ArrayList<MemberDetailInfo_ProviderBean> 群成员列表
     */
    public ArrayList<MemberDetailInfo_ProviderBean> getMemList()
    {
        // Returns the stored list itself, or null until one is set.
        return memList;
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
     * @return String  @return String 群最新一次修改的时间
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
     * @brief setMemList
     * @param memList  @param memList 群成员列表
     */
    public void setMemList(final ArrayList<MemberDetailInfo_ProviderBean> memList)
    {
        // Keeps the caller's list itself; later changes to it show up in the serialized XML.
        this.memList = memList;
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
     * @param mut  @param mut 群最新一次修改的时间
     */
    public void setMut(final String mut)
    {
        this.mut = mut;
    }
}
