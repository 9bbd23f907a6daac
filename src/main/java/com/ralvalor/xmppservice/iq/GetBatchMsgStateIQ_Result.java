/*
 * Holds the per-user delivery states of one batch message and turns them into an xdja:bm:ms query
 * with one u element per entry. Each u element carries the user name in its n attribute and the
 * state as its text. Entries are added one by one with addState or replaced as a whole with
 * setStateList, and getState reads them back by position.
 */
package com.ralvalor.xmppservice.iq;

import com.ralvalor.xmppservice.bean.BacthMemberMessageState_ProviderBean;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/** 
* @file GetBatchMsgStateIQ_Result.java
* @brief 单聊批量消息逐个成员消息状态请求IQ Result
*/
public class GetBatchMsgStateIQ_Result extends IQ
{
    /** 
    * @var stateList
    * @brief 批量消息状态信息列表
    */
    private ArrayList<BacthMemberMessageState_ProviderBean> stateList = new ArrayList<BacthMemberMessageState_ProviderBean>();
    
    /**
     * @brief addState
     * @param _state
     */
    public void addState(BacthMemberMessageState_ProviderBean _state)
    {
        // setStateList can leave the list null, so the list is created again before adding.
        if (stateList == null)
        {
            stateList = new ArrayList<BacthMemberMessageState_ProviderBean>();
        }
        stateList.add(_state);
    }

    /* (non-Javadoc)
     * @see org.jivesoftware.smack.packet.IQ#getChildElementXML()
     */
    @Override
    public String getChildElementXML()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("<query xmlns=\"xdja:bm:ms\">");
        // A null list gives an empty query element rather than an exception.
        if (stateList != null)
        {
            for (int i=0; i<stateList.size(); i++)
            {
                // A user u1 with state "2" becomes <u n="u1" >2</u>. Both values go through
                // escapeForXML.
                buf.append("<u n=\"" + StringUtils.escapeForXML(stateList.get(i).getUserName()) + "\" >" + StringUtils.escapeForXML(stateList.get(i).getState()) + "</u>");
            }
        }
        buf.append("</query>");
        return buf.toString();
    }
    
    /** 
    * @brief getState
    * @param _index 用于获取状态的列表索引
    * @return BacthMemberMessageState_ProviderBean  @return BacthMemberMessageState_ProviderBean 群成员发送状态
    */
    public BacthMemberMessageState_ProviderBean getState(final int _index)
    {
        // Returns null for an index past the end or for a null list. A negative index still
        // reaches get and throws IndexOutOfBoundsException.
        if (stateList != null && stateList.size() > _index)
        {
            return stateList.get(_index);
        }
        
        return null;
    }
    
    /** 
    * @brief getStateList
    * @return ArrayList<BacthMemberMessageState_ProviderBean>  @return ArrayList<BacthMemberMessageState_ProviderBean> 群成员发送状态列表
    */
    public ArrayList<BacthMemberMessageState_ProviderBean> getStateList()
    {
        return stateList;
    }
    
    public void setStateList(final ArrayList<BacthMemberMessageState_ProviderBean> stateList)
    {
        this.stateList = stateList;
    }
}
