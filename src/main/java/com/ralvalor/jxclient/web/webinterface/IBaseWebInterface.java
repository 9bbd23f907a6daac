package com.ralvalor.jxclient.web.webinterface;

/**
 * 描述：js方法
 */
public interface IBaseWebInterface {

}
