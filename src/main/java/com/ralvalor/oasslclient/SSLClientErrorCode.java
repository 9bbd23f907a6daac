/*
 * Holds the integer status codes the client reports and turns any code into a string. Device
 * results count down from XKR_OK in steps of one. PIN retry counts count up from XKR_BASE. Module,
 * network and SSL-handshake failures sit in fixed blocks from -1000 to -1201. getErrorInfo is the
 * only method: it switches on a code, gives most named codes a fixed string, builds the text for
 * retry counts from their value, and falls back to the plain decimal number for anything else.
 */
package com.ralvalor.oasslclient;

/**
 * Only static constants and one static method, with no instance state, so callers use the members
 * through the class name. All fields are compile-time constants, so Java copies their values into
 * calling classes when those are compiled; a changed value reaches callers only after they are
 * recompiled.
 */
public class SSLClientErrorCode {
	// Basic

	public static final int XKR_OK = 0; // 成功
	/**
	 * Each device code is XKR_OK minus a fixed offset, so this one is 0 - 1 = -1 and
	 * XKR_SIGN_VERIFY is 0 - 50 = -50. All of them stay between -1 and -100, below the positive
	 * retry codes and above the -1000 block, so the ranges cannot overlap.
	 */
	public static final int XKR_NO_HANDLE = (XKR_OK - 1); // 没有handle
	public static final int XKR_IO_FAILED = (XKR_OK - 2); // IO失败
	public static final int XKR_BACK_LENGTH = (XKR_OK - 3); // 返回数据长度失败
	public static final int XKR_BACK_DATA = (XKR_OK - 4); // 返回数据为空失败
	public static final int XKR_RESET_FAILED = (XKR_OK - 5); // 复位失败
	public static final int XKR_NO_ROLE = (XKR_OK - 6); // 没有权限
	public static final int XKR_DATAIN_SIZE = (XKR_OK - 7); // 输入的数据大小不正确
	public static final int XKR_OUTBUF_SIZE = (XKR_OK - 8); // 输出的缓存大小不正确
	public static final int XKR_INVALID_PARA = (XKR_OK - 9); // 非法入参
	public static final int XKR_PASSWORD = (XKR_OK - 10); // 密码校验错误
	public static final int XKR_EEPROM_WRITE = (XKR_OK - 11); // 写eeprom失败
	public static final int XKR_PARAMETER = (XKR_OK - 12); // 参数错误
	public static final int XKR_CMD_NOTMATCH_LINE = (XKR_OK - 13); // 命令不匹配,没有匹配的线性结构文件
	public static final int XKR_CMD_NOTMATCH_FAT = (XKR_OK - 14); // 命令不匹配,失败
	public static final int XKR_NO_POWER = (XKR_OK - 15); // 访问没有该线性文件的权限
	public static final int XKR_KEY_LOCKED = (XKR_OK - 16); // 所有密码错误,已经锁死
	/**
	 * The offset skips 17, so this constant is -18 rather than -17. The value -17 has no label in
	 * getErrorInfo and reaches its default branch.
	 */
	public static final int XKR_DATA_PARAMETER = (XKR_OK - 18); // 读卡FF返回的多余字节数
	public static final int XKR_APP_LOCKED = (XKR_OK - 19); // 卡片应用已经被锁死
	public static final int XKR_FILE_NOT_EXIST = (XKR_OK - 20); // 此文件不存在
	public static final int XKR_NO_FILE_SPACE = (XKR_OK - 21); // 没有足够的文件空间
	public static final int XKR_NOT_GET_RANDOM = (XKR_OK - 22); // GetRandom模式下调用GetRandom
	public static final int XKR_FILE_EXIST = (XKR_OK - 23); // 此文件已经存在
	public static final int XKR_FILE_CONTENT = (XKR_OK - 24); // 文件格式错误
	public static final int XKR_WRONG_STATE = (XKR_OK - 25); // 文件状态错误
	/**
	 * Value -26, distinct from XKR_KEY_LOCKED at -16, so a test against one of them never matches
	 * the other.
	 */
	public static final int XKR_CARD_LOCKED = (XKR_OK - 26); // 所有密码错误,已经锁死
	public static final int XKR_WRONG_LE = (XKR_OK - 27); // 错误的参数
	public static final int XKR_NO_THIS_CMD = (XKR_OK - 28); // 没有该条指令
	public static final int XKR_INVALID_DATA = (XKR_OK - 29); // 无效的数据
	public static final int XKR_WRONG_MAC = (XKR_OK - 30); // 返回的mac错误
	public static final int XKR_KEYFILE_NOT_EXIST = (XKR_OK - 31); // 公钥钥文件不存在
	public static final int XKR_KEY_NOT_EXIST = (XKR_OK - 32); // 密钥不存在
	public static final int XKR_WRONG_KEY_TYPE = (XKR_OK - 33); // 错误的公钥类型
	public static final int XKR_BAD_PUBKEY = (XKR_OK - 34); // 错误的公钥值
	public static final int XKR_HASH_FAILED = (XKR_OK - 35); // 计算hash失败
	public static final int XKR_RSAPUBLIC_FAILED = (XKR_OK - 36); // 计算RSA公钥失败
	public static final int XKR_BAD_PRIKEY = (XKR_OK - 37); // 错误的私钥值
	public static final int XKR_SIGN_CONFIRM = (XKR_OK - 38); // 交易验证对话框出现,用户点确定
	public static final int XKR_SIGN_CANCEL = (XKR_OK - 39); // 交易验证对话框出现,用户点取消
	public static final int XKR_CONDITION = (XKR_OK - 40); // 定义FF指令的条件不满足
	public static final int XKR_DECRYPT_FAIL = (XKR_OK - 41); // 解密失败
	public static final int XKR_NOT_FIND_DATA = (XKR_OK - 42); // 定义FF取数据的时候没有找到数据
	public static final int XKR_DGI_NOT_SUPPORT = (XKR_OK - 43); // 不支持此类DGI
	public static final int XKR_DATA_NOCORRENT = (XKR_OK - 44); // 数据内容不正确
	public static final int XKR_EXAUTH_FAIL = (XKR_OK - 45); // 扩展认证失败
	public static final int XKR_RSA_NOT_FIND = (XKR_OK - 46); // 未找到RSA
	public static final int XKR_TLOCK_FAILD = (XKR_OK - 47); // 请求硬件锁以独占模式访问设备时失败
	public static final int XKR_TLOCK_TIMEOUT = (XKR_OK - 48); // 获取硬件锁操作超时
	public static final int XKR_BAD_CERT = (XKR_OK - 49); // 证书的验证失败
	public static final int XKR_SIGN_VERIFY = (XKR_OK - 50); // 验证正确返回
	public static final int XKR_GETMOUNTPATH_FAILD = (XKR_OK - 51); // 获取挂载路径失败
	/**
	 * After -51 the offsets jump to 95, 97 and 98. A new code placed in one of these gaps needs
	 * its own case in getErrorInfo, or it is shown only as its number.
	 */
	public static final int XKR_MALLOC_FALID = (XKR_OK - 95); // malloc失败
	/**
	 * Value -97, separate from XKR_KEY_NOT_EXIST at -32, so comparing against one does not catch
	 * the other.
	 */
	public static final int XKR_NO_KEY = (XKR_OK - 97); // 密钥不存在
	public static final int XKR_NOT_SUPPORT = (XKR_OK - 98); // 版本不支持
	/**
	 * No case in getErrorInfo names this value, so -100 goes to the default branch and comes back
	 * as the text -100.
	 */
	public final static int XKR_UNKNOWN = (XKR_OK - 100); // 未知错误

