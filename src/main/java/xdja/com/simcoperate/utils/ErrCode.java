/*
 * Defines numeric error codes for file download, file I/O, upload and network requests, plus a few
 * fixed message strings. getErrMsg maps a code to a Chinese user message. It stores the text in
 * the shared static ErrMsg before returning it, so ErrMsg holds the text of the most recent call
 * from any caller.
 */
package xdja.com.simcoperate.utils;

public class ErrCode {
	// 下载文件错误代码
	public static final int Err_FileNotExist = 33882629;
	public static final int Err_MalformedURLException = 33882113;
	public static final int Err_Download_SrvNoResponseEntity = 33882114;
	public static final int Err_Download_SrvConnErr = 33882115;
	public static final int Err_Download_CheckContentHead = 33882116;
	public static final int Err_Download_DWONLOAD_EXPIRE =33882117; 
	public static final int Err_Download_DWONLOAD_STOP_NORMAL =33882118; 
	public static final int Err_Download_ContentNotFull =33882119; //下载数据不完整
	public static final int Err_Download_TryConnSvrTimeOut =33882120; //尝试连接服务器超时
	public static final int Err_Download_IOException =33882121; //网络异常导致读取数据异常
	public static final int Err_Download_UnknownException =33882122; //未知异常（程序）
	

	
	// 文件操作错误
	public static final int Err_None = 0;
	public static final int Err_CreateNewFile = 33882625;
	public static final int Err_ReadFile = 33882626;
	public static final int Err_OpenFileIOStream = 33882627;
	public static final int Err_CloseFileIOStream = 33882628;
	public static final int Err_FileLength = 33882630;
	public static final int Err_decFileFailed = 33882631;
	public static final int Err_DigestError = 33882632;
	public static final int Err_insertDbFailed = 33882633;
	public static final int Err_updateDbFailed = 33882634;
	// 上传文件错误代码
	public static final int Err_Upload_SrvNoResponseEntity = 33882369;
	public static final int Err_Upload_SrvConnErr = 33882370;
	public static final int Err_Upload_CheckContentHead = 33882371;
	public static final int Err_Upload_DWONLOAD_EXPIRE =33882372; 
	public static final int Err_Upload_DWONLOAD_STOP_NORMAL =33882373; 
	public static final int Err_Upload_ContentNotFull =33882374; //下载数据不完整
	public static final int Err_Upload_TryConnSvrTimeOut =33882375; //尝试连接服务器超时
	public static final int Err_Upload_IOException =33882376; //网络异常导致读取数据异常
	/**
	 * No code in this upload group has a case in getErrMsg, so each one gets the default message.
	 */
	public static final int Err_Upload_UnknownException =542117913; //未知异常（程序）
	public static final int Err_Upload_UrlErr = 33882378;
	
	// 网络请求错误
	public static final int Err_RequestDataFailed = 2118155;
	public static final int Err_NETWORK_NOT_AVAILABLE = 2118156;
	public static final int Err_LocalParamsError = 2118157;
	public static final int Err_Disconnecte = 2118158;
	public static final int Err_connectHost = 2118159;
	
	// 上传错误码定义
	public static final int REQ_STATUS_FAILURE = 2001;
	public static final int REQ_STATUS_VERSION_ERROR = 2002;
	public static final int REQ_STATUS_PARAMS_ERROR = 2003;
	public static final int REQ_STATUS_TIME_OUT = 2004;
	public static final int REQ_STATUS_NO_POWER = 2005;
	public static final int REQ_STATUS_UNKNOWN = 2006;

	public static final int Err_MinNum = 33882112;

	public static final String CONNECT_TIMEOUT_ERROR = "网络超时，请重试";
	public static final String subSTCardErrorStart = "-11";
	public static final String Err_DownloadFailCode = "-1 下载文件失败";
	public static final String Err_UploadFailCode = "-1";

	public static int LastError = 0;
	/**
	 * Every getErrMsg call overwrites this, so reading it directly gives the last message looked
	 * up, without the code suffix.
	 */
	public static String ErrMsg = "";

	public static String getErrMsg(int nErr) {
		// Case constants must be distinct or the switch will not compile, so a new code must
		// differ from every existing one. Codes with no case, including the Err_Upload group, the
		// expire and stop-normal download codes and Err_MinNum, get the default text.
		switch (nErr) {
		case Err_None:
			ErrMsg = "没有错误";
			break;
		case Err_CreateNewFile:
			ErrMsg = "创建文件失败";
			break;
		case Err_ReadFile:
			ErrMsg = "读取文件内容失败";
			break;
		case Err_OpenFileIOStream:
			ErrMsg = "打开文件IO失败";
			break;
		case Err_CloseFileIOStream:
			ErrMsg = "关闭文件IO失败";
			break;
		case Err_FileNotExist:
			ErrMsg = "文件不存在";
			break;
		case Err_FileLength:
			ErrMsg = "文件长度不正确";
			break;
		case Err_decFileFailed:
			ErrMsg = "文件解密失败";
			break;
		case Err_DigestError:
			ErrMsg = "验证文件摘要失败";
			break;
		case Err_insertDbFailed:
			ErrMsg = "加密文件保存数据库失败";
			break;
		case Err_updateDbFailed:
			ErrMsg = "更新数据失败";
			break;
		case Err_RequestDataFailed:
			ErrMsg = "网络异常导致请求数据失败";
			break;
		case Err_NETWORK_NOT_AVAILABLE:
			ErrMsg = "网络不可用";
			break;
		case Err_LocalParamsError:
			ErrMsg = "参数错误";
			break;
		case Err_Disconnecte:
			ErrMsg = "与服务器断开连接，请稍后重试";
			break;
		case Err_Download_SrvNoResponseEntity:
			ErrMsg = "下载服务器返回数据为空";
			break;
		case Err_Download_SrvConnErr:
			ErrMsg = "连接服务器出错，连接状态值非200";
			break;
		case Err_Download_CheckContentHead:
			ErrMsg = "检验下载内容报头信息出错";
			break;
		case Err_Download_ContentNotFull:
			ErrMsg = "网络原因导致下载内容不完整，请检查安全通道或网络";
			break;
		case Err_Download_TryConnSvrTimeOut:
			ErrMsg = "尝试连接服务器超时";
			break;
		case Err_Download_IOException:
			ErrMsg = "网络不稳定导致读写数据异常";
			break;
		case Err_Download_UnknownException:
			ErrMsg = "未知异常";
			break;
		case Err_connectHost:
			ErrMsg = "连接服务器失败";
			break;
		case Err_MalformedURLException:
			ErrMsg = "文件下载地址有误";
			break;

		case REQ_STATUS_FAILURE:
			ErrMsg = "上传文件出错";
			break;
		case REQ_STATUS_VERSION_ERROR:
			ErrMsg = "客户端与服务器版本不一致";
			break;
		case REQ_STATUS_PARAMS_ERROR:
			ErrMsg = "上传文件出错";
			break;
		case REQ_STATUS_TIME_OUT:
			ErrMsg = "上传文件超时";
			break;
		case REQ_STATUS_NO_POWER:
			ErrMsg = "上传文件出错";
			break;
		case REQ_STATUS_UNKNOWN:
			ErrMsg = "上传文件出错";
			break;

		default:
			ErrMsg = "客户端内部未知错误";
			break;
		}
		// The code is appended in parentheses, so getErrMsg(2004) returns 上传文件超时(2004),
		// getErrMsg(0) returns 没有错误(0), and an unknown 5 returns 客户端内部未知错误(5).
		return ErrMsg + "(" + nErr + ")";
	}
}
