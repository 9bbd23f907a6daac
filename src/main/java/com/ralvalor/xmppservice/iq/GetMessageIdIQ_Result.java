/*
 * Holds a list of message id beans, a hasmore flag and a session id. It writes no child XML and
 * only carries the values set through its mutators to callers.
 */
package com.ralvalor.xmppservice.iq;

import com.ralvalor.xmppservice.bean.ChatMessageIDBean;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class GetMessageIdIQ_Result extends IQ{

	boolean hasmore = false;
	List<ChatMessageIDBean> list = null;
	private String wxSessionId;
	
	@Override
	public String getChildElementXML() {
		return null;
	}
	
	/**
	 * The list is created on the first add, so before any add the list is null.
	 */
	public void addMessage(ChatMessageIDBean bean){
		if(list == null)
			list = new ArrayList<ChatMessageIDBean>();
		list.add(bean);
	}

	public boolean isHasmore() {
		return hasmore;
	}

	public void setHasmore(boolean hasmore) {
		this.hasmore = hasmore;
	}

	/**
	 * Formats each bean as id:time and joins them with "#"; for example, (a,1) and (b,2) give
	 * "a:1#b:2". This requires at least one earlier addMessage call, because the list only exists
	 * after one.
	 */
	public String getIdAndTimeStr() {
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < list.size(); i ++){
			ChatMessageIDBean bean = list.get(i);
			if(i == (list.size() - 1))
				sb.append(bean.getId() + ":" + bean.getTime());
			else
				sb.append(bean.getId() + ":" + bean.getTime() + "#");
		}
		return sb.toString();
	}
	
	/**
	 * Returns null when nothing was added, otherwise the live list.
	 */
	public List<ChatMessageIDBean> getMessageList(){
		return list;
	}
	
	public void setWxSessionId(String wxSessionId){
		this.wxSessionId = wxSessionId;
	}
	
	public String getWxSessionId(){
		return wxSessionId;
	}
}
