/*
 * Holds an error code and a text description that failure callbacks hand back; the one-argument
 * constructor fills in the default code.
 */
package xdja.com.simcoperate.transmite;

/** 数据发送失败的对象类，负责返回字符串类的错误信息描述
 *
 */
public class ErrorInfoBean {
    private String body;    // 错误信息
    private int resultCode; // 错误码

    /**
     * Code set by the one-argument constructor when no more specific code is known.
     */
    public static final int defaultCode = -998;

    public ErrorInfoBean() {
    }

    public ErrorInfoBean(String body) {
        this.resultCode = defaultCode;
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
