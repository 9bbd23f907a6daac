package com.ralvalor.jxclient.jingxin.business;

import com.ralvalor.jxclient.jingxin.bean.TalkBean;

import java.util.List;

/**
 * 类功能说明：客服 业务接口
 */
public interface CustomerServiceBusiness {

    /**
     * 获取客服会话列表
     * @throws Exception
     */
    List<TalkBean> getCustomerServiceList(int chatType) throws Exception;

    /**
     *  首页搜索(联系人)
     * @param idsCondition 要搜索的名称
     * @return
     */
    List<TalkBean> getCustomerServiceListByName(String idsCondition) throws Exception;

}
