package com.ralvalor.xmppservice.iq;

import android.text.TextUtils;

import com.ralvalor.xmppservice.bean.GroupListItemInfo_ProviderBean;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * @file GetGroupListIQ_Result.java
 * @brief 群列表获取Response
 */
public class GetGroupListIQ_Result extends IQ
{
    /**
     * @var mut
     * @brief 群列表最新修改时间
     */
    private String mut = "";
    
    /**
     * @var groupList
     * @brief 群列表结果集
     */
    private ArrayList<GroupListItemInfo_ProviderBean> groupList;
    
    /*
     * (non-Javadoc)
     * @see org.jivesoftware.smack.packet.IQ#getChildElementXML()
     */
    @Override
    public String getChildElementXML()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("<query xmlns=\"xdja:g\">");
        // The mut element is written only when the time is non-empty.
        if (!TextUtils.isEmpty(mut))
        {
            buf.append("<mut>").append(StringUtils.escapeForXML(mut)).append("</mut>");
        }
        // With a null group list, no g elements are written.
        if (groupList != null)
        {
            for (int i=0; i<groupList.size(); i++)
            {
                // Writes one self-closing g per item, with id, name as n, operate as op and member
                // count as num. For example, id 5, name T, op a and num 3 give <g id="5" n="T"
                // op="a" num="3" />.
                buf.append("<g id=\"" + StringUtils.escapeForXML(groupList.get(i).getId()) + "\" n=\"" 
                        + StringUtils.escapeForXML(groupList.get(i).getName()) + "\" op=\"" + StringUtils.escapeForXML(groupList.get(i).getOperate()) + "\" num=\"" + StringUtils.escapeForXML(groupList.get(i).getMemberNumber()) + "\" />");
            }
        }
        buf.append("</query>");
        return buf.toString();
    }
    
    /**
     * @brief getGroupList
     * @return ArrayList<GroupListItemInfo_ProviderBean>  @return ArrayList<GroupListItemInfo_ProviderBean> 群列表
     */
    public ArrayList<GroupListItemInfo_ProviderBean> getGroupList()
    {
        // Returns the stored list itself, which is null until setGroupList is called.
        return groupList;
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
     * @brief setGroupList
     * @param groupList  @param groupList 群列表
     */
    public void setGroupList(final ArrayList<GroupListItemInfo_ProviderBean> groupList)
    {
        this.groupList = groupList;
    }
    
    /**
     * @brief setMut
     * @param mut  @param mut 群列表最新修改时间
     */
    public void setMut(final String mut)
    {
        this.mut = mut;
    }
}
