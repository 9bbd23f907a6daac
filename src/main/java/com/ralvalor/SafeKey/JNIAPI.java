/*
 * Binds Java to the native library "safekey": each device operation is a native method that
 * returns an int status, compared against the XKR_ codes declared here, with XKR_OK (zero) as
 * success. Most methods take an int device index as their first argument. Any further results come
 * back through arrays and XDJA_ objects that the caller passes in, so output buffers must be
 * allocated and sized before the call. The other constants are flag, mode, role, type and size
 * values for those parameters. Apart from these constants the class keeps no state in Java.
 */
package com.ralvalor.SafeKey;

/**
 * 安全设备接口类
 */

public class JNIAPI
{
	static {
		// Runs once, when the class is initialized, so the library is bound before any native
		// method here can run. If the library cannot be found, initialization fails with an
		// UnsatisfiedLinkError and the class cannot be used.
		System.loadLibrary("safekey");
	}

	// safekey status code
	public static final int XKR_OK = 0;
	/**
	 * Every status constant other than XKR_OK is negative. Some are written as literals and the
	 * rest as offsets from XKR_BASE further down, and across both groups no two codes share a
	 * value, so a returned status maps back to a single name.
	 */
	public static final int XKR_BACK_LENGTH = -3;
	public static final int XKR_OUTBUF_SIZE = -8;
	public static final int XKR_NO_HANDLE = -1;
	public static final int XKR_IO_FAILED = -2;
	/**
	 * At -100 this is the lowest status code; the next one up is XKR_NOT_SUPPORT at -98.
	 */
	public static final int XKR_UNKNOWN = -100;
	public static final int XKR_BACK_DATA = -4;
	/**
	 * A literal that falls inside the XKR_BASE-relative block, between XKR_KEY_NOT_EXIST (-32) and
	 * XKR_BAD_PUBKEY (-34); unlike its neighbours it would not move if XKR_BASE changed.
	 */
	public static final int XKR_WRONG_KEY_TYPE = -33;

	/**
	 * Direction flag, 0 or 1, which is the same low bit that CBC_ENCRYPT and ECB_ENCRYPT set
	 * below.
	 */
	public static final int OP_DECRYPT = (0x0);
	public static final int OP_ENCRYPT = (0x1);

	public static final int SM2_KEY_GENERATE_DICT_SEND = 0;
	public static final int SM2_KEY_GENERATE_DICT_RECV = 1;

	// pin role
	public static final int ROLE_A = (0x01); // 级别A
	public static final int ROLE_B = (0x02);
	public static final int ROLE_C = (0x03);
	public static final int ROLE_D = (0x04);
	public static final int ROLE_E = (0x05);
	/**
	 * Equals ROLE_E because roles are numbered from 1, so the valid role values run from 1 through
	 * ROLE_NUM, not from 0 through ROLE_NUM - 1.
	 */
	public static final int ROLE_NUM = (0x05);

	// file type
	public static final int FILE_ID_LEN = (0x02);
	/**
	 * FILE_PUBLIC has the value 2, the same as FILE_ID_LEN and APP_DIR, so these constants cannot
	 * be told apart by value and each belongs only where its own kind of argument is expected.
	 */
	public static final int FILE_PUBLIC = (0x02);
	public static final int FILE_PRIVATE = (0x03);
	public static final int FILE_BINARY = (0x01);

	// dir type
	public static final int APP_DIR = (0x02);
	public static final int ROOT_DIR = (0x01);
	/**
	 * Matches the 8-byte name array in XDJA_DIR, just as FILE_ID_LEN matches the 2-byte id arrays
	 * in XDJA_DIR and XDJA_FILE; changing a constant without its array makes the two disagree.
	 */
	public static final int DIR_NAME_LEN = (0x08);

	// e2prom and store size
	public static final int MAX_CARD_RSA_LEN = (256);
	/**
	 * Lengths in bytes: 128 bytes is 1024 bits, and MAX_CARD_RSA_LEN (256 bytes) is 2048 bits,
	 * which is MAX_RSA_MODULUS_BITS / 8.
	 */
	public static final int CARD_RSA_LEN = (128);

