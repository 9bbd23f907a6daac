/*
 * Turns integer result codes from the secure-connection module, the network layer, the SSL
 * handshake and record layer, and the security card into readable Chinese descriptions. The
 * constants fall into separate numeric ranges. Module codes run from -1000 down, network codes
 * from -1100, and SSL codes from -1119 to -1191. Card codes run from -1 to -100, with 0 for
 * success and 1 to 9 for remaining password retries. getErrorInfo is a stateless static lookup
 * with no shared state or call order. XDJASSLClient.getErrorContent passes it the last error code
 * from the underlying client and prefixes the number in brackets.
 */
package com.ralvalor.kksslclient;

/**
 * 
 * @ClassName: SSLClientErrorCode
 * @PackageName: com.ralvalor.kksslclient
 * @Description: SSLCLient模块错误码和错误描述定义文件
 * 
 */
public class SSLClientErrorCode {

	/* 安全连接模块错误码 */

	// 句柄无效
	public static final int SSLCLIENT_MDL_HANDLE_FAILD = -1000;
	// 参数无效
	public static final int SSLCLIENT_MDL_PARAM_FAILD = -1001;
	// 安全卡未初始化或未认证
	public static final int SSLCLIENT_MDL_CARD_NOINI = -1002;
	// 线程启动失败
	public static final int SSLCLIENT_MDL_THREADSTART_FAILED = -1003;
	// 口令错误
	public static final int SSLCLIENT_MDL_PIN_FAILED = -1004;
	// 安全卡错误
	public static final int SSLCLIENT_MDL_TF_FAILED = -1005;

	/* 网络错误码 */

	// 网络异常
	public static final int SSLCLIENT_NET_SOCK_ERROR = -1100;
	// IP地址无效
	public static final int SSLCLIENT_NET_IP_INVALID = -1101;
	// 连接服务器失败
	public static final int SSLCLIENT_NET_CONN_ERROR = -1102;
	// 发送数据失败
	public static final int SSLCLIENT_NET_SEND_DATA_ERROR = -1103;
	// 接收数据失败
	public static final int SSLCLIENT_NET_REC_DATA_ERROR = -1104;
	// 接收数据超时
	public static final int SSLCLIENT_NET_REC_TIMEOUT = -1105;
	// 没有建立拨号连接
	public static final int SSLCLIENT_NET_NO_PPP = -1106;
	// 拨号连接错误
	public static final int SSLCLIENT_NET_PPP_FAILD = -1107;
	// 拨号连接已经断开
	public static final int SSLCLIENT_NET_PPP_DISCONN = -1108;
	// 数据过大
	public static final int SSLCLIENT_NET_DATA_BIG = -1109;
	// 数据无效
	public static final int SSLCLIENT_NET_DATA_INVALID = -1110;
	// 接收的数据太小
	public static final int SSLCLIENT_NET_DATABUF_MIN = -1111;
	// 远程主机强行关闭
	public static final int SSLCLIENT_NET_REMOTE_DISCONN = -1112;
	// 连接服务器超时失败
	public static final int SSLCLIENT_NET_CONN_TIMEOUT_ERROR = -1113;

	/* SSL错误码 */

