package com.ralvalor.jxclient.workcircle.activity;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.SpannableTextView;
import com.ralvalor.jxclient.utils.GlideCircleTransform;
import com.ralvalor.jxclient.workcircle.entity.CommentBean;
import com.ralvalor.jxclient.workcircle.entity.CommentPushBean;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The rows of CommentUnReadActivity: who commented (avatar and name open their page), to whom
 * when it is a reply (CommentUnReadActivity$MyListAdapter$1), the comment with its links, the
 * time, and the topic's picture and summary; the row opens the topic
 * (CommentUnReadActivity$MyListAdapter$4).
 */
class CommentUnReadActivity$MyListAdapter extends BaseAdapter {

    private static final Pattern URL = Pattern.compile("((http|https|rtsp)://)?(((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)|([A-Za-z0-9-_]+\\.)+([A-Za-z]{2,6}))(:[0-9]{1,5})?((/[\\S&&[^,;\\s\\u4E00-\\u9FA5]]+)+)?");

    final CommentUnReadActivity this$0;
    private final Context mContext;
    private final List<CommentPushBean> list;

    CommentUnReadActivity$MyListAdapter(CommentUnReadActivity activity, List<CommentPushBean> list) {
        this.this$0 = activity;
        this.mContext = activity;
        this.list = list;
    }

    static Context _access$800(CommentUnReadActivity$MyListAdapter adapter) {
        return adapter.mContext;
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
        avatar.setOnClickListener(new CommentUnReadActivity$MyListAdapter$2(this, bean));
        TextView name = (TextView) convertView.findViewById(R.id.item_name);
        name.setText(comment.getUserName());
        name.setOnClickListener(new CommentUnReadActivity$MyListAdapter$3(this, bean));

        SpannableTextView memo = (SpannableTextView) convertView.findViewById(R.id.item_memo);
        if (TextUtils.isEmpty(comment.getToUserId())) {
            memo.setText("");
        } else {
            // The reply's addressee, by name; a tap opens their page.
            CommentBean to = new CommentBean();
            to.setUserName(mContext.getString(R.string.review) + comment.getToUserName() + "：");
            to.setToUserId(comment.getToUserId());
            memo.setPraiseText(Collections.singletonList(to), new CommentUnReadActivity$MyListAdapter$1(this));
        }
        CharSequence content = JXClientApplication.getJXApplication().getFaceManager()
                .convertNormalStringToSpannableString(mContext, comment.getContent());
        SpannableString linked = SpannableString.valueOf(content);
        Matcher matcher = URL.matcher(linked);
        while (matcher.find()) {
            linked.setSpan(new CommentUnReadActivity$MyURLSpan(this$0, matcher.group()), matcher.start(), matcher.end(),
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
        convertView.setOnClickListener(new CommentUnReadActivity$MyListAdapter$4(this, bean));
        return convertView;
    }
}