	// usb tf card pub member
	public static final int USB_NORMAL_ZONE = 0;
	/**
	 * Zones are numbered 0 to 3, and the read/write modes below reuse 0 to 4 for a different
	 * argument, so a zone value and a mode value can be equal.
	 */
	public static final int USB_SECU_ZONE = 1;
	public static final int USB_HEDD_ZONE = 2;
	public static final int USB_INNOSTOR_ZONE = 3;

	// usb read/write modes
	public static final int USB_READ_TEMP = 0;
	public static final int USB_WRITE_TEMP = 1;
	/**
	 * The low bit separates reads from writes only for modes 0 to 3: reads are 0 and 2, writes are
	 * 1 and 3. INNOSTOR_WRITE_TEMP (4) is a write with that bit clear, so a mode has to be matched
	 * by exact value.
	 */
	public static final int INNOSTOR_WRITE_TEMP = 4;
	public static final int USB_READ_FOREVER = 2;
	public static final int USB_WRITE_FORERVER = 3;

	public static final int CARD_PRIME_LEN = (0x40);
	public static final int MIN_CARD_PRIME_LEN = (0x80);
	public static final int MAX_RSA_MODULUS_BITS = (2048);

	/**
	 * Device type codes are grouped by their high byte: 0x01xx for CT_USBKEY and CT_USBDEV, 0x02xx
	 * for the CT_TF family, and 0x03xx, 0x04xx and 0x05xx with one code each. For example,
	 * CT_TF_XDJA_V2 (0x0212) & 0xFF00 gives 0x0200, which is CT_TF. CT_ALL is zero and has no
	 * group.
	 */
	public static final int CT_ALL = 0x0000;
	public static final int CT_USBKEY = 0x0100;
	public static final int CT_USBDEV = 0x0110;
	public static final int CT_NET = 0x0400;
	public static final int CT_TIC = 0x0300;
	public static final int CT_TF = 0x0200;
	public static final int CT_TF_XDJA = 0x0210;
	/**
	 * Inside the TF family the third hex digit splits the codes again: 0x021x share the prefix of
	 * CT_TF_XDJA (0x0210), 0x022x that of CT_TF_INCOMM (0x0220), and 0x023x that of CT_TF_RDFOX
	 * (0x0230).
	 */
	public static final int CT_TF_XDJA_V1 = 0x0211;
	public static final int CT_TF_XDJA_V2 = 0x0212;
	public static final int CT_TF_XDJA_CHIP = 0x0213;
	public static final int CT_TF_XDJA_CUSTOM = 0x0214;
	public static final int CT_TF_INCOMM = 0x0220;
	public static final int CT_TF_ZTEIC_OLD = 0x0221;
	public static final int CT_TF_ZTEIC_NEW = 0x0222;
	public static final int CT_TF_INCOMM_V1 = 0x0223;
	public static final int CT_TF_INCOMM_V2 = 0x0224;
	public static final int CT_TF_INCOMM_EX = 0x0225;
	public static final int CT_TF_RDFOX = 0x0230;
	public static final int CT_TF_REDFOX_LOW = 0x0231;
	public static final int CT_TF_REDFOX_HIGH = 0x0232;
	public static final int CT_IOS = 0x0500;

	public static final int SIGN_HASH = 0x00;
	public static final int SIGN_NOHASH = 0x01;

	/**
	 * 32 bytes, the size of the key array in XDJA_KEY_ATTR.
	 */
	public static final int KEY_LEN_MAX = (0x20);
	public static final int KEY_LEN_SM2 = (0x20);

	/**
	 * A mode and a direction combine by bitwise OR: CBC_MODE (0x10) | OP_ENCRYPT (0x1) = 0x11 =
	 * CBC_ENCRYPT. ECB_MODE is zero, so ECB_ENCRYPT is just 0x1, and each decrypt variant equals
	 * its mode value alone.
	 */
	public static final int CBC_MODE = (0x10);
	public static final int CBC_DECRYPT = (0x10);
	public static final int CBC_ENCRYPT = (0x11);
	public static final int ECB_MODE = (0x0);
	public static final int ECB_DECRYPT = (0x0);
	public static final int ECB_ENCRYPT = (0x1);

	/**
	 * The limits are 64 and 0x9e (158); nothing in this class checks the arrays passed to the SM2
	 * methods against them.
	 */
	public static final int SM2_UID_MAX = (64);
	public static final int SM2_BLOCK_MAX = (0x9e);

