/*
 * Holds references to the views of one search result row, including the status, unread count and
 * count image views, and the TalkBean that row displays.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvalor.jxclient.jingxin.bean.TalkBean;

public class SearchCustomerViewHolder {

    public TextView tvStatus;
    /** 状态信息 */
    public TextView showContent;
    /** 名称 */
    public TextView talkName;
    /** 时间 */
    public TextView tvTime;
    /** 头像 */
    public ImageView headerImgUrl;
    /** 未读消息数量 */
    public TextView tv_unread_count;
    /** 消息状态 */
    public ImageView msgState;
    public ImageView img_count;
    public RelativeLayout rl_item;

    public TalkBean customerBean;

}
