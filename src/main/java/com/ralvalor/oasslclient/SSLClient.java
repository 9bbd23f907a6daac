/*
 * Wraps a native TLS client library behind a Java API that offers an asynchronous and a blocking
 * form of each operation. asyncAuthenticate creates and configures a native handle when none
 * exists, and sslHandle holds it. asyncSend, asyncReceive, closeAuthenticate and releaseResource
 * all act on that handle, and releaseResource zeroes it so the next authenticate builds a new one.
 * eventCallBackNotify records the latest event type and error code, which syncAuthenticate polls,
 * and forwards the event to the registered callback. When built with a Context in hardware mode,
 * the class also holds an XDJASolvaBex instance for reading a certificate and running private-key
 * operations.
 */
package com.ralvalor.oasslclient;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralvalor.safedevice.ByteArrayResult;
import com.ralvalor.safedevice.XDJASolvaBex;

class SSLClient {
	public static final int ENC_MODE_SOFT = 0x0;
	public static final int ENC_MODE_HD = 0x1;
	public static final int ENC_MODE_PLAINTEXT = 0x2;
	
	/**
	 * Zero means no native session, so asyncSend and asyncReceive reject calls with -1001 until
	 * asyncAuthenticate has set it.
	 */
	private int sslHandle = 0;
	private String sdcardPrivatePath = ""; //sdcard上该应用私有目录
	private String userPin = "";
	private int role = 0;
	/**
	 * The value -1, set by the no-argument constructor, lets asyncAuthenticate proceed without a
	 * PIN. Other values require a non-empty userPin, are passed to setParam and select the slot in
	 * getSafeCardCert.
	 */
	private int containNo = 0;
	private int certType = 1;
	/**
	 * Passed to init or init2 as the mode, and only ENC_MODE_HD makes the Context constructors
	 * obtain xdjatf.
	 */
	private int tfmode = 0;
	
	//静态加载模块和库
    static {
    	System.loadLibrary("safekey");
    	System.loadLibrary("solvabex");
    	System.loadLibrary("oasslclient");
	}
	
	//非安全娃使用
	public SSLClient(){
		   userPin = "";
		   role = 0;
		   containNo = -1;
		   tfmode = ENC_MODE_SOFT;
	}
	
	//使用sd卡安全娃
	public SSLClient(String pin, int r, int c, int type, Context mContext) {
	   sdcardPrivatePath = "";
	   userPin = pin;
	   role = r;
	   containNo = c;
	   certType = type;
	   tfmode = ENC_MODE_HD;
 	   // The Context overloads are the only constructors that set xdjatf. The String-path
 	   // overloads leave it null, so getSafeCardCert and priKeyCalculate return early for them.
 	   XDJASolvaBex.setCallSafeCardAppCount(2);
	   XDJASolvaBex.setContext(mContext);
	   xdjatf = XDJASolvaBex.getInstance();
	}

	//使用sd卡安全娃
	public SSLClient(String pin, int r, int c, int type, Context mContext, int mode) {
	   sdcardPrivatePath = "";
	   userPin = pin;
	   role = r;
	   containNo = c;
	   certType = type;
	   tfmode = mode;
	   // With any other mode xdjatf stays null; for example, ENC_MODE_SOFT gives a client whose
	   // getSafeCardCert returns null.
	   if(tfmode == ENC_MODE_HD)
	   {
         XDJASolvaBex.setCallSafeCardAppCount(2);
     	   XDJASolvaBex.setContext(mContext);
         xdjatf = XDJASolvaBex.getInstance();
       }	   
	}
	
	//使用sd卡
	public SSLClient(String pin, int r, int c, int type, String privatePath) {
		   // A non-empty privatePath makes asyncAuthenticate call init2 with that path instead of
		   // init.
		   sdcardPrivatePath = privatePath;
		   userPin = pin;
		   role = r;
		   containNo = c;
		   certType = type;
		   tfmode = ENC_MODE_HD;
	}
	
