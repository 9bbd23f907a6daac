package com.ralvalor.kksslclient;

import android.content.Context;

/**
 * 
 * @ClassName: XDJASSLClient
 * @PackageName: com.ralvalor.kksslclient
 * @Description: 提供安全连接接口的JAVA层实现，对SSLClient的调用进行了封装
 *               应用请使用本模块提供的安全连接方法。同时本模块向应用提供了回调机制，安全连接建立和一些异常的提示由回调函数通知
 * 
 */
public class XDJASSLClient implements XDJASSLClientCallBack {

	// 回调函数传递过来的事件类型
	private int eventType = 0;
	// 回调函数传递过来的事件错误码
	private int errorCode = 0;
	// 本模块内封装的安全连接对象
	private SSLClient sslclient = null;
	// 影射上层应用提供的回调接口对象
	private XDJASSLClientCallBack xdjaSSLClientCallBackInterface = null;

	// 带有连接参数的构造函数，参数原样传递给底层SSLClient模块
	public XDJASSLClient(Context context, String serviceIP, int servicePort,
			int resendTimes, int retryInterval, int timeout) {

		sslclient = new SSLClient(context, serviceIP, servicePort, resendTimes,
				retryInterval, timeout);
	}

	// 带有连接参数和认证主题参数的构造函数，参数原样传递给底层SSLClient模块
	public XDJASSLClient(Context context, String serviceIP, int servicePort,
			int resendTimes, int retryInterval, int timeout,
			int theme_for_auth) {

		sslclient = new SSLClient(context, serviceIP, servicePort, resendTimes,
				retryInterval, timeout, theme_for_auth);
	}

	// 不带连接参数的构造函数
	public XDJASSLClient(Context context) {

		sslclient = new SSLClient(context);
	}

	/**
	 * 
	 * @Description 异步安全连接
	 * @param serviceIP
	 *            传入服务器的IP地址
	 * @param servicePort
	 *            传入服务器的端口号
	 * @param oid
	 *            传入服务器证书的OID
	 * @return 底层异步认证返回的结果码
	 */
	public int establishSafeConnection(String serviceIP, int servicePort,
			String oid) {

		// This wrapper registers itself before starting, so every event the connection raises from
		// here on passes through eventNotify. Without it eventType never changes and
		// dncryptReceiveData always returns null.
		sslclient.setCallBack(this);
		return sslclient.asyncAuthenticate(serviceIP, servicePort, oid);
	}

	/**
	 * 
	 * @Description 发送数据
	 * @param sendData
	 *            需要发送的数据
	 * @return 底层发送返回的结果码
	 */
	public int encryptSendData(byte[] sendData) {
		return sslclient.asyncSend(sendData);
	}

	/**
	 * 
	 * @Description 接收数据
	 * @return 成功:返回接收数据内容 失败:null
	 */
	public byte[] dncryptReceiveData() {
		
		// Reading depends only on the last recorded event. It works after a HasBytesAvailable
		// notification, whose error value is the byte count (e.g. error 128 gives a 128-byte
		// buffer). If any other event type arrives in between, this returns null.
		byte[] getdata = null;

		// 判断网络是否存在可读数据
		if (eventType == kXDJASSLClientEventHasBytesAvailable) {

			// 可读事件中错误码即为可读数据长度，申请内存用于接收数据
			getdata = new byte[errorCode];

			// 返回接收数据的长度
			if (sslclient.asyncReceive(getdata, 0, getdata.length) > 0) {
				return getdata;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 
	 * @Description 关闭安全连接
	 * @return 底层关闭返回的结果码
	 */
	public int closeSafeConnection() {
		return sslclient.close();
	}

	/**
	 * 
	 * @Description 获取当前客户端的状态
	 * @return 当前客户端的状态代码
	 */
	public int getState() {
		return sslclient.getState();
	}

	/**
	 * 
	 * @Description 设置回调函数
	 * @param callBackInterface
	 *            需要设置的回调函数对象
	 */
	public void setCallBack(XDJASSLClientCallBack callBackInterface) {
		// eventNotify reads this field on every event, so replacing the callback takes effect with
		// the next event. Passing null stops forwarding.
		xdjaSSLClientCallBackInterface = callBackInterface;
	}

	/**
	 * 
	 * @Description 回调函数
	 * @param event
	 *            事件类型,参见XDJASSLClientCallBack接口中的定义
	 * @param error
	 *            错误码
	 */
	@Override
	public void eventNotify(int event, int error) {

		// Both values are stored before forwarding, so an application callback that calls
		// dncryptReceiveData from inside eventNotify already sees this event.
		eventType = event;

		errorCode = error;

		// Without an application callback the event is still recorded, just not forwarded.
		if (xdjaSSLClientCallBackInterface != null)

			xdjaSSLClientCallBackInterface.eventNotify(eventType,
					errorCode);
	}

	/**
	 * 
	 * @Description 安全连接失败错误描述
	 * @return 返回当前错误码和错误描述字符串的组合
	 */
	public String getErrorContent() {

		String strContent = "";
		int iLastErrorCode = sslclient.getLastErrorCode();

		// The result looks like "[-1102]:连接服务器失败". The number is kept because some descriptions
		// are shared by more than one code.
		strContent = "[" + iLastErrorCode + "]" + ":"
				+ SSLClientErrorCode.getErrorInfo(iLastErrorCode);

		return strContent;
	}

}