	// 错误码定义
	public static final int XKR_BASE = 0;
	/**
	 * XKR_BASE is zero, so each code here is minus its offset; for example XKR_CMD_NOTMATCH_LINE
	 * is 0 - 13 = -13. Only these base-relative codes would move if XKR_BASE changed, and the
	 * literal codes above could then collide with them.
	 */
	public static final int XKR_CMD_NOTMATCH_LINE = XKR_BASE - 13;
	public static final int XKR_CMD_NOTMATCH_FAT = XKR_BASE - 14;
	public static final int XKR_NO_POWER = XKR_BASE - 15;
	public static final int XKR_KEY_LOCKED = XKR_BASE - 16;
	public static final int XKR_DATA_PARAMETER = XKR_BASE - 18;

	public static final int XKR_FILE_NOT_EXIST = XKR_BASE - 20;
	public static final int XKR_NO_FILE_SPACE = XKR_BASE - 21;
	public static final int XKR_NOT_GET_RANDOM = XKR_BASE - 22;
	public static final int XKR_FILE_EXIST = XKR_BASE - 23;

	public static final int XKR_EXAUTH_FAIL = XKR_BASE - 45;
	public static final int XKR_TLOCK_FAILD = XKR_BASE - 47;

	public static final int XKR_SIGN_VERIFY = XKR_BASE - 50;

	// other define
	public static final int XKR_NO_ROLE = XKR_BASE - 6;
	/**
	 * The base-relative codes are not declared in numeric order: -5 to -7 appear here after -13
	 * through -50 above, and no code uses -17.
	 */
	public static final int XKR_RESET_FAILED = XKR_BASE - 5;
	public static final int XKR_DATAIN_SIZE = XKR_BASE - 7;

	public static final int XKR_INVALID_PARA = XKR_BASE - 9;
	public static final int XKR_PASSWORD = XKR_BASE - 10;

	public static final int XKR_EEPROM_WRITE = XKR_BASE - 11;
	public static final int XKR_PARAMETER = XKR_BASE - 12;

	public static final int XKR_WRONG_MAC = XKR_BASE - 30;
	public static final int XKR_APP_LOCKED = XKR_BASE - 19;

	public static final int XKR_KEYFILE_NOT_EXIST = XKR_BASE - 31;
	public static final int XKR_KEY_NOT_EXIST = XKR_BASE - 32;

	public static final int XKR_INVALID_DATA = XKR_BASE - 29;
	public static final int XKR_FILE_CONTENT = XKR_BASE - 24;
	public static final int XKR_WRONG_STATE = XKR_BASE - 25;
	public static final int XKR_CARD_LOCKED = XKR_BASE - 26;
	public static final int XKR_WRONG_LE = XKR_BASE - 27;
	public static final int XKR_NO_THIS_CMD = XKR_BASE - 28;

	public static final int XKR_TLOCK_TIMEOUT = XKR_BASE - 48;
	public static final int XKR_BAD_PRIKEY = XKR_BASE - 37;
	public static final int XKR_BAD_PUBKEY = XKR_BASE - 34;
	public static final int XKR_HASH_FAILED = XKR_BASE - 35;
	public static final int XKR_RSAPUBLIC_FAILED = XKR_BASE - 36;

	public static final int XKR_SIGN_CONFIRM = XKR_BASE - 38;
	public static final int XKR_SIGN_CANCEL = XKR_BASE - 39;
	public static final int XKR_CONDITION = XKR_BASE - 40;
	public static final int XKR_DECRYPT_FAIL = XKR_BASE - 41;

	public static final int XKR_NOT_FIND_DATA = XKR_BASE - 42;
	public static final int XKR_DGI_NOT_SUPPORT = XKR_BASE - 43;
	public static final int XKR_DATA_NOCORRENT = XKR_BASE - 44;

	public static final int XKR_BAD_CERT = XKR_BASE - 49;
	public static final int XKR_RSA_NOT_FIND = XKR_BASE - 46;

	/**
	 * These values run from 1 to 6 and are positive, unlike every status code around them, so none
	 * of them can be mistaken for a returned status.
	 */
	public static final int KEY_DES_RELOAD = 6;
	public static final int KEY_SM1_RELOAD = 5;
	public static final int KEY_PIN_UNLOCK = 3;
	public static final int KEY_PIN_ROLE = 4;
	public static final int KEY_SM1_ENCRYPT = 1;
	public static final int KEY_SM1_DECRYPT = 2;

