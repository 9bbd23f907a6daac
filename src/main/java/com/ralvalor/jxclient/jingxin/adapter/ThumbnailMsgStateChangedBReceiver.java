/*
 * Keeps a TalkThumbnailAdapter up to date when messages are destroyed. On a state-change broadcast
 * that carries the destroyed state and belongs to the adapter's conversation, the message with
 * that id in shareMsgs is marked destroyed and the list is redrawn. Other states, other
 * conversations, empty ids and a null shareMsgs are all ignored.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ReceiverMessageState;

class ThumbnailMsgStateChangedBReceiver extends BroadcastReceiver {
    private final TalkThumbnailAdapter adapter;

    ThumbnailMsgStateChangedBReceiver(TalkThumbnailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action,
                "com.ralvalor.swbg.base.action.msgState.changed")) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            String talkId = bundle.getString("talkId");
            int msgState = bundle.getInt("msgState", -1);
            String msgId = bundle.getString("msgId");
            // The empty check on msgId guards the msgId.equals call below against a null id.
            if (TextUtils.equals(talkId, adapter.talkId)
                    && !TextUtils.isEmpty(msgId)
                    && msgState == ReceiverMessageState.RECV_DESTORYED
                    .getKey() && adapter.shareMsgs != null) {
                boolean isChange = false;
                for (int i = 0; i < adapter.shareMsgs.size(); i++) {
                    TalkMessageBean talkMsg = adapter.shareMsgs.get(i);
                    if (msgId.equals(talkMsg.getMessageId())) {
                        talkMsg.setMessageState(ReceiverMessageState.RECV_DESTORYED);
                        isChange = true;
                        break;
                    }
                }
                // The list is redrawn only when a message actually changed, so a broadcast for an
                // id not in shareMsgs causes no refresh.
                if (isChange) {
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }
}
