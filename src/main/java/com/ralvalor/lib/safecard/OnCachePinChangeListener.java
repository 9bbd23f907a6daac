/*
 * Callback interface whose single method reports a cached PIN change and returns an int.
 */
package com.ralvalor.lib.safecard;

public interface OnCachePinChangeListener {
	/**
	 * 缓存PIN变更回调方法
	 */	
	public int onCachePinChange();
}
