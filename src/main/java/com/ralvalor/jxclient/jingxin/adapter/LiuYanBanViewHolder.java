/*
 * Holds references to the views of one row, including its unread count and message state views,
 * plus the LiuYanBanBean shown in that row.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvalor.jxclient.jingxin.bean.LiuYanBanBean;

public class LiuYanBanViewHolder {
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
    public RelativeLayout rl_item;
    public TextView tvJiedan;

    public LiuYanBanBean liuyanbanBean;

}
