package com.ralvalor.jxclient.jingxun.fragment;

/**
 * Names what the column article screens hand on: the article to share (an ArticleSubBean) when one
 * is passed to the person picker.
 */
public class BaseColumnArticleFragment {
    public static final String EXTRA_ARTICLE_SHARE = "article_share";
}
