package com.ralvalor.jxclient.workcircle.entity;

import com.ralvalor.commonutils.constants.JXClientConstans;

import java.io.Serializable;

/**
 * 工作圈图片（动态配图、头像）：the file agent ids of the original and of its thumbnail. Ids
 * that are already addresses (http…) are used as they are.
 */
public class AvatarBean implements Serializable {

	private static final long serialVersionUID = 6427805113502815717L;
	private String original;
	private String small;
	private boolean auxPolice;

	/** 原图地址 */
	public String findOriginalUrl() {
		return toUrl(original);
	}

	/** 缩略图地址 */
	public String findSmallUrl() {
		return toUrl(small);
	}

	private static String toUrl(String id) {
		if (id == null || id.startsWith("http")) {
			return id;
		}
		return JXClientConstans.PUBLIC.FILE_SERVER + id;
	}

	public String getOriginal() {
		return original;
	}

	public String getSmall() {
		return small;
	}

	public boolean isAuxPolice() {
		return auxPolice;
	}

	public void setOriginal(String original) {
		this.original = original;
	}

	public void setSmall(String small) {
		this.small = small;
	}

	public void setAuxPolice(boolean auxPolice) {
		this.auxPolice = auxPolice;
	}
}
