package com.ralvalor.jxclient.workcircle.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.ralvalor.commonutils.DateUtil;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.jingyuan.business.JingYuanBusiness;
import com.ralvalor.jxclient.jingyuan.business.impl.JingYuanBusinessImpl;
import com.ralvalor.jxclient.workcircle.entity.AvatarBean;
import com.ralvalor.jxclient.workcircle.entity.CommentBean;
import com.ralvalor.jxclient.workcircle.entity.CommentPushBean;
import com.ralvalor.jxclient.workcircle.entity.TopicBean;

import java.util.ArrayList;
import java.util.List;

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
        listView.setAdapter(new CommentUnReadActivity$MyListAdapter(this, list));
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
}
