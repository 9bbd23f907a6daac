/*
 * Serves as the process-wide application object: it sets up the push client, the speech, map and
 * push SDKs and the databases, and maps command string resources to command classes for the TA
 * framework. It also holds the app's shared objects: the face manager, the SIMC service and an
 * AppConfig. The AppConfig is kept in memory and saved through SerializableUtils under the key
 * "appConfig". Other code reaches this state through the static getJXApplication(). The static
 * startPushService() starts the push client and the three-minute wake-up chain that
 * KeepConnectAliveReceiver keeps going.
 */
package com.ralvalor.jxclient;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.multidex.MultiDex;

import com.baidu.mapapi.SDKInitializer;
import com.iflytek.cloud.SpeechUtility;
import com.ta.TAApplication;
import com.ralvalor.XdjaPushClient;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.SerializableUtils;
import com.ralvalor.commonutils.bean.AppConfig;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.jxclient.alarm.XDJAAlarmManager;
import com.ralvalor.jxclient.appcenter.command.AppCenterCommand;
import com.ralvalor.jxclient.hybird.HybirdConfig;
import com.ralvalor.jxclient.jingxin.command.ChoosePicCommand;
import com.ralvalor.jxclient.jingxin.command.ChooseVideoCommand;
import com.ralvalor.jxclient.jingxin.command.CustomerServiceCommand;
import com.ralvalor.jxclient.jingxin.command.FriendVerifyCommand;
import com.ralvalor.jxclient.jingxin.command.KaoQinCommand;
import com.ralvalor.jxclient.jingxin.command.NewMsgCommand;
import com.ralvalor.jxclient.jingxin.command.ObtainMsgListCommand;
import com.ralvalor.jxclient.jingxin.command.ObtainOffLineMsgCommand;
import com.ralvalor.jxclient.jingxin.command.ObtainTalkListCommand;
import com.ralvalor.jxclient.jingxin.command.UploadHeadImgCommand;
import com.ralvalor.jxclient.jingxin.command.WxCustomerCommand;
import com.ralvalor.jxclient.jingxun.command.JingXunCommand;
import com.ralvalor.jxclient.jingyuan.command.JingYuanCommand;
import com.ralvalor.jxclient.jingyuan.command.SelectGroupCommand;
import com.ralvalor.jxclient.login.command.LoginCommand;
import com.ralvalor.jxclient.login.command.UpdateTxlCommand;
import com.ralvalor.jxclient.service.KeepAliveService;
import com.ralvalor.jxclient.utils.AppTypeface;
import com.ralvalor.jxclient.workcircle.command.WorkCircleCommand;
import com.ralvalor.jxclient.workcircle.manager.FaceManager;
import com.ralvalor.jxclient.ydsw.db.DBUtils;
import com.ralvalor.ms.MacrobioticDemand;
import com.ralvalor.ms.MacrobioticSupport;
import com.ralvalor.push.Functions;

import xdja.com.simcoperate.SimcService;

public class JXClientApplication extends TAApplication implements MacrobioticDemand {

	public boolean isChangedHeadImage = false; // 用于记录是否更换新头像了
	private FaceManager faceManager;
	private SimcService simcService;
	public static Typeface typeFace;
	/**
	 * Loaded lazily by getAppConfig; stays null while nothing has been set or saved.
	 */
	private AppConfig appConfig;
	/** The person a common-contact request is about, held until the server answers it. */
	private PersonBean serverFriend;
	//初始化push服务
	public static void startPushService(Context context) {
		// Without a network or a configured server address nothing starts, not even the wake-up
		// alarm. A later call has to retry.
		if (Functions.isAnyNetworkConnected(context) && AddressManager
				.getInstance().getAddress() != null) {
			XdjaPushClient.getInstance().startPushService(context);
			//开启定时唤醒
			XDJAAlarmManager.schedule(context);
		}
	}

	public static JXClientApplication getJXApplication() {
		// The cast holds only while this class is the registered application; otherwise it throws
		// ClassCastException.
		return (JXClientApplication) TAApplication.getApplication();
	}



	@Override
	protected void attachBaseContext(Context context) {
		super.attachBaseContext(context);
		// Must run in attachBaseContext, before onCreate, so that classes in the secondary dex
		// files can load when the rest of start-up touches them.
		MultiDex.install(this);
	}

