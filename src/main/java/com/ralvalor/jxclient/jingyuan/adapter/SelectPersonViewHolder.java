/*
 * Holds the views of one selectable person row: a word header, person details and a checkbox.
 */
package com.ralvalor.jxclient.jingyuan.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class SelectPersonViewHolder {	
	LinearLayout wordLayout;
	TextView 	 word;
	
	ImageView 	img;	
	TextView 	name;
	TextView 	dept;
	TextView    mobile;
	CheckBox 	checkBox;
}
