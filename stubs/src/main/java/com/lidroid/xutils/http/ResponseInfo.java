/*
 * Stands in for xUtils 2's http.ResponseInfo (com.lidroid.xutils, not served by any registry):
 * what onSuccess gets; result is the answer's text for send() and the saved File for download().
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
