/*
 * Pairs a check box with a text view for one row.
 */
package com.ralvalor.jxclient.ydsw.dbgw.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 中转路由选择
 *
 */
class SelectPathViewHolder {
    public CheckBox check;
    public TextView pathTv;
}
