/*
 * Groups the five text views of one list row with the ResyhsnSrjcxx record that the row shows.
 */
package com.ralvalor.jxclient.ydsw.yhscx.adapter;

import android.widget.TextView;

import com.ralvalor.jxclient.ydsw.yhscx.bean.ResyhsnSrjcxx;

public class ViewHolder{
    public TextView timeText;//时间戳
    public TextView titleText;//事件内容标题
    public TextView conText;//事件内容
    public TextView typeText;//纳税人名称
    public TextView numText;//织赋税号或者申请昂柜号
    public ResyhsnSrjcxx ssgl;
}
