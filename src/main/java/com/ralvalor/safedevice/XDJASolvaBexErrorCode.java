/*
 * Defines the integer status codes used by the secure-card layer, and getErrorInfo maps each one
 * to a Chinese message. Zero means success and negative values are failures, grouped by range:
 * card and command errors run from -1 to -51 and unknown is -100. System API errors are -95, -97,
 * -98, -200 and -1100, and certificate and ciphertext errors run from -1011 to -1015. Small
 * positive values 1 to 9 report the password retries left. getErrorInfo is a pure static lookup
 * with no shared state.
 */
package com.ralvalor.safedevice;

public class XDJASolvaBexErrorCode {

    /**
     * Success is 0, the same value as XKR_BASE. Positive values are not successes but retry counts
     * (see XKR_PWD_1 to XKR_PWD_9), so a test like rv >= 0 does not mean success.
     */
    public static final int XKR_OK =              0;
    /**
     * Each failure code below is written as XKR_BASE minus an offset. Because the base is 0, the
     * result is just the negated offset, e.g. XKR_IO_FAILED = 0 - 2 = -2. Changing the base would
     * move all those codes and would also change the retry text that getErrorInfo builds by adding
     * the base to the count.
     */
    public static final int XKR_BASE =              0x0000;

    //////////////////////////////////////////////////
    //接口错误代码                                    //
    //////////////////////////////////////////////////

    /* system errors */
    public static final int XKR_UNKNOWN =			XKR_BASE - 100;	/**< 未知错误 */

