/*
 * Declares the callback that SSLClient.setCallBack stores and eventCallBackNotify invokes with an
 * event type and error code. SSLClient compares eventType against these constants by equality.
 */
package com.ralvalor.oasslclient;

public interface XDJASSLClientCallBack {
    public static final int kXDJASSLClientBeginAuthenticate 					= 0x0;
    public static final int kXDJASSLClientAuthenticateSuccess 					= 0x1;
    public static final int kXDJASSLClientEventHasBytesAvailable				= 0x2;	/* 收到数据 */
    public static final int kXDJASSLClientEventCanAcceptBytes 					= 0x4;	/* 可正常发送数据 */
    /**
     * syncAuthenticate stops waiting on this value, returning the stored error code, or on
     * AuthenticateSuccess, returning 0.
     */
    public static final int kXDJASSLClientEventErrorOccurred					= 0x8;	/* 失败事件 */
    public static final int kXDJASSLClientEventEndEncountered					= 0x10;	/* 连接关闭 */

    void eventNotify(int eventType, int errorCode);	
}
