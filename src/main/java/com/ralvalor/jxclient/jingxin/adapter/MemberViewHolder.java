/*
 * Package-private holder for the image, name, word text, click area and check box views of one
 * member row.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MemberViewHolder {
    ImageView img;
    TextView name;
    TextView word;
    RelativeLayout clickArea;
    CheckBox checkBox;
}
