/*
 * Turns the request's TalkMessageBean into a TalkDetailBean through a newly created
 * NewMsgBusinessImpl and replies with it as a success.
 */
package com.ralvalor.jxclient.jingxin.command;

import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.bean.TalkDetailBean;
import com.ralvalor.jxclient.jingxin.business.NewMsgBusiness;
import com.ralvalor.jxclient.jingxin.business.impl.NewMsgBusinessImpl;

import xdja.com.simcoperate.bean.TalkMessageBean;

public class NewMsgCommand extends TACommand {

	 @Override
	    protected void executeCommand() {
	        TARequest tr = this.getRequest();
	        // The cast runs outside the try block, so data of another type throws
	        // ClassCastException there. Null data is passed to getMsg as it is.
	        TalkMessageBean bean = (TalkMessageBean) tr.getData();
	        NewMsgBusiness newMsgBusiness = new NewMsgBusinessImpl(JXClientApplication.getJXApplication());
	        try {
	        	// The second argument is an empty string. If getMsg throws, nothing is sent, so
	        	// listeners get no reply.
	        	TalkDetailBean mg = newMsgBusiness.getMsg(bean, "");
	            // The string resource id is the reply tag, as ObtainMsgListCommand does with its
	            // own id.
	            this.sendSuccessMessage(mg,R.string.newmsgcommand);

	        } catch (Exception e) {
	            e.printStackTrace();
	        }

	    }
}
