/*
 * Receives share requests from other apps on the IntentService worker thread and hands them to an
 * activity. A share action is first checked by refersToPrivateFile. boxing then converts the
 * bundle into a message bean under the forward_msg extra. The intent goes to the person picker
 * when LOGIN_STATE is true, or to the splash screen otherwise. The register action and any other
 * action start nothing.
 */
package com.ralvalor.jxclient.share;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.ralvalor.commonutils.JXLog;
import com.ralvalor.jxclient.jingyuan.activity.SelectPersonsActivity;
import com.ralvalor.jxclient.login.activity.SplashActivity;
import com.ralvalor.jxclient.utils.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.FileInfo;
import xdja.com.simcoperate.bean.FileTalkMessageBean;
import xdja.com.simcoperate.bean.UrlInfo;
import xdja.com.simcoperate.bean.UrlTalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.file.ImageFileInfo;
import xdja.com.simcoperate.bean.file.VideoFileInfo;

public class JXShareIntentService extends IntentService implements ConstantsAPI {

	public JXShareIntentService() {
		super("JXShareIntentService");
	}

	//在这里处理分享事件
	@Override
	protected void onHandleIntent(Intent intent) {
		JXLog.e("swbg", "分享测试TYPE===================>" + intent);
		if (null != intent) {

			String action = intent.getAction();
			if (action.equals(ACTION_SHARE)) {
				Bundle bundle = intent.getExtras();
				// A share pointing into this app's own data directory is dropped without starting
				// any screen.
				if (refersToPrivateFile(bundle)) {
					return;
				}
				//整理分享的Intent
				new SimcService();
				boolean duorongState = bundle.getBoolean(LOGIN_STATE);
				if(duorongState){
					Intent showIntent = new Intent(this, SelectPersonsActivity.class);
					showIntent.putExtra("SINGLE_CHOOSE",true);
					showIntent.putExtra("TYPE_THIRD_SHARE","TYPE_THIRD_SHARE");
					boxing(bundle, showIntent);
					// FLAG_ACTIVITY_NEW_TASK is required because a service context has no task to
					// start an activity into.
					showIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(showIntent);
				}else {
					//拉起app的登录界面进行登录
					Intent loginIntent = new Intent(this, SplashActivity.class);
					// shareType set to true marks the launch as coming from a share; the same
					// forward_msg extra is attached.
					loginIntent.putExtra("shareType",true);
					boxing(bundle, loginIntent);
					loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(loginIntent);
				}
			} else if (action.equals(ACTION_REGISTERAPP)) {
				//注册
			} else {
				return;
			}
		}
	}

	/**
	 * Returns true only for image, video or file shares whose path resolves inside the app's data
	 * directory. URL, text and untyped shares and a null bundle give false.
	 */
	private boolean refersToPrivateFile(Bundle bundle) {
		if (bundle == null) {
			return false;
		}
		Object type = bundle.get(FILE_TYPE);
		Object path = bundle.get(FILE_PATH);
		if (type == null || path == null) {
			return false;
		}
		// Type is compared as text, so the extra may be stored as the int 2 or the string "2".
		String typeStr = type + "";
		if (!typeStr.equals(TYPE_IMAGE + "") && !typeStr.equals(TYPE_VIDEO + "")
				&& !typeStr.equals(TYPE_FILE + "")) {
			return false;
		}
		String pathStr = path + "";
		if (pathStr.startsWith("file:")) {
			String uriPath = Uri.parse(pathStr).getPath();
			if (uriPath != null) {
				pathStr = uriPath;
			}
		}
		try {
			// Canonical paths resolve .. segments and symbolic links, so a path is judged by where
			// it really points. The separator check stops a sibling directory whose name merely
			// starts with the data directory's name from matching.
			String canonical = new File(pathStr).getCanonicalPath();
			String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
			return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			// A path that cannot be resolved is treated as private, and the share is refused.
			return true;
		}
	}

	/**
	 * Puts a message bean matching FILE_TYPE under forward_msg on the given intent; types other
	 * than image, video, URL and file add nothing. Extras are turned into text by concatenation,
	 * so an absent one becomes the text null.
	 */
	private void boxing(Bundle bundle, Intent Intent_) {
		String type = bundle.get(FILE_TYPE) + "";
		// The thumbnail is decoded once here and re-encoded to Base64 in each case that shows one.
		// Without a thumbnail, the mini map is the empty string.
		byte[] thumbData = (byte[])bundle.get(FILE_THUMBDATA);
		Bitmap bitmap = null;
		if(null != thumbData){
			bitmap = BitmapUtils.Bytes2Bimap(thumbData);
		}
		if(type != null){
			switch (Integer.valueOf(type)){
				case TYPE_IMAGE:
				{
					FileTalkMessageBean imageBean = new FileTalkMessageBean();
					imageBean.setMessageType(MessageType.IMAGE);
					ImageFileInfo info = new ImageFileInfo();

					String bitmapBase64Str = null;
					if(bitmap != null){
						bitmapBase64Str = BitmapUtils.getBitmapBase64Str(bitmap);
					}
					if (null!=bitmapBase64Str){
						info.setMiniMap(bitmapBase64Str);
					}else{
						info.setMiniMap("");
					}
					info.setFilePath(bundle.get(FILE_PATH)+"");
					imageBean.setFileInfo(info);
					Intent_.putExtra("forward_msg",imageBean);
				}
				break;
				case TYPE_VIDEO:
				{
					FileTalkMessageBean videoBean = new FileTalkMessageBean();
					videoBean.setMessageType(MessageType.VIDEO);
					VideoFileInfo info = new VideoFileInfo();
					String bitmapBase64Str = null;
					if(bitmap != null){
						bitmapBase64Str = BitmapUtils.getBitmapBase64Str(bitmap);
					}
					if (null!=bitmapBase64Str){
						info.setMiniMap(bitmapBase64Str);
					}else{
						info.setMiniMap("");
					}
					info.setFilePath(bundle.get(FILE_PATH)+"");
					videoBean.setFileInfo(info);
					Intent_.putExtra("forward_msg",videoBean);
				}
				break;
				case TYPE_URL:
				{
					UrlTalkMessageBean urlTalkMessageBean = new UrlTalkMessageBean();
					urlTalkMessageBean.setMessageType(MessageType.URL);
					List<UrlInfo> urlInfoList = new ArrayList<UrlInfo>();
					UrlInfo info = new UrlInfo();
					info.setTitle(bundle.get(FILE_TITLE)+"");
					info.setUrl(bundle.get(FILE_PATH)+"");
					info.setIntro(bundle.get(FILE_DESCRIPTION)+ "");

					String bitmapBase64Str = null;
					if(bitmap != null){
						bitmapBase64Str = BitmapUtils.getBitmapBase64Str(bitmap);
					}
					if (null!=bitmapBase64Str){
						info.setMiniMap(bitmapBase64Str);
					}else{
						info.setMiniMap("");
					}
					urlInfoList.add(info);
					urlTalkMessageBean.setUrls(urlInfoList);
					Intent_.putExtra("forward_msg",urlTalkMessageBean);
				}
				break;
				// File shares carry only the path, with no thumbnail.
				case TYPE_FILE:
				{
					FileTalkMessageBean fileBean = new FileTalkMessageBean();
					fileBean.setMessageType(MessageType.FILE);
					FileInfo info = new FileInfo();
					info.setFilePath(bundle.get(FILE_PATH)+"");
					fileBean.setFileInfo(info);
					Intent_.putExtra("forward_msg",fileBean);
				}
				break;

			}
		}
	}
}
