package com.ralvalor.jxclient.jingxin.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.photoview.PhotoView;
import com.ralvalor.jxclient.common.view.photoview.PhotoViewAttacher;
import com.ralvalor.jxclient.jingxin.bean.ImageBean;

import java.io.File;
import java.util.List;

/**
 * The pages of the big-picture chooser: one local picture (or a video's first frame) a page; a
 * tap on it is handed to the screen, which shows or hides its bars.
 */
public class ChooseBigPicAdapter extends PagerAdapter {

    public interface OnPhotoTapListener {
        void onPhotoTap();
    }

    private Activity mContext;
    private List<ImageBean> images;
    private OnPhotoTapListener onPhotoTapListener;

    public ChooseBigPicAdapter(Activity context, List<ImageBean> images) {
        this.mContext = context;
        this.images = images;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener onPhotoTapListener) {
        this.onPhotoTapListener = onPhotoTapListener;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(mContext).inflate(R.layout.talk_big_pic_item, container, false);
        PhotoView photo = (PhotoView) page.findViewById(R.id.img_pic);
        ImageView videoIcon = (ImageView) page.findViewById(R.id.img_video);
        page.findViewById(R.id.pb_loading).setVisibility(View.GONE);
        ImageBean bean = images.get(position);
        videoIcon.setVisibility(bean.getType() == ImageBean.TYPE.VIDEO ? View.VISIBLE : View.GONE);
        Glide.with(mContext).load(Uri.fromFile(new File(bean.getPath()))).asBitmap()
                .placeholder(R.drawable.img_pic_big_default).error(R.drawable.img_pic_big_default).into(photo);
        photo.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (onPhotoTapListener != null) {
                    onPhotoTapListener.onPhotoTap();
                }
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
