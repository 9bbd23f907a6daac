/*
 * Describes one picture attached to an app, linked back to it by appId. It holds the picture's
 * file name, storage path and size, all kept as strings with plain getters and setters.
 */
package com.ralvalor.jxclient.appcenter.bean;

public class AppPictureBean {
	
	/** app的id */
	private String appId;
	/** app的图片的id */
	private String appPictureId;
	/** 图片文件名 */
	private String pictureFileName;
	/** 图片文件存储的路径 */
	private String pictureFilePath;
	/** 图片文件大小。单位为Byte*/
	private String pictureFileSize;

	public String getAppId() {
		return appId;
	}
	
	public String getAppPictureId() {
		return appPictureId;
	}
	
	public String getPictureFileName() {
		return pictureFileName;
	}
	
	public String getPictureFilePath() {
		return pictureFilePath;
	}
	
	/**
	 * The size comes back as text, so a caller that needs to do byte arithmetic must parse it
	 * first.
	 */
	public String getPictureFileSize() {
		return pictureFileSize;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
	
	public void setAppPictureId(String appPictureId) {
		this.appPictureId = appPictureId;
	}

	public void setPictureFileName(String pictureFileName) {
		this.pictureFileName = pictureFileName;
	}

	public void setPictureFilePath(String pictureFilePath) {
		this.pictureFilePath = pictureFilePath;
	}

	public void setPictureFileSize(String pictureFileSize) {
		this.pictureFileSize = pictureFileSize;
	}
	
}
