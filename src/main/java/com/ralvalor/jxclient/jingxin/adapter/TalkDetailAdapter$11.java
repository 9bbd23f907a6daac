package com.ralvalor.jxclient.jingxin.adapter;

import android.content.Intent;
import android.view.View;

import com.ralvalor.jxclient.jingxin.activity.ContextMenu;
import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;

import xdja.com.simcoperate.bean.UrlTalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.MessageType;

class TalkDetailAdapter$11 implements View.OnLongClickListener {
    final TalkDetailAdapter adapter;
    final UrlTalkMessageBean message;
    final int position;

    TalkDetailAdapter$11(TalkDetailAdapter adapter, int position, UrlTalkMessageBean message) {
        this.adapter = adapter;
        this.position = position;
        this.message = message;
    }

    /**
     * Opens the URL message menu under request code 3, the code all long-click menus share.
     * Returning true consumes the event, so no click follows.
     */
    public boolean onLongClick(View view) {
        TalkDetailAdapter.getActivity(this.adapter).startActivityForResult(new Intent(TalkDetailAdapter.getActivity(this.adapter), ContextMenu.class).putExtra("position", this.position).putExtra("type", MessageType.URL.getKey()).putExtra("state", this.message.getMessageState().getKey()).putExtra("gs_service", this.adapter.isGsService()).putExtra("isMine", this.message.isMine()), TalkDetailActivity.REQUEST_CODE_CONTEXT_MENU);
        return true;
    }
}
