/*
 * Controls an external safe-client service by calling methods on its content provider through
 * ContentResolver.call and reading the "ret" and "result" keys of the returned Bundle. Starting,
 * reading status and reading the card id go through the provider, while stopping sends a
 * broadcast. getStatus runs a GETSTATUS command and maps its space-separated reply onto the VPNApi
 * state codes. A helper finds the third space, which marks where the descriptive text begins. A
 * provider call that throws IllegalArgumentException yields -2, the value of APP_NOT_INSTALLED.
 */
package com.ralvalor.commonutils.safeclient;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VPN implements VPNApi{

	// provider的authority
	public static final String AUTOHORITY = "com.ralvalor.providers.safetfprovider";

	/**
	 * solvabex content provider的uri
	 */
	public static final Uri SOLVABEX_URI = Uri.parse("content://" + AUTOHORITY);
	/**
	 * Same content URI as SOLVABEX_URI; every provider call in this class uses this private copy.
	 */
	private static final Uri URI = Uri.parse("content://" + AUTOHORITY);

	private ContentResolver contentResolver = null;

	/**
	 * Application context kept from the constructor and used only for the stop broadcast.
	 */
	private Context mContext = null;
	/**
	 * 启动有安客户端
	 */
	public static final String METHOD_STARTSAFECLIENT = "startSafeClient";
	/**
	 * 设置日志路径
	 */
	public static final String METHOD_SETLOGPATH = "setLogPath";
	/**
	 * SHA1
	 */
	public static final String METHOD_SHA1 = "sha1";
	/**
	 * SM1
	 */
	public static final String METHOD_SM1 = "sm1";
	/**
	 * TMPSM1
	 */
	public static final String METHOD_TMPSM1 = "tmpSM1";
	/**
	 * SM3
	 */
	public static final String METHOD_SM3 = "sm3";
	/**
	 * SM2签名
	 */
	public static final String METHOD_SM2SIGN = "sm2Sign";
	/**
	 * SM2验签
	 */
	public static final String METHOD_SM2SIGNVERIFY = "sm2SignVerify";
	/**
	 * SM1KEY
	 */
	public static final String METHOD_SM1KEY = "sm1key";
	/**
	 * SM4KEY
	 */
	public static final String METHOD_SM4KEY = "sm4key";
	/**
	 * SM6KEY
	 */
	public static final String METHOD_SM6KEY = "sm6key";
	/**
	 * RSA签名带DER
	 */
	public static final String METHOD_RSASIGN = "rsaSign";
	/**
	 * rsa验签
	 */
	public static final String METHOD_RSASIGNVERIFY = "rsaSignVerify";
	/**
	 * RSA签名不带DER
	 */
	public static final String METHOD_RSASIGNWITHOUTDER = "rsaSignNoDER";
	/**
	 * rsa秘钥计算专用RSA私钥
	 */
	public static final String METHOD_RSAPRIKEYCALC = "rsaPriKeyCalc";
	/**
	 * rsa秘钥计算专用RSA公钥
	 */
	public static final String METHOD_RSAPUBKEYCALC = "rsaPubKeyCalc";
	/**
	 * 读RSA公钥
	 */
	public static final String METHOD_READRSAPUBKEY = "readRsaPubKey";
	/**
	 * RSA生成密钥对
	 */
	public static final String METHOD_GENRSAKEYPAIR = "genRSAKeyPair";
	/**
	 * 产生指定长度的随机数
	 */
	public static final String METHOD_GENRANDOM = "genRandom";
	/**
	 * 写RSA公钥
	 */
	public static final String METHOD_WRITERSAPUBKEY = "writeRsaPubKey";
	/**
	 * 读证书
	 */
	public static final String METHOD_READCERT = "readCert";
	/**
	 * 写sm2签名证书
	 */
	public static final String METHOD_WRITECERT = "writeCert";
	/**
	 * 读sm2签名默认证书
	 */
	public static final String METHOD_READ_DEFAULT_CERT = "readDefaultCert";
	/**
	 * 以文件方式读取数据
	 */
	public static final String METHOD_READFILE = "readFile";
	/**
	 * 以文件方式写入数据
	 */
	public static final String METHOD_WRITEFILE = "writeFile";
	/**
	 * 创建文件
	 */
	public static final String METHOD_CREATEFILE = "createFile";
	/**
	 * 获取指定目录文件信息
	 */
	public static final String METHOD_GETFILEINFO = "getFileInfo";
	/**
	 * 锁定
	 */
	public static final String METHOD_LOCKDEV = "lockDev";
	/**
	 * 解锁
	 */
	public static final String METHOD_UNLOCKDEV = "unlockDev";
	/**
	 * 修改pin
	 */
	public static final String METHOD_CHANGEPIN = "changePIN";
	/**
	 * 验证pin
	 */
	public static final String METHOD_VERIFYPIN = "verifyPIN";
	/**
	 * 获取设备信息
	 */
	public static final String METHOD_GETDEVINFO = "getDevInfo";
	/**
	 * 是否存在设备
	 */
	public static final String METHOD_ISEXISTDEV = "isExistDev";
	/**
	 * 打开设备
	 */
	public static final String METHOD_OPENDEV = "openDev";
	/**
	 * 选择文件
	 */
	public static final String METHOD_SELECTFILE = "selectFile";
	/**
	 * 密码输入
	 */
	public static final String METHOD_PASSWORD_ENTER = "passwordEnter";
	/**
	 * 获取pin码剩余次数
	 */
	public static final String METHOD_GETPINTRYCOUNT = "getPinTryCount";
	/**
	 * 获取版本
	 */
	public static final String METHOD_GETVERSION = "getVersion";
	/**
	 * 获取目录大小
	 */
	public static final String METHOD_GETDIRSIZE = "getDirSize";
	/**
	 * 初始化TF卡
	 */
	public final static String METHOD_CARDRESET = "cardReset";
	/**
	 * 获取警号
	 */
	public static final String METHOD_GETPOLICEMANID = "getPolicemanID";
	/**
	 * 获取jxvpn卡号
	 */
	public static final String METHOD_GETSAFECARDID = "getSafeCardID";
	/**
	 * 设备通信接口
	 */
	public static final String METHOD_TRANSMIT = "transmit";
	/**
	 * 获取TF卡盘符
	 */
	public static final String METHOD_GETTFMOUNTPATH = "getTFMountPath";
	/**
	 * 关闭设备
	 */
	public static final String METHOD_CLOSEDEV = "closeDev";
	/**
	 * 检测弱密码
	 */
	public static final String METHOD_CHECK_WEAK_PASSWD = "checkWeakPassWD";
	/**
	 * 获取上次验证通信密钥的时间
	 */
	public static final String METHOD_GET_LAST_VERIFY_TIME = "getLastVerifyTime";

	/**
	 * 读取安全盘厂商信息
	 */
	public static final String METHOD_GET_VENDOR_INFO = "getVendorInfo";

	/**
	 * 执行指定的命令
	 */
	public static final String METHOD_EXCUTE_CMD = "excuteCmd";


	/**
	 * 获取VPN隧道连接状态
	 */
	public static final String METHOD_GET_VPN_TUNNEL_STATE = "getVPNTunnelState";

	/**
	 * 获取监控服务器地址
	 */
	public static final String METHOD_GET_MONITOR_SERVER_ADDRESS = "getMonitorServerAddress";


	public VPN(Context context) {
		mContext = context.getApplicationContext();
		// The resolver is fetched once here and reused for every provider call.
		contentResolver = context.getContentResolver();
	}

	@Override
	public int stop(){
		Intent intent = new Intent();
		intent.setAction("com.ralvalor.safeclient.action.STOP_SERVICE");
		mContext.sendBroadcast(intent);
		// Returns 0 once the broadcast is sent, whether or not anything receives it.
		return 0;
	}

	@Override
	public int start() {
		try {
			// ContentResolver.call throws IllegalArgumentException when no provider matches the
			// authority, which falls through to -2.
			Bundle result = contentResolver.call(URI, METHOD_STARTSAFECLIENT, null, null);
			return result.getInt("ret");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return -2;
	}

	/**
	 * Returns the start index of the count-th regex match, or the string length when there are
	 * fewer matches. For "OK 100 0 running" and count 3, the third space is at index 8, so the
	 * caller's substring is " running" with its leading space. For "OK 100 0" only two spaces
	 * exist, so the result is 8, the length, and the comment is empty.
	 */
	private static int getCharacterPosition(String string, String regex,
											int count) {
		Matcher slashMatcher = Pattern.compile(regex).matcher(string);
		int mIdx = 0;
		while (slashMatcher.find()) {
			mIdx++;
			// 第count次匹配时停止
			if (mIdx == count) {
				break;
			}
		}
		// 不足count次匹配时返回末尾，其后说明为空
		return mIdx == count ? slashMatcher.start() : string.length();
	}

	@Override
	public StateResult getStatus() {
		StateResult stateResult = new StateResult();
		Bundle bundle = new Bundle();
		String cmd = "GETSTATUS";
		bundle.putString("cmd", cmd);
		String comment = null;
		int code = 0;
		try {
			Bundle result = contentResolver.call(URI, METHOD_EXCUTE_CMD, null, bundle);
			int ret = result.getInt("ret");
			// A non-zero provider return maps to -1, the APP_NOT_STARTED code, with no comment
			// set.
			if (ret != 0) {
				stateResult.setCode(-1);
				return stateResult;
			}
			comment = result.getString("result");
			// The reply is expected to hold at least three space-separated tokens: a result word,
			// a state number and an error code.
			String[] splits = comment.split(" ");
			String resultStr = splits[0];
			String state = splits[1];
			String errCodeStr = splits[2];
			// Integer.valueOf throws NumberFormatException, a subclass of
			// IllegalArgumentException, so a non-numeric error code lands in the catch and yields
			// -2.
			Integer errCode = Integer.valueOf(errCodeStr);
			int position = getCharacterPosition(comment, " ", 3);
			String stateComment = comment.substring(position);

			Log.d(VPN.class.getSimpleName(), "resultStr=" + resultStr + "#comment=" + comment + "#errCodeStr=" + errCodeStr);

			// Branch order matters. "OK" with state 100 gives 0. Any other OK, or any reply with a
			// non-negative error code, gives 1, even if the word is FAILED. FAILED with a negative
			// code gives 2. Any other combination leaves code at its initial 0.
			if (resultStr.equals("OK") && state.equals("100")) {
				code = 0;
			} else if (resultStr.equals("OK") || errCode >= 0) {
				code = 1;
			} else if (resultStr.equals("FAILED")) {
				code = 2;
			}
			stateResult.setCode(code);
			stateResult.setComment(stateComment);
			return stateResult;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		stateResult.setCode(-2);
		return stateResult;
	}

	@Override
	public String getCardID() {
		try {
			Bundle result = contentResolver.call(URI, VPN.METHOD_GETSAFECARDID, null, null);
			// Bundle.getString returns null when the provider sets no "result" key; any exception,
			// including a null Bundle, returns an empty string instead.
			String cardID = result.getString("result");
			return cardID;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";

	}
}
