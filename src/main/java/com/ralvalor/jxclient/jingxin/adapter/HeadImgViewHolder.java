/*
 * Holds the single image view of one head image row.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.widget.ImageView;

public class HeadImgViewHolder{
    public ImageView img;

}
