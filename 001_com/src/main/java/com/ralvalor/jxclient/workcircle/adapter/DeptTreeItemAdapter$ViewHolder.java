package com.ralvalor.jxclient.workcircle.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds one tree row's views so they are looked up once.
 */
class ViewHolder {
    RelativeLayout item_layout;
    ImageView icon;
    ImageView img;
    TextView label;
    CheckBox checkBox;
    TextView tel;
}
