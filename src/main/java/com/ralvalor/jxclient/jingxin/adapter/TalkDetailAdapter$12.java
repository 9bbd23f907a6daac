package com.ralvalor.jxclient.jingxin.adapter;

import android.content.Intent;
import android.view.View;

import com.ralvalor.jxclient.jingxin.activity.ContextMenu;
import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;

import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.MessageType;

class TalkDetailAdapter$12 implements View.OnLongClickListener {
    final TalkDetailAdapter adapter;
    final TalkMessageBean message;
    final int position;

    TalkDetailAdapter$12(TalkDetailAdapter adapter, TalkMessageBean message, int position) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
    }

    /**
     * Text message menu under request code 3. Unlike the URL, voice and file menus, it also passes
     * isFire.
     */
    public boolean onLongClick(View view) {
        // Marks the long click so the following link click is ignored
        TalkDetailAdapter.setLongClicked(this.adapter, true);
        TalkDetailAdapter.getActivity(this.adapter).startActivityForResult(new Intent(TalkDetailAdapter.getActivity(this.adapter), ContextMenu.class).putExtra("isFire", this.message.isFire()).putExtra("position", this.position).putExtra("type", MessageType.TEXT.getKey()).putExtra("gs_service", this.adapter.isGsService()).putExtra("state", this.message.getMessageState().getKey()).putExtra("isMine", this.message.isMine()), TalkDetailActivity.REQUEST_CODE_CONTEXT_MENU);
        return true;
    }
}
