package com.ralvalor.jxclient.appcenter;

/**
 * Extras of the app center's broadcasts.
 */
public class BroadCastConstans {
	/** The installed package's name in "oom.xdja.swbg.app.add", as AppInstallReceiver puts it. */
	public static final String INSTALL_PACKAGENAME = "PKG";
}