    /* invalid passed parameter */
    public static final int XKR_NO_HANDLE =			XKR_BASE - 1;	/**< 指定的句柄不存在 */
    public static final int XKR_IO_FAILED =			XKR_BASE - 2;	/**< 通过卡接口收发数据失败 */
    public static final int XKR_BACK_LENGTH =		XKR_BASE - 3;	/**< 返回数据之长度错误 */
    public static final int XKR_BACK_DATA =			XKR_BASE - 4;	/**< 返回数据错误 */
    public static final int XKR_RESET_FAILED =		XKR_BASE - 5;	/**< 卡重置失败*/
    public static final int XKR_NO_ROLE =			XKR_BASE - 6;	/**< 指定的角色不存在 */
    public static final int XKR_DATAIN_SIZE =		XKR_BASE - 7;   /**< 输入数据的长度不合适 */
    public static final int XKR_OUTBUF_SIZE =		XKR_BASE - 8;   /**< 指定的数据接收缓冲区大小不合适 */
    public static final int XKR_INVALID_PARA =		XKR_BASE - 9;	/**< 接口参数错误 */
    public static final int XKR_PASSWORD =			XKR_BASE - 10;	/**< 口令错误 */
    public static final int XKR_EEPROM_WRITE =		XKR_BASE - 11;	/**< EEPROM写入错误 */
    public static final int XKR_PARAMETER =			XKR_BASE - 12;	/**< COS指令参数错误 */
    public static final int XKR_CMD_NOTMATCH_LINE = XKR_BASE - 13;	/**< 命令与线路保护不适应 */
    public static final int XKR_CMD_NOTMATCH_FAT =	XKR_BASE - 14;	/**< 命令与文件结构不相容 */
    public static final int XKR_NO_POWER =			XKR_BASE - 15;	/**< 权限不够 */
    public static final int XKR_KEY_LOCKED =		XKR_BASE - 16;	/**< 密钥被锁死 */
    /**
     * No constant uses offset 17, so a status of -17 has no case in getErrorInfo and returns its
     * default message.
     */
    public static final int XKR_DATA_PARAMETER =	XKR_BASE - 18;	/**< 数据域参数错误 */
    public static final int XKR_APP_LOCKED =		XKR_BASE - 19;	/**< 应用锁定 */
    public static final int XKR_FILE_NOT_EXIST =	XKR_BASE - 20;	/**< 文件不存在*/
    public static final int XKR_NO_FILE_SPACE =		XKR_BASE - 21;	/**< 文件无足够空间 */
    public static final int XKR_NOT_GET_RANDOM =	XKR_BASE - 22;	/**< 未取随机数 */
    public static final int XKR_FILE_EXIST =		XKR_BASE - 23;	/**< 文件已存在 */
    public static final int XKR_FILE_CONTENT =		XKR_BASE - 24;	/**< 文件内容错误 */
    public static final int XKR_WRONG_STATE =		XKR_BASE - 25;	/**< 错误的状态 */
    public static final int XKR_CARD_LOCKED =		XKR_BASE - 26;	/**< 卡锁定 */
    public static final int XKR_WRONG_LE =			XKR_BASE - 27;	/**< Le指令长度不允许 */
    public static final int XKR_NO_THIS_CMD =		XKR_BASE - 28;	/**< 命令不存在 */
    public static final int XKR_INVALID_DATA =		XKR_BASE - 29;	/**< 非法数据 */
    public static final int XKR_WRONG_MAC =			XKR_BASE - 30;	/**< mac 错 */
    public static final int XKR_KEYFILE_NOT_EXIST = XKR_BASE - 31;	/**< 密钥文件不存在 */
    public static final int XKR_KEY_NOT_EXIST =		XKR_BASE - 32;	/**< 密钥不存在 */
    public static final int XKR_WRONG_KEY_TYPE = 	XKR_BASE - 33;	/**< 密钥类型不对 */
    public static final int XKR_BAD_PUBKEY = 		XKR_BASE - 34;	/**< 返回公钥结构不对 */
    public static final int XKR_HASH_FAILED = 		XKR_BASE - 35;	/**< hash运算失败 */
    public static final int XKR_RSAPUBLIC_FAILED = 	XKR_BASE - 36;	/**< RSA公钥运算失败 */
    public static final int XKR_BAD_PRIKEY = 		XKR_BASE - 37;	/**< 返回私钥结构不对 */
    public static final int XKR_SIGN_CONFIRM =		XKR_BASE - 38;	/**< 等待用户签名确认 */
    public static final int XKR_SIGN_CANCEL = 		XKR_BASE - 39;	/**< 用户签名确认取消 */
    public static final int XKR_CONDITION =			XKR_BASE - 40;	/**< 使用条件不满足 */
    public static final int XKR_DECRYPT_FAIL =		XKR_BASE - 41;	/**< 解密失败 */
    public static final int XKR_NOT_FIND_DATA =		XKR_BASE - 42;	/**< 文件偏移地址超出，即未找到数据 */
    public static final int XKR_DGI_NOT_SUPPORT =	XKR_BASE - 43;	/**< DGI不支持 */
    public static final int XKR_DATA_NOCORRENT =	XKR_BASE - 44;	/**< 安全报文数据对象不正确 */
    public static final int XKR_EXAUTH_FAIL =		XKR_BASE - 45;	/**< 外部认证失败 */
	public static final int XKR_RSA_NOT_FIND =		XKR_BASE - 46;	/**< RSA密钥未找到 */
	public static final int XKR_TLOCK_FAILD =		XKR_BASE - 47;	/**< 创建事务锁失败 */
	public static final int XKR_TLOCK_TIMEOUT =		XKR_BASE - 48;	/**< 事务锁超时 */
	public static final int XKR_BAD_CERT =			XKR_BASE - 49;	/**< 证书内容错误 */
	public static final int XKR_SIGN_VERIFY =		XKR_BASE - 50;	/**< 签名验证失败 */
	public static final int XKR_GETMOUNTPATH_FAILD=	XKR_BASE - 51;	/**<获取盘符/挂载路径失败*/


	/** 密码错误 */
	public static final int XKR_PWD_1 = 1;
	/**
	 * Retry codes are positive and equal the number of attempts left, so XKR_PWD_4 gives
	 * "还有4次重试机会". Counts above 9 have no constant and fall to the default hex message, e.g. 10
	 * gives "默认错误[0000000a]".
	 */
	public static final int XKR_PWD_2 = 2;
	public static final int XKR_PWD_3 = 3;
	public static final int XKR_PWD_4 = 4;
	public static final int XKR_PWD_5 = 5;
	public static final int XKR_PWD_6 = 6;
	public static final int XKR_PWD_7 = 7;
	public static final int XKR_PWD_8 = 8;
	public static final int XKR_PWD_9 = 9;
	
	
    /* 系统Api错误 */
    
