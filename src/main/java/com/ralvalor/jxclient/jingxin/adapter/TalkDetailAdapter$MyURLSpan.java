package com.ralvalor.jxclient.jingxin.adapter;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.View;

import com.ralvalor.jxclient.jingyuan.activity.SelectPersonsActivity;
import com.ralvalor.jxclient.web.WebHelper;
import com.ralvalor.jxclient.web.webinterface.ITransmitWebInterface;

import java.util.ArrayList;
import java.util.regex.Matcher;

import xdja.com.simcoperate.bean.UrlInfo;
import xdja.com.simcoperate.bean.UrlTalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.MessageType;

/**
 * Link span inside message text. A click opens the link in the in-app browser, and the link can be
 * forwarded as a new URL message. It is drawn in a fixed color with no underline.
 */
class TalkDetailAdapter$MyURLSpan extends ClickableSpan {
    final TalkDetailAdapter adapter;
    private String mUrl;

    TalkDetailAdapter$MyURLSpan(TalkDetailAdapter adapter, String url) {
        this.adapter = adapter;
        this.mUrl = url;
    }

    // Normalizes a matching scheme prefix to the given case, or prepends the first prefix if none matches
    private final String makeUrl(String url, String[] prefixes, Matcher matcher, Linkify.TransformFilter filter) {
        String transformed = url;
        int i = 0;
        if (filter != null) {
            transformed = filter.transformUrl(matcher, url);
        }
        int k;
        for (int j = 0; ; j++) {
            k = i;
            url = transformed;
            if (j >= prefixes.length) {
                break;
            }
            if (transformed.regionMatches(true, 0, prefixes[j], 0, prefixes[j].length())) {
                k = 1;
                url = transformed;
                if (!transformed.regionMatches(false, 0, prefixes[j], 0, prefixes[j].length())) {
                    url = prefixes[j] + transformed.substring(prefixes[j].length());
                    k = 1;
                }
                break;
            }
        }
        if (k == 0) {
            return prefixes[0] + url;
        }
        return url;
    }

    public void onClick(View view) {
        // A click right after a long click is swallowed
        if (TalkDetailAdapter.isLongClicked(this.adapter)) {
            // The flag is cleared here, so only the one click after a long press is dropped.
            TalkDetailAdapter.setLongClicked(this.adapter, false);
            return;
        }
        WebHelper helper = new WebHelper(TalkDetailAdapter.getActivity(this.adapter), "");
        // Only the opened URL is normalized. The forwarded message built below keeps the raw mUrl.
        helper.setUrl(makeUrl(this.mUrl, new String[] {
                "http://", "https://", "rtsp://"
        }, null, null));
        helper.setTransmitListener(new ITransmitWebInterface() {
            public void share(Object object) {
            }

            public void transmit(Object object) {
                Intent intent = new Intent(TalkDetailAdapter.getActivity(TalkDetailAdapter$MyURLSpan.this.adapter), SelectPersonsActivity.class);
                intent.putExtra("SINGLE_CHOOSE", true);
                intent.putExtra("TYPE", "TYPE_TRANSMIT");
                UrlTalkMessageBean urlTalkMessageBean = new UrlTalkMessageBean();
                urlTalkMessageBean.setMessageType(MessageType.URL);
                ArrayList urls = new ArrayList();
                UrlInfo urlInfo = new UrlInfo();
                // The title is the object that the browser passes to transmit, converted to a
                // string.
                urlInfo.setTitle(object.toString());
                urlInfo.setUrl(TalkDetailAdapter$MyURLSpan.this.mUrl);
                urlInfo.setIntro(TalkDetailAdapter$MyURLSpan.this.mUrl);
                urlInfo.setMiniMap("");
                urls.add(urlInfo);
                urlTalkMessageBean.setUrls(urls);
                intent.putExtra("forward_msg", urlTalkMessageBean);
                TalkDetailAdapter.getActivity(TalkDetailAdapter$MyURLSpan.this.adapter).startActivity(intent);
            }
        });
        helper.setDisplayTransmitMenu(true);
        helper.openExplorer();
    }

    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.setColor(-12723815);
        paint.setUnderlineText(false);
    }
}
