/*
 * Holds one app-center entry as plain fields with getters and setters: its identity, version,
 * package file details, pictures, download progress and a status code taken from the STATE_
 * constants. No method checks or derives a value. Each setter stores what it is given, so the
 * caller alone keeps related fields in step, such as the byte and megabyte sizes or the progress
 * and the file size.
 */
package com.ralvalor.jxclient.appcenter.bean;

import java.util.ArrayList;
import java.util.List;

public class AppInfoBean {
	
	public static final int STATE_DOWNLOADING = 1;
	public static final int STATE_SUPEND = 2;
	public static final int STATE_DOWNLOAD = 3;
	public static final int STATE_UPDATE = 4;
	public static final int STATE_SETUP = 5;
	public static final int STATE_OPEN = 6;
	/**
	 * Zero is the default of an int field, so a newly built bean reports this state until
	 * setStatus stores another code.
	 */
	public static final int STATE_WAIT = 0;
	
	/**
	 * Starts as an empty list, so getPictures gives a list rather than null unless setPictures
	 * stores null.
	 */
	private List<AppPictureBean> pictures = new ArrayList<AppPictureBean>();
	
	private String appId;
	
	/** app名字 */
	private String appName;
	/** app的包名 */
	private String appPackage;
	/** logo图片文件路径 */
	private String appLogoFilePath;
	
	private String appDescription;
	
	private String appVersion;
	
	/**
	 * Numeric version, kept apart from the display string appVersion; nothing here ties the two
	 * together.
	 */
	private long appVersionCode;
	
	/** app服务器上文件的MD5码 */
	private String appFileMD5;
	/** app文件大小, 单位：字节B*/
	private long appFileSizeB;
	/** app文件大小, 单位：兆M*/
	private String appFileSizeMB;
	/**
	 * Set from outside and returned as stored; nothing here compares it with appFileSizeB.
	 */
	private long progressSize;//进度大小;
	
	/** 文件id */
	private String updateFileId;
	/** 文件下载地址 */
	private String updateFilePath;
	/** 版本更新内容 */
	private String updateFeatures;
	/** 应用状态，取值见 STATE_ 常量 */
	private int status;
	
	
	/** 安装包创建者姓名 */
	private String createUserName;
	/** app创建日期、提交日期 */
	private String createTime;
	private int downloadCount;
	/** A page to open for the app, when the server gives one. */
	private String href;

	public String getHref() {
		return href;
	}

	public String getAppDescription() {
		return appDescription;
	}

	public String getAppFileMD5() {
		return appFileMD5;
	}
	
	public long getAppFileSizeB() {
		return appFileSizeB;
	}

	public String getAppFileSizeMB() {
		return appFileSizeMB;
	}
	
	public String getAppId() {
		return appId;
	}
	
	/**
	 * The logo path lives in appLogoFilePath, and getAppLogo and setAppLogo are its only
	 * accessors.
	 */
	public String getAppLogo() {
		return appLogoFilePath;
	}
	
	public String getAppName() {
		return appName;
	}
	
	public String getAppPackage() {
		return appPackage;
	}
	
	public String getAppVersion() {
		return appVersion;
	}
	
	public long getAppVersionCode() {
		return appVersionCode;
	}
	
	public String getCreateTime() {
		return createTime;
	}

	public String getCreateUserName() {
		return createUserName;
	}
	
	public int getDownloadCount() {
		return downloadCount;
	}
	
	/**
	 * Returns updateFilePath, the same field that setDownloadUrl writes.
	 */
	public String getDownloadUrl() {
		return updateFilePath;
	}
	
	/**
	 * Returns updateFileId, the field that setFileId writes.
	 */
	public String getFileId() {
		return updateFileId;
	}
	
	public List<AppPictureBean> getPictures() {
		return pictures;
	}

	public long getProgressSize()
	{
		return progressSize;
	}

	public int getStatus() {
		return status;
	}
	
	public String getUpdateFeatures() {
		return updateFeatures;
	}
	
	public void setAppDescription(String appDescription) {
		this.appDescription = appDescription;
	}
	
	public void setAppFileMD5(String appFileMD5) {
		this.appFileMD5 = appFileMD5;
	}

	public void setAppFileSizeB(long appFileSizeB) {
		this.appFileSizeB = appFileSizeB;
	}

	/**
	 * Stored as the given text; it is not computed from appFileSizeB.
	 */
	public void setAppFileSizeMB(String appFileSizeMB) {
		this.appFileSizeMB = appFileSizeMB;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
	
	public void setAppLogo(String appLogoFilePath) {
		this.appLogoFilePath = appLogoFilePath;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
	
	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setAppVersionCode(long appVersionCode) {
		this.appVersionCode = appVersionCode;
	}
	
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	public void setDownloadUrl(String updateFilePath) {
		this.updateFilePath = updateFilePath;
	}

	public void setFileId(String updateFileId) {
		this.updateFileId = updateFileId;
	}
	
	/**
	 * Keeps the caller's list itself, so later changes the caller makes to that list show through
	 * getPictures.
	 */
	public void setPictures(List<AppPictureBean> pictures) {
		this.pictures = pictures;
	}

	public void setProgressSize(long progressSize) {
		this.progressSize = progressSize;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public void setUpdateFeatures(String updateFeatures) {
		this.updateFeatures = updateFeatures;
	}
}
