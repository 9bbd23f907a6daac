package com.ralvalor.jxclient.jingxin.adapter;

import android.content.Intent;
import android.view.View;

import com.ralvalor.jxclient.jingxin.activity.TalkShowImageActivity;

import xdja.com.simcoperate.bean.FileTalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.MessageType;

class TalkDetailAdapter$8 implements View.OnClickListener {
    final TalkDetailAdapter adapter;
    final FileTalkMessageBean message;

    TalkDetailAdapter$8(TalkDetailAdapter adapter, FileTalkMessageBean message) {
        this.adapter = adapter;
        this.message = message;
    }

    public void onClick(View view) {
        Intent intent = new Intent(TalkDetailAdapter.getActivity(this.adapter), TalkShowImageActivity.class);
        // Any type other than IMAGE is shown as VIDEO.
        if (this.message.getMessageType() == MessageType.IMAGE) {
            intent.putExtra("type", MessageType.IMAGE);
        } else {
            intent.putExtra("type", MessageType.VIDEO);
        }
        intent.putExtra("gs_service", this.adapter.isGsService());
        // When gsService is true, the sessionId becomes talkId. Otherwise the adapter's
        // talkId is used. TalkDetailAdapter$9 differs only in this fallback.
        if (this.adapter.isGsService()) {
            intent.putExtra("talkId", TalkDetailAdapter.getSessionId(this.adapter));
        } else {
            intent.putExtra("talkId", TalkDetailAdapter.getTalkId(this.adapter));
        }
        intent.putExtra("messageId", this.message.getMessageId());
        intent.putExtra("chatType", TalkDetailAdapter.getChatType(this.adapter));
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        TalkDetailAdapter.getActivity(this.adapter).startActivity(intent);
    }
}
