/*
 * Maps the server's result code strings to fixed Chinese messages. A static block fills one
 * HashMap when the class loads, and getErrorInfo only reads it.
 */
package xdja.com.simcoperate.transmite;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p/>
 * 注释: 服务器返回错误编码及错误信息
 */
public class ServerErrorInfo {
    //服务器错误返回码
    private static final String REQ_TYPE_SUCCESS = "00";
    private static final String REQ_TYPE_SUCCESS_INFO = "成功";

    private static final String REQ_TYPE_FAILURE = "-1";
    private static final String REQ_TYPE_FAILURE_INFO = "错误";

    private static final String REQ_TYPE_FORMAT_ERROR = "01";
    private static final String REQ_TYPE_FORMAT_ERROR_INFO = "格式错误";

    private static final String REQ_TYPE_TIME_OUT = "02";
    private static final String REQ_TYPE_TIME_OUT_INFO = "超时";

    private static final String REQ_TYPE_LINK_ERROR = "03";
    private static final String REQ_TYPE_LINK_ERROR_INFO = "连接错误";

    private static final String REQ_TYPE_UNKNOWN = "04";
    private static final String REQ_TYPE_UNKNOWN_INFO = "未知请求";

    private static final String REQ_TYPE_NO_RECORD = "05";
    private static final String REQ_TYPE_NO_RECORD_INFO = "无记录";

    private static final String REQ_TYPE_VERSION_ERROR = "06";
    private static final String REQ_TYPE_VERSION_ERROR_INFO = "错误的协议版本";

    private static final String REQ_TYPE_COMMON_ERROR = "07";
    private static final String REQ_TYPE_COMMON_ERROR_INFO = "操作出错";

    private static final String REQ_TYPE_PARAMS_ERROR = "08";
    private static final String REQ_TYPE_PARAMS_ERROR_INFO = "参数错误";

    private static final String REQ_TYPE_NO_POWER = "09";
    private static final String REQ_TYPE_NO_POWER_INFO = "无权限";

    /**
     * Keys are the exact code strings, so a lookup must match them character for character.
     */
    private static Map<String, String> REQ_TYPE_LIST = null;

    static {

        // Eleven codes are registered: "00" through "09" and "-1".
        REQ_TYPE_LIST = new HashMap<String, String>();

        REQ_TYPE_LIST.put(REQ_TYPE_SUCCESS, REQ_TYPE_SUCCESS_INFO);

        REQ_TYPE_LIST.put(REQ_TYPE_FAILURE, REQ_TYPE_FAILURE_INFO);

        REQ_TYPE_LIST.put(REQ_TYPE_FORMAT_ERROR, REQ_TYPE_FORMAT_ERROR_INFO);

        REQ_TYPE_LIST.put(REQ_TYPE_TIME_OUT, REQ_TYPE_TIME_OUT_INFO);

        REQ_TYPE_LIST.put(REQ_TYPE_LINK_ERROR, REQ_TYPE_LINK_ERROR_INFO);

        REQ_TYPE_LIST.put(REQ_TYPE_UNKNOWN, REQ_TYPE_UNKNOWN_INFO);

        REQ_TYPE_LIST.put(REQ_TYPE_NO_RECORD, REQ_TYPE_NO_RECORD_INFO);

        REQ_TYPE_LIST.put(REQ_TYPE_VERSION_ERROR, REQ_TYPE_VERSION_ERROR_INFO);

        REQ_TYPE_LIST.put(REQ_TYPE_COMMON_ERROR, REQ_TYPE_COMMON_ERROR_INFO);

        REQ_TYPE_LIST.put(REQ_TYPE_PARAMS_ERROR, REQ_TYPE_PARAMS_ERROR_INFO);

        REQ_TYPE_LIST.put(REQ_TYPE_NO_POWER, REQ_TYPE_NO_POWER_INFO);
    }

    /**
     * 构造函数
     */
    public ServerErrorInfo() {
    }

    /**
     * 获取错误信息
     *
     * @param errorCode 错误码
     * @return 错误信息
     */
    public static String getErrorInfo(String errorCode) {
        // Returns the stored message, or null for an unknown or null code. For example, "05" finds
        // its entry, while "5" or "10" gives null.
        if (!TextUtils.isEmpty(REQ_TYPE_LIST.get(errorCode))) {
            return REQ_TYPE_LIST.get(errorCode);
        }

        return null;
    }
}