	//使用sd卡
	public SSLClient(String pin, int r, int c, int type, String privatePath, int mode) {
		   sdcardPrivatePath = privatePath;
		   userPin = pin;
		   role = r;
		   containNo = c;
		   certType = type;
		   tfmode = mode;
	}
	//Event Type
	private volatile int eventType = 0; /* 0 */
	/**
	 * eventType and errorCode are volatile because eventCallBackNotify writes them and the
	 * syncAuthenticate polling loop, which may run on another thread, reads them.
	 */
	private volatile int errorCode = 0; /* 0 */

	private XDJASSLClientCallBack xdjaSSLClientCallBackInterface = null;
	
	private native int init(int mode);
	private native int init2(int mode, String pPath);
	private native int setParam(int handle, String pin, int roles, String ipAddress, int port, int bClientCert, int certAndKeyCount, 
			String p12Data, int containNo, int pairKey);
	private native int sslAuthenticate(int handle);
	private native int sendAppData(int handle, byte[] bytes);
	private native int recvAppData(int handle, byte[] bytes,  int offset,  int bytesLength);
	private native void closeSSLAuthenticate(int handle);
	private native void release(int handle);
	
	/* 此方法在给定XDJASSLClientCallBack回调对象后，会新起一个场景，全程异步执行 */
	/* 当场景结束时，会把事件结果以消息机制反馈给XDJASSLClientCallBack回调对象 */
	/*
	address 		服务器地址,类型为第一个参数二选一。ipAddress, serverAddress
	port			服务端口，必须设置TLS服务端监听端口，否则authenticate执行报错
	certFilePath	证书路径
	*/
	public int asyncAuthenticate(String address, int port, String certFilePath) {
		int res_sdk = 0;
		// A null or empty address, a non-positive port, an empty certFilePath, or an empty PIN
		// while containNo is not -1 each yield -1001 without touching native state.
		if (address != null && !address.isEmpty() && port > 0) {
			if (certFilePath != null && !certFilePath.isEmpty() &&
					((containNo == -1) || (userPin != null && !userPin.isEmpty()))
					) {
				// A handle left from an earlier call is reused as is; only a zero handle goes
				// through init and setParam again.
				if (sslHandle == 0) {
						getSafeCardCert(0);
						priKeyCalculate("", 0, null, null, null, null);
						// The -1/-1 pair is the sentinel that eventCallBackNotify logs and
						// ignores, so eventType is not changed here.
						eventCallBackNotify(-1, -1);
						if(TextUtils.isEmpty(sdcardPrivatePath))
						{
							sslHandle = init(tfmode);
						}
						else
						{
						    sslHandle = init2(tfmode, sdcardPrivatePath);
						}
						// An init result of 0 means no handle was created, and it is reported as
						// -97.
						if (sslHandle == 0) {
							res_sdk = -97;
							return res_sdk;
						}
						
						// The values 20 and 1 are passed as fixed arguments for bClientCert and
						// certAndKeyCount. On failure, releaseResource zeroes sslHandle so the
						// next call starts from init again.
						res_sdk = setParam(sslHandle, userPin, role, address, port, 20, 1, certFilePath, containNo, certType);
						if (res_sdk != 0) {
							releaseResource();
							return res_sdk;
						}
				}
										
				// The native result is returned unchanged; syncAuthenticate treats a negative
				// value as failure and otherwise waits for a callback event.
				res_sdk = sslAuthenticate(sslHandle);
				return res_sdk;
			} else {
				res_sdk = -1001;
			}
		} else {
			res_sdk = -1001;
		}
	
		return res_sdk;	
	}
	
	/*
	bytes 发送字节数组
	*/
	public int asyncSend(byte[] bytes) {
		int res_sdk = 0;
		if (sslHandle != 0 && bytes != null && bytes.length > 0) {
			res_sdk = sendAppData(sslHandle, bytes);
		} else {
			res_sdk = -1001;
		}
		return res_sdk;
	}
	
