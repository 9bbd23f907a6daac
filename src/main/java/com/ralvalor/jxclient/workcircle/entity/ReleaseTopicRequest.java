/*
 * Parameters for publishing a work-circle topic: the text, location, photos with their thumbnails,
 * attached files, share details and who may see it. Every field is a plain string or list that the
 * caller sets, and nothing here checks it. browseAuth holds one of the BrowseAuthType keys written
 * as text, and browseAuthValue is read together with it.
 */
package com.ralvalor.jxclient.workcircle.entity;

import com.ralvalor.commonutils.bean.base.BaseParams;

import java.util.List;

/**
 * 发布工作圈请求实体
 * 
 */
public class ReleaseTopicRequest extends BaseParams {

	private String address;
	/**
	 * The list setters store the list they are given, not a copy, so later changes to that list
	 * show up here.
	 */
	private List<String> photos;
	private List<String> thumbPhotos;
	private List<String> attachFiles;
	private String shareSource;
	private String topicType;
	private String content;

	/**
	 * The coordinates are kept as strings, in the form in which they are sent.
	 */
	private String latitude;
	private String longitude;
	/**
	 * 权限类型：1-公开 2-好友可见 3-指定部门可见 4-指定人可见
	 */
	private String browseAuth;
	/**
	 * 权限值：针对browseAuth字段
	 */
	private String browseAuthValue;
	/**
	 * 品牌
	 */
	private String brand;
	/**
	 * 是否分享
	 */
	private String share;

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getBrowseAuth() {
		return browseAuth;
	}

	public void setBrowseAuth(String browseAuth) {
		this.browseAuth = browseAuth;
	}

	public String getBrowseAuthValue() {
		return browseAuthValue;
	}

	public void setBrowseAuthValue(String browseAuthValue) {
		this.browseAuthValue = browseAuthValue;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getAddress() {
		return address;
	}

	public List<String> getAttachFiles() {
		return attachFiles;
	}

	public String getContent() {
		return content;
	}

	public List<String> getPhotos() {
		return photos;
	}

	public String getShareSource() {
		return shareSource;
	}

	public String getTopicType() {
		return topicType;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAttachFiles(List<String> attachFiles) {
		this.attachFiles = attachFiles;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPhotos(List<String> photos) {
		this.photos = photos;
	}

	public void setShareSource(String shareSource) {
		this.shareSource = shareSource;
	}

	public void setTopicType(String topicType) {
		this.topicType = topicType;
	}

	public String getShare() {
		return share;
	}

	/**
	 * share is a string here, while TopicBean holds share as a boolean.
	 */
	public void setShare(String share) {
		this.share = share;
	}

	public List<String> getThumbPhotos() {
		return thumbPhotos;
	}

	/**
	 * Takes the thumbnail list under the parameter name photos50 and stores it as thumbPhotos.
	 */
	public void setThumbPhotos(List<String> photos50) {
		this.thumbPhotos = photos50;
	}
}
