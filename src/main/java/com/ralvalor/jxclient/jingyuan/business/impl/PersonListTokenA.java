/*
 * Gson TypeToken subclass whose generic superclass records List<PersonBean>, so getType returns
 * that full parameterized type at runtime.
 */
package com.ralvalor.jxclient.jingyuan.business.impl;

import com.google.gson.reflect.TypeToken;
import com.ralvalor.commonutils.bean.PersonBean;

import java.util.List;

class PersonListTokenA extends TypeToken<List<PersonBean>>{

	final PersonListCallBackA callback;
	PersonListTokenA(PersonListCallBackA callback){this.callback = callback;}
}
