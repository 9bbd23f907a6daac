/*
 * Looks up a person's details in the local contacts store through ContactsDao.
 */
package com.ralvalor.jxclient.login.business.impl;

import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.commonutils.db.ContactsDao;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.login.business.MyBusiness;

public class MyBusinessImpl implements MyBusiness {

    @Override
    public PersonBean getPersonInfo(String personId) throws Exception {
        // A new DAO is built on each call from the application context, not from any caller
        // context; its exceptions propagate unchanged.
        ContactsDao dao = new ContactsDao(JXClientApplication.getJXApplication());
        return dao.getPersonInfo(personId);
    }
}
