/*
 * Web-interface callback that forwards an article. transmit builds a URL talk message from the
 * article at position minus one and opens SelectPersonsActivity in single-choice transmit mode for
 * a result; share does nothing.
 */
package com.ralvalor.jxclient.jingxun.activity;

import android.content.Intent;

import com.ralvalor.jxclient.jingyuan.activity.SelectPersonsActivity;
import com.ralvalor.jxclient.web.webinterface.ITransmitWebInterface;

import java.util.ArrayList;
import java.util.List;

import xdja.com.simcoperate.bean.UrlInfo;
import xdja.com.simcoperate.bean.UrlTalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.MessageType;

class ArticleTransmitCallback implements ITransmitWebInterface {
    final ArticleOptionsListener listener;
    final int position;

    ArticleTransmitCallback(ArticleOptionsListener articleOptionsListener, int position) {
        this.listener = articleOptionsListener;
        this.position = position;
    }

    public void share(Object obj) {
    }

    public void transmit(Object obj) {
        Intent intent = new Intent(this.listener.activity, SelectPersonsActivity.class);
        intent.putExtra("SINGLE_CHOOSE", true);
        UrlTalkMessageBean urlTalkMessageBean = new UrlTalkMessageBean();
        urlTalkMessageBean.setMessageType(MessageType.URL);
        List arrayList = new ArrayList();
        UrlInfo urlInfo = new UrlInfo();
        // Position is one-based here: position 3 reads articles index 2, so position must be at
        // least 1.
        urlInfo.setTitle(this.listener.activity.getArticles().get(this.position - 1).getTitle());
        urlInfo.setUrl(this.listener.activity.getArticles().get(this.position - 1).getHtmlPath());
        urlInfo.setIntro(this.listener.activity.getArticles().get(this.position - 1).getHtmlPath());
        urlInfo.setMiniMap("");
        arrayList.add(urlInfo);
        urlTalkMessageBean.setUrls(arrayList);
        // The whole message bean travels as an intent extra, so UrlTalkMessageBean has to be
        // Parcelable or Serializable for putExtra to accept it.
        intent.putExtra("forward_msg", urlTalkMessageBean);
        intent.putExtra("TYPE", "TYPE_TRANSMIT");
        // Request code 1 is what the activity's result handler will see for this forward.
        this.listener.activity.startActivityForResult(intent, 1);
    }
}
