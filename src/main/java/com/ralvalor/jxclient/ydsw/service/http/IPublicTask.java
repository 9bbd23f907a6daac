/*
 * Callback contract for HttpConnectTask; the code shown calls only handleComplete, with the result
 * and the caller's mark.
 */
package com.ralvalor.jxclient.ydsw.service.http;

import com.ralvalor.jxclient.ydsw.service.bean.ResponseBean;

public interface IPublicTask {

	public void handleStart( String message );

	public void handleState( String message );

	public void handleComplete( ResponseBean responseBean, Object mark);
}