	// 握手错误
	public static final int SSLCLIENT_SSL_HANDSHAKE_ERROR = -1119;
	// 客户端CLIENTHELLO错误
	public static final int SSLCLIENT_SSL_CLTHELLO_ERROR = -1120;
	// 服务端SERVERCERT错误
	public static final int SSLCLIENT_SSL_SVRHELLO_ERROR = -1121;
	// 读取根证书错误
	public static final int SSLCLIENT_SSL_GETROOTCERT_ERROR = -1122;
	// 读取服务器证书错误
	public static final int SSLCLIENT_SSL_GETSVRCERT_ERROR = -1123;
	// 验证服务器证书失败
	public static final int SSLCLIENT_SSL_VERIFYSERVERCERT_ERROR = -1124;
	// 证书还未到有效开始时间
	public static final int SSL_CERT_NOT_YET_VALID_ERROR = -1125;
	// 证书不被支持
	public static final int SSLCLIENT_SSL_CERT_UNSUPPERED = -1126;
	// 证书已经撤消
	public static final int SSLCLIENT_SSL_CERT_REVOKED = -1127;
	// 证书过期
	public static final int SSLCLIENT_SSL_CERT_EXPIRED = -1128;
	// 服务端密钥交换错误
	public static final int SSLCLIENT_SSL_SVRKEYEXCHANGE_ERROR = -1129;
	// 客户端证书请求错误
	public static final int SSLCLIENT_SSL_CLTCERTREQ_ERROR = -1130;
	// 取客户端证书失败
	public static final int SSLCLIENT_SSL_GETCLTCERT_ERROR = -1131;
	// 客户端证书校验错误
	public static final int SSLCLIENT_SSL_CLTCERTVERIFY_ERROR = -1132;
	// 客户端证书无效
	public static final int SSLCLIENT_SSL_CLTCERTINVALID_ERROR = -1133;
	// 客户端交换加密算法失败
	public static final int SSLCLIENT_SSL_CLTCIPHERSPEC_ERROR = -1138;
	// 客户端交换密钥错误
	public static final int SSLCLIENT_SSL_CLTKEYEXCHANGE_ERROR = -1139;
	// 转换主密钥失败
	public static final int SSLCLIENT_SSL_TRANSMASTERSECRET_ERROR = -1140;
	// 密钥分配内存失败
	public static final int SSLCLIENT_SSL_SECRETMEMALLO_ERROR = -1141;
	// 交换加密说明错误
	public static final int SSLCLIENT_SSL_CHANGECIPHERSPAC_ERROR = -1142;
	// 结束消息错误
	public static final int SSLCLIENT_SSL_FINISHED_ERROR = -1150;
	// 交换加密说明失败
	public static final int SSLCLIENT_SSL_SVRCIPHERSPEC_ERROR = -1151;
	// SSL协商时间校验失败，请确认系统当前时间
	public static final int SSLCLIENT_SSL_TIME_ERROR = -1149;
	// 加密数据失败
	public static final int SSLCLIENT_SSL_ENCRYPTDATA_ERROR = -1160;
	// 解密数据失败
	public static final int SSLCLIENT_SSL_DECRYPTDATA_ERROR = -1161;
	// 摘要检验出错
	public static final int SSLCLIENT_SSL_HASHCHECK_ERROR = -1162;
	// 传输过程记录标签无效
	public static final int SSLCLIENT_SSL_RECORDMAC_BAD = -1170;
	// 记录消息无效
	public static final int SSLCLIENT_SSL_MESSAGE_UNEXPECTED = -1171;
	// 当前客户端不能发送数据
	public static final int SSL_NOT_WRITE = -1190;
	// 当前客户端不能接收数据
	public static final int SSL_NOT_READ = -1191;

	/* 其他错误码 */

	// 安全认证失败
	public static final int SSLCIENT_SSL_VERIFY_FAIL = -1180;

	/* 安全卡错误码 */

