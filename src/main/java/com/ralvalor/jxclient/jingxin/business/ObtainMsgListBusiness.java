package com.ralvalor.jxclient.jingxin.business;

import com.ralvalor.jxclient.jingxin.bean.TalkDetailBean;

import java.util.List;

import xdja.com.simcoperate.bean.param.GetTalkMessageListParam;

/**
 * 获取会话的本地消息列表（分页）
 */
public interface ObtainMsgListBusiness {

    /** One page of the conversation's stored messages as rows, oldest first. */
    List<TalkDetailBean> obtainMsgs(GetTalkMessageListParam param) throws Exception;
}
