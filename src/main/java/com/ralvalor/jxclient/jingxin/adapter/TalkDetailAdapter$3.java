package com.ralvalor.jxclient.jingxin.adapter;

import android.content.Intent;
import android.view.View;

import com.ralvalor.jxclient.jingxin.activity.AlertDialogActivity;
import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;

import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.MessageType;

class TalkDetailAdapter$3 implements View.OnClickListener {
    final TalkDetailAdapter adapter;
    final TalkMessageBean message;
    final int position;

    TalkDetailAdapter$3(TalkDetailAdapter adapter, int position, TalkMessageBean message) {
        this.adapter = adapter;
        this.position = position;
        this.message = message;
    }

    /**
     * Asks for confirmation before a resend and passes the row position along.
     */
    public void onClick(View view) {
        Intent intent = new Intent(TalkDetailAdapter.getActivity(this.adapter), AlertDialogActivity.class);
        intent.putExtra("msg", TalkDetailAdapter.getActivity(this.adapter).getString(2131296372));
        intent.putExtra("title", TalkDetailAdapter.getActivity(this.adapter).getString(2131296724));
        intent.putExtra("cancel", true);
        intent.putExtra("position", this.position);
        // The request code tells the caller which message type to resend
        if (this.message.getMessageType() == MessageType.TEXT) {
            TalkDetailAdapter.getActivity(this.adapter).startActivityForResult(intent, TalkDetailActivity.REQUEST_CODE_TEXT);
        } else if (this.message.getMessageType() == MessageType.VOICE) {
            TalkDetailAdapter.getActivity(this.adapter).startActivityForResult(intent, TalkDetailActivity.REQUEST_CODE_VOICE);
        } else if (this.message.getMessageType() == MessageType.IMAGE) {
            TalkDetailAdapter.getActivity(this.adapter).startActivityForResult(intent, TalkDetailActivity.REQUEST_CODE_PICTURE);
        } else if (this.message.getMessageType() == MessageType.FILE) {
            TalkDetailAdapter.getActivity(this.adapter).startActivityForResult(intent, TalkDetailActivity.REQUEST_CODE_FILE);
        } else if (this.message.getMessageType() == MessageType.VIDEO) {
            TalkDetailAdapter.getActivity(this.adapter).startActivityForResult(intent, TalkDetailActivity.REQUEST_CODE_VIDEO);
        } else if (this.message.getMessageType() == MessageType.URL) {
            TalkDetailAdapter.getActivity(this.adapter).startActivityForResult(intent, TalkDetailActivity.REQUEST_CODE_URL);
        }
    }
}
