/*
 * Uploads a new head image with the fileUpload request. On success it records the returned id as
 * the current user's head image in both the application config and the local contacts record, then
 * signals the Handler with what 21. On failure it posts what 20 with the error text.
 */
package com.ralvalor.jxclient.jingxin.business.impl;

import android.os.Handler;
import android.os.Message;

import com.ralvalor.commonutils.bean.AppConfig;
import com.ralvalor.commonutils.bean.base.JXRequestCallBack;
import com.ralvalor.commonutils.db.ContactsDao;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.common.http.JXHttpUtils;
import com.ralvalor.jxclient.jingxin.bean.UploadImgBean;
import com.ralvalor.jxclient.jingxin.business.UploadImgBusiness;

public class UploadImgBusinessImpl implements UploadImgBusiness {
	
	private Handler mHandler;

	public UploadImgBusinessImpl(Handler handler) {
		this.mHandler = handler;
	}

	@Override
	public void upload(final UploadImgBean base64) {
		  JXHttpUtils.send("fileUpload", base64, new JXRequestCallBack() {
              @Override
              public void onSuccess(Object data) {

                  // 操作本地头像
                  AppConfig mAppConfig = JXClientApplication.getJXApplication().getAppConfig();
                  // The reply's string form becomes the new head image id.
                  mAppConfig.setHeadImgId(data.toString());
                  // The modified config is stored back so the application holds the new id.
                  JXClientApplication.getJXApplication().setAppConfig(mAppConfig);
                  ContactsDao contactsDao = new ContactsDao(JXClientApplication.getJXApplication());
                  // The contacts row for the current person id gets the same id, so the list and
                  // contact views show the new image.
                  contactsDao.updateHeadImg(mAppConfig.getPersonId(), data.toString());
                  // Sent only after both local updates; if either throws, the handler receives
                  // nothing.
                  mHandler.sendEmptyMessage(21);
              }

              @Override
              public void onFailure(String errorStr) {
                  // Unlike the success path, this message is built directly rather than obtained
                  // from the handler.
                  Message message = new Message();
                  message.what = 20;
                  message.obj = errorStr;
                  mHandler.sendMessage(message);
              }
          });
	}

}
