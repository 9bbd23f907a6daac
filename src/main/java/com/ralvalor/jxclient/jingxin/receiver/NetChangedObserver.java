/*
 * Callback for connection-state changes, receiving the broadcast's connectState value.
 */
package com.ralvalor.jxclient.jingxin.receiver;

public interface NetChangedObserver {
	
	public abstract void onChanged(int status);
}
