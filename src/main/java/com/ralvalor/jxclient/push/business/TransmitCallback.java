/*
 * Web-interface callback that forwards one pushed article as a chat URL message. transmit wraps
 * the article's title and HTML path in a UrlTalkMessageBean and opens SelectPersonsActivity in
 * single-choice transmit mode, so the user can pick one recipient. The result comes back to the
 * PushBusiness activity under request code 1.
 */
package com.ralvalor.jxclient.push.business;

import android.app.Activity;
import android.content.Intent;

import com.ralvalor.jxclient.jingyuan.activity.SelectPersonsActivity;
import com.ralvalor.jxclient.push.bean.ArticlePushBean;
import com.ralvalor.jxclient.web.webinterface.ITransmitWebInterface;

import java.util.ArrayList;
import java.util.List;

import xdja.com.simcoperate.bean.UrlInfo;
import xdja.com.simcoperate.bean.UrlTalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.MessageType;

class TransmitCallback implements ITransmitWebInterface {
    PushBusiness pushBusiness;
    ArticlePushBean articlePushBean;

    TransmitCallback(PushBusiness pushBusiness, ArticlePushBean articlePushBean) {
        this.pushBusiness = pushBusiness;
        this.articlePushBean = articlePushBean;
    }

    @Override
    public void transmit(Object obj) {
        // The obj argument is ignored; all data comes from the article bean captured at
        // construction, so getArticleSubBean() must be non-null here.
        Intent selectPersonIntent = new Intent(pushBusiness.mActivity, SelectPersonsActivity.class);
        selectPersonIntent.putExtra("SINGLE_CHOOSE", true);
        UrlTalkMessageBean urlTalkMessageBean = new UrlTalkMessageBean();
        urlTalkMessageBean.setMessageType(MessageType.URL);
        List<UrlInfo> urls = new ArrayList<>();
        UrlInfo urlInfo = new UrlInfo();
        urlInfo.setTitle(articlePushBean.getArticleSubBean().getTitle());
        urlInfo.setUrl(articlePushBean.getArticleSubBean().getHtmlPath());
        urlInfo.setIntro(articlePushBean.getArticleSubBean().getHtmlPath());
        // The message list always holds exactly this one entry.
        urlInfo.setMiniMap("");
        urls.add(urlInfo);
        urlTalkMessageBean.setUrls(urls);
        selectPersonIntent.putExtra("forward_msg", urlTalkMessageBean);
        // The cast is needed because startActivityForResult exists only on Activity, so mActivity
        // must be an Activity instance at runtime.
        selectPersonIntent.putExtra("TYPE", "TYPE_TRANSMIT");
        ((Activity) pushBusiness.mActivity).startActivityForResult(selectPersonIntent, 1);
    }

    @Override
    public void share(Object obj) {

    }
}
