/*
 * Supplies a list view with one image row per URL string. Each row is inflated once, and its child
 * views are cached in a holder stored as the view's tag. Glide loads the URL into the row's image
 * view with an error drawable and full disk caching. For rows whose URL is empty, any pending load
 * is cancelled and the image is cleared.
 */
package com.ralvalor.jxclient.appcenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.utils.GlideRoundTransform;

import java.util.List;

/**
 * 类描述：应用详情页面图片adapter
 */
public class AppDetailImgItemAdapter extends BaseAdapter{
    /** 图片列表*/
    private List<String> imgList = null;
    /** 上下文*/
    private Context context;

    /**
     * 对象构造函数。
     * @param imgs       图片列表
     * @param context    上下文
     */
    public AppDetailImgItemAdapter(List<String> imgs, Context context) {
        // The list is kept by reference, so getCount and getView read whatever it holds at the
        // time they run.
        this.imgList = imgs;
        this.context = context;
    }

    /**
     * 返回数据条数。
     * @return  数据条数
     */
    @Override
    public int getCount() {
        return imgList.size();
    }

    /**
     * 根据索引获取数据。
     * @param i        索引
     * @return         数据
     */
    @Override
    public Object getItem(int i) {
        return imgList.get(i);
    }

    /**
     * 获取ID
     * @param i     索引
     * @return      ID
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * 页面初始化方法。
     * @param i              索引
     * @param view           view
     * @param viewGroup      viewGroup
     * @return               view
     */
    @Override
    public View getView(final int i,  View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null view means nothing can be recycled, so the row layout is inflated and its child
        // lookups are done once and saved in the tag; recycled rows reuse that holder instead of
        // searching the view tree again.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.appcenter_detail_imgs_item,null);

            holder = new ViewHolder();
            holder.img = (ImageView) view.findViewById(R.id.app_detail_img);
            holder.progress = (TextView) view.findViewById(R.id.app_detail_img_loading_progress);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if(imgList != null){
            String url = imgList.get(i);
            if(!TextUtils.isEmpty(url)){
                Glide.with(context).load(url)
                        .transform(new GlideRoundTransform(context, 0))
                        .crossFade()
                        .error(R.drawable.appcenter_error_img)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.img);
            } else {
                // A recycled row may still carry a request or a picture from an earlier position;
                // clearing both keeps the old image from showing in a row that has no URL.
                Glide.clear(holder.img);
                holder.img.setImageDrawable(null);
            }
        }
        return view;
    }

    class ViewHolder{
        ImageView img;
        TextView progress;
    }

}
