/*
 * Binds the shared parts of a topic row from the TopicBean at that position: author avatar and
 * name, time, delete button, location, praise, comment count, share button and praise list. Every
 * click handler captures that bean, so each acts on the topic of the row it was bound for. Delete
 * goes through a confirm dialog to the listener, and location opens the map screen. The comment
 * area and the whole row both open the detail screen.
 */
package com.ralvalor.jxclient.workcircle.adapter.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralvalor.commonutils.constants.JXClientConstans;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.adapter.ViewHolder;
import com.ralvalor.jxclient.common.adapter.multi.MultiItemView;
import com.ralvalor.jxclient.common.view.MyDialog;
import com.ralvalor.jxclient.common.view.PraiseTextView;
import com.ralvalor.jxclient.common.view.SpannableTextView;
import com.ralvalor.jxclient.utils.GlideCircleTransform;
import com.ralvalor.jxclient.utils.ToastHelper;
import com.ralvalor.jxclient.workcircle.activity.TopicDetailActivity;
import com.ralvalor.jxclient.workcircle.activity.TopicMapActivity;
import com.ralvalor.jxclient.workcircle.entity.TopicBean;

/**
 * 话题展示的基类
 *
 */
public abstract class BaseTopicView<D extends TopicBean> extends MultiItemView<D> {

    protected TextView deleteBtn;
    protected TextView locationTv;
    protected PraiseTextView praiseTv;
    protected TextView commentTv;
    protected ImageView userAvatorImg;
    protected ImageView userAvatorMarkImg;
    protected TextView userNameTv;
    protected TextView subTimeTv;
    protected LinearLayout praiseLL;
    protected LinearLayout praiseCountLL;
    protected LinearLayout commentLL;
    protected LinearLayout shareLL;
    protected SpannableTextView praiseListTv;

    protected OnTopicDeleteListener topicDeleteListener;

    /**
     * Read once when the view object is created, and used to show the delete button only on the
     * current user's own topics; the avatar check below reads the person id again on each bind.
     */
    private String userId = JXClientApplication.getJXApplication().getAppConfig().getPersonId();

    public BaseTopicView(Context pContext) {
        super(pContext);
    }

