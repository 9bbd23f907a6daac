/*
 * Response-stage failure type; both constructors set the tag to the class name, and the constants
 * pair each numeric code with the text that goes with it.
 */
package xdja.com.simcoperate.transmite;

/** http请求发送异常类（响应阶段)
 *
 */
public class HttpRespException extends HttpException {
    public HttpRespException() {
        super();
        setTag("HttpRespException");
    }

    public HttpRespException(int resultCode, String excMsg) {
        super(resultCode, excMsg);
        setTag("HttpRespException");
    }

    private static final long serialVersionUID = 1L;

    /**
     * Each *_INFO string belongs to the code constant just above it; these codes are negative,
     * unlike HTTP status codes.
     */
    public static final int HTTPRESPEXC_TIMEOUT = -51;  // 接收超时
    public static final String HTTPRESPEXC_TIMEOUT_INFO = "接收超时";
    public static final int HTTPRESPEXC_UNKNOW = -51;  // 服务端未知错误
    public static final String HTTPRESPEXC_UNKNOW_INFO = "发生未知错误";
    public static final int HTTPRESPEXC_CHARSET = -52;  // 不可解析的编码字符
    public static final String HTTPRESPEXC_CHARSET_INFO = "不可解析的编码方式";
    public static final int HTTPRESPEXC_DATA = -48; // 接收到的数据有问题
    public static final String HTTPRESPEXC_DATA_INFO = "接收数据失败";
}
