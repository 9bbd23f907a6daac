/*
 * Push payload that pairs a subscribed article with the column it belongs to, on top of the fields
 * inherited from BasePushBean. TransmitCallback reads the article part and ViewColumnCallback
 * reads the column part, so both must be set before either callback fires.
 */
package com.ralvalor.jxclient.push.bean;

import com.ralvalor.jxclient.jingxun.bean.ArticleSubBean;
import com.ralvalor.jxclient.jingxun.bean.ColumnBean;

public class ArticlePushBean extends BasePushBean
{
    // 订阅的文章
    private ArticleSubBean articleSubBean;

    // 订阅的文章所在的公众号
    private ColumnBean columnBean;

    public ArticleSubBean getArticleSubBean()
    {
        return articleSubBean;
    }

    public void setArticleSubBean(ArticleSubBean articleSubBean)
    {
        this.articleSubBean = articleSubBean;
    }

    public ColumnBean getColumnBean()
    {
        return columnBean;
    }

    public void setColumnBean(ColumnBean columnBean)
    {
        this.columnBean = columnBean;
    }
}
