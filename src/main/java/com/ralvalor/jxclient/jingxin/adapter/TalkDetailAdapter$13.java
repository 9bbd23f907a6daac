package com.ralvalor.jxclient.jingxin.adapter;

import android.content.Intent;
import android.view.View;

import com.ralvalor.jxclient.jingxin.activity.ContextMenu;
import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;

import xdja.com.simcoperate.bean.FileTalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.MessageType;

class TalkDetailAdapter$13 implements View.OnLongClickListener {
    final TalkDetailAdapter adapter;
    final FileTalkMessageBean message;
    final int position;

    TalkDetailAdapter$13(TalkDetailAdapter adapter, int position, FileTalkMessageBean message) {
        this.adapter = adapter;
        this.position = position;
        this.message = message;
    }

    /**
     * Voice messages get the menu in any state, even an own message still sending. The file, video
     * and image variants check SEND_SENDING before showing the menu.
     */
    public boolean onLongClick(View view) {
        TalkDetailAdapter.getActivity(this.adapter).startActivityForResult(new Intent(TalkDetailAdapter.getActivity(this.adapter), ContextMenu.class).putExtra("position", this.position).putExtra("type", MessageType.VOICE.getKey()).putExtra("state", this.message.getMessageState().getKey()).putExtra("gs_service", this.adapter.isGsService()).putExtra("isMine", this.message.isMine()), TalkDetailActivity.REQUEST_CODE_CONTEXT_MENU);
        return true;
    }
}
