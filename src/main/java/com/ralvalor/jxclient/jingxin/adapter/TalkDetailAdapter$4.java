package com.ralvalor.jxclient.jingxin.adapter;

import android.text.TextUtils;
import android.view.View;

import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.jingxin.bean.TalkDetailBean;

class TalkDetailAdapter$4 implements View.OnLongClickListener {
    final TalkDetailAdapter adapter;
    final TalkDetailBean talkDetailBean;

    TalkDetailAdapter$4(TalkDetailAdapter adapter, TalkDetailBean talkDetailBean) {
        this.adapter = adapter;
        this.talkDetailBean = talkDetailBean;
    }

    /**
     * A long press on someone else's avatar goes to the head avatar listener. On the user's own
     * avatar it returns false, which leaves the event unconsumed. TextUtils.equals treats two
     * nulls as equal.
     */
    public boolean onLongClick(View view) {
        boolean isSelf = TextUtils.equals(JXClientApplication.getJXApplication().getAppConfig().getPersonId(), this.talkDetailBean.getMsgFromUserId());
        boolean handled = false;
        if (!isSelf) {
            TalkDetailAdapter.getHeadAvatarLongClickListener(this.adapter).headAvatarLongClick(this.talkDetailBean.getMsgFromUserId(), this.talkDetailBean.getMsgFromUserName());
            handled = true;
        }
        return handled;
    }
}
