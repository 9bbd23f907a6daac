/*
 * Checked exception base that carries its own result code, message text and a tag naming the
 * concrete type; the transfer code joins tag and message into an ErrorInfoBean's text.
 */
package xdja.com.simcoperate.transmite;

/** HTTP请求异常对象基类
 *
 */
public class HttpException extends Exception {
    /**
     * Each subclass constructor sets it to its own class name.
     */
    private String tag;
    private String excMsg;
    private int resultCode;

    public HttpException() {
        super();
    }

    public HttpException(int resultCode, String excMsg) {
        super();
        this.resultCode = resultCode;
        this.excMsg = excMsg;
    }

    public String getExcMsg() {
        return excMsg;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getTag() {
        return tag;
    }

    public void setExcMsg(String excMsg) {
        this.excMsg = excMsg;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    private static final long serialVersionUID = 1L;
}