	/**
	 * Equals XKR_OK, so a switch that already labels XKR_OK cannot also label XKR_BASE, because
	 * Java rejects two case labels with the same constant value.
	 */
	public final static int XKR_BASE = 0; // 基础错误
	/**
	 * The retry counts are XKR_BASE plus 1 to 9, giving the positive values 1 through 9, which no
	 * other constant here uses. A count of 10 or more has no constant and falls to the default
	 * branch.
	 */
	public final static int XKR_PWD_1 = XKR_BASE + 1; // pin剩余输入错误次数为1
	public final static int XKR_PWD_2 = XKR_BASE + 2; // pin剩余输入错误次数为2
	public final static int XKR_PWD_3 = XKR_BASE + 3; // pin剩余输入错误次数为3
	public final static int XKR_PWD_4 = XKR_BASE + 4; // pin剩余输入错误次数为4
	public final static int XKR_PWD_5 = XKR_BASE + 5; // pin剩余输入错误次数为5
	public final static int XKR_PWD_6 = XKR_BASE + 6; // pin剩余输入错误次数为6
	public final static int XKR_PWD_7 = XKR_BASE + 7; // pin剩余输入错误次数为7
	public final static int XKR_PWD_8 = XKR_BASE + 8; // pin剩余输入错误次数为8
	public final static int XKR_PWD_9 = XKR_BASE + 9; // pin剩余输入错误次数为9

