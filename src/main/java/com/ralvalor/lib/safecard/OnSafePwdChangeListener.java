package com.ralvalor.lib.safecard;

/**
 * @ClassName:  OnSafePwdChangeListener   
 * @Description:  安全密码变更回调监听器   
 *
 */
public interface OnSafePwdChangeListener {
	/**
	 * 安全密码变更回调方法
	 */	
	public int onSafePwdChange();
}
