package com.ralvalor.jxclient.jingxin.business;

import com.ralvalor.jxclient.jingxin.bean.TalkDetailBean;

import xdja.com.simcoperate.bean.TalkMessageBean;

/**
 * 新消息：把收到或发出的一条消息做成会话界面的一行
 */
public interface NewMsgBusiness {

    /**
     * The row for a message of the conversation talkId: its writer's name and head image, and
     * whether it opens a new time group.
     */
    TalkDetailBean getMsg(TalkMessageBean message, String talkId) throws Exception;
}