	public static final int XKR_GETMOUNTPATH_FAILD = XKR_BASE - 51;

	public static final int XKR_MALLOC_FALID = XKR_BASE - 95;

	public static final int XKR_NOT_SUPPORT = XKR_BASE - 98;
	public static final int XKR_NO_KEY = XKR_BASE - 97;

	/**
	 * Bounds on PIN length. VerifyPIN, ChangePIN and UnlockPIN take the length as a separate
	 * argument, and nothing in Java checks it against these bounds or against the array's size.
	 */
	public static final int PIN_MAX_LEN = (16);
	public static final int PIN_MIN_LEN = (3);

	// 枚举安全设备
	public native int EnumDev(int type, int[] Count);

	// 打开安全设备
	public native int OpenDev(int type, int[] OperateIndex);

	// 按名称打开安全设备
	public native int OpenDevByName(byte[] DevName, int[] OperateIndex);

	// 复位安全设备
	public native int CardReset(int OperateIndex);

	// 关闭安全设备
	public native int CloseDev(int OperateIndex);

	// 锁定安全设备
	public native int LockDev(int type);

	// 解锁安全设备
	public native int UnlockDev(int OperateIndex);

	// 获取随机数
	public native int GenRandom(int SuOperateIndex, int Bytes, byte[] Random);

	// 验证PIN
	public native int VerifyPIN(int SuOperateIndex, int type, byte[] Pin,
			int Len);

	// 修改PIN
	public native int ChangePIN(int SuOperateIndex, int type,
			byte[] srcPin, int srcLen, byte[] dstPin, int dstLen);

	// 解锁PIN
	public native int UnlockPIN(int SuOperateIndex, int type,
			byte[] srcPin, int srcLen, byte[] dstPin, int dstLen);

	// 创建目录文件
	public native int CreateDir(int SuOperateIndex, XDJA_DIR XdjaDir);

	// 创建文件
	public native int CreateFile(int SuOperateIndex, XDJA_FILE XdjaFile);

	// 选择文件
	public native int SelectFile(int SuOperateIndex, byte[] FileId);

	// 读取文件信息
	public native int GetFileInfo(int SuOperateIndex, byte[] FileId,
			XDJA_FILE XdjaFile);

	// 写文件
	public native int WriteFile(int SuOperateIndex, byte[] FileId,
			int Offset, int Bytes, byte[] Buffer);

	// 读文件
	public native int ReadFile(int SuOperateIndex, byte[] FileId,
			int Offset, int Bytes, byte[] Buffer);

	// 删除文件
	public native int DeleteFile(int SuOperateIndex, byte[] FileId);

	// 获取目录空间大小
	public native int GetDirSize(int SuOperateIndex, int[] Bytes);

	// 执行USB SCSI命令
	public native int ExecUsbScsiCmd(int SuOperateIndex, byte[] CdbData,
			int CdbLength, byte[] DataIn, int DataInBytes, byte[] DataOut,
			int[] DataOutLen);

	// 创建密钥
	public native int CreateKey(int SuOperateIndex, XDJA_KEY_ATTR Attr);

	// 导入SM1/SM4密钥
	public native int ImportKey(int SuOperateIndex, int flag, byte[] Key,
			byte FKIndex);

	// 导入临时密钥
	public native int ImportTmpKey(int SuOperateIndex, byte[] Key);

	// SM1运算
	public native int SM1(int SuOperateIndex, byte[] InputBuf,
			int InputByteLen, int Flag, byte[] OutputBuf, byte KeyId, byte[] IV);

	// 密钥运算
	public native int SM1KEY(int SuOperateIndex, byte[] StdAlg, byte[] Key,
			int Flag, int InputByteLen, byte[] InputBuf, byte[] OutputBuf);

	// 密钥运算
	public native int TmpSM1(int SuOperateIndex, byte[] StdAlg,
			int InputByteLen, int Flag, byte[] InputBuf, byte[] OutputBuf);