	// 网络错误码
	public final static int SSLCLIENT_MDL_HANDLE_FAILD = -1000; // init中的handle失败
	/**
	 * Module-level failures occupy -1000 to -1003, several hundred values away from the device
	 * range.
	 */
	public final static int SSLCLIENT_MDL_PARAM_FAILD = -1001; // 参数不合法
	public final static int SSLCLIENT_MDL_CARD_NOINI = -1002; // 数字证书介质没有初始化
	public final static int SSLCLIENT_MDL_THREADSTART_FAILED = -1003; // 开启线程失败

	/**
	 * Network failures run without gaps from -1100 to -1113, and getErrorInfo labels every one of
	 * them.
	 */
	public final static int SSLCLIENT_NET_SOCK_ERROR = -1100; // 创建Socket通信错误
	public final static int SSLCLIENT_NET_IP_INVALID = -1101; // 建立网络连接错误
	public final static int SSLCLIENT_NET_CONN_ERROR = -1102; // 服务器通信断开
	public final static int SSLCLIENT_NET_SEND_DATA_ERROR = -1103; // 发送数据错误
	public final static int SSLCLIENT_NET_REC_DATA_ERROR = -1104; // 接收数据错误
	public final static int SSLCLIENT_NET_REC_TIMEOUT = -1105; // 接收超时
	public final static int SSLCLIENT_NET_NO_PPP = -1106;
	public final static int SSLCLIENT_NET_PPP_FAILD = -1107;
	public final static int SSLCLIENT_NET_PPP_DISCONN = -1108;
	public final static int SSLCLIENT_NET_DATA_BIG = -1109; // 超过数据接收缓冲区
	public final static int SSLCLIENT_NET_DATA_INVALID = -1110;
	public final static int SSLCLIENT_NET_DATABUF_MIN = -1111; // 提供缓冲区小于接收到的缓冲区大小
	public final static int SSLCLIENT_NET_REMOTE_DISCONN = -1112; // 远端断开连接
	public final static int SSLCLIENT_NET_CONN_TIMEOUT_ERROR = -1113; // 连接超时

