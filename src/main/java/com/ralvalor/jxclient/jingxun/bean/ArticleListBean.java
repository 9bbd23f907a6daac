/*
 * Holds one page of an article list response: the articles, the paging values in NextPageBean, and
 * whether this page is the last one. It is serializable with a fixed serialVersionUID.
 */
package com.ralvalor.jxclient.jingxun.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 扩展栏文章列表实体类
 */
public class ArticleListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * False until set.
     */
    private boolean lastPage;

    /**
     * 分页部分
     */
    private NextPageBean nextPage;

    //返回的参数
    private List<ArticleSubBean> resultArticleList;


    public NextPageBean getNextPage() {
        return nextPage;
    }

    public List<ArticleSubBean> getResultArticleList() {
        return resultArticleList;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public void setNextPage(NextPageBean nextPage) {
        this.nextPage = nextPage;
    }

    public void setResultArticleList(List<ArticleSubBean> resultArticleList) {
        this.resultArticleList = resultArticleList;
    }
}
