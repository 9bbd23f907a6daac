package com.ralvalor.jxclient.jingxin.adapter;

import android.content.Intent;
import android.view.View;

import com.ralvalor.jxclient.jingxin.activity.ContextMenu;
import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;

import xdja.com.simcoperate.bean.FileTalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.enumerate.SenderMessageState;

class TalkDetailAdapter$5 implements View.OnLongClickListener {
    final TalkDetailAdapter adapter;
    final FileTalkMessageBean message;
    final int position;

    TalkDetailAdapter$5(TalkDetailAdapter adapter, FileTalkMessageBean message, int position) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
    }

    /**
     * Video variant of the file menu. An own video still sending swallows the long press.
     * Otherwise the menu opens with type VIDEO under request code 3.
     */
    public boolean onLongClick(View view) {
        if ((this.message.isMine()) && (this.message.getMessageState() == SenderMessageState.SEND_SENDING)) {
            return true;
        }
        TalkDetailAdapter.getActivity(this.adapter).startActivityForResult(new Intent(TalkDetailAdapter.getActivity(this.adapter), ContextMenu.class).putExtra("position", this.position).putExtra("type", MessageType.VIDEO.getKey()).putExtra("state", this.message.getMessageState().getKey()).putExtra("gs_service", this.adapter.isGsService()).putExtra("isMine", this.message.isMine()), TalkDetailActivity.REQUEST_CODE_CONTEXT_MENU);
        return true;
    }
}
