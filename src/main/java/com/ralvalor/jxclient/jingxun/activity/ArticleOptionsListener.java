package com.ralvalor.jxclient.jingxun.activity;

import com.ralvalor.jxclient.web.WebHelper;
import com.ralvalor.jxclient.web.WebPageBean;

/**
 * The menu entries of an article opened from the article list: forward the article (at list
 * position, counted from 1 under the list's header) to a chat, or view its column.
 */
class ArticleOptionsListener implements WebHelper.TransmitListener, WebHelper.ViewColumnListener {
    final ArticilesActivity activity;
    private final int position;

    ArticleOptionsListener(ArticilesActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onTransmit(WebPageBean webPageBean) {
        new ArticleTransmitCallback(this, position).transmit(webPageBean);
    }

    @Override
    public void onViewColumn() {
        new ViewColumnCallback(this).viewColumn(null);
    }
}
