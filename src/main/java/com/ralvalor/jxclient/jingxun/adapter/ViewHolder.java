/*
 * Holder caching a row's time and title text views.
 */
package com.ralvalor.jxclient.jingxun.adapter;

import android.widget.TextView;

class ViewHolder {
    TextView timeTv;
    TextView titleTv;
}
