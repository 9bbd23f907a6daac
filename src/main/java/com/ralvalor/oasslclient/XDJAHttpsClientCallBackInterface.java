/*
 * Declares a callback that receives an event type, an error code and an Object result, using the
 * same event constants as XDJASSLClientCallBack.
 */
package com.ralvalor.oasslclient;

public interface XDJAHttpsClientCallBackInterface {
    /**
     * Apart from BeginAuthenticate at zero, each event has a distinct single-bit value.
     */
    public static final int kXDJASSLClientBeginAuthenticate 					= 0x0;
    public static final int kXDJASSLClientAuthenticateSuccess 					= 0x1;
    public static final int kXDJASSLClientEventHasBytesAvailable				= 0x2;	/* 收到数据 */
    public static final int kXDJASSLClientEventCanAcceptBytes 					= 0x4;	/* 可正常发送数据 */
    public static final int kXDJASSLClientEventErrorOccurred					= 0x8;	/* 失败事件 */
    public static final int kXDJASSLClientEventEndEncountered					= 0x10;	/* 连接关闭 */

    void eventNotify(int eventType, int errorCode, Object result);	
}
