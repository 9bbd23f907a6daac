package com.ralvalor.jxclient.jingxin.adapter;

import android.content.Intent;
import android.view.View;

import com.ralvalor.jxclient.jingxin.activity.TalkShowImageActivity;

import xdja.com.simcoperate.bean.FileTalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.MessageType;

/**
 * Same as TalkDetailAdapter$8, except the fallback talkId is the one passed in at construction
 * rather than one read from the adapter.
 */
class TalkDetailAdapter$9 implements View.OnClickListener {
    final TalkDetailAdapter adapter;
    final FileTalkMessageBean message;
    final String talkId;

    TalkDetailAdapter$9(TalkDetailAdapter adapter, FileTalkMessageBean message, String talkId) {
        this.adapter = adapter;
        this.message = message;
        this.talkId = talkId;
    }

    public void onClick(View view) {
        Intent intent = new Intent(TalkDetailAdapter.getActivity(this.adapter), TalkShowImageActivity.class);
        if (this.message.getMessageType() == MessageType.IMAGE) {
            intent.putExtra("type", MessageType.IMAGE);
        } else {
            intent.putExtra("type", MessageType.VIDEO);
        }
        intent.putExtra("gs_service", this.adapter.isGsService());
        // When gsService is true, the sessionId replaces the captured talkId.
        if (this.adapter.isGsService()) {
            intent.putExtra("talkId", TalkDetailAdapter.getSessionId(this.adapter));
        } else {
            intent.putExtra("talkId", this.talkId);
        }
        intent.putExtra("messageId", this.message.getMessageId());
        intent.putExtra("chatType", TalkDetailAdapter.getChatType(this.adapter));
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        TalkDetailAdapter.getActivity(this.adapter).startActivity(intent);
    }
}
