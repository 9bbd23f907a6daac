package com.ralvalor.jxclient.jingxin.adapter;

import android.content.Intent;

import com.ralvalor.jxclient.jingyuan.activity.SelectPersonsActivity;
import com.ralvalor.jxclient.web.webinterface.ITransmitWebInterface;

/**
 * Transmit listener for the browser opened from a URL card. share does nothing.
 */
class TalkDetailAdapter$10$1 implements ITransmitWebInterface {
    final TalkDetailAdapter$10 clickListener;

    TalkDetailAdapter$10$1(TalkDetailAdapter$10 clickListener) {
        this.clickListener = clickListener;
    }

    public void share(Object object) {
    }

    /**
     * Opens a single-choice person picker and passes the original URL message as forward_msg.
     */
    public void transmit(Object object) {
        Intent intent = new Intent(TalkDetailAdapter.getActivity(this.clickListener.adapter), SelectPersonsActivity.class);
        intent.putExtra("SINGLE_CHOOSE", true);
        intent.putExtra("forward_msg", this.clickListener.message);
        intent.putExtra("TYPE", "TYPE_TRANSMIT");
        TalkDetailAdapter.getActivity(this.clickListener.adapter).startActivity(intent);
    }
}
