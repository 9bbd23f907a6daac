package com.ralvalor.jxclient.jingxin.business.impl;

import android.content.Context;

import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.commonutils.db.ContactsDao;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.jingxin.bean.UnReadAtMsg;
import com.ralvalor.xmppservice.bean.UnReadMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * The unread messages of a group that mention me, oldest first, each with its writer's name.
 */
public class ObtainUnReadAtMsgBusImpl {

    private Context context;

    public ObtainUnReadAtMsgBusImpl(Context context) {
        this.context = context;
    }

    public List<UnReadAtMsg> obtainUnreadAt(String groupId) {
        List<UnReadAtMsg> atMsgs = new ArrayList<>();
        List<UnReadMsg> unread = JXClientApplication.getJXApplication().getSimcService()
                .getUnReadAt(context, groupId);
        if (unread == null) {
            return atMsgs;
        }
        ContactsDao contactsDao = new ContactsDao(context);
        for (UnReadMsg msg : unread) {
            UnReadAtMsg atMsg = new UnReadAtMsg();
            atMsg.setName(msg.getMessageSender());
            try {
                PersonBean person = contactsDao.getPersonInfo(msg.getMessageSender());
                if (person != null) {
                    atMsg.setName(person.getName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            atMsg.setUnReadMsg(msg);
            atMsgs.add(atMsg);
        }
        return atMsgs;
    }
}
