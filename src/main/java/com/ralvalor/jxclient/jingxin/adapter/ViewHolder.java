/*
 * Holds two image views, a picture and its video icon.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.widget.ImageView;

public class ViewHolder {
    public ImageView img;
    public ImageView imgVideo;
}
