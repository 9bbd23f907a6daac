/*
 * Builds a new ContactsDao from the stored Context on each lookup and returns its PersonBean.
 */
package com.ralvalor.woxin.jingyuan;

import android.content.Context;
import android.os.Handler;

/**
 * 通讯录业务类
 *
 *
 */

public class JingYuanBusiness {

    private Context mContext;

    private Handler mHandler;

    public JingYuanBusiness(Context context) {
        mContext = context;
    }

    public PersonBean getPersonInfo(String id) {
        ContactsDao dao = new ContactsDao(mContext);
        try {

            return dao.getPersonInfo(id);
        } catch (Exception e) {
            // Any exception gives null, the same result as an unknown id.
            return null;
        }
    }
}
