/*
 * Click listener that hands its stored URL to the layout's static openWebUrl helper, so every
 * click opens that same address.
 */
package com.ralvalor.jxclient.workcircle.activity;

import android.view.View;

class TopicDetailHeaderLayout$2 implements View.OnClickListener {
    final TopicDetailHeaderLayout layout;
    final String webUrl;

    TopicDetailHeaderLayout$2(final TopicDetailHeaderLayout layout, final String webUrl) {
        this.layout = layout;
        this.webUrl = webUrl;
    }

    @Override
    public void onClick(final View view) {
        TopicDetailHeaderLayout.openWebUrl(this.layout, this.webUrl);
    }
}