	/**
	 * Handshake and record-layer codes start at -1119 and are not contiguous: -1134 to -1137 and
	 * -1143 to -1148, among others, have no constant.
	 */
	public final static int SSLCLIENT_SSL_HANDSHAKE_ERROR = -1119; // 建立socket connection 与SSL Server连接
	public final static int SSLCLIENT_SSL_CLTHELLO_ERROR = -1120; // 终端向服务器发送Client Hello
	public final static int SSLCLIENT_SSL_SVRHELLO_ERROR = -1121; // 服务器向终端发送Server Hello
	public final static int SSLCLIENT_SSL_GETROOTCERT_ERROR = -1122; // 终端向用户请求根证书文件
	public final static int SSLCLIENT_SSL_GETSVRCERT_ERROR = -1123; // 终端向用户请求服务器证书文件
	public final static int SSLCLIENT_SSL_VERIFYSERVERCERT_ERROR = -1124; // 终端验证服务器证书
	public final static int SSL_CERT_NOT_YET_VALID_ERROR = -1125; // 服务器证书尚未生效
	public final static int SSLCLIENT_SSL_CERT_UNSUPPERED = -1126; // 不支持的服务器证书
	public final static int SSLCLIENT_SSL_CERT_REVOKED = -1127; // 服务器证书已经被撤销
	public final static int SSLCLIENT_SSL_CERT_EXPIRED = -1128; // 服务器证书过期
	public final static int SSLCLIENT_SSL_SVRKEYEXCHANGE_ERROR = -1129; // 终端接收Server
																		// Key
																		// Exchange

	public final static int SSLCLIENT_SSL_CLTCERTREQ_ERROR = -1130; // 终端发送Client
																	// Certificate
																	// Request
	public final static int SSLCLIENT_SSL_GETCLTCERT_ERROR = -1131; // 终端向用户要证书
	public final static int SSLCLIENT_SSL_CLTCERTVERIFY_ERROR = -1132; // 终端向服务器验证Client
																		// Certificate
	public final static int SSLCLIENT_SSL_CLTCERTINVALID_ERROR = -1133; // 客户端证书校验错误
	public final static int SSLCLIENT_SSL_CLTCIPHERSPEC_ERROR = -1138; // 客户端
																		// Write
																		// cipher
																		// spec
	public final static int SSLCLIENT_SSL_CLTKEYEXCHANGE_ERROR = -1139;
	public final static int SSLCLIENT_SSL_TRANSMASTERSECRET_ERROR = -1140; // Master
																			// secret
																			// to
																			// an
																			// SSLClient
	public final static int SSLCLIENT_SSL_SECRETMEMALLO_ERROR = -1141; // 主密钥内存分配错误
	public final static int SSLCLIENT_SSL_CHANGECIPHERSPAC_ERROR = -1142; // 更换密钥错误
	/**
	 * Declared before -1149 although it is numerically lower. Declaration order has no effect,
	 * since getErrorInfo matches each code by value.
	 */
	public final static int SSLCLIENT_SSL_FINISHED_ERROR = -1150;
	public final static int SSLCLIENT_SSL_SVRCIPHERSPEC_ERROR = -1151;
	public final static int SSLCLIENT_SSL_TIME_ERROR = -1149; // 服务器时间错误
	public final static int SSLCLIENT_SSL_ENCRYPTDATA_ERROR = -1160; // 加密数据错误
	public final static int SSLCLIENT_SSL_DECRYPTDATA_ERROR = -1161; // 解密数据错误
	public final static int SSLCLIENT_SSL_HASHCHECK_ERROR = -1162; // 数据摘要校验错误
	public final static int SSLCLIENT_SSL_RECORDMAC_BAD = -1170; // 数据Mac 错误
	public final static int SSLCLIENT_SSL_MESSAGE_UNEXPECTED = -1171; // 消息没有预料

	/**
	 * Cancellation, signing in progress, read and write failure and the secure-connection timeout
	 * sit past the SSL block, from -1180 to -1201, and each one has a case in getErrorInfo.
	 */
	public final static int SSLCLIENT_CACEL_CURRENT_OPERATION = -1180; // 取消当前操作

	// 签名标志
	public final static int SSL_SAFEVERIFY_DOING = -1181; // 签名中
	public final static int SSL_NOT_WRITE = -1190; // 写入失败
	public final static int SSL_NOT_READ = -1191; // 读取失败

