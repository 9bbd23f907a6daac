package com.solvabex;

import android.net.Uri;

/*
* ContentProvider工具类
*/
public class SolvabexContentPrividerUtil {

	/**
	 * Authority of the provider these constants address. SOLVABEX_URI is built from it, so both
	 * change together and must match the authority the provider declares.
	 */
	public final static String AUTOHORITY = "com.ralvalor.providers.safetfprovider";

	/**
	 * The URI carries only the authority and no path, so every request uses this one URI.
	 */
	public static final Uri SOLVABEX_URI = Uri.parse("content://" + AUTOHORITY);

	// 获取版本号
	public final static String METHOD_GETVERSION = "getVersion";

	// 设置日志路径
	public final static String METHOD_SETLOGPATH = "setLogPath";

	// 打开密卡
	public final static String METHOD_OPENDEV = "openDev";

	// 关闭密卡
	public final static String METHOD_CLOSEDEV = "closeDev";

	// 生成随机数
	public final static String METHOD_GENRANDOM = "genRandom";

	// 锁定密卡
	public final static String METHOD_LOCKDEV = "lockDev";

	// 解锁密卡
	public final static String METHOD_UNLOCKDEV = "unlockDev";

	// 判断密卡是否存在
	public final static String METHOD_ISEXISTDEV = "isExistDev";

	// 获取密卡设备信息
	public final static String METHOD_GETDEVINFO = "getDevInfo";

	// 获取密卡存储路径
	public final static String METHOD_GETTFMOUNTPATH = "getTFMountPath";

	// 获取目录大小
	public final static String METHOD_GETDIRSIZE="getDirSize";

	// 选择文件
	public final static String METHOD_SELECTFILE = "selectFile";

	// 获取文件信息
	public final static String METHOD_GETFILEINFO = "getFileInfo";

	// 读文件
	public final static String METHOD_READFILE = "readFile";

	// 写文件
	public final static String METHOD_WRITEFILE = "writeFile";

	// 建目录和文件
	public final static String METHOD_CREATEFILE = "createFile";

	// 验证PIN码
	public final static String METHOD_VERIFYPIN = "verifyPIN";

	// 修改PIN码
	public final static String METHOD_CHANGEPIN = "changePIN";

	// 生成RSA密钥
	public final static String METHOD_GENRSAKEYPAIR = "genRSAKeyPair";

	// RSA公钥计算
	public final static String METHOD_RSAPUBKEYCALC = "rsaPubKeyCalc";

	// RSA私钥计算
	public final static String METHOD_RSAPRIKEYCALC = "rsaPriKeyCalc";

	// RSA签名
	public final static String METHOD_RSASIGN = "rsaSign";

	// RSA验签
	public final static String METHOD_RSASIGNVERIFY = "rsaSignVerify";

	// SM3摘要
	public final static String METHOD_SM3 = "sm3";

	// SHA1摘要
	public final static String METHOD_SHA1 = "sha1";

	// SM1密钥计算
	public final static String METHOD_SM1KEY = "sm1key";

	// SM4密钥计算
	public final static String METHOD_SM4KEY = "sm4key";

	public final static String METHOD_TMPSM1 = "tmpSM1";

	// sm1计算
	public final static String METHOD_SM1 = "sm1";

	// 读取RSA公钥
	public final static String METHOD_READRSAPUBKEY = "readRsaPubKey";

	// 写入RSA公钥
	public final static String METHOD_WRITERSAPUBKEY = "writeRsaPubKey";

	// 读取证书
	public final static String METHOD_READCERT = "readCert";

	// 写入证书
	public final static String METHOD_WRITECERT = "writeCert";

	// 透传
	public final static String METHOD_TRANSMIT = "transmit";

	// 复位
	public final static String METHOD_CARDRESET = "cardReset";

	public static final String METHOD_GETPINTRYCOUNT = "getPinTryCount";

	// sm6加密解密
	public static final String METHOD_SM6KEY = "sm6key";
}
