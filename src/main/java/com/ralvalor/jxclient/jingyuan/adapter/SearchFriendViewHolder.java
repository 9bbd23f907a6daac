/*
 * Holds the views of one friend-search result row, including its add-friend button.
 */
package com.ralvalor.jxclient.jingyuan.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class SearchFriendViewHolder {	
	ImageView 	img;	
	TextView 	name;
	TextView 	dept_name;
	TextView 	mobile; // 手机号码
	Button		addFriendBtn; // 加好友按钮
}
