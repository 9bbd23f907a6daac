/*
 * Keeps the shared dbgw session alive. Each run either checks the cached session id with the
 * server or, when no id is cached, logs in again with the saved type '1' account. Requests go
 * through YdswHttpManager with codes 110 and 119, and mHandler, which is passed to each request,
 * switches on those same codes. The handler writes the outcome into YdswCache.DbgwCache as
 * SESSION_ID and IS_SESSION_INVALID, and the next run reads those fields to choose its path.
 */
package com.ralvalor.jxclient.ydsw.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.bean.UserAccountBean;
import com.ralvalor.jxclient.ydsw.dbgw.bean.LoginRequest;
import com.ralvalor.jxclient.ydsw.dbgw.bean.LoginResponse;
import com.ralvalor.jxclient.ydsw.login.bean.CheckRequestBean;
import com.ralvalor.jxclient.ydsw.login.bean.CheckSessionBean;
import com.ralvalor.jxclient.ydsw.push.PushCache;
import com.ralvalor.jxclient.ydsw.service.YdswHttpManager;

import java.lang.reflect.Type;

public class LoginTask {
	private static LoginTask instance = null;
	private Context context;

	/**
	 * Lazily creates the single shared instance under the class lock, so concurrent first calls
	 * still get one object.
	 */
	public static LoginTask getInstance() {
		synchronized (LoginTask.class) {
			if (instance == null) {
				instance = new LoginTask();
			}
			return instance;
		}
	}

	/**
	 * 1 有session时校验session是否有效  2 没有session时，用保存的账号重新登陆
	 */
	public void startLogin(Context context) {
		JXLog.i(PushCache.FLAG, "定时器开始执行登陆任务...........");
		this.context = context;
		
		// 校验session是否有效
		if(!TextUtils.isEmpty(YdswCache.DbgwCache.SESSION_ID)) {
			Type mType =  new TypeToken<CheckSessionBean>() {}.getType();
			CheckRequestBean requestBean = new CheckRequestBean();
			requestBean.setJsessionid(YdswCache.DbgwCache.SESSION_ID);
			YdswHttpManager httpManager = new YdswHttpManager(mHandler, requestBean, 110, mType);
			httpManager.startLoad("oa_ggzsandwdzs", false);
		} else {
			//没有session，则重新登陆
			LoginDao loginDao = new LoginDao(context);
			UserAccountBean account = loginDao.getUserInfo("1");
			// Unless a saved account has both a user number and a password, nothing is sent, and
			// the session stays empty until such an account is saved.
			if (account != null && !TextUtils.isEmpty(account.getUserNo()) && !TextUtils.isEmpty(account.getUserPass())) {
				Type mType =  new TypeToken<LoginResponse>() {}.getType();
				LoginRequest mRequest = new LoginRequest();
				mRequest.setUserName(account.getUserNo());
				mRequest.setPassWord(account.getUserPass());
				YdswHttpManager httpManager = new YdswHttpManager(mHandler, mRequest, 119, mType);
				httpManager.startLoad("oa_login", false);
			}
		}
	}
		
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 110:
				//校验session
				// An error reply carries an ErrorBean: the session is gone, and the next run logs in
				// again with the saved account.
				CheckSessionBean bean = msg.arg1 == 1 ? (CheckSessionBean)msg.obj : null;
				if(bean != null) {
					YdswCache.DbgwCache.IS_SESSION_INVALID = false;
					JXLog.i(PushCache.FLAG, "校验session有效.........");
				} else if (msg.arg1 != 1) {
					YdswCache.DbgwCache.IS_SESSION_INVALID = true;
					YdswCache.DbgwCache.SESSION_ID = null;
				}
				break;
			case 119:
				//登陆
				LoginResponse loginResponse = msg.arg1 == 1 ? (LoginResponse) msg.obj : null;
				if (loginResponse != null) {
					//登陆成功记录sessionId并切换标识
					YdswCache.DbgwCache.SESSION_ID = loginResponse.getJsessionid();
					YdswCache.DbgwCache.IS_SESSION_INVALID = false;
					JXLog.i(PushCache.FLAG, "定时器登陆成功");
				}
				break;
			default:
				break;
			}
		}
	};
}