	// 密钥运算
	public native int SM4KEY(int SuOperateIndex, byte[] StdAlg, byte[] Key,
			int Flag, int InputByteLen, byte[] InputBuf, byte[] OutputBuf);

	// 密钥运算
	public native int SM6KEY(int SuOperateIndex, byte[] StdAlg, byte[] Key,
			int Flag, int InputByteLen, byte[] InputBuf, byte[] OutputBuf);

	// 内部认证
	public native int InterAuth(int SuOperateIndex, byte[] IV, int IVLen,
			int AuthFlag, byte algType, byte[] randomSend, byte[] randomRecv, byte[] data);

	// 外部认证
	public native int ExternAuth(int SuOperateIndex, byte algType, byte[] staticKey);

	// 打开USB安全区
	public native int OpenUsbSecuZone(int SuOperateIndex, byte[] Exdata,
			int exlen);

	// 解锁USB安全区
	public native int UnlockUsbSecuZone(int SuOperateIndex, byte[] oldpass,
			int oldlen, byte[] newpass, int zone);

	// 设置USB读写模式
	public native int SetUsbRWMode(int SuOperateIndex, int mode);

	// 修改二级密码
	public native int ChgUsbSecuZonePin(int SuOperateIndex, byte[] oldpass,
			int oldlen, byte[] newpass, int newlen, int autherType);

	// 关闭USB安全区
	public native int CloseUsbSecuZone(int SuOperateIndex);

	// 初始化USB隐藏区
	public native int InitUsbHiddZone(int SuOperateIndex);

	// 获得设备信息
	public native int GetDevInfo(int SuOperateIndex, XDJA_DEVINFO Info);

	// 获取版本号
	public native int GetVersion(byte[] Version, int[] VersionLen);

	/**
	 * Count is an int[] rather than an int because a Java int argument is passed by value, so an
	 * array is the only way the native side can hand back a number alongside the status.
	 */
	public native int GetRemainPower(int SuOperateIndex, int[] Count);

	// 判断是否为2g Key
	public native int If2gKey(int SuOperateIndex);

	// 获取用户密码错误次数
	public native int GetPinTryCount(int SuOperateIndex, int PinIndex);

	// 获取TF卡挂载路径
	public native int GetTFMountPath(int SuOperateIndex, byte[] TFMountPath,
			int[] PathLen);

	// 获取USB挂载路径
	public native int GetUsbMountPath(int SuOperateIndex, int Zone,
			byte[] MountPath);

	// SHA1摘要
	public native int SHA1(int SuOperateIndex, byte[] input, int inLen, byte[] Digest);

	// SM3摘要
	public native int SM3(int SuOperateIndex, byte[] input, int Len, byte[] sm3Hash);

	/* RSA相关操作 */

	// 读取RSA公钥
	public native int ReadRsaPubKey(int SuOperateIndex, byte[] key_path,
			XDJA_RSA_PUBKEY RsaPubKey);

	// 写入RSA公钥
	public native int WriteRsaPubKey(int SuOperateIndex, byte[] key_path,
			XDJA_RSA_PUBKEY RsaPubKey);

	// 生成RSA密钥对
	public native int GenRSAKeyPair(int SuOperateIndex, int EncryptType,
			byte[] auth_path, byte[] pass, XDJA_RSA_PUBKEY RsaPubKey,
			XDJA_RSA_PRIKEY RsaPriKey);

	// RSA私钥运算
	public native int RSAPriKeyCalc(int SuOperateIndex, byte[] KeyPairPath,
			byte[] data, int len, byte[] result, int[] result_len);

	// RSA公钥运算
	public native int RSAPubKeyCalc(int SuOperateIndex, byte[] KeyPairPath,
			XDJA_RSA_PUBKEY RsaPubKey, byte[] data, int len, byte[] result,
			int[] result_len);

	// RSA签名
	public native int RSASign(int SuOperateIndex, int bits, byte[] key_path,
			int hash, byte[] data, int len, byte[] signresult,
			int[] signresult_len);

	// RSA验签
	public native int RSASignVerify(int SuOperateIndex, int bits,
			byte[] key_path, XDJA_RSA_PUBKEY RsaPubKey, int hash, byte[] data,
			int len, byte[] signresult);

	// 读取指定证书文件。
	public native int ReadCert(int SuOperateIndex, byte[] FilePath,
			byte[] data, int[] DataLen);

