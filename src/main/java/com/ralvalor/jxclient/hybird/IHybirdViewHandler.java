/*
 * Supplies the location listener the web view unregisters on destruction.
 */
package com.ralvalor.jxclient.hybird;

import com.baidu.location.BDLocationListener;

public interface IHybirdViewHandler {
     BDLocationListener getlistener();
}
