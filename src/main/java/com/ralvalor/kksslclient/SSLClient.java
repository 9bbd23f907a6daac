/*
 * Wraps a native SSL client session behind an integer handle, where 0 means no session. A
 * constructor records credentials and registers a connectivity receiver. asyncAuthenticate creates
 * and configures the handle on first use and starts authentication; send, receive, state, retry
 * and guardian calls then use that handle, and close releases it. Failures return negative codes,
 * with -1001 for bad arguments or a missing handle, and many are also kept for getLastErrorCode.
 * Events reach a registered callback through eventCallBackNotify.
 */
package com.ralvalor.kksslclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.ralvalor.safedevice.ByteArrayResult;
import com.ralvalor.safedevice.XDJASolvaBex;

class SSLClient {

	private final static String TAG = "kksslclient";
	static {
		// The libraries load when the class is first initialized; if one is missing,
		// initialization throws UnsatisfiedLinkError and no instance can be built.
		System.loadLibrary("guardian");
		System.loadLibrary("safekey");
		System.loadLibrary("solvabex");
		System.loadLibrary("kksslclient");
	}

	public static final int ENC_MODE_SOFT = 0;
	public static final int ENC_MODE_HD = 1;
	public static final int ENC_MODE_PLAINTEXT = 2;

	private native int setParam(int hand, String userPIN, int role,
			String serverIP, int port, int timeout, int enc, String serverName,
			int container, int authtype);

	private native void release(int hand);

	private native int recvAppData(int hand, byte[] buf, int offset,
			int length);

	private native int setNetState(int hand, int netState);

	private native int sendAppData(int hand, byte[] buf);

	private native int init(int enc, int type);
	private native int guardianLearn(int hand, int opt, long data);
	private native int sslAuthenticate(int hand);
	/**
	 * Soft mode with no card instance. Container -1 lets asyncAuthenticate accept an empty PIN,
	 * and timeout keeps its field default of 15 because field initializers run before this body.
	 */
	public SSLClient(Context context) {
		this.context = context;
		userPIN = "";
		role = 0;
		container = -1;
		authtype = 0;
		tfmode = 0;
		IntentFilter connectivityFilter = new IntentFilter();
		connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Each constructor registers this receiver, so close must run once per instance; a second
		// unregister throws IllegalArgumentException.
		context.registerReceiver(connectivityReceiver, connectivityFilter);
	}

	/**
	 * Always uses ENC_MODE_HD and fetches the XDJASolvaBex instance after giving it the context.
	 */
	public SSLClient(Context context, String userpin, int role,
			int container, int authtype, int timeout) {
		this.context = context;
		userPIN = userpin;
		this.role = role;
		this.container = container;
		this.authtype = authtype;
		this.timeout = timeout;
		this.tfmode = ENC_MODE_HD;
		IntentFilter connectivityFilter = new IntentFilter();
		connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(connectivityReceiver, connectivityFilter);
		XDJASolvaBex.setCallSafeCardAppCount(2);
		XDJASolvaBex.setContext(context);
		xdjatf = XDJASolvaBex.getInstance();
	}

	
	public SSLClient(Context context, String userpin, int role,
			int container, int authtype,int tfmode, int timeout) {
		this.context = context;
		userPIN = userpin;
		this.role = role;
		this.container = container;
		this.authtype = authtype;
		this.timeout = timeout;
		this.tfmode = tfmode;
		IntentFilter connectivityFilter = new IntentFilter();
		connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(connectivityReceiver, connectivityFilter);
		// For any other mode xdjatf stays null, so getSafeCardCert returns null and
		// priKeyCalculate returns -1.
		if (tfmode == ENC_MODE_HD) {
			XDJASolvaBex.setCallSafeCardAppCount(2);
			XDJASolvaBex.setContext(context);
			xdjatf = XDJASolvaBex.getInstance();
		}
		
	}

