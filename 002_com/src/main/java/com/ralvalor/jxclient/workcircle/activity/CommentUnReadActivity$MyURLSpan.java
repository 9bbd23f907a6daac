package com.ralvalor.jxclient.workcircle.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.web.WebHelper;

/**
 * A link in an unread comment: opens the page in the app's browser, whose share menu puts it
 * into the work circle (CommentUnReadActivity$MyURLSpan$1).
 */
class CommentUnReadActivity$MyURLSpan extends ClickableSpan {

    final CommentUnReadActivity this$0;
    private final String mUrl;

    CommentUnReadActivity$MyURLSpan(CommentUnReadActivity activity, String url) {
        this.this$0 = activity;
        this.mUrl = url;
    }

    static String _access$900(CommentUnReadActivity$MyURLSpan span) {
        return span.mUrl;
    }

    @Override
    public void onClick(View widget) {
        WebHelper helper = new WebHelper(this$0, "");
        helper.setUrl(mUrl.matches("(?i)^(http|https|rtsp)://.*") ? mUrl : "http://" + mUrl);
        helper.setTransmitListener(new CommentUnReadActivity$MyURLSpan$1(this));
        helper.setDisplayShareMenu(true, this$0.getString(R.string.menu_share_to_workcircle));
        helper.openExplorer();
        widget.clearFocus();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(0xff0082cb);
        ds.setUnderlineText(false);
    }
}
