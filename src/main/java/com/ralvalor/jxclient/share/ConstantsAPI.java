/*
 * Names the intent actions, extra keys and content type codes used when another app sends a share
 * to this one. JXShareIntentService implements this interface to use them without qualification.
 */
package com.ralvalor.jxclient.share;

public interface ConstantsAPI {
	//分享
	public static final String ACTION_SHARE = "android.intent.action.share.START_SERVICE";
	//注册
	public static final String ACTION_REGISTERAPP = "android.intent.action.share.REGISTERAPP";
	/**
	 * Boolean extra: true sends the share to the person picker, and false sends it to the splash
	 * screen to log in first.
	 */
	public static final String LOGIN_STATE = "android.intent.bundle.LOGINSTATE";
	/**
	 * Holds one of the TYPE_ codes below, compared as text, so either an int or a string matches.
	 */
	public static final String FILE_TYPE = "android.intent.bundle.TYPE";
	public static final String FILE_TITLE = "android.intent.bundle.TITLE";
	public static final String FILE_PATH = "android.intent.bundle.FILEPATH";
	public static final String FILE_THUMBDATA = "android.intent.bundle.THUMBDATA";
	public static final String FILE_DESCRIPTION = "android.intent.bundle.DESCRIPTION";

	/**
	 * Of these codes, only image, video, URL and file are turned into a message.
	 */
	public static final int TYPE_UNKNOWN = 0;
	//文本
	public static final int TYPE_TEXT = 1;

	public static final int TYPE_IMAGE = 2;
	//音频
	public static final int TYPE_MUSIC = 3;
	//视频
	public static final int TYPE_VIDEO = 4;
	//链接
	public static final int TYPE_URL = 5;

	public static final int TYPE_FILE = 6;

	public static final int TYPE_APPDATA = 7;

	public static final int TYPE_EMOJI = 8;
	//企业号
	public static final int TYPE_PRODUCT = 10;
	//积分兑换
	public static final int TYPE_EMOTICON_GIFT = 11;
	//智能设备操控
	public static final int TYPE_DEVICE_ACCESS = 12;
	//商城
	public static final int TYPE_MALL_PRODUCT = 13;
	//视频商城
	public static final int TYPE_TV = 14;
	//表情商城
	public static final int TYPE_EMOTICON_SHARED = 15;
	//位置分享
	public static final int TYPE_LOCATION_SHARE = 17;
}
