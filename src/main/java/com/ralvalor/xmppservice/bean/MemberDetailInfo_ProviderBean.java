package com.ralvalor.xmppservice.bean;

/** 
* @file MemberDetailInfo_ProviderBean.java
* @brief 群组Provider详细模板
*/
public class MemberDetailInfo_ProviderBean
{
    /** 
    * @var account
    * @brief 群成员号
    */
    private String account = "";
    
    /** 
    * @var nickName
    * @brief 群成员昵称
    */
    private String nickName = "";
    
    /** 
    * @var headerPicHash
    * @brief 群成员头像hash值
    */
    private String headerPicHash = "";
    
    /** 
    * @var mid
    * @brief 消息id
    */
    private String mid = "";
    
    /** 
    * @var operate
    * @brief 群成员操作
    */
    private String operate = "";
    
    /** 
    * @var memberType
    * @brief 成员类型
    */
    private String memberType = "";
    
    /** 
    * @brief getAccount
    * @return String  @return String 群成员号
    */
    public String getAccount()
    {
        // When the group info result IQs serialize a member, account goes to attribute n, nickName
        // to nn, headerPicHash to a and operate to op.
        return account;
    }
    
    /** 
    * @brief getHeaderPicHash
    * @return String  @return String 群成员头像hash值
    */
    public String getHeaderPicHash()
    {
        return headerPicHash;
    }
    
    /** 
    * @brief getMemberType
    * @return String  @return String 成员类型
    */
    public String getMemberType()
    {
        // The group info result IQs write this value unescaped as the tag name of each member
        // element, so it must be a plain XML name. It starts as an empty string.
        return memberType;
    }
    
    /** 
    * @brief getMid
    * @return String  @return String 消息id
    */
    public String getMid()
    {
        return mid;
    }
    
    /** 
    * @brief getNickName
    * @return String  @return String 群成员昵称
    */
    public String getNickName()
    {
        return nickName;
    }
    
    /** 
    * @brief getOperate
    * @return String  @return String 群成员操作
    */
    public String getOperate()
    {
        return operate;
    }
    
    /** 
    * @brief setAccount
    * @param account  @param account 群成员号
    */
    public void setAccount(final String account)
    {
        this.account = account;
    }
    
    /** 
    * @brief setHeaderPicHash
    * @param headerPicHash  @param headerPicHash 群成员头像hash值
    */
    public void setHeaderPicHash(final String headerPicHash)
    {
        this.headerPicHash = headerPicHash;
    }
    
    /** 
    * @brief setMemberType
    * @param memberType  @param memberType 成员类型
    */
    public void setMemberType(final String memberType)
    {
        this.memberType = memberType;
    }
    
    /** 
    * @brief setMid
    * @param mid  @param mid 消息id
    */
    public void setMid(final String mid)
    {
        this.mid = mid;
    }
    
    /** 
    * @brief setNickName
    * @param nickName  @param nickName 群成员昵称
    */
    public void setNickName(final String nickName)
    {
        this.nickName = nickName;
    }
    
    /** 
    * @brief setOperate
    * @param operate  @param operate 群成员操作
    */
    public void setOperate(final String operate)
    {
        // The value is stored as given. All six fields start as empty strings, so an unset member
        // serializes with empty attributes.
        this.operate = operate;
    }
}
