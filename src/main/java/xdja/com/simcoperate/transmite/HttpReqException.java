/*
 * Request-stage failure type; both constructors set the tag, and the constants pair each numeric
 * code with the text to report.
 */
package xdja.com.simcoperate.transmite;

/** http请求发送时的异常类（请求阶段)
 *
 */
public class HttpReqException extends HttpException {
    public HttpReqException() {
        super();
        setTag("HttpReqException");
    }

    /**
     * The tag is set after super() because the base constructors leave it unset.
     */
    public HttpReqException(int resultCode, String excMsg) {
        super(resultCode, excMsg);
        setTag("HttpReqException");
    }

    private static final long serialVersionUID = 1L;

    public static final int HTTPREQEXC_SSL_UNENABLE = -32;  //  SSL连接未建立
    public static final String HTTPREQEXC_SSL_UNENABLE_INFO = "SSL连接不可用";
    public static final int HTTPREQEXC_SSL_ISNULL = -33;
    public static final String HTTPREQEXC_SSL_ISNULL_INFO = "SSL连接不可用";
}
