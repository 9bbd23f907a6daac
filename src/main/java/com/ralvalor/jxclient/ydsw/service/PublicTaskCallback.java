/*
 * Adapter from the IPublicTask callbacks to YdswHttpManager. Only completion does anything: it
 * records a result code and then hands the response to the manager.
 */
package com.ralvalor.jxclient.ydsw.service;

import com.ralvalor.jxclient.ydsw.service.bean.ResponseBean;
import com.ralvalor.jxclient.ydsw.service.http.IPublicTask;

class PublicTaskCallback implements IPublicTask {

	private final YdswHttpManager manager;

	PublicTaskCallback(YdswHttpManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleStart(String msg) {

	}

	@Override
	public void handleState(String msg) {

	}

	@Override
	public void handleComplete(ResponseBean resBean, Object object) {
		// The completion object must be an Integer or null; a null value keeps the manager's
		// previous resultCode.
		Integer result = (Integer) object;
		if (result != null) {
			manager.resultCode = result;
		}
		// Runs after resultCode is stored, so handleResponse already sees the new code.
		manager.handleResponse(resBean);

	}

}
