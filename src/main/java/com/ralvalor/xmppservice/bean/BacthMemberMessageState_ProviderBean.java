package com.ralvalor.xmppservice.bean;

/**
 * @file BacthMemberMessageState_ProviderBean.java
 * @brief 批量消息逐个用户的消息送达状态模板provider
 */
public class BacthMemberMessageState_ProviderBean
{
    /**
     * @var state_type_sendedUnReached
     * @brief 消息状态-已发送但未送达
     */
    public static final String state_type_sendedUnReached = "1";
    
    /**
     * @var state_type_received
     * @brief 消息状态-用户已接收
     */
    public static final String state_type_received = "2";
    
    /**
     * @var userName
     * @brief 用户名
     */
    private String userName = "";
    
    /**
     * @var state
     * @brief 消息状态
     */
    private String state = "";
    
    /**
     * @brief getState
     * @return String  消息状态
     */
    public String getState()
    {
        // The state holds one of the state_type constants as text. It starts as an empty string,
        // so a bean that was never filled in reads as empty, not null.
        return state;
    }
    
    /**
     * @brief getUserName
     * @return String  用户名
     */
    public String getUserName()
    {
        return userName;
    }
    
    /**
     * @brief setState
     * @param state  消息状态
     */
    public void setState(final String state)
    {
        // The value is not checked against the state_type constants; any string, including null,
        // is stored as given.
        this.state = state;
    }
    
    /**
     * @brief setUserName
     * @param userName  用户名
     */
    public void setUserName(final String userName)
    {
        this.userName = userName;
    }
    
}
