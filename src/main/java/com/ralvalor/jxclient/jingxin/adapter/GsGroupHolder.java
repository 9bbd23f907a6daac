/*
 * Caches the name, icon and radio button views of one group row in the group list.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

/*
	* 分组列表view View缓存元素包装类
	* */
class GsGroupHolder {
 TextView groupName;
 ImageView icon;
 RadioButton checkButton;
}
