/*
 * Contract for the subscription and article operations. Each method takes one parameter bean and
 * returns void, so any results must come back by some route outside these signatures.
 * getGroupHasUpdate takes GetGroupAndColumnParams, the same bean as queryGroupAndColumn.
 */
package com.ralvalor.jxclient.jingxun.business;

import com.ralvalor.jxclient.jingxun.bean.CancelTakeColumnParams;
import com.ralvalor.jxclient.jingxun.bean.GetArticleListParams;
import com.ralvalor.jxclient.jingxun.bean.GetColumnDetailParams;
import com.ralvalor.jxclient.jingxun.bean.GetGroupAndColumnParams;
import com.ralvalor.jxclient.jingxun.bean.GetTakeColumnParams;
import com.ralvalor.jxclient.jingxun.bean.TakeColumnParams;

public interface JingXunBusiness {

    /**
     * 按查询条件获取文章列表
     */
    void queryArticleList(GetArticleListParams params);

    /**
     * 根据查询条件获取分组及栏目
     */
    void queryGroupAndColumn(GetGroupAndColumnParams params);

    /**
     * 根据查询条件获取订阅的分组及栏目
     */
    void queryTakeGroupAndColumn(GetTakeColumnParams params);


    /**
     * 取消订阅栏目
     */
    void cancelTakeColumn(CancelTakeColumnParams params);

    /**
     * 订阅栏目
     */
    void takeColumn(TakeColumnParams params);

    /**
     * 查询栏目详情
     */
    void getColumnDetail(GetColumnDetailParams params);

    /**
     * 查询分组是否有更新
     */
    void getGroupHasUpdate(GetGroupAndColumnParams params);
}
