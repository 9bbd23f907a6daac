/*
 * Adds one callback to the empty base interface: viewColumn, which takes an untyped Object
 * payload.
 */
package com.ralvalor.jxclient.web.webinterface;

/**
 * Android接口定义
 */
public interface IViewColumnInterface extends IBaseWebInterface {

    void viewColumn(Object obj);//打开新栏目
}