    @Override
    protected void onBindView(ViewHolder pHolder, final TopicBean topicBean, int position) {
        // These fields are reassigned on every bind, so afterwards they point at the most recently
        // bound row. The handlers below therefore use the captured bean or the clicked view
        // instead of these fields.
        userAvatorImg = (ImageView) pHolder.getView(R.id.avator);
        userAvatorMarkImg = (ImageView) pHolder.getView(R.id.avator_mark);
        userNameTv = (TextView) pHolder.getView(R.id.header_name);
        subTimeTv = (TextView) pHolder.getView(R.id.header_time);
        deleteBtn = (TextView) pHolder.getView(R.id.delete_btn);
        locationTv = (TextView)pHolder.getView(R.id.location_tv);
        praiseLL = (LinearLayout) pHolder.getView(R.id.praise_ll);
        praiseTv = (PraiseTextView) pHolder.getView(R.id.zan_count_btn);
        commentLL = (LinearLayout) pHolder.getView(R.id.comment_ll);
        commentTv = (TextView) pHolder.getView(R.id.review_count_btn);
        shareLL = (LinearLayout) pHolder.getView(R.id.share_ll);
        praiseCountLL = (LinearLayout) pHolder.getView(R.id.bottom_praise_ll);
        praiseListTv = (SpannableTextView) pHolder.getView(R.id.bottom_textview);

        //用户头像展示
        String avatarUrl = "";
        // For the current user's own topic, the avatar URL is the file server address plus the
        // configured head image id. Other authors use the small URL of their avatar, or the URL
        // stays empty if they have none.
        if (JXClientApplication.getJXApplication().getAppConfig().getPersonId().equals(topicBean.getUserId())) {
            avatarUrl = JXClientConstans.PUBLIC.FILE_SERVER + JXClientApplication.getJXApplication().getAppConfig().getHeadImgId();
        } else {
            if (topicBean.getUserAvatar() != null) {
                avatarUrl = topicBean.getUserAvatar().findSmallUrl();
            }
        }

        // The avatar loads as a circle and is cached on disk in all forms; the default person
        // image shows while loading and on failure.
        Glide.with(mContext)
                .load(avatarUrl)
                .transform(new GlideCircleTransform(mContext))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.img_person_defalt)
                .error(R.drawable.img_person_defalt)
                .into(userAvatorImg);
        userAvatorImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //TODO 打开公友圈界面
            }
        });

        //协警标识
        userAvatorMarkImg.setVisibility(topicBean.getUserAvatar() != null && topicBean.getUserAvatar().isAuxPolice() ? View.VISIBLE : View.GONE);

        userNameTv.setText(topicBean.getUserName());
        userNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //TODO 打开公友圈界面
            }
        });

        subTimeTv.setText(topicBean.getTimeString());

        //self acivity 添加删除按钮 需要进行判断
        deleteBtn.setVisibility(userId.equals(topicBean.getUserId()) ? View.VISIBLE : View.GONE);
        // With no delete listener set, the button does nothing. Otherwise a confirm dialog
        // appears: cancel only closes it, and ensure closes it and passes this row's bean to the
        // listener. Nothing is deleted here.
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((topicDeleteListener != null)) {
                    //先进行友情弹窗提示。如果yes 直接走删除的监听器回调
                    final MyDialog myDialog = new MyDialog(mContext);
                    myDialog.showDialog(mContext.getString(R.string.confirm_delete), mContext.getString(R.string.cancel), mContext.getString(R.string.ensure));
                    myDialog.setOnCancelClickedListener(new MyDialog.OnCancelClickedListener() {
                        @Override
                        public void cancelClicked() {
                            myDialog.dismiss();
                        }
                    });

                    myDialog.setOnEnsureClickedListener(new MyDialog.OnEnsureClickedListener() {
                        @Override
                        public void ensureClicked() {
                            myDialog.dismiss();
                            if (topicDeleteListener != null) {
                                topicDeleteListener.onTopicDeleteClick(topicBean);
                            }
                        }
                    });
                }
            }
        });

        // Only the part of the address before the first '#' is shown. For example, "Park Road#x"
        // shows "Park Road", and "#" hides the view. "#x" keeps the view visible with empty text,
        // because the first part of the split is empty.
        locationTv.setVisibility((TextUtils.isEmpty(topicBean.getAddress()) || TextUtils.equals("#",topicBean.getAddress())) ? View.GONE :View.VISIBLE );
        locationTv.setText(!TextUtils.isEmpty(topicBean.getAddress())&& topicBean.getAddress().split("#").length>0 ? topicBean.getAddress().split("#")[0]:"");

        locationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //直接打开地图页面
                Intent mapIntent = new Intent(mContext,TopicMapActivity.class);
                // The map screen receives only the coordinates, under the keys latitude and
                // longitude.
                mapIntent.putExtra("latitude",topicBean.getLatitude());
                mapIntent.putExtra("longitude",topicBean.getLongitude());
                mContext.startActivity(mapIntent);
            }
        });

        //点赞
        praiseTv.setPraiseState(mContext, topicBean);
        // The praise button is looked up from the clicked layout instead of praiseTv, since that
        // field holds the last bound row.
        praiseLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The praise goes to the server through the topic screen; its answer updates the
                // count, the state and the praise list (onTopicPraiseSuccess).
                ((PraiseTextView) view.findViewById(R.id.zan_count_btn)).clickPraise(mContext, topicBean);
            }
        });

        //评论
        commentTv.setText(topicBean.getCommentCount() + "");
        // The comment area and the whole row open the same detail screen with the same TopicBean
        // extra.
        commentLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击评论直接打开二级页面
                Intent commentolingIntent = new Intent(mContext, TopicDetailActivity.class);
                // The whole bean is passed as the "TopicBean" extra, so TopicBean must be an extra
                // type Intent accepts.
                commentolingIntent.putExtra("TopicBean",topicBean);
                mContext.startActivity(commentolingIntent);
            }
        });

        //分享,当前需求不支持分享
        shareLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing only shows a warning toast.
                ToastHelper.getInstance(mContext).toastPrompt("需求不支持分享功能", ToastHelper.WARGING);
            }
        });

        //点赞列表
        praiseCountLL.setVisibility(topicBean.getPraiseList().isEmpty() ? View.GONE : View.VISIBLE);
        //设置点赞列表
        praiseListTv.setPraiseText(topicBean.getPraiseList(), new SpannableTextView.DisplayTag() {
            @Override
            public void displayTagWith(String user_id) {
                //打开公友圈
            }
        });
        pHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //直接打开新页面，显示评论.需要携带当前topic
                Intent commentolnIntent = new Intent(mContext, TopicDetailActivity.class);
                commentolnIntent.putExtra("TopicBean",topicBean);
                mContext.startActivity(commentolnIntent);
            }
        });
    }

    /**
     * 删除监听器
     */
    public interface OnTopicDeleteListener {
        /**
         * Receives the bean of the row whose delete was confirmed.
         */
        void onTopicDeleteClick(TopicBean topicBean);
    }

    /**
     * Replaces any earlier listener; passing null makes the delete button do nothing.
     */
    public void setOnTopicDeleteListener(OnTopicDeleteListener onTopicDeleteListener) {
        topicDeleteListener = onTopicDeleteListener;
    }

}