	// 指定的数据接收缓冲区大小不合适
	public static final int XKR_OUTBUF_SIZE = -8;
	// 命令与线路保护不适应
	public static final int XKR_CMD_NOTMATCH_LINE = -13;
	// COS指令参数错误
	public static final int XKR_PARAMETER = -12;
	// 口令错误
	public static final int XKR_PASSWORD = -10;
	// 接口参数错误
	public static final int XKR_INVALID_PARA = -9;
	// 输入数据的长度不合适
	public static final int XKR_DATAIN_SIZE = -7;
	// 指定的角色不存在
	public static final int XKR_NO_ROLE = -6;
	// 卡重置失败
	public static final int XKR_RESET_FAILED = -5;
	// 返回数据错误
	public static final int XKR_BACK_DATA = -4;
	// 返回数据之长度错误
	public static final int XKR_BACK_LENGTH = -3;
	// 通过卡接口收发数据失败
	public static final int XKR_IO_FAILED = -2;
	// 指定的句柄不存在
	public static final int XKR_NO_HANDLE = -1;
	// 暂不支持
	public static final int XKR_NOT_SUPPORT = -98;
	// 安全卡未插入
	public static final int XKR_NO_KEY = -97;
	// 内存申请失败
	public static final int XKR_MALLOC_FALID = -95;
	// 命令不存在
	public static final int XKR_NO_THIS_CMD = -28;
	// Le错误
	public static final int XKR_WRONG_LE = -27;
	// 卡锁定
	public static final int XKR_CARD_LOCKED = -26;
	// 错误的状态
	public static final int XKR_WRONG_STATE = -25;
	// 文件内容错误
	public static final int XKR_FILE_CONTENT = -24;
	// 文件已存在
	public static final int XKR_FILE_EXIST = -23;
	// 未取随机数
	public static final int XKR_NOT_GET_RANDOM = -22;
	// 文件无足够空间
	public static final int XKR_NO_FILE_SPACE = -21;
	// 文件不存在
	public static final int XKR_FILE_NOT_EXIST = -20;
	// 应用锁定
	public static final int XKR_APP_LOCKED = -19;
	// 数据域参数错误
	public static final int XKR_DATA_PARAMETER = -18;
	// 密钥被锁死
	public static final int XKR_KEY_LOCKED = -16;
	// 权限不够
	public static final int XKR_NO_POWER = -15;
	// 命令与文件结构不相容
	public static final int XKR_CMD_NOTMATCH_FAT = -14;
	// EEPROM写入错误
	public static final int XKR_EEPROM_WRITE = -11;
	// 成功
	public static final int XKR_OK = 0;
	// 还有9次重试机会
	public static final int XKR_PWD_9 = 9;
	// 还有8次重试机会
	public static final int XKR_PWD_8 = 8;
	// 还有7次重试机会
	public static final int XKR_PWD_7 = 7;
	// 还有6次重试机会
	public static final int XKR_PWD_6 = 6;
	// 还有5次重试机会
	public static final int XKR_PWD_5 = 5;
	// 还有4次重试机会
	public static final int XKR_PWD_4 = 4;
	// 还有3次重试机会
	public static final int XKR_PWD_3 = 3;
	// 还有2次重试机会
	public static final int XKR_PWD_2 = 2;
	// 还有1次重试机会
	public static final int XKR_PWD_1 = 1;
	// 基准误差编号
	public static final int XKR_BASE = 0;
	// 无效的数据
	public static final int XKR_INVALID_DATA = -29;
	// MAC错误
	public static final int XKR_WRONG_MAC = -30;
	// 密钥文件不存在
	public static final int XKR_KEYFILE_NOT_EXIST = -31;
	// 密钥不存在
	public static final int XKR_KEY_NOT_EXIST = -32;
	// 密钥类型不对
	public static final int XKR_WRONG_KEY_TYPE = -33;
	// 返回公钥内容格式不对
	public static final int XKR_BAD_PUBKEY = -34;
	// HASH运算失败
	public static final int XKR_HASH_FAILED = -35;
	// RSA 公钥运算失败
	public static final int XKR_RSAPUBLIC_FAILED = -36;
	// 返回私钥内容格式不对
	public static final int XKR_BAD_PRIKEY = -37;
	// 等待用户签名确认
	public static final int XKR_SIGN_CONFIRM = -38;
	// 用户签名确认取消
	public static final int XKR_SIGN_CANCEL = -39;
	// 使用条件不满足
	public static final int XKR_CONDITION = -40;
	// 解密失败
	public static final int XKR_DECRYPT_FAIL = -41;
	// 未找到数据
	public static final int XKR_NOT_FIND_DATA = -42;
	// DGI不支持
	public static final int XKR_DGI_NOT_SUPPORT = -43;
	// 安全报文数据对象不正确
	public static final int XKR_DATA_NOCORRENT = -44;
	// 外部认证失败
	public static final int XKR_EXAUTH_FAIL = -45;
	// RSA密钥未找到
	public static final int XKR_RSA_NOT_FIND = -46;
	// 创建事务锁失败
	public static final int XKR_TLOCK_FAILD = -47;
	// 事务锁超时
	public static final int XKR_TLOCK_TIMEOUT = -48;
	// 证书内容错误
	public static final int XKR_BAD_CERT = -49;
	// 签名验证失败
	public static final int XKR_SIGN_VERIFY = -50;
	// 获取盘符/挂载路径失败
	public static final int XKR_GETMOUNTPATH_FAILD = -51;
	// 未知错误
	public static final int XKR_UNKNOWN = -100;

