/*
 * Web-interface callback that opens ColumnInfoActivity for the column of a pushed article. The
 * ColumnBean is passed through the intent extras under the key "column_bean".
 */
package com.ralvalor.jxclient.push.business;

import android.content.Intent;
import android.os.Bundle;

import com.ralvalor.jxclient.jingxun.activity.ColumnInfoActivity;
import com.ralvalor.jxclient.push.bean.ArticlePushBean;
import com.ralvalor.jxclient.web.webinterface.IViewColumnInterface;

class ViewColumnCallback implements IViewColumnInterface {
    PushBusiness pushBusiness;
    ArticlePushBean articlePushBean;

    ViewColumnCallback(PushBusiness pushBusiness, ArticlePushBean articlePushBean) {
        this.pushBusiness = pushBusiness;
        this.articlePushBean = articlePushBean;
    }

    @Override
    public void viewColumn(Object obj) {
        Bundle bundle = new Bundle();
        // putSerializable requires ColumnBean to be Serializable; the obj argument is ignored, and
        // a null column is passed through unchanged.
        bundle.putSerializable("column_bean", articlePushBean.getColumnBean());
        Intent it = new Intent(pushBusiness.mActivity, ColumnInfoActivity.class);
        it.putExtras(bundle);
        pushBusiness.mActivity.startActivity(it);
    }
}
