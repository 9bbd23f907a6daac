package com.ralvalor.jxclient.workcircle.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralvalor.jxclient.jingxin.activity.LocationDetailActivity;
import com.ralvalor.jxclient.workcircle.entity.TopicBean;

/**
 * 地址点击
 */
class TopicDetailHeaderLayout$8 implements View.OnClickListener {
    final TopicDetailHeaderLayout layout;
    final TopicBean topicBean;
    final TopicDetailActivity topicDetailActivity;

    TopicDetailHeaderLayout$8(final TopicDetailHeaderLayout layout, final TopicBean topicBean, final TopicDetailActivity topicDetailActivity) {
        this.layout = layout;
        this.topicBean = topicBean;
        this.topicDetailActivity = topicDetailActivity;
    }

    @Override
    public void onClick(final View view) {
        // Without both coordinates the click does nothing.
        if (!TextUtils.isEmpty(this.topicBean.getLatitude()) && !TextUtils.isEmpty(this.topicBean.getLongitude())) {
            final Intent intent = new Intent(this.topicDetailActivity, LocationDetailActivity.class);
            intent.putExtra("latitude", this.topicBean.getLatitude());
            intent.putExtra("longitude", this.topicBean.getLongitude());
            String address;
            // Address is "name#detail". "A#B" gives name "A" and detail "B". "A" gives detail "".
            // "#" splits to an empty array, so the name becomes "".
            if (!TextUtils.isEmpty(this.topicBean.getAddress()) && this.topicBean.getAddress().split("#").length > 0) {
                address = this.topicBean.getAddress().split("#")[0];
            }
            else {
                address = "";
            }
            intent.putExtra("address", address);
            if (!TextUtils.isEmpty(this.topicBean.getAddress()) && this.topicBean.getAddress().split("#").length >= 2) {
                intent.putExtra("addressdetail", this.topicBean.getAddress().split("#")[1]);
            }
            else {
                intent.putExtra("addressdetail", "");
            }
            this.topicDetailActivity.startActivity(intent);
        }
    }
}
