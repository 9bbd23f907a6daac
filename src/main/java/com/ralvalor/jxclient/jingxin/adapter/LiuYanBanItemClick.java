/*
 * Callback for a tap on a row's tv_jiedan view, receiving that row's list position.
 */
package com.ralvalor.jxclient.jingxin.adapter;

/**
 * 类描述：接单点击回调
 */
public interface LiuYanBanItemClick {

	public void onClick(int position);
}
