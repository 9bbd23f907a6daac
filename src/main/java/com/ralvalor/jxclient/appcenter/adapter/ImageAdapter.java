package com.ralvalor.jxclient.appcenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.appcenter.bean.BannerBean;

import java.util.List;

/**
 * 类描述：应用中心轮播图adapter: one picture (picFilePathL) per banner, filling the gallery.
 */
public class ImageAdapter extends BaseAdapter {
    private Context context;
    private List<BannerBean> banners;

    public ImageAdapter(Context context, List<BannerBean> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public Object getItem(int i) {
        return banners.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageView imageView = (ImageView) view;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        BannerBean banner = banners.get(i);
        imageView.setContentDescription(banner.getBannerNote());
        if (TextUtils.isEmpty(banner.getPicFilePathL())) {
            imageView.setImageResource(R.drawable.appcenter_img_default);
        } else {
            Glide.with(context).load(banner.getPicFilePathL())
                    .placeholder(R.drawable.appcenter_img_default)
                    .error(R.drawable.appcenter_error_img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
        return imageView;
    }
}