    public static final int XKR_NO_SAFEKEYSERVICE =	XKR_BASE - 1100;	/**< 未安装卡库APK*/
    /**
     * This value comes from a retry constant rather than XKR_BASE: 3 - 98 = -95. It sits near
     * XKR_NOT_SUPPORT (-98), XKR_NO_KEY (-97) and XKR_UNKNOWN (-100), and changing XKR_PWD_3 would
     * move this code as well.
     */
    public static final int XKR_MALLOC_FALID =		XKR_PWD_3 - 98;  	/**< 内存申请失败*/
    public static final int XKR_NOT_SUPPORT =		XKR_BASE - 98; 	/**< 暂不支持*/
    public static final int XKR_NO_KEY =			XKR_BASE - 97;	/**< 未插入安全卡*/
	/**
	 * This is also derived from another code: XKR_CARD_LOCKED (-26) minus 174 gives -200, which
	 * stays clear of every other constant here.
	 */
	public static final int XKR_CALL_REMOTE_INTERFACE =	XKR_CARD_LOCKED - 174;	/** 调用远程接口失败*/
    
    /** 证书错误 */
    public static final int XKR_PARSE_CERT_FAILD =	XKR_BASE - 1011;	///< 解析证书失败
    public static final int XKR_CERTLIST_FORMAT =	XKR_BASE - 1012;	///< 证书列表格式错误

