/*
 * Web-interface callback that opens ColumnInfoActivity, passing the activity's current column bean
 * in a Bundle under "column_bean" as a Serializable.
 */
package com.ralvalor.jxclient.jingxun.activity;

import android.os.Bundle;

import com.ralvalor.jxclient.web.webinterface.IViewColumnInterface;

class ViewColumnCallback implements IViewColumnInterface {
    final ArticleOptionsListener listener;

    ViewColumnCallback(ArticleOptionsListener articleOptionsListener) {
        this.listener = articleOptionsListener;
    }

    public void viewColumn(Object obj) {
        Bundle bundle = new Bundle();
        // Read at click time, so it reflects whatever column the activity holds then.
        bundle.putSerializable("column_bean", this.listener.activity.getColumnBean());
        this.listener.activity.openActivity(ColumnInfoActivity.class, bundle);
    }
}
