/*
 * Opens LocationDetailActivity for a topic's location. The extras carry the raw latitude and
 * longitude strings, plus the address split on '#'. The part before the first '#' goes to address
 * and the part after it goes to addressdetail. A missing part is sent as an empty string, so the
 * extras are always present.
 */
package com.ralvalor.jxclient.workcircle.adapter.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralvalor.jxclient.jingxin.activity.LocationDetailActivity;
import com.ralvalor.jxclient.workcircle.entity.TopicBean;

class BaseTopicView$4 implements android.view.View.OnClickListener {

    final BaseTopicView baseView;
    final TopicBean item;

    BaseTopicView$4(BaseTopicView arg1, TopicBean arg2) {
        this.baseView = arg1;
        this.item = arg2;
    }

    public void onClick(View v) {
        // Unless both coordinates are non-empty, the click does nothing.
        if(!TextUtils.isEmpty(this.item.getLatitude()) && !TextUtils.isEmpty(this.item.getLongitude())) {
            Intent intent = new Intent(BaseTopicView._access$300(this.baseView), LocationDetailActivity.class);
            intent.putExtra("latitude", this.item.getLatitude());
            intent.putExtra("longitude", this.item.getLongitude());
            if(!TextUtils.isEmpty(this.item.getAddress()) && this.item.getAddress().split("#").length > 0) {
                intent.putExtra("address", this.item.getAddress().split("#")[0]);
            }
            else {
                intent.putExtra("address", "");
            }

            // For "Park#Gate 3" the extras are address "Park" and addressdetail "Gate 3". For
            // "Park" alone the split has one part, so addressdetail is empty.
            if(!TextUtils.isEmpty(this.item.getAddress()) && this.item.getAddress().split("#").length >= 2) {
                intent.putExtra("addressdetail", this.item.getAddress().split("#")[1]);
            }
            else {
                intent.putExtra("addressdetail", "");
            }

            BaseTopicView._access$400(this.baseView).startActivity(intent);
        }
    }
}
