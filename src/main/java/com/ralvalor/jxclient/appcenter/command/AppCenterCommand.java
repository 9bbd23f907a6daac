/*
 * Runs app-center requests. The integer tag of the request picks an operation, runCommand hands it
 * to the business layer, and the replies come back as handler messages to onHandleMsg, which
 * forwards success or failure. A failure whose text mentions a login timeout starts a re-login
 * instead and remembers the command. When the re-login succeeds, the command is run again with the
 * same request.
 */
package com.ralvalor.jxclient.appcenter.command;

import android.os.Message;
import android.text.TextUtils;

import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.appcenter.bean.params.AppDetailParams;
import com.ralvalor.jxclient.appcenter.bean.params.AppListParams;
import com.ralvalor.jxclient.appcenter.bean.params.ChangedAppParams;
import com.ralvalor.jxclient.appcenter.business.AppCenterBusiness;
import com.ralvalor.jxclient.appcenter.business.impl.AppCenterBusinessImpl;
import com.ralvalor.jxclient.login.business.impl.ReLoginBusiness;

public class AppCenterCommand extends TACommand {

	/**
	 * Kept so that a command run again after re-login reads the same request data.
	 */
	private TARequest request;
	/**
	 * Only one pending command is remembered; a second timeout that arrives before the re-login
	 * reply replaces it.
	 */
	private int lastCommand;
	
	@Override
	protected void executeCommand() {
		request = getRequest();
		int command = (Integer) request.getTag();
		
		try {
			runCommand(command);
		} catch (Exception e) {
			// Any exception from the business call becomes a failure message tagged with the
			// command code.
			sendFailureMessage(e.getMessage(),command);
		}
		
	}

	@Override
	protected void onHandleMsg(Message msg) {
		super.onHandleMsg(msg);
		// arg1 is tested before what, so a business reply with arg1 18 or 19 is never read as a
		// re-login result.
		if (msg.arg1 == 19) { // 失败，但有特殊处理的情况
			String errorMessage = (String) msg.obj;
			if (TextUtils.isEmpty(errorMessage)) {
				sendFailureMessage(msg.obj, msg.what);
				return;
			}
			if (errorMessage.contains("登录超时")){
				ReLoginBusiness business = new ReLoginBusiness(JXClientApplication.getApplication(), handler);
				business.start();
				lastCommand = msg.what;
			} else {
				sendFailureMessage(msg.obj, msg.what);
			}
		} else if (msg.arg1 == 18) { // 成功
			sendSuccessMessage(msg.obj, msg.what);
		} else if (msg.what == 7){ // 重新登录失败
			sendFailureMessage(msg.obj, lastCommand);
		} else if (msg.what == 6){ // 重新登录成功，重试上次的命令
			runCommand(lastCommand);
		}
	}

	private void runCommand(int command) {
		// A new business object is built for each call and bound to this command's handler, so its
		// replies reach onHandleMsg. An unknown code does nothing.
		AppCenterBusiness appcenterBusiness = new AppCenterBusinessImpl(JXClientApplication.getApplication(), handler);
		switch (command) {
		case 89: // 轮播图查询
			appcenterBusiness.bannerListQuery();
			break;
		case 88: // 分类查询
			appcenterBusiness.typeQuery();
			break;
		case 91: // 应用列表查询
			AppListParams appListParams = (AppListParams) request.getData();
			appcenterBusiness.appListQuery(appListParams);
			break;
		case 90: // 应用详情查询
			AppDetailParams appDetailParams = (AppDetailParams) request.getData();
			appcenterBusiness.appDetailQuery(appDetailParams);
			break;
		case 87: // 上报已安装应用
			ChangedAppParams changedAppParams = (ChangedAppParams) request
					.getData();
			appcenterBusiness.reportApp(changedAppParams);
			break;
		default:
			break;
		}
	}
}
