/*
 * Pairs an integer error code with a byte array so that one call can return both. Both fields can
 * be changed through setters, and the array is stored as passed, not copied.
 */
package com.ralvalor.safedevice;

/**
 * <p>描述: 多返回值</p>
 */

public class ByteArrayResult  {
    /*错误码*/
    private int errorCode;
    /*结果*/
    private byte[] result;

    public ByteArrayResult( int errorCode, byte[] result) {
        this.errorCode = errorCode;
        this.result = result;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public byte[] getResult() {
        return result;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setResult(byte[] result) {
        this.result = result;
    }
}
