/*
 * Glide module whose only setting moves Glide's view tag to the glide_tag id. This leaves each
 * view's plain tag free for holders stored with setTag. It registers no extra components.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.ralvalor.jxclient.R;

public class MyGlideMoudle implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //设置Glide加载后存放在view中的tag的id
        ViewTarget.setTagId(R.id.glide_tag);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
