/*
 * Declares a single call that produces the TalkBean rows of a list and may throw.
 */
package com.ralvalor.jxclient.jingxin.business;

import com.ralvalor.jxclient.jingxin.bean.TalkBean;

import java.util.List;

/**
 * 类功能说明：获取talk实体列表
 */
public interface ObtainTalkListBusiness {
    List<TalkBean> obtain() throws Exception;
}