	/** 密文错误 */
	public static final int XKR_CIPHERDATA_OF_CARD =			XKR_BASE - 1013;	///< 密文数据不属于该安全卡
	/**
	 * The ciphertext codes continue the certificate range, taking the next offsets 1013 to 1015
	 * after XKR_CERTLIST_FORMAT at -1012.
	 */
	public static final int XKR_CIPHERDATA_DISTORT =			XKR_BASE - 1014;	///< 密文数据被篡改
	public static final int XKR_CIPHERDATA_FORMAT =				XKR_BASE - 1015;	///< 密文数据格式错误
	
	
	/**
	 * Returns a Chinese message for a status code, with no side effects. Every case label must be
	 * a distinct compile-time constant, so adding a code equal to an existing one (for instance
	 * another -95) stops this switch from compiling. Any value with no case gets the default text.
	 */
	public static final String getErrorInfo(int rv)
	{
		switch (rv) 
		{
			case XDJASolvaBexErrorCode.XKR_OK:
				return "成功";
			case XDJASolvaBexErrorCode.XKR_NO_HANDLE:
				return "指定的句柄不存在";// 指定的句柄不存在
	
			case XDJASolvaBexErrorCode.XKR_IO_FAILED:
				return "通过卡接口收发数据失败";// 通过卡接口收发数据失败
			case XDJASolvaBexErrorCode.XKR_BACK_LENGTH:
				return"返回数据之长度错误";// 返回数据之长度错误
			case XDJASolvaBexErrorCode.XKR_BACK_DATA:
				return"返回数据错误";// 返回数据错误
			case XDJASolvaBexErrorCode.XKR_RESET_FAILED:
				return"卡重置失败";// 卡重置失败
			case XDJASolvaBexErrorCode.XKR_NO_ROLE:
				return"指定的角色不存在";// 指定的角色不存在
			case XDJASolvaBexErrorCode.XKR_DATAIN_SIZE:
				return"输入数据的长度不合适";// 输入数据的长度不合适
			case XDJASolvaBexErrorCode.XKR_OUTBUF_SIZE:
				return"指定的数据接收缓冲区大小不合适";// 指定的数据接收缓冲区大小不合适
			case XDJASolvaBexErrorCode.XKR_INVALID_PARA:
				return"接口参数错误";// 接口参数错误
			case XDJASolvaBexErrorCode.XKR_PASSWORD:
				return"口令错误";// 口令错误
			case XDJASolvaBexErrorCode.XKR_EEPROM_WRITE:
				return"EEPROM写入错误";// EEPROM写入错误
			case XDJASolvaBexErrorCode.XKR_PARAMETER:
				return"COS指令参数错误";// COS指令参数错误
			case XDJASolvaBexErrorCode.XKR_CMD_NOTMATCH_LINE:
				return"命令与线路保护不适应";// 命令与线路保护不适应
			case XDJASolvaBexErrorCode.XKR_CMD_NOTMATCH_FAT:
				return"命令与文件结构不相容";// 命令与文件结构不相容
			case XDJASolvaBexErrorCode.XKR_NO_POWER:
				return"权限不够";// 权限不够
			case XDJASolvaBexErrorCode.XKR_KEY_LOCKED:
				return"密钥被锁死";// 密钥被锁死
			case XDJASolvaBexErrorCode.XKR_DATA_PARAMETER:
				return"数据域参数错误";// 数据域参数错误
			case XDJASolvaBexErrorCode.XKR_APP_LOCKED:
				return"应用锁定";// 应用锁定
			case XDJASolvaBexErrorCode.XKR_FILE_NOT_EXIST:
				return"文件不存在";// 文件不存在
			case XDJASolvaBexErrorCode.XKR_NO_FILE_SPACE:
				return"文件无足够空间";// 文件无足够空间
			case XDJASolvaBexErrorCode.XKR_NOT_GET_RANDOM:
				return"未取随机数";// 未取随机数
			case XDJASolvaBexErrorCode.XKR_FILE_EXIST:
				return"文件已存在";// 文件已存在
			case XDJASolvaBexErrorCode.XKR_FILE_CONTENT:
				return"文件内容错误";// 文件内容错误
			case XDJASolvaBexErrorCode.XKR_WRONG_STATE:
				return"错误的状态";// 错误的状态
			case XDJASolvaBexErrorCode.XKR_CARD_LOCKED:
				return"卡锁定";// 卡锁定
			case XDJASolvaBexErrorCode.XKR_WRONG_LE:
				return"Le错误";// Le指令长度不允许
			case XDJASolvaBexErrorCode.XKR_NO_THIS_CMD:
				return"命令不存在";// 命令不存在
			case XDJASolvaBexErrorCode.XKR_INVALID_DATA:
				return"数据无效";// 非法数据
			case XDJASolvaBexErrorCode.XKR_WRONG_MAC:
				return"MAC错误";// mac 错
			case XDJASolvaBexErrorCode.XKR_KEYFILE_NOT_EXIST:
				return"密钥文件不存在";// 密钥文件不存在
			case XDJASolvaBexErrorCode.XKR_KEY_NOT_EXIST:
				return"密钥不存在";// 密钥不存在
			case XDJASolvaBexErrorCode.XKR_WRONG_KEY_TYPE:
				return"密钥类型不对";// 密钥类型不对
			case XDJASolvaBexErrorCode.XKR_BAD_PUBKEY:
				return"返回公钥内容格式不对";// 返回公钥结构不对
			case XDJASolvaBexErrorCode.XKR_HASH_FAILED:
				return"HASH运算失败";// hash运算失败
			case XDJASolvaBexErrorCode.XKR_RSAPUBLIC_FAILED:
				return"RSA 公钥运算失败";// RSA公钥运算失败
			case XDJASolvaBexErrorCode.XKR_BAD_PRIKEY:
				return"返回私钥内容格式不对";// 返回私钥结构不对
			case XDJASolvaBexErrorCode.XKR_SIGN_CONFIRM:
				return"等待用户签名确认";// 等待用户签名确认
			case XDJASolvaBexErrorCode.XKR_SIGN_CANCEL:
				return"用户签名确认取消";// 用户签名确认取消
			case XDJASolvaBexErrorCode.XKR_CONDITION:
				return"使用条件不满足";// 使用条件不满足
			case XDJASolvaBexErrorCode.XKR_DECRYPT_FAIL:
				return"解密失败";// 解密失败
			case XDJASolvaBexErrorCode.XKR_NOT_FIND_DATA:
				return"文件偏移地址超出，即未找到数据";// 文件偏移地址超出，即未找到数据
			case XDJASolvaBexErrorCode.XKR_DGI_NOT_SUPPORT:
				return"DGI不支持";// DGI不支持
			case XDJASolvaBexErrorCode.XKR_DATA_NOCORRENT:
				return"安全报文数据对象不正确";// 安全报文数据对象不正确
			case XDJASolvaBexErrorCode.XKR_EXAUTH_FAIL:
				return"外部认证失败";// 外部认证失败
			case XDJASolvaBexErrorCode.XKR_RSA_NOT_FIND:
				return"RSA密钥未找到";// RSA密钥未找到
			case XDJASolvaBexErrorCode.XKR_TLOCK_FAILD:
				return"创建事务锁失败";
			case XDJASolvaBexErrorCode.XKR_TLOCK_TIMEOUT:
				return "事务锁超时";
			case XDJASolvaBexErrorCode.XKR_BAD_CERT:
				return "证书内容错误";
			case XDJASolvaBexErrorCode.XKR_SIGN_VERIFY:
				return "签名验证失败";
			case XDJASolvaBexErrorCode.XKR_GETMOUNTPATH_FAILD:
				return "获取盘符/挂载路径失败";
			case XDJASolvaBexErrorCode.XKR_NO_SAFEKEYSERVICE:
				return "未安装卡库APK";
			case XDJASolvaBexErrorCode.XKR_MALLOC_FALID:
				return "内存申请失败";
			case XDJASolvaBexErrorCode.XKR_NO_KEY:
				return "未插入安全卡";
			case XDJASolvaBexErrorCode.XKR_NOT_SUPPORT:
				return "暂不支持";
			// The parentheses make the addition numeric before string concatenation. Without them,
			// "还有" + 1 + 0 would build "还有10" instead of "还有1".
			case XDJASolvaBexErrorCode.XKR_PWD_1:
				return "还有"+(XKR_PWD_1 + XKR_BASE)+"次重试机会";// 密码错误
			case XDJASolvaBexErrorCode.XKR_PWD_2:
				return "还有"+(XKR_PWD_2 + XKR_BASE)+"次重试机会";// 密码错误
			case XDJASolvaBexErrorCode.XKR_PWD_3:
				return "还有"+(XKR_PWD_3 + XKR_BASE)+"次重试机会";// 密码错误
			case XDJASolvaBexErrorCode.XKR_PWD_4:
				return "还有"+(XKR_PWD_4 + XKR_BASE)+"次重试机会";// 密码错误
			case XDJASolvaBexErrorCode.XKR_PWD_5:
				return "还有"+(XKR_PWD_5 + XKR_BASE)+"次重试机会";// 密码错误
			case XDJASolvaBexErrorCode.XKR_PWD_6:
				return "还有"+(XKR_PWD_6 + XKR_BASE)+"次重试机会";// 密码错误
			case XDJASolvaBexErrorCode.XKR_PWD_7:
				return "还有"+(XKR_PWD_7 + XKR_BASE)+"次重试机会";// 密码错误
			case XDJASolvaBexErrorCode.XKR_PWD_8:
				return "还有"+(XKR_PWD_8 + XKR_BASE)+"次重试机会";// 密码错误
			case XDJASolvaBexErrorCode.XKR_PWD_9:
				return "还有"+(XKR_PWD_9 + XKR_BASE)+"次重试机会";// 密码错误
			case XDJASolvaBexErrorCode.XKR_PARSE_CERT_FAILD:
				return "解析证书失败";// 解析证书失败
			case XDJASolvaBexErrorCode.XKR_CERTLIST_FORMAT:
				return "证书列表格式错误";// 证书列表格式错误
			case XDJASolvaBexErrorCode.XKR_CIPHERDATA_OF_CARD:
				return "密文数据不属于该安全卡";// 密文数据不属于该安全卡
			case XDJASolvaBexErrorCode.XKR_CIPHERDATA_DISTORT:
				return "密文数据被篡改";// 密文数据被篡改
			case XDJASolvaBexErrorCode.XKR_CIPHERDATA_FORMAT:
				return "密文数据格式错误";// 密文数据格式错误
			case XDJASolvaBexErrorCode.XKR_CALL_REMOTE_INTERFACE:
				return "调用远程接口失败";
			default:
				// %08x prints the two's-complement bits of negative values, so XKR_UNKNOWN (-100),
				// which has no case, shows as 默认错误[ffffff9c] and -17 shows as ffffffef.
				return "默认错误[" + String.format("%08x", rv) + "]";// 尽量将错误号转为16进制输出
		}
	}
}
