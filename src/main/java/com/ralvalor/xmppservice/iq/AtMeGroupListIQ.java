package com.ralvalor.xmppservice.iq;

import com.ralvalor.xmppservice.bean.UnReadGroup;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

/** 
* @file AtMeGroupListIQ.java
* @brief @我消息的群列表请求IQ
*/
public class AtMeGroupListIQ extends IQ
{
    /**
     * @var groupList
     * @brief 群组列表
     */
    private List<UnReadGroup> groupList = new ArrayList<UnReadGroup>();

    /**
     * 添加群
     * @param _group
     */
    public void addGroup(UnReadGroup _group)
    {
        // Appends to the list created at construction, or to whatever list setGroupList last
        // stored.
        groupList.add(_group);
    }

    @Override
    public String getChildElementXML()
    {
        return null;
    }
    
    /** 
    * @brief getGroupList
    * @return List<UnReadGroup>  群组消息列表
    */
    public List<UnReadGroup> getGroupList()
    {
        // Returns the stored list itself, not a copy.
        return groupList;
    }
    
    /** 
    * @brief setGroupList
    * @param groupList  @param groupList 群组消息列表
    */
    public void setGroupList(List<UnReadGroup> groupList)
    {
        this.groupList = groupList;
    }
}
