package com.ralvalor.safedevice;

/**
 * <p>描述: 多返回值</p> A card error code with the text the card gave back (ByteArrayResult's twin
 * for text results).
 */
public class StringResult {
    /*错误码*/
    private int errorCode;
    /*结果*/
    private String result;

    public StringResult(int errorCode, String result) {
        this.errorCode = errorCode;
        this.result = result;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getResult() {
        return result;
    }
}
