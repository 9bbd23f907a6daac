package com.ralvalor.util;

import android.content.Context;
import android.text.TextUtils;

import com.ralvalor.commonutils.bean.GetPersonByIDSParam;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.commonutils.db.ContactsDao;
import com.ralvalor.commonutils.jydownload.JingYuanDownLoad;

import java.util.List;

public class PersonUtils {

    /**
     * Fetches from the server, and stores, the persons among the comma-separated ids that the
     * local contacts don't hold yet. Blocks: call it off the main thread.
     */
    public static void downLoadPerson(Context context, String personIds) {
        if (TextUtils.isEmpty(personIds)) {
            return;
        }
        ContactsDao dao = new ContactsDao(context);
        StringBuilder missing = new StringBuilder();
        for (String id : personIds.split(",")) {
            if (!TextUtils.isEmpty(id) && !dao.hasPerson(id)) {
                missing.append(missing.length() == 0 ? "" : ",").append(id);
            }
        }
        if (missing.length() == 0) {
            return;
        }
        List<PersonBean> persons = JingYuanDownLoad.downLoadPersons(context, new GetPersonByIDSParam(missing.toString()));
        if (persons != null && !persons.isEmpty()) {
            dao.saveOrUpdatePersonAll(persons);
        }
    }
}
