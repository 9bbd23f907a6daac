package com.ralvalor.kksslclient;

/**
 * 
 * @ClassName: XDJASSLClientCallBack
 * @PackageName: com.ralvalor.kksslclient
 * @Description: SSLCLient模块与应用的回调接口定义
 * 
 */
public interface XDJASSLClientCallBack {

	/**
	 * 
	 * @Description 回调函数
	 * @param event
	 *            回调接口，通知事件
	 * @param error
	 *            回调接口，错误码
	 */
	abstract public void eventNotify(int event, int error);

	/*
	 * 回调接口中回调类型定义，各类型含义见各定义
	 */

	// 表示准备开始底层的安全连接
	public static final int kXDJASSLClientBeginAuthenticate = 0;
	// 底层安全连接已经成功建立
	public static final int kXDJASSLClientAuthenticateSuccess = 1;
	// 接收数据事件，有可读数据
	public static final int kXDJASSLClientEventHasBytesAvailable = 2;
	// 可写事件，可发送数据
	public static final int kXDJASSLClientEventCanAcceptBytes = 4;
	// 出错事件
	public static final int kXDJASSLClientEventErrorOccurred = 8;
	// 连接关闭
	public static final int kXDJASSLClientEventEndEncountered = 16;

}