	/*
	bytes 接收字节数组
	offset bytes数组开始接收字节偏移位置
	bytesLength 接收字节长度，bytes数组总长度 >= (offSet + bytesLength)
	*/
	public int asyncReceive(byte[] bytes, int offset, int bytesLength) {
		int res_sdk = 0;
		// Example: with a 10-byte array, offset 4 and bytesLength 6 pass, while bytesLength 7
		// fails with -1001.
		if (sslHandle != 0 && bytes != null && offset >= 0 && bytesLength >= 0 && bytes.length >= (offset + bytesLength)) {
			res_sdk = recvAppData(sslHandle, bytes, offset, bytesLength);
		} else {
			res_sdk = -1001;
		}
		return res_sdk;
	}
	
	/*
	该接口无返回值
	*/
	public void closeAuthenticate() {
		// Leaves sslHandle set and eventType unchanged, clearing only errorCode; releaseResource
		// is what frees the handle.
		closeSSLAuthenticate(sslHandle);
		errorCode = 0;
	}
	
	/*
	该接口无返回值
	*/
	public void releaseResource() {
		Log.w("oasslclient.so", "SSLClient releaseResource sslHandle= "+sslHandle);
		// sslHandle is zeroed before the native release, so later calls see no handle and
		// asyncAuthenticate creates a fresh one.
		int tmpHandle = sslHandle;
		sslHandle = 0;
		release(tmpHandle);
	}
	

	/*---------------------------------------------------------------------------------------------*/
	
	/*
	address 		服务器地址,类型为第一个参数二选一。ipAddress, serverAddress
	port			服务端口，必须设置TLS服务端监听端口，否则authenticate执行报错
	certFilePath	证书路径
	*/
	public int syncAuthenticate(String address, int port, String certFilePath) {		
		int res = 0;
		
		// Both fields are cleared first so that an event left from an earlier session cannot end
		// the wait.
		eventType = 0;
		errorCode = 0;
		res = asyncAuthenticate(address, port, certFilePath);
		if (res < 0) {
			return res;
		}
		
			// Polls once a second until the callback reports success or an error. There is no
			// timeout; an interrupt ends the wait with -1.
			for (;;) {
				try {
					Thread.sleep(1000); //1s
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
					return -1;
				}
				
				if (eventType == XDJASSLClientCallBack.kXDJASSLClientAuthenticateSuccess) {
					return 0;
				} else if (eventType == XDJASSLClientCallBack.kXDJASSLClientEventErrorOccurred) {
					return errorCode;
				}
				
			}
		
	}
	
