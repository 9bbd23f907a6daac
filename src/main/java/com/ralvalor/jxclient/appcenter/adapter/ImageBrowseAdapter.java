/*
 * Pages through a list of image URLs in a ViewPager, one zoomable photo per page. For each page,
 * instantiateItem inflates the layout, hides its loading spinner, closes the hosting activity on a
 * tap, and starts a Glide load with an error drawable. The inflated view itself is returned as the
 * page key, which isViewFromObject and destroyItem rely on. No paging state is saved or restored.
 */
package com.ralvalor.jxclient.appcenter.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.CircleProgressBar;
import com.ralvalor.jxclient.common.view.photoview.PhotoView;
import com.ralvalor.jxclient.common.view.photoview.PhotoViewAttacher;
import com.ralvalor.jxclient.utils.GlideRoundTransform;

import java.util.List;

/**
 * 应用详情图片查看Adapter
 */
public class ImageBrowseAdapter extends PagerAdapter {

    private List<String> images=null;
    private LayoutInflater inflater;
    private Activity mContext;
    private ViewPager mViewPager;

    public ImageBrowseAdapter(List<String>mImages,Activity context,ViewPager viewPager){
        this.images=mImages;
        // The inflater is taken from the activity once and reused for every page; the activity is
        // also kept so that a tap on a photo can finish it.
        inflater = LayoutInflater.from(context);
        mContext = context;
        mViewPager=viewPager;
    }
    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own root view, so equality with the returned object identifies
        // the page.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
		View imageLayout = inflater.inflate(R.layout.talk_big_pic_item, container, false);
		PhotoView mImageView = (PhotoView) imageLayout.findViewById(R.id.img_pic);
        ImageView mVideoView=(ImageView)imageLayout.findViewById(R.id.img_video);
		CircleProgressBar spinner = (CircleProgressBar) imageLayout.findViewById(R.id.pb_loading);
        spinner.setVisibility(View.GONE);
        //点击图片关闭查看页面
        mImageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                mContext.finish();
            }
        });
        showImg(images,mImageView,position);


        // The page is added to the container before it is returned, and destroyItem removes that
        // same view when the pager drops the page.
        container.addView(imageLayout, 0);
        return imageLayout;
    }

    private void showImg(List<String> urls, ImageView mImageView,
                        final int position) {
        final String path = urls.get(position);
        // An empty path leaves the page blank, with no request started.
        if (mImageView == null || TextUtils.isEmpty(path)) {
            return;
        }

        Glide.with(mContext).load(path)
                .transform(new GlideRoundTransform(mContext, 0))
                .error(R.drawable.appcenter_error_img)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mImageView);
    }
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
    @Override
    public Parcelable saveState() {
        // Returning null saves nothing, and restoreState ignores its input, so the adapter carries
        // no paging state across recreation.
        return null;
    }
}
