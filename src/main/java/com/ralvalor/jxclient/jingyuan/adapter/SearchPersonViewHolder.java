/*
 * Holds the views of one person-search result row, plus a flag image.
 */
package com.ralvalor.jxclient.jingyuan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SearchPersonViewHolder {
	ImageView img;
	TextView name;
	TextView mobile;
	TextView dept;
	
	ImageView jx_flag_img; // 精讯标志
}
