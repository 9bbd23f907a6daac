package com.ralvalor.xmppservice.bean;

/** 
* @file GroupMemberMessageState_ProviderBean.java
* @brief 群组消息逐个成员消息送达状态Provider模板
*/
public class GroupMemberMessageState_ProviderBean
{
    /** 
    * @var userIndex
    * @brief 群成员编号
    */
    private String userIndex = "";
    
    /** 
    * @var state
    * @brief 群组消息送达状态
    */
    private String state = "";
    
    /** 
    * @brief getState
    * @return String  @return String 群组消息送达状态
    */
    public String getState()
    {
        return state;
    }
    
    /** 
    * @brief getUserIndex
    * @return String  @return String 群成员编号
    */
    public String getUserIndex()
    {
        // Both fields start as empty strings, so unset values read as empty, not null.
        return userIndex;
    }
    
    /** 
    * @brief setState
    * @param state  @param state 群组消息送达状态
    */
    public void setState(final String state)
    {
        this.state = state;
    }
    
    /** 
    * @brief setUserIndex
    * @param userIndex  @param userIndex 群成员编号
    */
    public void setUserIndex(final String userIndex)
    {
        // The member number is kept as text, so convert it before using it as a number.
        this.userIndex = userIndex;
    }
}
