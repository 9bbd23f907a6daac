/*
 * Runs the group picker requests by tag: tag 31 returns all groups through
 * SelectGroupBusinessImpl.getGroups, and tag 32 returns the owner-first GroupInfo for the group id
 * in the request data. Exceptions become failure messages under the same tag, and other tags send
 * no message.
 */
package com.ralvalor.jxclient.jingyuan.command;

import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;
import com.ralvalor.groupoperate.bean.GroupInfoBean;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.jingxin.bean.GroupInfo;
import com.ralvalor.jxclient.jingyuan.business.SelectGroupBusiness;
import com.ralvalor.jxclient.jingyuan.business.impl.SelectGroupBusinessImpl;

import java.util.ArrayList;

/**
 * 群组选择
 */
public class SelectGroupCommand extends TACommand {
    @Override
    protected void executeCommand() {

        TARequest tag = getRequest();
        int intt = (Integer) tag.getTag();
        try {
            // A new business, and with it a new GroupBusiness, is created on each execution.
            SelectGroupBusiness groupBusiness = new SelectGroupBusinessImpl(JXClientApplication.getJXApplication());
            switch (intt){
                case 31:
                    ArrayList<GroupInfoBean> groupInfos = groupBusiness.getGroups();
                    sendSuccessMessage(groupInfos, intt);
                    break;
                case 32:
                    // The single-argument lookup catches its own errors and may return null, so a
                    // null GroupInfo can arrive as a success.
                    GroupInfo groupInfo = groupBusiness.getGroupInfo((String) tag.getData());
                    sendSuccessMessage(groupInfo, intt);
                    break;
            }
        }catch (Exception e){
            sendFailureMessage(e.getMessage(), intt);
        }
    }
}
