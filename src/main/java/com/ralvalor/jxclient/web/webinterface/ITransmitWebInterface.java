/*
 * Adds two callbacks, transmit and share, to the empty base interface; each takes an untyped
 * Object payload.
 */
package com.ralvalor.jxclient.web.webinterface;

/**
 * Android接口定义
 *
 */
public interface ITransmitWebInterface extends IBaseWebInterface {
    void  transmit(Object obj);//调起精信转发

    void share(Object obj);//获取第三方分享
}
