package com.ralvalor.xmppservice.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: UnReadGroup
 * @Description: 未读消息类的群类
 *
 */
public class UnReadGroup
{
    private String groupId;
    
    /**
     * The list exists from construction, so addMessage needs no setup. setMessageList replaces it,
     * and after a null list addMessage throws.
     */
    private List<UnReadMsg> messageList = new ArrayList<UnReadMsg>();
    
    public void addMessage(UnReadMsg _msg)
    {
        messageList.add(_msg);
    }
    
    /**
     * 获取groupId
     * @return groupId
     */
    public String getGroupId()
    {
        return groupId;
    }
    
    /**
     * 获取messageList
     * @return messageList
     */
    public List<UnReadMsg> getMessagesList()
    {
        // Returns the stored list itself, so changes made through it affect this group.
        return messageList;
    }
    
    /**
     * 设置groupId
     * @param groupId 要设置的 groupId
     */
    public void setGroupId(String groupId)
    {
        this.groupId = groupId;
    }
    
    /**
     * 设置messageList
     * @param messageList 要设置的 messageList
     */
    public void setMessageList(List<UnReadMsg> messageList)
    {
        this.messageList = messageList;
    }
}
