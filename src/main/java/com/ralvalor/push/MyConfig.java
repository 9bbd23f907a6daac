/*
 * Holds the push client's settings and device identity. Host and port come from AddressManager
 * when it has an address; otherwise the static defaults are kept. Single values can be read from
 * the push_config.properties asset. Ring, vibrate, user-close flags, card id and heartbeat are
 * stored in one private SharedPreferences file through four private read/save helpers. It also
 * starts SwbgPushService and checks whether a service class is running.
 */
package com.ralvalor.push;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.push.log.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

/**
 * 应用参数配置文件
 *
 */
public class MyConfig {

	private static final String TAG = LogUtil.makeLogTag(MyConfig.class);

	/**
	* @Fields DEFAULT_PORT : xmpp推送服务端口
	*/
	private static int DEFAULT_PORT = 15306;

	/**
	* @Fields xmppHost : 推送服务 IP
	*/
	private static String xmppHost = "192.168.18.204";

	/**
	* @Fields xmppPort : 端口
	*/
	private static int xmppPort = 15306;

	/**
	* @Fields xmlns : 命名空间
	*/
	public static String xmlns = "xdja:iq:tz";

	/**
	* @Fields IQTAG : tag
	*/
	public static String IQTAG = "tz";

	/**
	* @Fields cardError : card_id错误
	*/
	public static int cardError = -1;

	/**
	* @Fields project : 项目号
	*/
	private static final String project = "other";

	/**
	 * Name of the SharedPreferences file used by every read and save helper below. The five
	 * strings that follow are key names inside that file.
	 */
	private static String packagename = "xdja_pn";
	private static String is_user_close = "IS_USER_CLOSE";
	private static String is_ring = "IS_RING";
	private static String is_vibrate = "IS_VIBRATE";
	private static String heart_beat = "HEART_BEAT";
	private static String card_id = "CARD_ID";

	/**
	 * Returns the stored card id, or 250000 when none was saved, because readString uses that
	 * default for every key.
	 */
	static public String getCardId(Context context) {
		return readString(context, card_id);
	}

	public static String getHeartbeat(Context context) {
		return readString(context, heart_beat);
	}

	/**
	 * 获取IMEI
	 * 
	 * @param context
	 * @return
	 */
	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		// A null device id becomes fifteen zeros, and a 14-character id gets a trailing 0 to reach
		// 15 characters. Ids of any other length are returned unchanged.
		if (null == imei) {
			imei = "000000000000000";
		} else if (14 == imei.length()) {
			imei += "0";
		}
		return imei;
	}

	public static String getMac(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String mac = "";
		if (info != null) {
			mac = info.getMacAddress();
			// No connection info, a null MAC or an empty MAC gives an empty string. Otherwise
			// colons are removed and 000 is appended, e.g. 00:11:22:33:44:55 becomes
			// 001122334455000.
			if (mac == null || mac.equals(""))
				return "";
			else
				return info.getMacAddress().replace(":", "") + "000";
		} else
			return "";
	}

	public static String getValue(Context context,String key){
		if(context == null || TextUtils.isEmpty(key)){
			return "";
		}
		java.util.Properties pro = new Properties();
		String result = "";
		InputStream ins = null;
		try {
			// The whole asset is loaded on each call. A null context, an empty key, a missing key
			// or an IOException all yield an empty string. The stream is closed in the finally
			// block.
			ins = context.getResources().getAssets().open("push_config.properties");
			if(ins != null){
				pro.load(ins);
				if(pro.containsKey(key)){
					result = pro.getProperty(key, "");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(ins != null){
				try {
					ins.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	public static String getXmppHost(Context context) {
		// The resolved address overwrites the cached static host, so later calls keep the last
		// server value once AddressManager has had one.
		if(AddressManager.getInstance().getAddress() != null){
			xmppHost = AddressManager.getInstance().getAddress().getPn_ip();
		}
		return xmppHost;
	}

	public static int getXmppPort(Context context) {
		if(AddressManager.getInstance().getAddress() != null){
			// parseInt throws NumberFormatException when the stored port is not a number, and
			// nothing here catches it.
			xmppPort = Integer.parseInt(AddressManager.getInstance().getAddress().getPn_port());
		}
		return xmppPort;
	}

	/**
	 * 判断用户关闭状态
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isUserClose(Context context) {
		return false;
	}

	public static boolean isRing(Context context) {
		return readboolean(context, is_ring);
	}

	public static boolean isVibrate(Context context) {
		return readboolean(context, is_vibrate);
	}

	/**
	 * 检查 service 是否在运行中
	 * 
	 * @param context
	 * @param className
	 *            清单文件中的 service 的name
	 * @return
	 */
	public static boolean serviceHasRunning(Context context, String className) {

		boolean isServicCeRunning = false;
		if (className == null) {
			return isServicCeRunning;
		}

		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 100 running services reported by ActivityManager are checked. className
		// must be the fully qualified class name, since it is compared with
		// ComponentName.getClassName.
		List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(100);
		for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
			ComponentName serviceName = serviceInfo.service;
			String name = null;
			if (serviceName != null) {
				name = serviceName.getClassName();
			}
			if (name != null && className.equals(name)) {
				return true;
			}
		}
		return isServicCeRunning;
	}

	static public void setCardId(Context context, String cardId) {
		saveString(context, card_id, cardId);
	}

	public static void setHeartbeat(Context context, String date) {
		saveString(context, heart_beat, date);
	}

	public static void setRing(Context context, boolean isRing) {
		saveboolean(context, is_ring, isRing);
	}

	public static void setUserClose(Context context, boolean isClose) {
		saveboolean(context, is_user_close, isClose);
	}

	public static void setVibrate(Context context, boolean isVibrate) {
		saveboolean(context, is_vibrate, isVibrate);
	}

	public static void startService(Context context) {
		Intent intentService = new Intent(context, SwbgPushService.class);
		context.startService(intentService);
	}

	private static boolean readboolean(Context context, String name) {
		SharedPreferences serverInfo = context.getSharedPreferences(packagename, Context.MODE_PRIVATE);
		// A missing boolean key reads as false.
		return serverInfo.getBoolean(name, false);
	}

	private static String readString(Context context, String name) {
		SharedPreferences serverInfo = context.getSharedPreferences(packagename, Context.MODE_PRIVATE);
		// Every missing string key, whether card id or heartbeat, reads as 250000.
		return serverInfo.getString(name, "250000");
	}

	private static void saveboolean(Context context, String name, boolean isRing) {
		SharedPreferences serverInfo = context.getSharedPreferences(packagename, Context.MODE_PRIVATE);
		// commit writes synchronously and blocks until the preference file is stored.
		serverInfo.edit().putBoolean(name, isRing).commit();
	}

	private static void saveString(Context context, String name, String date) {
		SharedPreferences serverInfo = context.getSharedPreferences(packagename, Context.MODE_PRIVATE);
		serverInfo.edit().putString(name, date).commit();
	}
}
