/*
 * List adapter that shows one row per subscribed group, each row holding a label and a FlowLayout
 * of column tiles. getView reuses rows through ViewHolder and hides the header and content when
 * the group has no columns. It rebuilds the tiles only when isViewChange finds they no longer
 * match the group's columns. Each tile is tagged with its ColumnBean, which both that check and
 * the shared click listener read; a click clears the tile's new-content flag, opens
 * ArticilesActivity for the column and clears its unread count.
 */
package com.ralvalor.jxclient.jingxun.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.ta.util.extend.draw.ImageUtils;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.FlowLayout;
import com.ralvalor.jxclient.jingxin.receiver.PushNotifyReceiver;
import com.ralvalor.jxclient.jingxun.activity.ArticilesActivity;
import com.ralvalor.jxclient.jingxun.bean.ColumnBean;
import com.ralvalor.jxclient.jingxun.bean.GroupBean;
import com.ralvalor.jxclient.utils.GlideRoundTransform;

import java.util.List;

public class MySubscribeAdapter extends BaseAdapter {
    boolean isNotifyChange = false;
    private Context mContext;
    private List<GroupBean> subscribeBeanList;

    /**
     * One listener shared by every tile; it finds its column through the view tag set in
     * addColumnView, so tag and listener must be set together.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ColumnBean bean = (ColumnBean) v.getTag();
            // The flag is cleared on the bean and the dot hidden right away, so the tile looks
            // read without a rebuild; isViewChange compares beans by identity, so changing this
            // flag alone does not trigger one.
            bean.setFlagNews(false);
            ((ImageView) v.findViewById(R.id.red_notice)).setVisibility(View.GONE);
            Intent intent = new Intent(mContext, ArticilesActivity.class);
            intent.putExtra("column_bean", bean);
            mContext.startActivity(intent);
            PushNotifyReceiver.clearUnreadNews(mContext, bean.getId());
        }
    };

    public MySubscribeAdapter(Context context, List<GroupBean> list) {
        this.mContext = context;
        this.subscribeBeanList = list;
    }

    /**
     * Inflates one tile, loads its icon, sets the red dot from isFlagNews and appends it to
     * parent; tiles go in list order, which isViewChange depends on.
     */
    private void addColumnView(FlowLayout parent, ColumnBean bean) {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_my_subscribe_column, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        ImageView imageView2 = (ImageView) view.findViewById(R.id.red_notice);
        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            String str = null;
            // The icon's tag holds the last URL loaded into it, and a matching URL skips another
            // Glide request.
            if (imageView.getTag() != null) {
                str = imageView.getTag().toString();
            }
            if (!bean.getImgUrl().equals(str)) {
                // The bundled default image, rounded, serves as both placeholder and error image.
                BitmapDrawable bitmapDrawable = new BitmapDrawable(ImageUtils.toRoundCorner(BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.img_catalog_default), 4));
                Glide.with(this.mContext).load(bean.getImgUrl()).transform(new BitmapTransformation[]{new GlideRoundTransform(this.mContext, 6)}).placeholder(bitmapDrawable).error(bitmapDrawable).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                imageView.setTag(bean.getImgUrl());
            }
        }
        if (bean.isFlagNews()) {
            imageView2.setVisibility(View.VISIBLE);
        } else {
            imageView2.setVisibility(View.GONE);
        }
        ((ImageView) view.findViewById(R.id.status)).setImageResource(R.drawable.img_article_cancel_collect);
        ((TextView) view.findViewById(R.id.item_title)).setText(bean.getName());
        parent.addView(view);
        // The tag is the bean object itself, so the reference comparison in isViewChange can match
        // it.
        view.setTag(bean);
        view.setOnClickListener(this.onClickListener);
    }

    /**
     * Returns true when the child count differs or any child's tag is not the same ColumnBean
     * object at that index; e.g. 3 tiles against 4 columns returns true at once, and new bean
     * objects with equal values also return true.
     */
    private boolean isViewChange(FlowLayout flowLayout, List<ColumnBean> list) {
        if (flowLayout.getChildCount() != list.size()) {
            return true;
        }
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            if (flowLayout.getChildAt(i).getTag() != list.get(i)) {
                return true;
            }
        }
        return false;
    }

    public int getCount() {
        return this.subscribeBeanList == null ? 0 : this.subscribeBeanList.size();
    }

    public Object getItem(int position) {
        return this.subscribeBeanList == null ? null : this.subscribeBeanList.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Convert views keep their FlowLayout children across reuse, so a recycled row may still hold
     * another group's tiles; isViewChange catches that and triggers a rebuild.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_subscribe_group, null);
            viewHolder = new ViewHolder();
            viewHolder.lable = (TextView) convertView.findViewById(R.id.subscribe_item_lable);
            viewHolder.gridView = (FlowLayout) convertView.findViewById(R.id.subscribe_item_gridView_gv);
            viewHolder.title = (LinearLayout) convertView.findViewById(R.id.my_subscribe_item_title);
            viewHolder.content = (LinearLayout) convertView.findViewById(R.id.my_subscribe_item_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null list, a null column list or an empty column list all hide the row's title and
        // content instead of showing an empty group.
        if (this.subscribeBeanList == null || this.subscribeBeanList.get(position).getColumnList() == null || this.subscribeBeanList.get(position).getColumnList().isEmpty()) {
            viewHolder.title.setVisibility(View.GONE);
            viewHolder.content.setVisibility(View.GONE);
        } else {
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.content.setVisibility(View.VISIBLE);
            GroupBean groupBean = this.subscribeBeanList.get(position);
            viewHolder.lable.setText(groupBean.getName());
            if (isViewChange(viewHolder.gridView, subscribeBeanList.get(position).getColumnList())) {
                // Cleared before re-adding so tiles never accumulate across rebuilds.
                viewHolder.gridView.removeAllViews();
                for (ColumnBean columnBean : this.subscribeBeanList.get(position).getColumnList()) {
                    addColumnView(viewHolder.gridView, columnBean);
                }
            }
        }
        return convertView;
    }

    class ViewHolder {
        LinearLayout content;
        FlowLayout gridView;
        TextView lable;
        LinearLayout title;

        ViewHolder() {
        }
    }
}
