/*
 * Renders the list row for a TopicBean whose topic id is empty: the bean's content text, the
 * poster's small avatar cropped to a circle, and an optional badge. Tapping the row opens
 * CommentUnReadActivity. The multi-type adapter calls isForViewType to pick this view, then
 * getLayoutResId and onBindView to fill the row.
 */
package com.ralvalor.jxclient.workcircle.adapter.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.adapter.ViewHolder;
import com.ralvalor.jxclient.common.adapter.multi.MultiItemView;
import com.ralvalor.jxclient.utils.GlideCircleTransform;
import com.ralvalor.jxclient.workcircle.activity.CommentUnReadActivity;
import com.ralvalor.jxclient.workcircle.entity.TopicBean;

public class PushTopicView extends MultiItemView<TopicBean> implements View.OnClickListener {
    public PushTopicView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_track_main_push;
    }

    @Override
    protected boolean isForViewType(@NonNull TopicBean item) {
        // TextUtils.isEmpty treats both null and "" as empty, so any bean without a topic id takes
        // this row type.
        return TextUtils.isEmpty(item.getTopicId());
    }

    @Override
    protected void onBindView(ViewHolder holder, TopicBean data, int position) {
        TextView num = (TextView) holder.getView(R.id.tv_track_main_push_num);
        ImageView head = (ImageView) holder.getView(R.id.iv_track_main_head);
        ImageView auxPolice = (ImageView) holder.getView(R.id.ivAuxPolice);
        num.setText(data.getContent());
        // getUserAvatar() must be non-null here and on the next line; the default avatar shows
        // while loading and when the load fails.
        Glide.with(mContext).load(data.getUserAvatar().findSmallUrl()).transform(new GlideCircleTransform(mContext)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).into(head);
        auxPolice.setVisibility(data.getUserAvatar().isAuxPolice() ? View.VISIBLE : View.GONE);
        // The same listener object serves every row and onClick ignores the view, so all rows open
        // the same screen.
        holder.getConvertView().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mContext, CommentUnReadActivity.class);
        mContext.startActivity(intent);
    }
}
