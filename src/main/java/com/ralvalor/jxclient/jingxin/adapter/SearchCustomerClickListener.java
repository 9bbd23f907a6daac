/*
 * Opens TalkDetailActivity for the conversation behind a search result. It copies the owner, chat
 * type key, counts, head image, name, session state and session id into intent extras, and sets
 * GS_SERVICE_FLAG to true. A result without a TalkListBean is ignored.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.content.Intent;
import android.view.View;

import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;
import com.ralvalor.jxclient.jingxin.bean.TalkBean;

import xdja.com.simcoperate.bean.TalkListBean;

public class SearchCustomerClickListener implements View.OnClickListener {

    private TalkBean fv;
    private SearchCustomerAdapter adapter;

    public SearchCustomerClickListener(TalkBean fv, SearchCustomerAdapter adapter) {
        this.fv = fv;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        TalkListBean talkListBean = fv.getTalkListBean();

        if (talkListBean == null) {
            return;
        }
        // 进入咨询会话
        Intent intent = new Intent(adapter.mContext, TalkDetailActivity.class);
        intent.putExtra("ownerid", talkListBean.getOwnerId());
        intent.putExtra("chattype", talkListBean.getTalkType().getKey());
        intent.putExtra("offlinecount", talkListBean.getNotReceiveCount());
        // newMsgCount is the sum of the unreceived and unread counts; for example, 2 not received
        // and 3 not read give 5. offlinecount carries the unreceived count alone.
        intent.putExtra("newMsgCount", talkListBean.getNotReceiveCount()
                + talkListBean.getNotReadCount());
        intent.putExtra("newMsgCount", talkListBean.getNotReceiveCount()
                + talkListBean.getNotReadCount());
        intent.putExtra("userHeadImg", fv.getHeaderImgUrl());
        intent.putExtra("ownername", fv.getTalkName());
        intent.putExtra("GS_SERVICE_FLAG", true);
        intent.putExtra("GS_SESSION_STATE", talkListBean.getChatState());
        intent.putExtra("GS_SESSION_ID", talkListBean.getCsSessionId());

        adapter.mContext.startActivity(intent);
    }

}
