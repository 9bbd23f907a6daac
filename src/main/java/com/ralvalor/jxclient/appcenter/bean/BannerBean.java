/*
 * Plain data holder for one app-center banner: two picture paths (L and H), a picture file name,
 * the linked app id, a note and an optional page link. All values are Strings set and read through
 * accessors.
 */
package com.ralvalor.jxclient.appcenter.bean;

/**
 * <p>应用中心BANNER实体类</p>
 */
public class BannerBean {
	/**
	 * Banner标示符
	 */
	private String appBannerId;
	/**
	 * Banner 图片文件路径（L）
	 */
	private String picFilePathL;
	/**
	 * Banner 图片文件路径（H）
	 */
	private String picFilePathH;
	/**
	 * 图片文件名称
	 */
	private String picFileNameL;
	/**
	 * 关联应用标示符
	 */
	private String appId;
	/**
	 * Banner描述
	 */
	private String bannerNote;
	/** A page to open for the banner, when the server gives one. */
	private String href;

	/**
	 * href has a getter but no setter in this class, so it can only be filled by something that
	 * writes the field directly; it is null when never filled.
	 */
	public String getHref() {
		return href;
	}
	
	public String getAppBannerId() {
		return appBannerId;
	}
	public String getAppId() {
		return appId;
	}
	public String getBannerNote() {
		return bannerNote;
	}
	public String getPicFileNameL() {
		return picFileNameL;
	}
	/**
	 * The H and L picture paths are independent fields, and nothing here chooses between them or
	 * falls back from one to the other.
	 */
	public String getPicFilePathH() {
		return picFilePathH;
	}
	public String getPicFilePathL() {
		return picFilePathL;
	}
	public void setAppBannerId(String appBannerId) {
		this.appBannerId = appBannerId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public void setBannerNote(String bannerNote) {
		this.bannerNote = bannerNote;
	}
	public void setPicFileNameL(String picFileNameL) {
		this.picFileNameL = picFileNameL;
	}
	public void setPicFilePathH(String picFilePathH) {
		this.picFilePathH = picFilePathH;
	}
	public void setPicFilePathL(String picFilePathL) {
		this.picFilePathL = picFilePathL;
	}


}