	/*
	bytes 发送字节数组
	*/
	public int syncSend(byte[] bytes) {	
		int res = 0;
		
		for (;;) {
			res = asyncSend(bytes);
			// A positive result ends the loop and zero is retried every 10 ms with no limit. A
			// negative result, including -1001 for a missing handle or empty array, is returned at
			// once.
			if (res > 0) {
				break;
			} else if (res == 0) {
				try {
					Thread.sleep(10); //10ms
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			} else {
				break;
			}
		}
		
		return res;
	}
	
	/*
	bytes 接收字节数组
	offset bytes数组开始接收字节偏移位置
	bytesLength 接收字节长度，bytes数组总长度 >= (offSet + bytesLength)
	*/
	public int syncReceive(byte[] bytes, int offset, int bytesLength) {
		int res = 0;
		
		for (;;) {
			// Follows the same rule as syncSend: 0 retries after 10 ms, and any other value is
			// returned.
			res = asyncReceive(bytes, offset, bytesLength);
			if (res > 0) {
				break;
			} else if (res == 0) {
				try {
					Thread.sleep(10); //10ms
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			} else {
				break;
			}
		}
		
		return res;
	}

	public void setCallBack(XDJASSLClientCallBack objXDJASSLClientCallBack) {
		xdjaSSLClientCallBackInterface = objXDJASSLClientCallBack;
	}
	
	//定义回调函数
    public void eventCallBackNotify (int type, int errorCodeM) {
    	// This pair only comes from asyncAuthenticate, and the early return keeps the stored event
    	// fields untouched.
    	if (type == -1 && errorCodeM == -1) { //由asyncAuthenticate初始化时调用
    		Log.w("oasslclient.so", "SSLClient eventCallBackNotify init by asyncAuthenticate");
    		return;
    	}
    	// These writes happen before dispatch, so syncAuthenticate sees the event even when no
    	// callback is registered.
    	this.eventType = type;
    	this.errorCode = errorCodeM;
    	// Error events are delivered on a new thread, which uses the type and code passed to this
    	// call. All other events are delivered on the caller's thread.
    	if (type == XDJASSLClientCallBack.kXDJASSLClientEventErrorOccurred)
    	{
    		final int notifyType = type;
    		final int notifyCode = errorCodeM;
    		new Thread(new Runnable() {
    			public void run() {
    				Log.w("oasslclient.so", "sslclient eventCallBackNotify 1 type = "+notifyType+" errorCode = "+notifyCode);
    				if (xdjaSSLClientCallBackInterface != null) {
    					xdjaSSLClientCallBackInterface.eventNotify(notifyType, notifyCode);
    				}
    			}            
    			
    		}).start();
    	}
    	else
    	{
    		Log.w("oasslclient.so", "sslclient eventCallBackNotify 2 type = "+this.eventType+" errorCode = "+this.errorCode);
    		if (xdjaSSLClientCallBackInterface != null) {
    			Log.d("oasslclient.so", "xdjaSSLClientCallBackInterface != null");
    		    xdjaSSLClientCallBackInterface.eventNotify(eventType, errorCode);
    		}
    	}
    }

    /*-------------------------安全娃---------------------------------------------*/
    XDJASolvaBex xdjatf = null;
    
	public byte[] getSafeCardCert(int mode) 
	{
		byte []ppDerCert = null;
		
		if(xdjatf == null)
		{
			Log.e("app", "getSafeCardCert,xdjatf is null");
			return null;
		}

		// Reads the certificate stored in slot containNo; a nonzero error code gives null, as does
		// a missing xdjatf.
		ByteArrayResult certres = xdjatf.getSafeCardBinaryCertification(containNo, mode);
		int res = certres.getErrorCode ();
		if(res ==0)
		{
			ppDerCert = certres.getResult();
		}
		else
		{
			Log.d("app", "getSafeCardCertification failed, res = "+res); 
		}
		
		return ppDerCert;
	}
	
	/**
	 * Prints the first length bytes as two lowercase hex digits each, with a space after each byte
	 * and a newline after every 16th. For example, 0x01, 0xab, 0xff give "01 ab ff ". length must
	 * not exceed bytes.length.
	 */
	public String ByteArrayToHex(byte[] bytes, int length) {
		String hex = "";
		
		for (int i = 0; i< length; i++) {
			if ((i + 1) % 16 == 0) {
				hex = hex + String.format("%02x\n", bytes[i]);
			} else {
				hex = hex + String.format("%02x ", bytes[i]);
			}
		}
		
		return hex;
	}
	
	public int priKeyCalculate(String Pin, int nInLen, byte[] pDataIn, byte[] pDataOut, int[] pOutLen, byte[] preInParam) 
	{
		// A null or empty PIN returns -1 before any device access.
		if((Pin == null) || (Pin.equals("")))
		{
			return -1;
		}
		
		if(xdjatf == null)
		{
			Log.e("app", "priKeyCalculate,xdjatf is null");
			return -1;
		}
		// The input log reads at most 128 bytes, so pDataIn must be non-null; only the result
		// code is logged after the operation.
		Log.d("app", "priKeyCalculate , pDataIn = "+ByteArrayToHex(pDataIn, Math.min(128, pDataIn.length)));
		// The device call's return code is passed back unchanged.
		int ret = xdjatf.PriKeyCalculate(Pin, nInLen, pDataIn, pDataOut, pOutLen, preInParam);
		Log.d("app", "priKeyCalculate , ret = "+ret);
		return ret;
	}

}
