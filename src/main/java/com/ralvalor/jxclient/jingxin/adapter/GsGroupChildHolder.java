/*
 * Caches the head icon and user name views of one child row in a grouped list.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 分组列表view缓存元素包装类
 */
class GsGroupChildHolder {
 ImageView iconHead;
 TextView userName;
}
