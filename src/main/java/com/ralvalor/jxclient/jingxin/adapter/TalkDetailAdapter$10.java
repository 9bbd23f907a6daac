package com.ralvalor.jxclient.jingxin.adapter;

import android.view.View;

import com.ralvalor.jxclient.web.WebHelper;

import xdja.com.simcoperate.bean.UrlInfo;
import xdja.com.simcoperate.bean.UrlTalkMessageBean;

/**
 * Opens the tapped URL card in the in-app browser with the card's title. The transmit menu there
 * forwards the whole message.
 */
class TalkDetailAdapter$10 implements View.OnClickListener {
    final TalkDetailAdapter adapter;
    final UrlTalkMessageBean message;
    final UrlInfo urlInfo;

    TalkDetailAdapter$10(TalkDetailAdapter adapter, UrlInfo urlInfo, UrlTalkMessageBean message) {
        this.adapter = adapter;
        this.urlInfo = urlInfo;
        this.message = message;
    }

    public void onClick(View view) {
        WebHelper helper = new WebHelper(TalkDetailAdapter.getActivity(this.adapter), this.urlInfo.getTitle());
        helper.setUrl(this.urlInfo.getUrl());
        helper.setTransmitListener(new TalkDetailAdapter$10$1(this));
        helper.setDisplayTransmitMenu(true);
        helper.openExplorer();
    }
}
