package com.ralvalor.jxclient.jingxin.business;

import com.ralvalor.commonutils.bean.base.BaseParams;
import com.ralvalor.jxclient.jingxin.bean.DelShortCutsLanguage;
import com.ralvalor.jxclient.jingxin.bean.QueryShortCutsLanguage;
import com.ralvalor.jxclient.jingxin.bean.RequestGroupAndMember;
import com.ralvalor.jxclient.jingxin.bean.RequestKnowledgeBaseBan;
import com.ralvalor.jxclient.jingxin.bean.RequestLiuYanBan;
import com.ralvalor.jxclient.jingxin.bean.WxCutsLanguageBean;

/**
 * 类功能说明：云客服 业务接口
 */
public interface WxCustomerBusiness {

    /**
     * 云客服 - 查询快捷语相关服务
     */
    void queryShortCutsLanguage(QueryShortCutsLanguage queryShortCutsLanguage);

    /**
     * 云客服 - 编辑快捷语用
     */
    void editShortCutsLanguage(WxCutsLanguageBean wxCutsLanguageBean);

    /**
     * 云客服 - 删除快捷语用
     */
    void delShortCutsLanguage(DelShortCutsLanguage semShortCutsLanguage);

    /**
     * 云客服 - 查询留言板
     * @param choseGroup1IdBean
     */
    void queryLiuYanBan(RequestLiuYanBan choseGroup1IdBean);

    /**
     * 云客服 - 查询知识库
     * @param bean 客户提交
     */
    void queryKnowledgeBase(BaseParams bean);

    /**
     * 云客服 - 查询知识库全部类型
     * @param bean
     */
    void queryKnowledgeByTypeId(RequestKnowledgeBaseBan bean);

    //查询群与成员对应关系
    void queryGroupAndMember(RequestGroupAndMember bean);
}
