/*
 * Stands in for xUtils 2's http.client.HttpRequest (com.lidroid.xutils, not served by any
 * registry), as far as the code names it: the holder of the HttpMethod the code passes.
 */
package com.lidroid.xutils.http.client;

public final class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        POST
    }
}
