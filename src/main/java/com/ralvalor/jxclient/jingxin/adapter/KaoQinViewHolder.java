/*
 * Holds the content, name, time and head image views of one row, its container layout, and the
 * CheckBean that row displays.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import xdja.com.simcoperate.bean.check.CheckBean;

public class KaoQinViewHolder {
    /** 状态信息 */
    public TextView showContent;
    /** 名称 */
    public TextView talkName;
    /** 时间 */
    public TextView showTime;
    /** 头像 */
    public ImageView headerImgUrl;
    public RelativeLayout rl_item;

    public CheckBean kaoQinMsgBean;
}
