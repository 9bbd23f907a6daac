package com.ralvalor.jxclient.jingxin.adapter;

import android.content.Intent;
import android.view.View;

import com.ralvalor.jxclient.jingyuan.activity.PersonActivity;

import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;

/**
 * Click handler on a message's sender area that opens the person page.
 */
class TalkDetailAdapter$1 implements View.OnClickListener {
    final TalkDetailAdapter adapter;
    final TalkMessageBean message;

    TalkDetailAdapter$1(TalkDetailAdapter adapter, TalkMessageBean message) {
        this.adapter = adapter;
        this.message = message;
    }

    public void onClick(View view) {
        // Only non-WX messages open the person page. A click on a WX message does nothing.
        if (!this.message.isWxMessage()) {
            Intent intent = new Intent(TalkDetailAdapter.getActivity(this.adapter), PersonActivity.class);
            // P2P chats pass the adapter's talkId as ID and group chats pass the
            // sender. Any other chat type starts the page with no ID extra.
            if (TalkDetailAdapter.getChatType(this.adapter) == ChatType.P2P_CHAT) {
                intent.putExtra("ID", TalkDetailAdapter.getTalkId(this.adapter));
            } else if (TalkDetailAdapter.getChatType(this.adapter) == ChatType.P2G_CHAT) {
                intent.putExtra("ID", this.message.getMessageSender());
            }
            TalkDetailAdapter.getActivity(this.adapter).startActivity(intent);
        }
    }
}