	public void clearAppConfig(){
		// Drops only the in-memory copy. The saved object stays on disk, so the next getAppConfig
		// reads it back.
		appConfig = null;
	}
	public AppConfig getAppConfig() {
		// While the field is null, each call retries the read. If nothing was ever saved, it
		// returns null every time.
		if(appConfig == null){
			Object obj = SerializableUtils.getObject(this, "appConfig");
            if (null != obj) {
                // Assumes whatever was saved under "appConfig" is an AppConfig, as setAppConfig
                // writes it.
                appConfig = (AppConfig) obj;
            }
		}
		
		return appConfig;
	}

	public FaceManager getFaceManager() {
		return faceManager;
	}

	public SimcService getSimcService() {
		return simcService;
	}

	@Override
	public void macrobioticService() {
		// Starts KeepAliveService whenever the MacrobioticDemand callback fires; runWithSchedule
		// in onCreate hands this object to that support code.
		Intent intent = new Intent(this, KeepAliveService.class);
		startService(intent);
	}

	@Override
	protected void onAfterCreateApplication() {
		super.onAfterCreateApplication();
		// 注册命令列表
		registerCommand(R.string.logincommand, LoginCommand.class);
		registerCommand(R.string.updatetxlcommand, UpdateTxlCommand.class);
		registerCommand(R.string.jingyuan_command, JingYuanCommand.class);
		registerCommand(R.string.jingxun_command, JingXunCommand.class);
		registerCommand(R.string.choosepiccommand, ChoosePicCommand.class);
		registerCommand(R.string.choosevideocommand, ChooseVideoCommand.class);
		registerCommand(R.string.uploadheadimgcommand, UploadHeadImgCommand.class);
		registerCommand(R.string.obtaintalklistcommand,ObtainTalkListCommand.class);
		registerCommand(R.string.obtainmsglistcommand,ObtainMsgListCommand.class);
		registerCommand(R.string.obtainofflinemsgcommand,ObtainOffLineMsgCommand.class);
		registerCommand(R.string.newmsgcommand,NewMsgCommand.class);
		registerCommand(R.string.selectgroupcommand,SelectGroupCommand.class);
		registerCommand(R.string.friendverifycommand, FriendVerifyCommand.class);
		registerCommand(R.string.customerservicecommand,CustomerServiceCommand.class);
		registerCommand(R.string.wxcommand,WxCustomerCommand.class);
		registerCommand(R.string.appcenter_command, AppCenterCommand.class);

		registerCommand(R.string.kaoqincommand,KaoQinCommand.class);
		registerCommand(R.string.choosepiccommand,ChoosePicCommand.class);
		registerCommand(R.string.workcirclecommand,WorkCircleCommand.class);

		// 设置你申请的应用appid
		SpeechUtility.createUtility(JXClientApplication.this,
				"appid=YOUR_APP_ID");
	}

	@Override
	protected void onPreCreateApplication() {
		super.onPreCreateApplication();
		// Created in the pre-create hook so that getSimcService has an instance; setSimcService
		// can replace it later.
		simcService = new SimcService();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化Typeface
		AppTypeface.init(this);
		faceManager = new FaceManager(this);
		// The face map is filled here so emoticon lookups through getFaceManager work from the
		// first screen on.
		faceManager.initFaceMap();
		//把原来老版本的数据库路径特殊处理一下
		DBUtils.moveDBFile(this);
		//初始化地址管理
		AddressManager.getInstance().init(this);
		//初始化h5框架的配置
		HybirdConfig.init();
		//初始化百度地图SDK
		SDKInitializer.initialize(getApplicationContext());
		// Hands this application, through its MacrobioticDemand callback, to the scheduled
		// keep-alive support.
		MacrobioticSupport.runWithSchedule(getApplicationContext());
	}


	public PersonBean getServerFriend() {
		return serverFriend;
	}

	public void setServerFriend(PersonBean serverFriend) {
		this.serverFriend = serverFriend;
	}

	/**
	 * Leaves the app before sign-in, when the user declines to install the safe client: the
	 * cached config is dropped and every activity finishes.
	 */
	public void quitLogin() {
		// Clears only memory, so the config saved on disk is still read back on the next start.
		clearAppConfig();
		exitApp(false);
	}

	public void setAppConfig(AppConfig appConfig) {
		this.appConfig = appConfig;
		// Saves under the same key that getAppConfig reads, so a later process gets this value
		// back.
		SerializableUtils.saveObject(this, this.appConfig, "appConfig");
	}
	public void setSimcService(SimcService simcService) {
		this.simcService = simcService;
	}
}
