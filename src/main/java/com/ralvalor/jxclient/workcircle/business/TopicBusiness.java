/*
 * Declares the operations of the work-circle topic feature: listing, posting, deleting and
 * praising topics; listing, posting and deleting comments; fetching extra moments info; and
 * changing the moments background. Each method takes a request object and returns nothing, so
 * results reach the caller through whatever channel the implementation uses.
 */
package com.ralvalor.jxclient.workcircle.business;

import com.ralvalor.commonutils.bean.base.BaseParams;
import com.ralvalor.jxclient.workcircle.entity.CommentListRequest;
import com.ralvalor.jxclient.workcircle.entity.DeleteCommentRequest;
import com.ralvalor.jxclient.workcircle.entity.DeleteOrPraiseTopicRequest;
import com.ralvalor.jxclient.workcircle.entity.MomentsBackgroundRequest;
import com.ralvalor.jxclient.workcircle.entity.MomentsExtRequest;
import com.ralvalor.jxclient.workcircle.entity.ReleaseCommentRequest;
import com.ralvalor.jxclient.workcircle.entity.TopicListRequest;

public interface TopicBusiness  {

    //获取动态列表
    void getTopicList(TopicListRequest topicListRequest);

    //发布一个动态
    void releaseTopic(BaseParams baseParams);

    //删除一条动态
    void deleteTopic(DeleteOrPraiseTopicRequest deleteOrPraiseTopicRequest);

    //点赞一条动态
    void praiseTopic(DeleteOrPraiseTopicRequest deleteOrPraiseTopicRequest);

    //获取评论列表
    void getCommentList(CommentListRequest commentListRequest);

    //发布一个评论
    void releaseComment(ReleaseCommentRequest releaseCommentRequest);

    //删除一个评论
    void deleteComment(DeleteCommentRequest deleteCommentRequest);

    //获取动态附加信息
    void getMomentsExt(MomentsExtRequest momentsExtRequest);

    //更换背景
    void momentsBackground(MomentsBackgroundRequest momentsBackgroundRequest);
}