	public int asyncAuthenticate(String serverIp, int port, String serverName) {
		
		
		if (TextUtils.isEmpty(serverIp) || TextUtils.isEmpty(serverName)) {
			lastErrorCode = -1001;
			return -1001;
		}
		
		// Any container other than -1 needs a PIN: container 0 with an empty PIN returns -1001.
		if (-1 != container) {
			if (TextUtils.isEmpty(userPIN)) {
				lastErrorCode = -1001;
				return -1001;
			}
		}
		
		// The handle is built once and then reused, so a serverIp, port or serverName passed in a
		// later call is checked for emptiness but not applied.
		if (0 == sslHandle) {

			byte[] cert = getSafeCardCert(0);
			priKeyCalculate("", 0, null, null, null, null);

			eventCallBackNotify(-1, -1);

			// The second argument is the current guardian_network ordinal, for example 5 on Wi-Fi.
			sslHandle = init(tfmode, GuardianHelper.getNetWorkType(context).ordinal());
			
			if (0 == sslHandle) {
				// This path returns without updating lastErrorCode.
				return -97;
			}
			int ret = setParam(sslHandle, userPIN, role, serverIp, port,
					timeout, 1, serverName, container, authtype);
			if (0 != ret) {
				// Zeroing the handle after release lets the next asyncAuthenticate start again
				// from init.
				release(sslHandle);
				sslHandle = 0;
				lastErrorCode = ret;
				return ret;
			}
		}

		int ret = sslAuthenticate(sslHandle);
		if (0 != ret) {
			lastErrorCode = ret;
			return ret;
		}

		return 0;

	}
	
	private byte[] getSafeCardCert(int certtype) {
		if (null == xdjatf) {
			Log.e("app", "getSafeCardCert,xdjatf is null");
			return null;
		}
		ByteArrayResult bar = xdjatf.getSafeCardBinaryCertification(container,
				certtype);
		int ret = bar.getErrorCode();
		if (ret == 0) {
			return bar.getResult();
		} else {
			Log.d("app", "getSafeCardCertification failed, res = " + ret);
			return null;
		}
	}

	private int priKeyCalculate(String signPin, int ranType, byte[] hashIndata,
			byte[] seed, int[] retlen, byte[] data) {
		if (null == signPin || signPin.equals("")) {
			return -1;
		}

		if (null == xdjatf) {
			Log.e("app", "priKeyCalculate,xdjatf is null");
			return -1;
		}
		return xdjatf.PriKeyCalculate(signPin, ranType, hashIndata, seed,
				retlen, data);
	}

	public int asyncSend(byte[] buf) {
		if ((0 == sslHandle) || null == buf || buf.length <= 0) {
			lastErrorCode = -1001;
			return -1001;
		}

		int ret = sendAppData(sslHandle, buf);
		// A positive result is returned unchanged; zero or a negative result is also recorded.
		if (ret <= 0) {
			lastErrorCode = ret;
			return ret;
		}
		return ret;

	}

	public int asyncReceive(byte[] buf, int offset, int length) {
		// Example: with a 10-byte buf, offset 4 and length 6 pass, while length 7 returns -1001.
		if ((0 == sslHandle) || (null == buf) || (offset < 0) || (length < 0)
				|| ((offset + length) > buf.length)) {
			lastErrorCode = -1001;
			return -1001;
		}

		int ret = recvAppData(sslHandle, buf, offset, length);
		if (ret <= 0) {
			lastErrorCode = ret;
			return ret;
		}
		return ret;
	}

	public int close() {
		release(sslHandle);
		sslHandle = 0;
		// Only errorCode is cleared; getLastErrorCode still reports the last failure after close.
		errorCode = 0;
		context.unregisterReceiver(connectivityReceiver);
		return 0;
	}

	public int getLastErrorCode() {
		return lastErrorCode;
	}

	public int getState() {
		if (0 == sslHandle) {
			lastErrorCode = -1001;
			return -1001;
		}
		return getSSLState(sslHandle);
	}

