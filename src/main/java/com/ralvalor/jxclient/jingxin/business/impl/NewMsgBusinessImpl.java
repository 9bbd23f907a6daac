package com.ralvalor.jxclient.jingxin.business.impl;

import android.content.Context;

import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.commonutils.bean.WxUserBean;
import com.ralvalor.commonutils.db.ContactsDao;
import com.ralvalor.commonutils.jydownload.WxUserDao;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.jingxin.bean.TalkDetailBean;
import com.ralvalor.jxclient.jingxin.business.NewMsgBusiness;

import java.util.List;

import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.param.GetTalkMessageListParam;

/**
 * Makes conversation rows out of messages. The writer of an own message is the signed-in user;
 * a customer-service message's other side is the WeChat user. A message opens a new time group
 * (its row shows the time) when it comes TIME_GROUP_INTERVAL or more after the one before it.
 */
public class NewMsgBusinessImpl implements NewMsgBusiness {

    /** Messages closer together than this (ms) share one time label. */
    public static final long TIME_GROUP_INTERVAL = 5 * 60 * 1000L;

    private Context context;

    public NewMsgBusinessImpl(Context context) {
        this.context = context;
    }

    /**
     * The row for a message that has just arrived or been sent: its time shows when the message
     * before it in the conversation is older by the interval, or there is none.
     */
    @Override
    public TalkDetailBean getMsg(TalkMessageBean message, String talkId) throws Exception {
        TalkDetailBean bean = toRow(message);
        GetTalkMessageListParam param = new GetTalkMessageListParam();
        param.setOwnerId(message.isWxMessage() ? message.getCsSessionId() : talkId);
        param.setChatType(message.getChatType());
        param.setMaxCount(1);
        param.setLeastMessageSortTime(message.getSortTime());
        List<TalkMessageBean> before = JXClientApplication.getJXApplication().getSimcService()
                .getTalkMessageList(context, param);
        bean.setShowTime(opensTimeGroup(before == null || before.isEmpty() ? null : before.get(0), message));
        return bean;
    }

    /** Whether current starts a new time group after previous (null: it is the first message). */
    public static boolean opensTimeGroup(TalkMessageBean previous, TalkMessageBean current) {
        return previous == null || current.getShowTime() - previous.getShowTime() >= TIME_GROUP_INTERVAL;
    }

    /** The row of a message with its writer's name and head image from the address book. */
    TalkDetailBean toRow(TalkMessageBean message) throws Exception {
        TalkDetailBean bean = new TalkDetailBean();
        bean.setTalkMessageBean(message);
        String fileAgent = AddressManager.getInstance().getAddress().getFileAgent_Path();
        if (message.isWxMessage() && !message.isMine()) {
            WxUserBean wxUser = new WxUserDao(context).getWxUserInfo(message.getGroupIDorOwnerID());
            bean.setMsgFromUserId(message.getGroupIDorOwnerID());
            if (wxUser != null) {
                bean.setMsgFromUserName(wxUser.getNickname());
                bean.setUserHeadImg(fileAgent + wxUser.getHeadimg_id());
            }
            return bean;
        }
        String sender = message.isMine()
                ? JXClientApplication.getJXApplication().getAppConfig().getPersonId()
                : message.getMessageSender();
        bean.setMsgFromUserId(sender);
        PersonBean person = new ContactsDao(context).getPersonInfo(sender);
        if (person != null) {
            bean.setMsgFromUserName(person.getName());
            bean.setUserHeadImg(fileAgent + person.getHeadImgID());
        }
        return bean;
    }
}
