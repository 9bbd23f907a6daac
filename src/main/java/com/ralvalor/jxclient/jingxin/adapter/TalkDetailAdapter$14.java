package com.ralvalor.jxclient.jingxin.adapter;

import android.content.Intent;
import android.view.View;

import com.ralvalor.jxclient.jingxin.activity.ContextMenu;
import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;

import xdja.com.simcoperate.bean.FileTalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.enumerate.SenderMessageState;

class TalkDetailAdapter$14 implements View.OnLongClickListener {
    final TalkDetailAdapter adapter;
    final FileTalkMessageBean message;
    final int position;

    TalkDetailAdapter$14(TalkDetailAdapter adapter, FileTalkMessageBean message, int position) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
    }

    public boolean onLongClick(View view) {
        // While an own file is still sending, the long press is consumed and no menu opens.
        // Received files always get the menu.
        if ((this.message.isMine()) && (this.message.getMessageState() == SenderMessageState.SEND_SENDING)) {
            return true;
        }
        TalkDetailAdapter.getActivity(this.adapter).startActivityForResult(new Intent(TalkDetailAdapter.getActivity(this.adapter), ContextMenu.class).putExtra("position", this.position).putExtra("type", MessageType.FILE.getKey()).putExtra("state", this.message.getMessageState().getKey()).putExtra("gs_service", this.adapter.isGsService()).putExtra("isMine", this.message.isMine()), TalkDetailActivity.REQUEST_CODE_CONTEXT_MENU);
        return true;
    }
}
