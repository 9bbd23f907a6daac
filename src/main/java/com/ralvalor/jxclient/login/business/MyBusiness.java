/*
 * Contract for looking up one person's details by id; any failure propagates as Exception.
 */
package com.ralvalor.jxclient.login.business;

import com.ralvalor.commonutils.bean.PersonBean;

public interface MyBusiness {
    PersonBean getPersonInfo(String personId) throws Exception;
}
