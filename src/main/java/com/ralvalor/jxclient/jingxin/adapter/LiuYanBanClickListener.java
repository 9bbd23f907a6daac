/*
 * Forwards a click to the adapter's onStateChangeListener with the row position captured at
 * construction. The adapter must have that listener set.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class LiuYanBanClickListener implements OnClickListener {

    final int position;
    final LiuYanBanAdapter adapter;

    LiuYanBanClickListener(LiuYanBanAdapter outer, int position) {
        this.adapter = outer;
        this.position = position;
    }

    public void onClick(View v) {
        adapter.onStateChangeListener.onClick(position);
    }
}
