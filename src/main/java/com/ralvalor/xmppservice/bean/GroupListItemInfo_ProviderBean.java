package com.ralvalor.xmppservice.bean;

/** 
* @file GroupListItemInfo_ProviderBean.java
* @brief 群列表详细信息
*/
public class GroupListItemInfo_ProviderBean
{
    /** 
    * @var id
    * @brief 群号
    */
    private String id = "";
    
    /** 
    * @var name
    * @brief 群名称
    */
    private String name = "";
    
    /** 
    * @var operate
    * @brief 群组操作
    */
    private String operate = "";
    
    /** 
    * @var memberNumber
    * @brief 当前群拥有着多少成员
    */
    private String memberNumber = "";
    
    /** 
    * @brief getId
    * @return String  @return String 群号
    */
    public String getId()
    {
        // All four fields start as empty strings, so an item that was never filled in gives empty
        // values, not null.
        return id;
    }
    
    /** 
    * @brief getMemberNumber
    * @return String  @return String 当前群拥有着多少成员
    */
    public String getMemberNumber()
    {
        return memberNumber;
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
    * @brief getOperate
    * @return String  @return String 群组操作
    */
    public String getOperate()
    {
        return operate;
    }
    
    /** 
    * @brief setId
    * @param id  @param id 群号
    */
    public void setId(final String id)
    {
        this.id = id;
    }
    
    /** 
    * @brief setMemberNumber
    * @param memberNumber  @param memberNumber 当前群拥有着多少成员
    */
    public void setMemberNumber(final String memberNumber)
    {
        // The member count is kept as text, as written to the num attribute of the group list
        // result, so parse it before doing arithmetic.
        this.memberNumber = memberNumber;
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
    * @brief setOperate
    * @param operate  @param operate 群组操作
    */
    public void setOperate(final String operate)
    {
        // The value is stored as given, with no check.
        this.operate = operate;
    }
    
}
