/*
 * Clickable span for links in topic text. A tap opens the formatted URL in a web helper with a
 * share menu, unless a long press just happened. The span is drawn in a fixed color with no
 * underline.
 */
package com.ralvalor.jxclient.workcircle.activity;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.web.WebHelper;
import com.ralvalor.jxclient.web.webinterface.ITransmitWebInterface;

/**
 * 内容链接点击
 */
class MyURLSpan extends ClickableSpan {
    private TopicDetailHeaderLayout layout;
    private String mUrl;

    MyURLSpan(final TopicDetailHeaderLayout layout, final String mUrl) {
        this.layout = layout;
        this.mUrl = mUrl;
    }

    public void onClick(final View view) {
        // A long press on the text sets this flag. The click that follows is swallowed here and
        // the flag is reset, so only the next tap opens the link.
        if (TopicDetailHeaderLayout.isLongPressed(this.layout)) {
            TopicDetailHeaderLayout.setLongPressed(this.layout, false);
            return;
        }
        final WebHelper webHelper = new WebHelper(TopicDetailHeaderLayout.getContext(this.layout), "");
        // The http, https and rtsp prefixes are passed to formatUrl as the accepted schemes for
        // the stored URL.
        webHelper.setUrl(TopicDetailHeaderLayout.formatUrl(this.layout, this.mUrl, new String[] { "http://", "https://", "rtsp://" }, null, null));
        // Sharing from the page opens TopicReleaseActivity with the original, unformatted URL. The
        // shared object must not be null.
        webHelper.setTransmitListener(new ITransmitWebInterface() {
            public void share(final Object o) {
                final Intent intent = new Intent(TopicDetailHeaderLayout.getContext(MyURLSpan.this.layout), TopicReleaseActivity.class);
                intent.putExtra("android.intent.bundle.TYPE", "5");
                intent.putExtra("android.intent.bundle.FILEPATH", MyURLSpan.this.mUrl);
                intent.putExtra("android.intent.bundle.DESCRIPTION", o.toString());
                intent.putExtra("android.intent.bundle.THUMBDATA", "");
                intent.putExtra("android.intent.bundle.FROM", "");
                TopicDetailHeaderLayout.getContext(MyURLSpan.this.layout).startActivity(intent);
            }

            public void transmit(final Object o) {
            }
        });
        webHelper.setDisplayShareMenu(true, this.layout.getResources().getString(R.string.share_menu_title));
        webHelper.openExplorer();
        view.clearFocus();
    }

    /**
     * super runs first so that the color and underline set here override the defaults. The int is
     * a fixed ARGB color.
     */
    public void updateDrawState(final TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setColor(-16743733);
        textPaint.setUnderlineText(false);
    }
}
