package com.ralvalor.jxclient.workcircle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvalor.commonutils.DateUtil;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.common.view.SpannableTextView;
import com.ralvalor.jxclient.jingyuan.business.JingYuanBusiness;
import com.ralvalor.jxclient.jingyuan.business.impl.JingYuanBusinessImpl;
import com.ralvalor.jxclient.utils.GlideCircleTransform;
import com.ralvalor.jxclient.utils.ToPersonUtil;
import com.ralvalor.jxclient.web.WebHelper;
import com.ralvalor.jxclient.web.webinterface.ITransmitWebInterface;
import com.ralvalor.jxclient.workcircle.entity.AvatarBean;
import com.ralvalor.jxclient.workcircle.entity.CommentBean;
import com.ralvalor.jxclient.workcircle.entity.CommentPushBean;
import com.ralvalor.jxclient.workcircle.entity.TopicBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.WorkCirclePushBean;

/**
 * 未读评论: the comments and praises pushed about the user's topics that were not seen yet,
 * newest first; opening the screen marks them read. A row opens its topic at that comment.
 */
public class CommentUnReadActivity extends BaseActivity {

    private List<CommentPushBean> list = new ArrayList<CommentPushBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_unread);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.comment_unread_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SimcService simcService = JXClientApplication.getJXApplication().getSimcService();
        List<WorkCirclePushBean> pushes = simcService.getWorkCirclePushsUnread(this);
        if (pushes != null) {
            JingYuanBusiness jingYuanBusiness = new JingYuanBusinessImpl(this);
            for (WorkCirclePushBean push : pushes) {
                list.add(toCommentPush(jingYuanBusiness, push));
            }
        }
        simcService.updateWorkCirclePush(this);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new MyListAdapter(this, list));
        findViewById(R.id.ly_empty).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The push as a comment on a topic known by its id, with the names of the local contacts. */
    private CommentPushBean toCommentPush(JingYuanBusiness jingYuanBusiness, WorkCirclePushBean push) {
        CommentBean comment = new CommentBean();
        comment.setCommentId(push.getCommentId());
        comment.setTopicId(push.getTopicId());
        comment.setUserId(push.getFromId());
        comment.setFromId(push.getFromId());
        comment.setToUserId(push.getToId());
        comment.setContent(push.isPraise() ? getString(R.string.comment_unread_praise) : push.getContent());
        try {
            comment.setTimeString(DateUtil.getTimeStringFromNow(Long.parseLong(push.getCreateTime())));
        } catch (Exception e) {
            comment.setTimeString(push.getCreateTime());
        }
        PersonBean from = person(jingYuanBusiness, push.getFromId());
        PersonBean to = person(jingYuanBusiness, push.getToId());
        comment.setUserName(from == null ? "" : from.getName());
        comment.setToUserName(to == null ? "" : to.getName());
        AvatarBean avatar = new AvatarBean();
        avatar.setOriginal(from == null ? "" : from.getHeadImgID());
        avatar.setSmall(from == null ? "" : from.getHeadImgID());
        comment.setUserAvatar(avatar);
        TopicBean topic = new TopicBean();
        topic.setTopicId(push.getTopicId());
        CommentPushBean bean = new CommentPushBean();
        bean.setCommentBean(comment);
        bean.setTopicBean(topic);
        bean.setTopicIcon(push.getTopicIconUrl());
        bean.setTopicSummary(push.getTopicSummary());
        return bean;
    }

    private static PersonBean person(JingYuanBusiness jingYuanBusiness, String personId) {
        try {
            return personId == null ? null : jingYuanBusiness.getPersonInfo(personId);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The rows of CommentUnReadActivity: who commented (avatar and name open their page), to whom
     * when it is a reply (AddresseeClickListener), the comment with its links, the
     * time, and the topic's picture and summary; the row opens the topic
     * (RowClickListener).
     */
    static class MyListAdapter extends BaseAdapter {

        private static final Pattern URL = Pattern.compile("((http|https|rtsp)://)?(((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)|([A-Za-z0-9-_]+\\.)+([A-Za-z]{2,6}))(:[0-9]{1,5})?((/[\\S&&[^,;\\s\\u4E00-\\u9FA5]]+)+)?");

        final CommentUnReadActivity activity;
        private final Context mContext;
        private final List<CommentPushBean> list;

        MyListAdapter(CommentUnReadActivity activity, List<CommentPushBean> list) {
            this.activity = activity;
            this.mContext = activity;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_comment_unread, null);
            }
            CommentPushBean bean = list.get(position);
            CommentBean comment = bean.getCommentBean();
            ImageView avatar = (ImageView) convertView.findViewById(R.id.avator);
            Glide.with(mContext).load(comment.getUserAvatar().findSmallUrl()).transform(new GlideCircleTransform(mContext))
                    .placeholder(R.drawable.img_person_defalt).error(R.drawable.img_person_defalt).into(avatar);
            avatar.setOnClickListener(new AuthorClickListener(this, bean));
            TextView name = (TextView) convertView.findViewById(R.id.item_name);
            name.setText(comment.getUserName());
            name.setOnClickListener(new AuthorClickListener(this, bean));

            SpannableTextView memo = (SpannableTextView) convertView.findViewById(R.id.item_memo);
            if (TextUtils.isEmpty(comment.getToUserId())) {
                memo.setText("");
            } else {
                // The reply's addressee, by name; a tap opens their page.
                CommentBean to = new CommentBean();
                to.setUserName(mContext.getString(R.string.review) + comment.getToUserName() + "：");
                to.setToUserId(comment.getToUserId());
                memo.setPraiseText(Collections.singletonList(to), new AddresseeClickListener(this));
            }
            CharSequence content = JXClientApplication.getJXApplication().getFaceManager()
                    .convertNormalStringToSpannableString(mContext, comment.getContent());
            SpannableString linked = SpannableString.valueOf(content);
            Matcher matcher = URL.matcher(linked);
            while (matcher.find()) {
                linked.setSpan(new MyURLSpan(activity, matcher.group()), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            memo.append(linked);
            memo.setMovementMethod(LinkMovementMethod.getInstance());

            ((TextView) convertView.findViewById(R.id.item_time)).setText(comment.getTimeString());
            ((TextView) convertView.findViewById(R.id.topic_summary)).setText(bean.getTopicSummary());
            ImageView icon = (ImageView) convertView.findViewById(R.id.topic_icon);
            if (TextUtils.isEmpty(bean.getTopicIcon())) {
                icon.setVisibility(View.GONE);
            } else {
                icon.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(bean.findSmallUrl()).placeholder(R.drawable.img_pic_default)
                        .error(R.drawable.img_pic_default).into(icon);
            }
            convertView.setOnClickListener(new RowClickListener(this, bean));
            return convertView;
        }

        /**
         * Tapping a member name in the comment text opens the profile of the comment's addressee
         * (getToUserId), not its author.
         */
        static class AddresseeClickListener implements SpannableTextView.MemberClickListener {
            final MyListAdapter adapter;

            AddresseeClickListener(MyListAdapter adapter) {
                this.adapter = adapter;
            }

            @Override
            public void onMemberClick(CommentBean bean) {
                ToPersonUtil.toPersonActivity(this.adapter.mContext, bean.getToUserId());
            }
        }

        /**
         * Opens the profile of the pushed comment's author. The bean is fixed when the listener is
         * created, not looked up at click time.
         */
        static class AuthorClickListener implements View.OnClickListener {
            final MyListAdapter adapter;
            final CommentPushBean bean;

            AuthorClickListener(MyListAdapter adapter, CommentPushBean commentPushBean) {
                this.adapter = adapter;
                this.bean = commentPushBean;
            }

            public void onClick(View v) {
                ToPersonUtil.toPersonActivity(this.adapter.mContext, this.bean.getCommentBean().getUserId());
            }
        }

        static class RowClickListener implements View.OnClickListener {
            final MyListAdapter adapter;
            final CommentPushBean bean;

            RowClickListener(MyListAdapter adapter, CommentPushBean commentPushBean) {
                this.adapter = adapter;
                this.bean = commentPushBean;
            }

            /**
             * Key strings must match what TopicDetailActivity reads. Both beans go in as object extras, so
             * they must be Serializable or Parcelable for putExtra.
             */
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(this.adapter.activity, TopicDetailActivity.class);
                intent.putExtra("CommentBean", this.bean.getCommentBean());
                intent.putExtra("TopicBean", this.bean.getTopicBean());
                intent.putExtra("needTopic", true);
                this.adapter.activity.startActivity(intent);
            }
        }
    }

    /**
     * A link in an unread comment: opens the page in the app's browser, whose share menu puts it
     * into the work circle (ShareToWorkCircleListener).
     */
    static class MyURLSpan extends ClickableSpan {

        final CommentUnReadActivity activity;
        private final String mUrl;

        MyURLSpan(CommentUnReadActivity activity, String url) {
            this.activity = activity;
            this.mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            WebHelper helper = new WebHelper(activity, "");
            helper.setUrl(mUrl.matches("(?i)^(http|https|rtsp)://.*") ? mUrl : "http://" + mUrl);
            helper.setTransmitListener(new ShareToWorkCircleListener(this));
            helper.setDisplayShareMenu(true, activity.getString(R.string.menu_share_to_workcircle));
            helper.openExplorer();
            widget.clearFocus();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(0xff0082cb);
            ds.setUnderlineText(false);
        }

        static class ShareToWorkCircleListener implements ITransmitWebInterface {
            final MyURLSpan span;

            ShareToWorkCircleListener(MyURLSpan span) {
                this.span = span;
            }

            /**
             * Starts TopicReleaseActivity with type "5", the span's value as file path and obj.toString()
             * as description. The thumbnail and source extras are empty strings.
             */
            public void share(Object obj) {
                Intent intent = new Intent(this.span.activity, TopicReleaseActivity.class);
                intent.putExtra("android.intent.bundle.TYPE", "5");
                intent.putExtra("android.intent.bundle.FILEPATH", this.span.mUrl);
                intent.putExtra("android.intent.bundle.DESCRIPTION", obj.toString());
                intent.putExtra("android.intent.bundle.THUMBDATA", "");
                intent.putExtra("android.intent.bundle.FROM", "");
                this.span.activity.startActivity(intent);
            }

            public void transmit(Object obj) {
            }
        }
    }
}