	/**
	 * 
	 * @Description 错误描述统一处理方法
	 * @param iError
	 * @return String 返回错误描述
	 */
	public static String getErrorInfo(int iError) {

		// Starts empty, but every case and the default branch assign it before the return, so
		// callers always get a non-empty description, even for unknown codes.
		String strInfo = "";

		// Dispatches on the raw numeric code. Java rejects duplicate case constants, so every
		// constant used as a label here is known to have a distinct value. For example,
		// getErrorInfo(-1105) matches SSLCLIENT_NET_REC_TIMEOUT and returns the receive-timeout
		// text.
		switch (iError) {
			/* 安全连接模块错误码 */
			case SSLCLIENT_MDL_HANDLE_FAILD: {
				// Module-level codes -1000 to -1005 cover handle, parameter, card initialization,
				// thread start, PIN and card failures raised by the client module itself.
				strInfo = "句柄无效";
			}
				break;
			case SSLCLIENT_MDL_PARAM_FAILD: {
				strInfo = "参数无效";
			}
				break;
			// One text covers both an uninitialized card and an unauthenticated card, so callers
			// cannot tell these two states apart from this code or its description.
			case SSLCLIENT_MDL_CARD_NOINI: {
				strInfo = "安全卡未初始化或未认证";
			}
				break;
			case SSLCLIENT_MDL_THREADSTART_FAILED: {
				strInfo = "线程启动失败";
			}
				break;
			// Gives the same text as XKR_PASSWORD (-10). A caller that must know whether the
			// module or the card reported a wrong PIN has to compare the number, not the string.
			case SSLCLIENT_MDL_PIN_FAILED: {
				strInfo = "口令错误";
			}
				break;
			case SSLCLIENT_MDL_TF_FAILED: {
				strInfo = "安全卡错误";
			}
				break;

			/* 网络错误码 */
			case SSLCLIENT_NET_SOCK_ERROR: {
				// Network codes start at -1100, so a code between -1100 and -1113 can be read as a
				// transport-level failure rather than an SSL or card failure.
				strInfo = "网络异常";
			}
				break;
			case SSLCLIENT_NET_IP_INVALID: {
				strInfo = "IP地址无效";
			}
				break;
			case SSLCLIENT_NET_CONN_ERROR: {
				strInfo = "连接服务器失败";
			}
				break;
			case SSLCLIENT_NET_SEND_DATA_ERROR: {
				strInfo = "发送数据失败";
			}
				break;
			case SSLCLIENT_NET_REC_DATA_ERROR: {
				strInfo = "接收数据失败";
			}
				break;
			// A receive timeout (-1105) differs from the connect timeout (-1113) further down. The
			// first happens after a connection exists; the second means the server was never
			// reached in time.
			case SSLCLIENT_NET_REC_TIMEOUT: {
				strInfo = "接收数据超时";
			}
				break;
			// Codes -1106 to -1108 describe the dial-up link: never established, failed while
			// connecting, or dropped after being up.
			case SSLCLIENT_NET_NO_PPP: {
				strInfo = "没有建立拨号连接";
			}
				break;
			case SSLCLIENT_NET_PPP_FAILD: {
				strInfo = "拨号连接错误";
			}
				break;
			case SSLCLIENT_NET_PPP_DISCONN: {
				strInfo = "拨号连接已经断开";
			}
				break;
			case SSLCLIENT_NET_DATA_BIG: {
				strInfo = "数据过大";
			}
				break;
			case SSLCLIENT_NET_DATA_INVALID: {
				strInfo = "数据无效";
			}
				break;
			// The description here differs slightly in wording from the constant's own comment,
			// but both say the received data was too small.
			case SSLCLIENT_NET_DATABUF_MIN: {
				strInfo = "接收数据太小";
			}
				break;
			// -1112 reports that the remote host closed the connection by force, which is distinct
			// from the general socket error at -1100.
			case SSLCLIENT_NET_REMOTE_DISCONN: {
				strInfo = "远程主机强行关闭";
			}
				break;
			case SSLCLIENT_NET_CONN_TIMEOUT_ERROR: {
				strInfo = "连接服务器超时失败";
			}
				break;

			/* SSL错误码 */
			case SSLCLIENT_SSL_HANDSHAKE_ERROR: {
				// The SSL range begins at -1119. Only this entry adds an "SSL" prefix to its text,
				// marking a general handshake failure rather than a specific handshake step.
				strInfo = "SSL握手错误";
			}
				break;
			case SSLCLIENT_SSL_CLTHELLO_ERROR: {
				strInfo = "客户端CLIENTHELLO错误";
			}
				break;
			// The returned text names the server certificate (SERVERCERT) step, even though the
			// constant's name refers to the server hello.
			case SSLCLIENT_SSL_SVRHELLO_ERROR: {
				strInfo = "服务端SERVERCERT错误";
			}
				break;
			case SSLCLIENT_SSL_GETROOTCERT_ERROR: {
				strInfo = "读取根证书错误";
			}
				break;
			case SSLCLIENT_SSL_GETSVRCERT_ERROR: {
				strInfo = "读取服务器证书错误";
			}
				break;
			case SSLCLIENT_SSL_VERIFYSERVERCERT_ERROR: {
				strInfo = "验证服务器证书失败";
			}
				break;
			// This constant lacks the SSLCLIENT_ prefix but its value, -1125, sits inside the SSL
			// certificate block between -1124 and -1126.
			case SSL_CERT_NOT_YET_VALID_ERROR: {
				strInfo = "证书还未到有效开始时间";
			}
				break;
			case SSLCLIENT_SSL_CERT_UNSUPPERED: {
				strInfo = "证书不被支持";
			}
				break;
			case SSLCLIENT_SSL_CERT_REVOKED: {
				strInfo = "证书已经撤消";
			}
				break;
			case SSLCLIENT_SSL_CERT_EXPIRED: {
				strInfo = "证书过期";
			}
				break;
			// Codes -1129 to -1142 follow the key-exchange and cipher-change part of the
			// handshake, from the server key exchange through the client's change of cipher spec.
			case SSLCLIENT_SSL_SVRKEYEXCHANGE_ERROR: {
				strInfo = "服务端密钥交换错误";
			}
				break;
			case SSLCLIENT_SSL_CLTCERTREQ_ERROR: {
				strInfo = "客户端证书请求错误";
			}
				break;
			case SSLCLIENT_SSL_GETCLTCERT_ERROR: {
				strInfo = "取客户端证书失败";
			}
				break;
			case SSLCLIENT_SSL_CLTCERTVERIFY_ERROR: {
				strInfo = "客户端证书校验错误";
			}
				break;
			case SSLCLIENT_SSL_CLTCERTINVALID_ERROR: {
				strInfo = "客户端证书无效";
			}
				break;
			case SSLCLIENT_SSL_CLTCIPHERSPEC_ERROR: {
				strInfo = "客户端交换加密算法失败";
			}
				break;
			case SSLCLIENT_SSL_CLTKEYEXCHANGE_ERROR: {
				strInfo = "客户端交换密钥错误";
			}
				break;
			case SSLCLIENT_SSL_TRANSMASTERSECRET_ERROR: {
				strInfo = "转换主密钥失败";
			}
				break;
			case SSLCLIENT_SSL_SECRETMEMALLO_ERROR: {
				strInfo = "密钥分配内存失败";
			}
				break;
			case SSLCLIENT_SSL_CHANGECIPHERSPAC_ERROR: {
				strInfo = "交换加密说明错误";
			}
				break;
			case SSLCLIENT_SSL_FINISHED_ERROR: {
				strInfo = "结束消息错误";
			}
				break;
			case SSLCLIENT_SSL_SVRCIPHERSPEC_ERROR: {
				strInfo = "交换加密说明失败";
			}
				break;
			// -1149 is listed after -1151, but label order has no effect on which case runs. Its
			// text asks the user to check the device clock, since handshake time validation
			// depends on it.
			case SSLCLIENT_SSL_TIME_ERROR: {
				strInfo = "SSL协商时间校验失败，请确认系统当前时间";
			}
				break;
			// Codes -1160 to -1162 arise after the handshake, while records are encrypted,
			// decrypted or have their digest checked.
			case SSLCLIENT_SSL_ENCRYPTDATA_ERROR: {
				strInfo = "加密数据失败";
			}
				break;
			case SSLCLIENT_SSL_DECRYPTDATA_ERROR: {
				strInfo = "解密数据失败";
			}
				break;
			case SSLCLIENT_SSL_HASHCHECK_ERROR: {
				strInfo = "摘要检验出错";
			}
				break;
			case SSLCLIENT_SSL_RECORDMAC_BAD: {
				strInfo = "传输过程记录标签无效";
			}
				break;
			case SSLCLIENT_SSL_MESSAGE_UNEXPECTED: {
				strInfo = "记录消息无效";
			}
				break;
			// -1190 and -1191 report separately that the client currently cannot send or cannot
			// receive, so one direction can be blocked while the other still works.
			case SSL_NOT_WRITE: {
				strInfo = "当前客户端不能发送数据";
			}
				break;
			case SSL_NOT_READ: {
				strInfo = "当前客户端不能接收数据";
			}
				break;
			// -1180 forms the "other" group on its own: an overall security authentication failure
			// outside the numbered handshake steps.
			case SSLCIENT_SSL_VERIFY_FAIL: {
				strInfo = "安全认证失败";
			}
				break;
			/* 安全卡错误码 */
			case XKR_OUTBUF_SIZE: {
				// Card codes have small magnitudes (-1 to -100), and every module, network and SSL
				// code is -1000 or lower, so the two families never collide.
				strInfo = "指定的数据接收缓冲区大小不合适";
			}
				break;
			case XKR_CMD_NOTMATCH_LINE: {
				strInfo = "命令与线路保护不适应";
			}
				break;
			case XKR_PARAMETER: {
				strInfo = "COS指令参数错误";
			}
				break;
			case XKR_PASSWORD: {
				strInfo = "口令错误";
			}
				break;
			case XKR_INVALID_PARA: {
				strInfo = "接口参数错误";
			}
				break;
			case XKR_DATAIN_SIZE: {
				strInfo = "输入数据的长度不合适";
			}
				break;
			case XKR_NO_ROLE: {
				strInfo = "指定的角色不存在";
			}
				break;
			case XKR_RESET_FAILED: {
				strInfo = "卡重置失败";
			}
				break;
			case XKR_BACK_DATA: {
				strInfo = "返回数据错误";
			}
				break;
			case XKR_BACK_LENGTH: {
				strInfo = "返回数据之长度错误";
			}
				break;
			case XKR_IO_FAILED: {
				strInfo = "通过卡接口收发数据失败";
			}
				break;
			// The card's missing-handle code (-1) and the module's invalid-handle code (-1000)
			// have different texts, so the description shows which layer rejected the handle.
			case XKR_NO_HANDLE: {
				strInfo = "指定的句柄不存在";
			}
				break;
			case XKR_NOT_SUPPORT: {
				strInfo = "暂不支持";
			}
				break;
			// -97 means no security card is inserted, while -1002 earlier means a card is present
			// but not initialized or authenticated.
			case XKR_NO_KEY: {
				strInfo = "未插入安全卡";
			}
				break;
			case XKR_MALLOC_FALID: {
				strInfo = "内存申请失败";
			}
				break;
			case XKR_NO_THIS_CMD: {
				strInfo = "命令不存在";
			}
				break;
			case XKR_WRONG_LE: {
				strInfo = "Le错误";
			}
				break;
			// Card lock (-26), application lock (-19) and key lock (-16) are separate codes with
			// separate texts, so each lock can be reported on its own.
			case XKR_CARD_LOCKED: {
				strInfo = "卡锁定";
			}
				break;
			case XKR_WRONG_STATE: {
				strInfo = "错误的状态";
			}
				break;
			case XKR_FILE_CONTENT: {
				strInfo = "文件内容错误";
			}
				break;
			case XKR_FILE_EXIST: {
				strInfo = "文件已存在";
			}
				break;
			case XKR_NOT_GET_RANDOM: {
				strInfo = "未取随机数";
			}
				break;
			case XKR_NO_FILE_SPACE: {
				strInfo = "文件无足够空间";
			}
				break;
			case XKR_FILE_NOT_EXIST: {
				strInfo = "文件不存在";
			}
				break;
			case XKR_APP_LOCKED: {
				strInfo = "应用锁定";
			}
				break;
			case XKR_DATA_PARAMETER: {
				strInfo = "数据域参数错误";
			}
				break;
			case XKR_KEY_LOCKED: {
				strInfo = "密钥被锁死";
			}
				break;
			case XKR_NO_POWER: {
				strInfo = "权限不够";
			}
				break;
			case XKR_CMD_NOTMATCH_FAT: {
				strInfo = "命令与文件结构不相容";
			}
				break;
			case XKR_EEPROM_WRITE: {
				strInfo = "EEPROM写入错误";
			}
				break;
			// XKR_BASE also equals 0 but has no label of its own, so a zero code always resolves
			// to this success text.
			case XKR_OK: {
				strInfo = "成功";
			}
				break;
			// The positive codes 1 to 9 share one branch and build the text from the number
			// itself. For example, getErrorInfo(3) yields "还有3次重试机会" (three retries left). A value
			// of 10 or more matches no label and falls to the default branch.
			case XKR_PWD_1:
			case XKR_PWD_2:
			case XKR_PWD_3:
			case XKR_PWD_4:
			case XKR_PWD_5:
			case XKR_PWD_6:
			case XKR_PWD_7:
			case XKR_PWD_8:
			case XKR_PWD_9: {
				// 错误码本身即为剩余重试次数
				strInfo = "还有" + iError + "次重试机会";
			}
				break;
			case XKR_INVALID_DATA: {
				strInfo = "数据无效";
			}
				break;
			case XKR_WRONG_MAC: {
				strInfo = "MAC错误";
			}
				break;
			case XKR_KEYFILE_NOT_EXIST: {
				strInfo = "密钥文件不存在";
			}
				break;
			case XKR_KEY_NOT_EXIST: {
				strInfo = "密钥不存在";
			}
				break;
			case XKR_WRONG_KEY_TYPE: {
				strInfo = "密钥类型不对";
			}
				break;
			case XKR_BAD_PUBKEY: {
				strInfo = "返回公钥内容格式不对";
			}
				break;
			case XKR_HASH_FAILED: {
				strInfo = "HASH运算失败";
			}
				break;
			case XKR_RSAPUBLIC_FAILED: {
				strInfo = "RSA 公钥运算失败";
			}
				break;
			case XKR_BAD_PRIKEY: {
				strInfo = "返回私钥内容格式不对";
			}
				break;
			// -38 is a waiting state, not a final failure: the card expects the user to confirm a
			// signature, and -39 follows if the user cancels.
			case XKR_SIGN_CONFIRM: {
				strInfo = "等待用户签名确认";
			}
				break;
			case XKR_SIGN_CANCEL: {
				strInfo = "用户签名确认取消";
			}
				break;
			case XKR_CONDITION: {
				strInfo = "使用条件不满足";
			}
				break;
			case XKR_DECRYPT_FAIL: {
				strInfo = "解密失败";
			}
				break;
			// The description here adds detail beyond the constant's name: the data was not found
			// because the file offset went past the end of the file.
			case XKR_NOT_FIND_DATA: {
				strInfo = "文件偏移地址超出，即未找到数据";
			}
				break;
			case XKR_DGI_NOT_SUPPORT: {
				strInfo = "DGI不支持";
			}
				break;
			case XKR_DATA_NOCORRENT: {
				strInfo = "安全报文数据对象不正确";
			}
				break;
			case XKR_EXAUTH_FAIL: {
				strInfo = "外部认证失败";
			}
				break;
			case XKR_RSA_NOT_FIND: {
				strInfo = "RSA密钥未找到";
			}
				break;
			// -47 and -48 relate to the transaction lock: it either could not be created or timed
			// out while waiting.
			case XKR_TLOCK_FAILD: {
				strInfo = "创建事务锁失败";
			}
				break;
			case XKR_TLOCK_TIMEOUT: {
				strInfo = "事务锁超时";
			}
				break;
			case XKR_BAD_CERT: {
				strInfo = "证书内容错误";
			}
				break;
			case XKR_SIGN_VERIFY: {
				strInfo = "签名验证失败";
			}
				break;
			// -51 is the last card code with its own label. XKR_UNKNOWN (-100) has no case and is
			// handled by the default branch below.
			case XKR_GETMOUNTPATH_FAILD: {
				strInfo = "获取盘符/挂载路径失败";
			}
				break;
			// Catches every unlisted value and embeds the number in the text. For example,
			// getErrorInfo(-100) returns "默认错误[-100]" and getErrorInfo(-2000) returns
			// "默认错误[-2000]", so the raw code is still visible.
			default: {
				strInfo = "默认错误[" + iError + "]";
			}
				break;
		}

		// The result is only a display string; callers that branch on errors should use the
		// integer constants above.
		return strInfo;
	}
}
