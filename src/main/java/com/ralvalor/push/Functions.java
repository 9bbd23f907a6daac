/*
 * Helpers for the push client. Two methods tear down the push service after resetting its XMPP
 * manager. Others check whether any network is connected, test whether a string looks like a
 * dotted IPv4 address, and resolve a host name to an address string.
 */
package com.ralvalor.push;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidpn.client.XmppManager;

/**
 * 有关函数处理方法
 */
public class Functions {

	/**
	 * 直接重启推送端的service
	 * 
	 * @param context
	 *            上下文
	 * @param xmppManager
	 *            推送的XmppManager
	 */
	public static void resetTaskService(Context context, XmppManager xmppManager) {
		// The manager is reset before the service is stopped. SwbgPushService.onDestroy may then
		// start the service again when a network is up and a device id was read.
		xmppManager.reset();
		context.stopService(new Intent(context, SwbgPushService.class));
	}

	/**
	 * 停止重连线程后，再重启推送端的service
	 * 
	 * @param context
	 *            上下文
	 * @param xmppManager
	 *            推送的XmppManager
	 */
	public static void resetTaskThreadService(Context context, XmppManager xmppManager) {
		xmppManager.reset();
		// Same as resetTaskService, but the manager's reconnection thread is also stopped between
		// the reset and the service stop.
		xmppManager.stopReconnectionThread();
		context.stopService(new Intent(context, SwbgPushService.class));
	}

	/**
	 * Returns true as soon as one entry from getAllNetworkInfo is in state CONNECTED. A null array
	 * or null entries count as not connected, so with no networks the result is false.
	 */
	public static boolean isAnyNetworkConnected(Context context) {
		NetworkInfo info[] = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo();

		if (info != null)
			for (int i = 0; i < info.length; i++)
				if (info[i] != null && info[i].getState() == NetworkInfo.State.CONNECTED)
					return true;
		return false;
	}

	public static boolean isIpAdress(String ip) {
		String regex = "\\d+\\.\\d+\\.\\d+\\.\\d+";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(ip);
		return m.matches();
	}

	/**
	 * 通过域名查IP
	 * 
	 * @param url
	 * @return
	 */
	public static String url2Ip(String url) {
		InetAddress inetAddress;
		String ipAddrStr = null;
		try {
			// A host name is resolved through DNS, and a literal address is parsed directly. On
			// UnknownHostException the trace is printed and null is returned.
			inetAddress = InetAddress.getByName(url);
			ipAddrStr = inetAddress.getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return ipAddrStr;
	}
}
