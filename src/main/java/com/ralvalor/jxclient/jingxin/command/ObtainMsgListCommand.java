/*
 * Loads talk messages for the GetTalkMessageListParam in the request data and replies with the
 * resulting list.
 */
package com.ralvalor.jxclient.jingxin.command;

import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.bean.TalkDetailBean;
import com.ralvalor.jxclient.jingxin.business.ObtainMsgListBusiness;
import com.ralvalor.jxclient.jingxin.business.impl.ObtainMsgListBusinessImpl;

import java.util.List;

import xdja.com.simcoperate.bean.param.GetTalkMessageListParam;

public class ObtainMsgListCommand extends TACommand {
    @Override
    protected void executeCommand() {
        TARequest tr = this.getRequest();
        GetTalkMessageListParam getTalkMessageListParam = (GetTalkMessageListParam)tr.getData();
        ObtainMsgListBusiness listBusiness = new ObtainMsgListBusinessImpl(JXClientApplication.getJXApplication());
        try {
            List<TalkDetailBean> businesss = listBusiness.obtainMsgs(getTalkMessageListParam);
            // The string resource id goes in the tag position, so callers match this reply on that
            // id.
            this.sendSuccessMessage(businesss,R.string.obtainmsglistcommand);
        } catch (Exception e) {
            // An exception here sends no reply at all, so a caller waiting for this tag hears
            // nothing, unlike the list commands that send null.
            e.printStackTrace();
        }

    }
}
