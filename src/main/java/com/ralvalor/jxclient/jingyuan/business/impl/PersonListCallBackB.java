/*
 * Turns a successful request result into a list of PersonBean and passes it to the business
 * object's success handler. A failure passes the raw result string to its failure handler.
 */
package com.ralvalor.jxclient.jingyuan.business.impl;

import com.ralvalor.commonutils.JsonParser;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.commonutils.bean.base.JXRequestCallBack;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 将请求结果解析为人员列表的CallBack类
 */
class PersonListCallBackB implements JXRequestCallBack {

	final JingYuanBusinessImpl businessImpl;
	
	PersonListCallBackB(JingYuanBusinessImpl businessImpl){
		this.businessImpl = businessImpl;
	}
	
	@Override
	public void onFailure(String result) {
		JingYuanBusinessImpl.handleFailure(businessImpl, result);
	}

	@Override
	public void onSuccess(Object result) {
		// The result is re-serialized to JSON text first, so that it can be parsed back with the
		// complete List<PersonBean> type.
		String jsonData = JsonParser.getInstance().obj2Json(result);
		Type beanType = new PersonListTokenB(this).getType();
		@SuppressWarnings("unchecked")
		List<PersonBean> persons = (List<PersonBean>) JsonParser.getInstance().json2object(beanType, jsonData);
		JingYuanBusinessImpl.handleSuccess(businessImpl, persons);
	}

}
