/*
 * Holds references to the views of one group verification row, such as the content, name, header
 * image, agree and refuse controls, together with the GroupVerifyBean that row displays.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvalor.jxclient.jingxin.bean.GroupVerifyBean;

public class GroupVerifyViewHolder {

    public TextView showContent;
    /** 名称 */
    public TextView talkName;
    public RelativeLayout show_layout;
    public TextView show;
    /** 头像 */
    public ImageView headerImgUrl;
    /** 同意 */
    public TextView agree;
    /** 拒绝 */
    public TextView refuse;
    /** 是否显示同意拒绝按钮 */
    public RelativeLayout but_layout;
    public RelativeLayout rl_item;
    public GroupVerifyBean groupVerifyBean;

}
