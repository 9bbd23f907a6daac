package com.ralvalor.xmppservice.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * @file GroupDetailInfo_ProviderBean.java
 * @brief 群组消息提送模板provider
 */
public class GroupDetailInfo_ProviderBean
{
    /**
     * @var ADD
     * @brief 群维护命令
     */
    public static final String ADD = "a";
    
    /**
     * @var UPDATE
     * @brief 群维护命令
     */
    public static final String UPDATE = "u";
    
    /**
     * @var KICKOUT
     * @brief 群维护命令
     */
    public static final String KICKOUT = "k";
    
    /**
     * @var DISBAND
     * @brief 群维护命令
     */
    public static final String DISBAND = "d";
    
    /**
     * @var groupId
     * @brief 群号
     */
    private String groupId = "";
    
    /**
     * @var name
     * @brief 群名称
     */
    private String name = "";
    
    /**
     * @var owner
     * @brief 群主
     */
    private String owner = "";
    
    /**
     * @var mut
     * @brief 群最近一次的修改时间
     */
    private String mut = "";
    
    /**
     * @var maxMID
     * @brief 群当前最大的消息ID了
     */
    private String maxMID = "";
    
    /**
     * @var operate
     * @brief 群命令类型
     */
    private String operate = "";
    
    /**
     * @var memberList
     * @brief 针对该群进行操作的成员ID列表
     */
    private List<MemberDetailInfo_ProviderBean> memberList = null;
    
    /**
     * @var n_state
     * @brief 当前消息是否还有下一条
     */
    private int n_state = 1;
    
    /**
     * The member list is created on the first add, so it stays null until a member is added or
     * setMemberList is called.
     */
    public void addMember(MemberDetailInfo_ProviderBean _member)
    {
        if (memberList == null)
        {
            memberList = new ArrayList<MemberDetailInfo_ProviderBean>();
        }
        
        memberList.add(_member);
    }
    
    /**
     * @var qm
     * @brief 群成员总个数的md5
     */
    private String qm;
    
    /**
     * @var mmd5
     * @brief 群所有成员md5
     */
    private String mmd5 = "";
    
    /**
     * @var dm
     * @brief 群成员昵称更新时间
     */
    private String dm;
    
    /**
     * @var am
     * @brief 群成员头像更新时间
     */
    private String am;
    
    /**
     * @var memberNumber
     * @brief 当前存在多少成员群
     */
    private String memberNumber = "";
    
    /**
     * @brief getAm
     * @return String  群成员头像更新时间
     */
    public String getAm()
    {
        // Unlike most fields here, am, dm and qm start as null rather than as an empty string, so
        // they read as null until set.
        return am;
    }
    
    /**
     * @brief getDm
     * @return String  群成员昵称更新时间
     */
    public String getDm()
    {
        return dm;
    }
    
    /**
     * @brief getGroupId
     * @return String  群号
     */
    public String getGroupId()
    {
        return groupId;
    }
    
    /**
     * @brief getMaxMID
     * @return String  群当前最大的消息ID了
     */
    public String getMaxMID()
    {
        return maxMID;
    }
    
    /**
     * @brief getMemberInfo
     * @param _index  成员位置
     * @return MemberDetailInfo_ProviderBean 针对该群进行操作的成员ID列表
     */
    public MemberDetailInfo_ProviderBean getMemberInfo(final int _index)
    {
        // Returns null for an index at or past the end, and also when the list was never created,
        // instead of throwing.
        if (memberList != null && memberList.size() > _index)
        {
            return memberList.get(_index);
        }
        
        return null;
    }
    
    /**
     * @brief getMemberList
     * @return List<MemberDetailInfo_ProviderBean> 针对该群进行操作的成员ID列表
     */
    public List<MemberDetailInfo_ProviderBean> getMemberList()
    {
        // Returns the stored list itself, not a copy, so changes made through it show up in this
        // bean; it is null until the first add or set.
        return memberList;
    }
    
    /**
     * @brief getMemberNumber
     * @return String  当前存在多少成员群
     */
    public String getMemberNumber()
    {
        return memberNumber;
    }
    
    /**
     * @brief getMmd5
     * @return String  群所有成员md5
     */
    public String getMmd5()
    {
        return mmd5;
    }
    
    /**
     * @brief getMut
     * @return String  群最近一次的修改时间
     */
    public String getMut()
    {
        return mut;
    }
    
    /**
     * @brief getN_state
     * @return int  当前消息是否还有下一条
     */
    public int getN_state()
    {
        // Starts at 1 until setN_state is called.
        return n_state;
    }
    
    /**
     * @brief getName
     * @return String  群名称
     */
    public String getName()
    {
        return name;
    }
    
    /**
     * @brief getOperate
     * @return String  群命令类型
     */
    public String getOperate()
    {
        return operate;
    }
    
    /**
     * @brief getOwner
     * @return String  群主
     */
    public String getOwner()
    {
        return owner;
    }
    
    /**
     * @brief getQm
     * @return String  群成员总个数的md5
     */
    public String getQm()
    {
        return qm;
    }
    
    /**
     * @brief setAm
     * @param am  群成员头像更新时间
     */
    public void setAm(final String am)
    {
        this.am = am;
    }
    
    /**
     * @brief setDm
     * @param dm  群成员昵称更新时间
     */
    public void setDm(final String dm)
    {
        this.dm = dm;
    }
    
    /**
     * @brief setGroupId
     * @param groupId  群号
     */
    public void setGroupId(final String groupId)
    {
        this.groupId = groupId;
    }
    
    /**
     * @brief setMaxMID
     * @param maxMID  群当前最大的消息ID了
     */
    public void setMaxMID(final String maxMID)
    {
        this.maxMID = maxMID;
    }
    
    /**
     * @brief setMemberList
     * @param memberList  针对该群进行操作的成员ID列表
     */
    public void setMemberList(final List<MemberDetailInfo_ProviderBean> memberList)
    {
        // Keeps the caller's list itself, so later addMember calls append to that list. Passing
        // null brings back lazy creation on the next add.
        this.memberList = memberList;
    }
    
    /**
     * @brief setMemberNumber
     * @param memberNumber  当前存在多少成员群
     */
    public void setMemberNumber(final String memberNumber)
    {
        this.memberNumber = memberNumber;
    }
    
    /**
     * @brief setMmd5
     * @param mmd5  群所有成员md5
     */
    public void setMmd5(final String mmd5)
    {
        this.mmd5 = mmd5;
    }
    
    /**
     * @brief setMut
     * @param mut  群最近一次的修改时间
     */
    public void setMut(final String mut)
    {
        this.mut = mut;
    }
    
    /**
     * @brief setN_state
     * @param n_state  当前消息是否还有下一条
     */
    public void setN_state(final int n_state)
    {
        this.n_state = n_state;
    }
    
    /**
     * @brief setName
     * @param name  群名称
     */
    public void setName(final String name)
    {
        this.name = name;
    }
    
    /**
     * @brief setOperate
     * @param operate  群命令类型
     */
    public void setOperate(final String operate)
    {
        // The value is not checked against the ADD, UPDATE, KICKOUT and DISBAND codes; any string
        // is stored.
        this.operate = operate;
    }
    
    /**
     * @brief setOwner
     * @param owner  群主
     */
    public void setOwner(final String owner)
    {
        this.owner = owner;
    }
    
    /**
     * @brief setQm
     * @param qm  群成员总个数的md5
     */
    public void setQm(final String qm)
    {
        this.qm = qm;
    }
    
}
