package com.ralvalor.xmppservice.iq;

import android.text.TextUtils;

import com.ralvalor.xmppservice.bean.MemberDetailInfo_ProviderBean;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * @file GetGroupInfoResult_IQ.java
 * @brief 获取群详情的IQ Result
 */
public class GetGroupInfoResult_IQ extends IQ
{
    /**
     * @var mut
     * @brief 群列表最新修改时间
     */
    private String mut = "";
    
    /**
     * @var id
     * @brief 群ID
     */
    private String id = "";
    
    /**
     * @var name
     * @brief 群名称
     */
    private String name = "";
    
    /**
     * @var num
     * @brief 群成员个数
     */
    private String num = "";
    
    /**
     * @var maxMID
     * @brief 当前最大的消息ID号
     */
    private String maxMID = "";
    
    /**
     * @var mmd5
     * @brief 所有群成员md5
     */
    private String mmd5 = "";
    
    /**
     * @var memList
     * @brief 群成员列表
     */
    private ArrayList<MemberDetailInfo_ProviderBean> memList;
    
    /*
     * (non-Javadoc)
     * @see org.jivesoftware.smack.packet.IQ#getChildElementXML()
     */
    @Override
    public String getChildElementXML()
    {
        // name and num are held by this IQ but are not written into the XML built here.
        StringBuffer buf = new StringBuffer();
        buf.append("<query xmlns=\"xdja:g\">");
        // When set, mut appears twice: as its own element and as an attribute of g.
        if (!TextUtils.isEmpty(mut))
        {
            buf.append("<mut>").append(StringUtils.escapeForXML(mut)).append("</mut>");
        }
        // The g element and its four attributes are always written, even when empty.
        buf.append("<g id=\"" + StringUtils.escapeForXML(id) + "\" maxMID=\"" + StringUtils.escapeForXML(maxMID) + "\" mmd5=\"" + StringUtils.escapeForXML(mmd5) + "\" mut=\"" + StringUtils.escapeForXML(mut) + "\" >");
        if (memList != null)
        {
            for (int i=0; i<memList.size(); i++)
            {
                // Each member element is named by its memberType, which is not escaped and so must
                // be a plain tag name. The other values go to n, nn, a and op. For example, type
                // m, account a1, nickname Bo, hash h and op a give <m n="a1" nn="Bo" a="h" op="a"
                // />.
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
     * @return String  @return String 当前最大的消息ID号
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
        // Returns the stored list itself, or null until the first add or set.
        return memList;
    }
    
    /**
     * @brief getMember
     * @param _index 群成员索引
     * @return MemberDetailInfo_ProviderBean  群成员详细信息
     */
    public MemberDetailInfo_ProviderBean getMember(final int _index)
    {
        // Returns null for an index at or past the end, and also when no member list exists.
        if(memList != null && memList.size() > _index)
        {
            return memList.get(_index);
        }
        
        return null;
    }
    
    /**
     * @brief getMmd5
     * @return String  @return String 所有群成员md5
     */
    public String getMmd5()
    {
        return mmd5;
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
     * @brief getName
     * @return String  @return String 群名称
     */
    public String getName()
    {
        return name;
    }
    
    /**
     * @brief getNum
     * @return String  @return String 群成员个数
     */
    public String getNum()
    {
        return num;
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
     * @param maxMID  @param maxMID 当前最大的消息ID号
     */
    public void setMaxMID(final String maxMID)
    {
        this.maxMID = maxMID;
    }
    
    /**
     * Creates the list on the first add, so memList is null until a member is added or setMemList
     * is called.
     */
    public void addMember(MemberDetailInfo_ProviderBean _bean)
    {
        if (memList == null)
        {
            memList = new ArrayList<MemberDetailInfo_ProviderBean>();
        }
        memList.add(_bean);
    }
    
    /**
     * @brief setMemList
     * @param memList  @param memList 群成员列表
     */
    public void setMemList(final ArrayList<MemberDetailInfo_ProviderBean> memList)
    {
        // Keeps the caller's list itself, so later addMember calls append to it. Passing null
        // brings back lazy creation.
        this.memList = memList;
    }
    
    /**
     * @brief setMmd5
     * @param mmd5  @param mmd5 所有群成员md5
     */
    public void setMmd5(final String mmd5)
    {
        this.mmd5 = mmd5;
    }
    
    /**
     * @brief setMut
     * @param mut  @param mut 群列表最新修改时间
     */
    public void setMut(final String mut)
    {
        this.mut = mut;
    }
    
    /**
     * @brief setName
     * @param name  @param name 群名称
     */
    public void setName(final String name)
    {
        this.name = name;
    }
    
    /**
     * @brief setNum
     * @param num  @param num 群成员个数
     */
    public void setNum(final String num)
    {
        this.num = num;
    }
}
