/*
 * Defines an unchecked exception; its four constructors pass message and cause straight to
 * RuntimeException, so methods that throw it need not declare it.
 */
package com.ralvalor.commonutils.exception;

/**
 * 精元相关异常
 */
public class JXException extends RuntimeException{
    public JXException() {
    }

    public JXException(String detailMessage) {
        super(detailMessage);
    }

    public JXException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public JXException(Throwable throwable) {
        super(throwable);
    }
}
