/*
 * Declares one call that returns the conversation list as TalkBean rows, with no checked
 * exception.
 */
package com.ralvalor.jxclient.jingxin.business;

import com.ralvalor.jxclient.jingxin.bean.TalkBean;

import java.util.List;

/**
 * 类功能说明：获取会话列表 业务接口
 */
public interface TalkListBusiness {

    List<TalkBean> getTalks();
}
