package com.ralvalor.jxclient.jingxin.business.impl;

import android.content.Context;

import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.jingxin.bean.TalkDetailBean;
import com.ralvalor.jxclient.jingxin.business.ObtainMsgListBusiness;

import java.util.ArrayList;
import java.util.List;

import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.param.GetTalkMessageListParam;

/**
 * A page of stored messages from SimcService as rows; inside the page a row shows its time when
 * it opens a new time group (the caller marks the page's first row).
 */
public class ObtainMsgListBusinessImpl implements ObtainMsgListBusiness {

    private Context context;

    public ObtainMsgListBusinessImpl(Context context) {
        this.context = context;
    }

    @Override
    public List<TalkDetailBean> obtainMsgs(GetTalkMessageListParam param) throws Exception {
        List<TalkMessageBean> messages = JXClientApplication.getJXApplication().getSimcService()
                .getTalkMessageList(context, param);
        List<TalkDetailBean> rows = new ArrayList<>();
        if (messages == null) {
            return rows;
        }
        NewMsgBusinessImpl rowMaker = new NewMsgBusinessImpl(context);
        TalkMessageBean previous = null;
        for (TalkMessageBean message : messages) {
            TalkDetailBean row = rowMaker.toRow(message);
            row.setShowTime(previous != null && NewMsgBusinessImpl.opensTimeGroup(previous, message));
            rows.add(row);
            previous = message;
        }
        return rows;
    }
}
