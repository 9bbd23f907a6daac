/*
 * Request parameters that carry a list of installed-app records. Each record is a ChangedAppSub
 * holding a package name, a version string, a version code and an install time.
 */
package com.ralvalor.jxclient.appcenter.bean.params;

import com.ralvalor.commonutils.bean.base.BaseParams;

import java.util.ArrayList;
import java.util.List;

public class ChangedAppParams extends BaseParams{
	
	/**
	 * Starts empty so that addChangedAppSub can append at once. After setChangedAppSubs, later
	 * adds go into the caller's own list.
	 */
	List<ChangedAppSub> changedApps = new ArrayList<ChangedAppParams.ChangedAppSub>();

	/**
	 * Appends without checking for an entry that has the same package name.
	 */
	public void addChangedAppSub(ChangedAppSub changedAppSub) {
		changedApps.add(changedAppSub);
 	}

	public List<ChangedAppSub> getChangedAppSubs() {
		return changedApps;
	}

	public void setChangedAppSubs(List<ChangedAppSub> changedAppSubs) {
		this.changedApps = changedAppSubs;
	}

	public static class ChangedAppSub {

		/** 包名 */
		private String packageName;
		/** 版本号 */
		private String appVersion;
		private long appVersionCode;
		/** 安装时间 */
		private long installTime;
		
		public String getAppVersion() {
			return appVersion;
		}

		public long getAppVersionCode() {
			return appVersionCode;
		}

		public long getInstallTime() {
			return installTime;
		}

		public String getPackageName() {
			return packageName;
		}

		public void setAppVersion(String appVersion) {
			this.appVersion = appVersion;
		}

		public void setAppVersionCode(long appVersionCode) {
			this.appVersionCode = appVersionCode;
		}

		public void setInstallTime(long installTime) {
			this.installTime = installTime;
		}

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}
		
	}
}