	// 写入指定证书文件。
	public native int WriteCert(int SuOperateIndex, byte[] FilePath,
			byte[] data, int DataLen);

	// 读取SM2公钥
	public native int ReadSm2PubKey(int SuOperateIndex, byte[] key_path,
			XDJA_SM2_PUBKEY Sm2PubKey);

	// 写入SM2公钥
	public native int WriteSm2PubKey(int SuOperateIndex, byte[] key_path,
			XDJA_SM2_PUBKEY Sm2PubKey);

	/*
	 * SM2密钥对生成的接口
	 * 
	 * 入参 SuOperateIndex 设备句柄 Uid 唯一标识 ShortId 短标识
	 * 出参 CardPubKey 公钥 CardPriKey 私钥
	 */
	public native int GenSM2KeyPair(int SuOperateIndex, byte[] Uid,
			byte[] ShortId, XDJA_SM2_PUBKEY CardPubKey,
			XDJA_SM2_PRIKEY CardPriKey);

	/*
	 * 获取SM2的参数 入参 SuOperateIndex 设备句柄 出参 SM2Param 保存参数
	 */
	public native int GetSM2Param(int SuOperateIndex, XDJA_SM2_PARAM SM2Param);

	/*
	 * 设置SM2的参数 入参 SuOperateIndex 设备句柄 SM2Param 参数
	 */
	public native int SetSM2Param(int SuOperateIndex, XDJA_SM2_PARAM SM2Param);

	/*
	 * 设置SM2的id 入参 SuOperateIndex 设备句柄 id id数据 id_len id的长度
	 */
	public native int SetSM2Id(int SuOperateIndex, byte[] id, int id_len);

	/* 获取SM2的id 入参 SuOperateIndex 设备句柄 出参 id 保存id数据 id_len id的长度 */
	public native int GetSM2Id(int SuOperateIndex, byte[] id, int[] id_len);

	/*************************************************************** 
	 * 功能描述：SM2算法签名 
	 * 入口参数：SuOperateIndex - 设备句柄
	 *           uid - 唯一标识、用于身份关联 
	 *           key_path - 私钥路径 
	 *           len - 签名相关数据长度 
	 *           pass - 私钥保护口令 
	 *           pass_len - 口令长度 
	 * 出口参数：data - 签名值 
	 *           result_len - 签名值长度 
	 * 返 回 值：XKR_OK - 成功 其他 - 错误码
	 **************************************************************/
	public native int SM2Sign(int SuOperateIndex, byte[] uid, byte[] key_path,
			int len, byte[] pass, int pass_len, byte[] data,
			int[] result_len);

	/*************************************************************** 
	 * 功能描述：SM2算法验签
	 * 入口参数：SuOperateIndex - 设备句柄 
	 *           uid - 唯一标识 
	 *           hash - 是否需要外部HASH 
	 *           pbk - 公钥信息 
	 *           data - 签名相关数据 
	 *           len - 签名相关数据长度 
	 *           signresult - 签名值 
	 * 出口参数：无
	 * 返 回 值：XKR_OK - 成功 其他 - 错误码
	 **************************************************************/
	public native int SM2SignVerify(int SuOperateIndex, byte[] uid, int hash,
			XDJA_SM2_PUBKEY pbk, byte[] data, int len,
			byte[] signresult);

	/*************************************************************** 
	 * 功能描述：SM2算法getZ值
	 * 入口参数：SuOperateIndex - 设备句柄
	 *           uid GetZ值参数 
	 * 出口参数：pubkey 公钥信息 pubkey_len 公钥长度
	 * 返 回 值：XKR_OK - 成功 其他 - 错误码
	 **************************************************************/
	public native int SM2KeyGenInit(int SuOperateIndex, byte[] uid,
			byte[] pubkey, int[] pubkey_len);

	/*************************************************************** 
	 * 功能描述：SM2算法密钥协商
	 * 入口参数：SuOperateIndex - 设备句柄
	 *           key_path - 私钥路径 
	 *           pass - 私钥保护口令 
	 *           InData - 输入数据 
	 *           ZLen - GetZ长度 
	 *           mode - 主密钥、私钥标识 
	 *           extern_random - 外部随机数标识 
	 * 出口参数：data - mac data_len - 数据长度
	 * 返 回 值：XKR_OK - 成功 其他 - 错误码
	 **************************************************************/
	public native int SM2KeyGenCompute(int SuOperateIndex, byte[] key_path,
			byte[] pass, byte[] InData, int ZLen, byte[] data, int[] data_len,
			byte mode,byte extern_random);

