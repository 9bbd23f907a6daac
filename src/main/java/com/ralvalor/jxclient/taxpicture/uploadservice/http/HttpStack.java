package com.ralvalor.jxclient.taxpicture.uploadservice.http;

import java.io.IOException;

/**
 * A simple interface that an HTTP stack should implement
 */
public interface HttpStack {

    /**
     * Creates a new connection for the given URL and HTTP method.
     *
     * @param url - the URL of the Request
     * @param method - the HTTP request Method
     * @return HttpConnection
     */
    public HttpConnection createNewConnection(String url, String method)
            throws IOException;

}