	public final static int SSL_SAFEVCONNECTION_TIMEOUT = -1201; // 安全功能连接超时

	
	/**
	 * Maps a status code to its display string by switching on the value. Every constant is a
	 * compile-time constant, so each can serve as a case label. Because Java forbids duplicate
	 * labels, giving a new constant a value that a labelled constant already uses stops this class
	 * from compiling. It never returns null: each branch assigns a string, and an unmatched code
	 * is converted to its decimal form.
	 */
	public static String getErrorInfo(int errorCodes) {
		// Every branch, including default, overwrites this value before the return.
		String strErrInfo = "";
		switch (errorCodes) {
		case SSLCLIENT_MDL_HANDLE_FAILD:
			strErrInfo = "";
			break;
		case SSLCLIENT_MDL_PARAM_FAILD:
			strErrInfo = "";
			break;
		case SSLCLIENT_MDL_CARD_NOINI:
			strErrInfo = "";
			break;
		case SSLCLIENT_MDL_THREADSTART_FAILED:
			strErrInfo = "";
			break;
		case SSLCLIENT_NET_SOCK_ERROR:
			strErrInfo = "";
			break;
		case SSLCLIENT_NET_IP_INVALID:
			strErrInfo = "";
			break;
		case SSLCLIENT_NET_CONN_ERROR:
			strErrInfo = "";
			break;
		case SSLCLIENT_NET_SEND_DATA_ERROR:
			strErrInfo = "";
			break;
		case SSLCLIENT_NET_REC_DATA_ERROR:
			strErrInfo = "";
			break;
		case SSLCLIENT_NET_REC_TIMEOUT:
			strErrInfo = "";
			break;
		case SSLCLIENT_NET_NO_PPP:
			strErrInfo = "";
			break;
		case SSLCLIENT_NET_PPP_FAILD:
			strErrInfo = "";
			break;
		case SSLCLIENT_NET_PPP_DISCONN:
			strErrInfo = "";
			break;
		case SSLCLIENT_NET_DATA_BIG:
			strErrInfo = "";
			break;
		case SSLCLIENT_NET_DATA_INVALID:
			strErrInfo = "";
			break;
		case SSLCLIENT_NET_DATABUF_MIN:
			strErrInfo = "";
			break;
		case SSLCLIENT_NET_REMOTE_DISCONN:
			strErrInfo = "";
			break;
		case SSLCLIENT_NET_CONN_TIMEOUT_ERROR:
			strErrInfo = "";
			break;
		case SSLCLIENT_SSL_HANDSHAKE_ERROR:
			strErrInfo = "";
			break;
		case SSLCLIENT_SSL_CLTHELLO_ERROR:
			strErrInfo = "";
			break;
		case SSLCLIENT_SSL_SVRHELLO_ERROR:
			strErrInfo = "";
			break;
		case SSLCLIENT_SSL_GETROOTCERT_ERROR:
			strErrInfo = "";
			break;
		case SSLCLIENT_SSL_GETSVRCERT_ERROR:
			strErrInfo = "";
			break;
		case SSLCLIENT_SSL_VERIFYSERVERCERT_ERROR:
			strErrInfo = "";
			break;
		case SSL_CERT_NOT_YET_VALID_ERROR:
			strErrInfo = "";
			break;
		case SSLCLIENT_SSL_CERT_UNSUPPERED:
			strErrInfo = "";
			break;
		case SSLCLIENT_SSL_CERT_EXPIRED:
			strErrInfo = "";
			break;
		case SSLCLIENT_SSL_CERT_REVOKED:
			strErrInfo = "";
			break;
		case SSLCLIENT_SSL_SVRKEYEXCHANGE_ERROR:
			strErrInfo = "";
			break;
		case SSLCLIENT_SSL_CLTCERTREQ_ERROR:
			strErrInfo = "";
			break;
		case SSLCLIENT_SSL_GETCLTCERT_ERROR:
			strErrInfo = "";
			break;
		case SSLCLIENT_SSL_CLTCERTVERIFY_ERROR:
			strErrInfo = "";
			break;
		case SSLCLIENT_SSL_CLTCERTINVALID_ERROR:
			strErrInfo = "";
			break;
		case SSLCLIENT_SSL_CLTCIPHERSPEC_ERROR:
			strErrInfo = "";
			break;
		case SSLCLIENT_SSL_CLTKEYEXCHANGE_ERROR:
			strErrInfo = "";
			break;
		case SSLCLIENT_SSL_TRANSMASTERSECRET_ERROR:
			strErrInfo = "";
			break;
		case SSLCLIENT_SSL_SECRETMEMALLO_ERROR:
			strErrInfo = "";
			break;
		case SSLCLIENT_SSL_CHANGECIPHERSPAC_ERROR:
			strErrInfo = "";
			break;
		case SSLCLIENT_SSL_TIME_ERROR:
			strErrInfo = "";
			break;
		case SSLCLIENT_SSL_FINISHED_ERROR:
			strErrInfo = "";
			break;
		case SSLCLIENT_SSL_SVRCIPHERSPEC_ERROR:
			strErrInfo = "";
			break;
		case SSLCLIENT_SSL_ENCRYPTDATA_ERROR:
			strErrInfo = "";
			break;
		case SSLCLIENT_SSL_DECRYPTDATA_ERROR:
			strErrInfo = "";
			break;
		case SSLCLIENT_SSL_HASHCHECK_ERROR:
			strErrInfo = "";
			break;
		case SSLCLIENT_SSL_RECORDMAC_BAD:
			strErrInfo = "";
			break;
		case SSLCLIENT_SSL_MESSAGE_UNEXPECTED:
			strErrInfo = "";
			break;
		case SSLCLIENT_CACEL_CURRENT_OPERATION:
			strErrInfo = "";
			break;
		case SSL_NOT_READ:
			strErrInfo = "";
			break;
		case SSL_NOT_WRITE:
			strErrInfo = "";
			break;
		case SSL_SAFEVCONNECTION_TIMEOUT:
			strErrInfo = "";
			break;
		case SSL_SAFEVERIFY_DOING:
			strErrInfo = "";
			break;
		// This label also catches XKR_BASE, since both are 0.
		case XKR_OK:
			strErrInfo = "";
			break;
		case XKR_NO_HANDLE:
			strErrInfo = "";
			break;
		case XKR_IO_FAILED:
			strErrInfo = "";
			break;
		case XKR_BACK_LENGTH:
			strErrInfo = "";
			break;
		case XKR_BACK_DATA:
			strErrInfo = "";
			break;
		case XKR_RESET_FAILED:
			strErrInfo = "";
			break;
		case XKR_NO_ROLE:
			strErrInfo = "";
			break;
		case XKR_DATAIN_SIZE:
			strErrInfo = "";
			break;
		case XKR_OUTBUF_SIZE:
			strErrInfo = "";
			break;
		case XKR_INVALID_PARA:
			strErrInfo = "";
			break;
		case XKR_PASSWORD:
			strErrInfo = "";
			break;
		case XKR_EEPROM_WRITE:
			strErrInfo = "";
			break;
		case XKR_PARAMETER:
			strErrInfo = "";
			break;
		case XKR_CMD_NOTMATCH_LINE:
			strErrInfo = "";
			break;
		case XKR_CMD_NOTMATCH_FAT:
			strErrInfo = "";
			break;
		case XKR_NO_POWER:
			strErrInfo = "";
			break;
		case XKR_KEY_LOCKED:
			strErrInfo = "";
			break;
		case XKR_DATA_PARAMETER:
			strErrInfo = "";
			break;
		case XKR_APP_LOCKED:
			strErrInfo = "";
			break;
		case XKR_FILE_NOT_EXIST:
			strErrInfo = "";
			break;
		case XKR_NO_FILE_SPACE:
			strErrInfo = "";
			break;
		case XKR_NOT_GET_RANDOM:
			strErrInfo = "";
			break;
		case XKR_FILE_EXIST:
			strErrInfo = "";
			break;
		case XKR_FILE_CONTENT:
			strErrInfo = "";
			break;
		case XKR_WRONG_STATE:
			strErrInfo = "";
			break;
		case XKR_CARD_LOCKED:
			strErrInfo = "";
			break;
		case XKR_WRONG_LE:
			strErrInfo = "";
			break;
		case XKR_NO_THIS_CMD:
			strErrInfo = "";
			break;
		case XKR_INVALID_DATA:
			strErrInfo = "";
			break;
		case XKR_WRONG_MAC:
			strErrInfo = "";
			break;
		case XKR_KEYFILE_NOT_EXIST:
			strErrInfo = "";
			break;
		case XKR_KEY_NOT_EXIST:
			strErrInfo = "";
			break;
		case XKR_WRONG_KEY_TYPE:
			strErrInfo = "";
			break;
		case XKR_BAD_PUBKEY:
			strErrInfo = "";
			break;
		case XKR_HASH_FAILED:
			strErrInfo = "";
			break;
		case XKR_RSAPUBLIC_FAILED:
			strErrInfo = "";
			break;
		case XKR_BAD_PRIKEY:
			strErrInfo = "";
			break;
		case XKR_SIGN_CONFIRM:
			strErrInfo = "";
			break;
		case XKR_SIGN_CANCEL:
			strErrInfo = "";
			break;
		case XKR_CONDITION:
			strErrInfo = "";
			break;
		case XKR_DECRYPT_FAIL:
			strErrInfo = "";
			break;
		case XKR_NOT_FIND_DATA:
			strErrInfo = "";
			break;
		case XKR_DGI_NOT_SUPPORT:
			strErrInfo = "";
			break;
		case XKR_DATA_NOCORRENT:
			strErrInfo = "";
			break;
		case XKR_EXAUTH_FAIL:
			strErrInfo = "";
			break;
		case XKR_RSA_NOT_FIND:
			strErrInfo = "";
			break;
		case XKR_TLOCK_FAILD:
			strErrInfo = "";
			break;
		case XKR_TLOCK_TIMEOUT:
			strErrInfo = "";
			break;
		case XKR_BAD_CERT:
			strErrInfo = "";
			break;
		case XKR_SIGN_VERIFY:
			strErrInfo = "";
			break;
		case XKR_GETMOUNTPATH_FAILD:
			strErrInfo = "";
			break;
		case XKR_MALLOC_FALID:
			strErrInfo = "";
			break;
		case XKR_NO_KEY:
			strErrInfo = "";
			break;
		case XKR_NOT_SUPPORT:
			strErrInfo = "";
			break;
		// All nine retry counts share one branch, which builds its text from the number instead of
		// using a fixed literal for each case.
		case XKR_PWD_1:
		case XKR_PWD_2:
		case XKR_PWD_3:
		case XKR_PWD_4:
		case XKR_PWD_5:
		case XKR_PWD_6:
		case XKR_PWD_7:
		case XKR_PWD_8:
		case XKR_PWD_9:
			// The input already includes XKR_BASE, and XKR_BASE is added once more. With XKR_BASE
			// at 0, XKR_PWD_3 gives 0 + 3 = 3, and that number is concatenated between the two
			// literals. The printed number equals the retry count only while XKR_BASE stays 0;
			// with a base of B it would be 2B plus the count.
			strErrInfo = "" + (XKR_BASE + errorCodes) + "";
			break;
		// Any value without a label, such as -17, -100 or 10, comes back as its decimal digits, so
		// -100 becomes the string -100 and no exception is raised for unknown codes.
		default:
			strErrInfo = errorCodes + "";
			break;
		}
		return strErrInfo;
	}
}
