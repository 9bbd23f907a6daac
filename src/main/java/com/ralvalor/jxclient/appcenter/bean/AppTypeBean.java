/*
 * Plain data holder for one app category: its id, name, count of apps, description and logo file
 * location, each held as a String and read or written only through the matching getter and setter.
 */
package com.ralvalor.jxclient.appcenter.bean;

/**
 * <p>应用类型列别实体类</p>
 */
public class AppTypeBean {
	/**
	 * 应用类别标示符
	 */
	private String appTypeId;
	/**
	 * 类别名称
	 */
	private String typeName; 
	/**
	 * 该类别下的应用数量
	 */
	private String appCount;
	/**
	 * 类别描述
	 */
	private String typeDescription;
	/**
	 * Logo文件路径
	 */
	private String typeLogoFilePath;
	/**
	 * Logo文件名称
	 */
	private String typeLogoFileName;
	
	
	/**
	 * The app count is kept as a String, so any caller that needs a number must parse it and
	 * handle null or non-numeric text itself.
	 */
	public String getAppCount() {
		return appCount;
	}
	public String getAppTypeId() {
		return appTypeId;
	}
	public String getTypeDescription() {
		return typeDescription;
	}
	public String getTypeLogoFileName() {
		return typeLogoFileName;
	}
	public String getTypeLogoFilePath() {
		return typeLogoFilePath;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setAppCount(String appCount) {
		this.appCount = appCount;
	}
	public void setAppTypeId(String appTypeId) {
		this.appTypeId = appTypeId;
	}
	public void setTypeDescription(String typeDescription) {
		this.typeDescription = typeDescription;
	}
	public void setTypeLogoFileName(String typeLogoFileName) {
		this.typeLogoFileName = typeLogoFileName;
	}
	public void setTypeLogoFilePath(String typeLogoFilePath) {
		this.typeLogoFilePath = typeLogoFilePath;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
