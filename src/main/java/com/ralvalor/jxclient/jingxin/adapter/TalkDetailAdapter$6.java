package com.ralvalor.jxclient.jingxin.adapter;

import android.content.Intent;
import android.view.View;

import com.ralvalor.jxclient.jingxin.activity.ContextMenu;
import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;

import xdja.com.simcoperate.bean.FileTalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.MessageType;

class TalkDetailAdapter$6 implements View.OnLongClickListener {
    final TalkDetailAdapter adapter;
    final FileTalkMessageBean message;
    final int position;

    TalkDetailAdapter$6(TalkDetailAdapter adapter, int position, FileTalkMessageBean message) {
        this.adapter = adapter;
        this.position = position;
        this.message = message;
    }

    /**
     * This image menu has no SEND_SENDING check, unlike the other image listener, so it opens even
     * while an own image is sending. It also passes isFire.
     */
    public boolean onLongClick(View view) {
        TalkDetailAdapter.getActivity(this.adapter).startActivityForResult(new Intent(TalkDetailAdapter.getActivity(this.adapter), ContextMenu.class).putExtra("position", this.position).putExtra("type", MessageType.IMAGE.getKey()).putExtra("state", this.message.getMessageState().getKey()).putExtra("isMine", this.message.isMine()).putExtra("gs_service", this.adapter.isGsService()).putExtra("isFire", this.message.isFire()), TalkDetailActivity.REQUEST_CODE_CONTEXT_MENU);
        return true;
    }
}
