/*
 * Mutable data holder for one menu entry: a display name, code, target class, unread count, int
 * icon, url, and an optional third-party app package name and drawable icon. The five-argument
 * constructor fills only name, code, clazz, unreadNum and icon. url, appPkgName and appIcon stay
 * null, and isThirdPartyApp stays false, until their setters are called.
 */
package com.ralvalor.jxclient.ydsw.bean;

import android.graphics.drawable.Drawable;

public class MenuBean {

	private String name;
	private String code;
	private Class clazz;
	/**
	 * Starts at 0, so a bean built with the no-argument constructor reports no unread items.
	 */
	private int unreadNum = 0;
	private int icon;
	private String url;
	private boolean isThirdPartyApp = false;
	private String appPkgName;
	private Drawable appIcon;
	public MenuBean(){
		
	}
	public MenuBean(String name, String code, Class clazz, int unreadNum, int icon) {
		super();
		this.name = name;
		this.code = code;
		this.clazz = clazz;
		this.unreadNum = unreadNum;
		this.icon = icon;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}
	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}
	public String getAppPkgName() {
		return appPkgName;
	}
	public void setAppPkgName(String appPkgName) {
		this.appPkgName = appPkgName;
	}
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Class getClazz() {
		return clazz;
	}

	public void setClazz(Class clazz) {
		this.clazz = clazz;
	}


	public int getUnreadNum() {
		return unreadNum;
	}


	public void setUnreadNum(int unreadNum) {
		this.unreadNum = unreadNum;
	}


	public int getIcon() {
		return icon;
	}


	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public boolean isThirdPartyApp() {
		return isThirdPartyApp;
	}
	public void setThirdPartyApp(boolean isThirdPartyApp) {
		this.isThirdPartyApp = isThirdPartyApp;
	}

}
