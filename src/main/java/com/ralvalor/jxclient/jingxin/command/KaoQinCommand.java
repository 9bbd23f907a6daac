/*
 * Handles only tag 92: loads the notify list from a new business object and replies with it under
 * the same tag; other tags get no reply.
 */
package com.ralvalor.jxclient.jingxin.command;

import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.jingxin.business.KaoQinBusiness;
import com.ralvalor.jxclient.jingxin.business.impl.KaoQinBusinessImpl;

import java.util.List;

public class KaoQinCommand extends TACommand {
	@Override
    protected void executeCommand() {
		TARequest request=this.getRequest();
		KaoQinBusiness kaoQinBusiness= new KaoQinBusinessImpl(JXClientApplication.getJXApplication());
		if(92==(Integer)request.getTag()){
			List notifyList=null;
			try {
				notifyList=kaoQinBusiness.getKaoQinNotifyList();
			} catch (Exception e) {
				e.printStackTrace();
			}
	        // If loading threw, the reply is still a success, with a null list.
	        this.sendSuccessMessage(notifyList,92);
		}
	}
}