	public void setCallBack(XDJASSLClientCallBack xdjaSSLClientCallBackInterface) {
		this.xdjaSSLClientCallBackInterface = xdjaSSLClientCallBackInterface;
	}

	public void eventCallBackNotify(int type, int errorcode) {
		// The pair (-1, -1) is ignored and changes no state.
		if (-1 == type && -1 == errorcode) {
			return;
		}
		eventType = type;
		this.errorCode = errorcode;
		Log.d(TAG, Thread.currentThread().getId() + " sslclient eventCallBackNotify type = "
				+ type + " errorCode = " + errorcode);
		// Only event type 8 copies its code into lastErrorCode. If a callback is set, it runs on
		// the thread that called this method.
		if (8 == eventType) {
			this.lastErrorCode = this.errorCode;
		}

		if (null != xdjaSSLClientCallBackInterface) {
			xdjaSSLClientCallBackInterface.eventNotify(eventType, this.errorCode);
		}
	}

	/**
	 * Prints each byte as two lowercase hex digits and a space, with a newline instead after every
	 * 16th byte; -1 prints as ff. hex_len must not exceed hex.length.
	 */
	private String ByteArrayToHex(byte[] hex, int hex_len) {
		String rtData = "";
		int i;
		for (i = 0; i < hex_len; i++) {
			if (((i + 1) % 16) == 0) {
				rtData = String.format("%s%02x\n", rtData, hex[i]);
			} else {
				rtData = String.format("%s%02x ", rtData, hex[i]);
			}

		}
		return rtData;
	}

	public int RetryAuthenticate() {
		if (0 == sslHandle) {
			lastErrorCode = -1001;
			return -1001;
		}
	
		int ret = beginSSLReconnect((int)sslHandle);
	
		return ret;
	}
	
	private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
	
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				Log.d(TAG, "recv CONNECTIVITY_ACTION bootBroadcast");
				// Sends option ordinal 12 with the new network ordinal; with no handle
				// guardianLearn returns -1001 and the change is dropped.
				guardianLearn(GuardianHelper.guardian_option.G_OPT_NETWORK_SWITCHED.ordinal(),GuardianHelper.getNetWorkType(context).ordinal());
			} else if (action.equals(GuardianHelper.ALARM_ACTION)) {
				Log.d(TAG, "Alarm:" + GuardianHelper.ALARM_ACTION);
			}
		}
	};
	private native int getSSLState(int hand);
	private native int beginSSLReconnect(int hand);
	public int sendFile(String filename){
		return 0;};
	/**
	 * time becomes the alarm's repeat interval; with no handle only lastErrorCode is set.
	 */
	public void guardianAdvise(long time){
		Log.d(TAG, "guardianAdvise: " + time);
		if(0 == sslHandle){
			lastErrorCode = -1001;
			return;
		}
		if(context == null){
			Log.e(TAG, "context is null, return ");
			return;
		}
		GuardianHelper.invokeAlarm(context, time);
	}
	/**
	 * A missing handle returns -1001 here without touching lastErrorCode.
	 */
	public int guardianLearn(int opt, long data){
		if(0 == sslHandle){
			return -1001;
		}
		Log.d(TAG, "guardianLearn: opt:" +opt + " Data:" + data);
		return guardianLearn(sslHandle, opt, data);
	}
	
	/**
	 * While this is 0, most operations return -1001.
	 */
	private int sslHandle = 0;
	private int eventType = 0;
	private int errorCode = 0;
	private int lastErrorCode = 0;
	private String userPIN = "";
	private int role = 0;
	/**
	 * -1 means no card container and makes the PIN optional in asyncAuthenticate.
	 */
	private int container = 0;
	private int authtype = 1;
	private int timeout = 15;
	private XDJASSLClientCallBack xdjaSSLClientCallBackInterface = null;
	private int tfmode = ENC_MODE_SOFT; // 默认为使用软证书加密通讯
	XDJASolvaBex xdjatf = null;
	private Context context = null;
}