	/*************************************************************** 
	 * 功能描述：SM2密钥协商校验
	 * 入口参数：SuOperateIndex - 设备句柄
	 *           len - ID的长度
	 *           Id - ID
	 * 返 回 值：XKR_OK - 成功 其他 - 错误码
	 **************************************************************/
	public native int SM2KeyGenVerify(int SuOperateIndex, byte[] Id, int len);

	/*************************************************************** 
	 * 功能描述：SM2算法加密算法
	 * 入口参数：SuOperateIndex - 设备句柄
	 *           pubkey - 公钥路径 
	 *           SM2pubkey - 公钥信息 
	 *           encdata - 待加密数据 
	 *           encdata_len - 待加密数据长度 
	 * 出口参数：enccipher - 密文 enccipher_len - 密文长度
	 * 返 回 值：XKR_OK - 成功 其他 - 错误码
	 **************************************************************/
	public native int SM2Encrypt(int SuOperateIndex, byte[] pubkey,
			XDJA_SM2_PUBKEY SM2pubkey, byte[] encdata, int encdata_len,
			byte[] enccipher, int[] enccipher_len);

	/*************************************************************** 
	 * 功能描述：SM2算法解密算法
	 * 入口参数：SuOperateIndex - 设备句柄
	 *           pass - 私钥保护口令
	 *           deccipher - 密文
	 *           deccipher_len - 密文长度
	 * 出口参数：out - 明文
	 *           out_len - 明文长度
	 * 返 回 值：XKR_OK - 成功		其他 - 错误码
	 **************************************************************/
	public native int SM2Decrypt(int SuOperateIndex, byte[] pass,
			byte[] deccipher, int deccipher_len,
			byte[] out, int[] out_len);

	/*************************************************************** 
	 * 功能描述：gKey算法签名
	 * 入口参数：SuOperateIndex - 设备句柄
	 *           keyid - 私钥标识
	 *           data - 签名相关数据
	 *           len - 签名相关数据长度
	 *           type - 签名类型
	 * 出口参数：signresult - 签名值
	 *           signresult_len - 签名值长度
	 * 返 回 值：XKR_OK - 成功 其他 - 错误码
	 **************************************************************/
	public native int gKeySign(int SuOperateIndex, byte[] keyid, byte[] data,
			int len, byte[] signresult, int[] signresult_len, int type);

	/**
	 * Secnum is a short, so one call can name at most 32767 sectors. bybuf must be allocated
	 * before the call, because native code can fill a Java array but cannot resize it.
	 */
	public native int ReadUsbNormalSecs(int SuOperateIndex, int ssec,short Secnum, byte[] bybuf);
	
	/**
	 * Takes the same int, short and byte[] arguments as ReadUsbNormalSecs, so the same 32767
	 * ceiling on the short count applies.
	 */
	public native int WriteUsbNormalSecs(int SuOperateIndex,int ssec, short Secnum,  byte[] bybuf);
	
	/**
	 * Takes no device index, like GetVersion, so it is not tied to one opened device. The path
	 * arrives as bytes, so the caller chooses the string encoding when converting it.
	 */
	public native int SetLogPath(byte[] Path);
	
	/**
	 * The size comes back through a one-element-style int array, the same way as the other int[]
	 * outputs.
	 */
	public native int GetTFZoneSize(int SuOperateIndex, int[] size);
	
	/**
	 * secData must be allocated before the call with room for secLen; the native side cannot grow
	 * it.
	 */
	public native int ReadTFZone(int SuOperateIndex, int offset, byte[] secData, int secLen);
	
	/**
	 * Takes the same offset, buffer and length arguments as ReadTFZone, with secData allocated by
	 * the caller.
	 */
	public native int WriteTFZone(int SuOperateIndex, int offset, byte[] secData, int secLen);

	// 发送指令并接收响应
	public native int Transmit(int SuOperateIndex, byte [] input, int inputLen, byte[] output, int[] outputLen);

}
