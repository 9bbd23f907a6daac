/*
 * Stands in for xUtils 2's http.ResponseStream (com.lidroid.xutils, not served by any registry):
 * the successful answer of HttpUtils.sendSync.
 */
package com.lidroid.xutils.http;

import java.io.IOException;

import okhttp3.Response;

public class ResponseStream {

    private final Response response;

    public ResponseStream(Response response) {
        this.response = response;
    }

    /** The answer's body as text (in its declared charset, else UTF-8); closes the answer. */
    public String readString() throws IOException {
        try {
            return response.body().string();
        } finally {
            response.close();
        }
    }
}
