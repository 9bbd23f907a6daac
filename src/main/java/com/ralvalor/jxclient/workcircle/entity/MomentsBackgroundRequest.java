package com.ralvalor.jxclient.workcircle.entity;

import com.ralvalor.commonutils.bean.base.BaseParams;

import java.util.List;

/**
 * 更换工作圈背景请求实体: the local path of the new picture (first entry), uploaded before the
 * request is sent.
 */
public class MomentsBackgroundRequest extends BaseParams {
	private List<String> background;

	public List<String> getBackground() {
		return background;
	}

	public void setBackground(List<String> background) {
		this.background = background;
	}
}
