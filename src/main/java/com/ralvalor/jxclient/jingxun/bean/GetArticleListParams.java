/*
 * Carries the request values for one page of a column's articles: user code, column id, optional
 * search key, page number, page size and a NextPageBean. Each field has a plain getter and setter,
 * and the rest comes from BaseParams.
 */
package com.ralvalor.jxclient.jingxun.bean;

import com.ralvalor.commonutils.bean.base.BaseParams;

/**
 * 查询文章列表参数
 */
public class GetArticleListParams extends BaseParams {

    private String code; //用户
    private String columnId; // 栏目id
    private String searchKey; //搜索字段
    /**
     * Starts at 0 until set.
     */
    private int curPage;//查询的页数
    private NextPageBean nextPage;

    /**
     * Fifteen rows per page unless setPageSize changes it.
     */
    private int pageSize = 15;



    public String getCode() {
        return code;
    }

    public String getColumnId() {
        return columnId;
    }

    public int getCurPage() {
        return curPage;
    }

    public NextPageBean getNextPage() {
        return nextPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public void setNextPage(NextPageBean nextPage) {
        this.nextPage = nextPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
}
