/*
 * Groups one row's image view with its title and time text views.
 */
package com.ralvalor.jxclient.ydsw.dbgw.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 公文查阅
 *
 */
class GwcxViewHolder {
    public ImageView imageView;
    public TextView title;
    public TextView time;
}
