package com.ralvalor.jxclient.workcircle.entity;

import com.ralvalor.commonutils.bean.base.BaseParams;

/**
 * 删除话题或点赞（再点取消）请求实体
 */
public class DeleteOrPraiseTopicRequest extends BaseParams {
	private String topicId;

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}
}
