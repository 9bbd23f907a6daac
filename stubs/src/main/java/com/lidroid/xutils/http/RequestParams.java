/*
 * Stands in for xUtils 2's http.RequestParams (com.lidroid.xutils, not served by any registry), in
 * the forms the code calls: query-string parameters (added to the URL), a body entity (httpcore's
 * StringEntity in the code) and the body's content type.
 */
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestParams {

    private final List<String[]> queryStringParams = new ArrayList<String[]>();
    private HttpEntity bodyEntity;
    private String contentType;

    public RequestParams() {
    }

    /** The charset the code names is UTF-8 throughout, which is what the URL encoding uses. */
    public RequestParams(String charset) {
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new String[]{name, value});
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /** The request for this method and URL; an unusable URL throws IOException. */
    public Request toRequest(HttpRequest.HttpMethod method, String url) throws IOException {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            throw new IOException("unusable URL: " + url);
        }
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        for (String[] param : queryStringParams) {
            urlBuilder.addQueryParameter(param[0], param[1]);
        }
        String type = contentType;
        byte[] body = new byte[0];
        if (bodyEntity != null) {
            Header entityType = bodyEntity.getContentType();
            if (type == null && entityType != null) {
                type = entityType.getValue();
            }
            body = EntityUtils.toByteArray(bodyEntity);
        }
        return new Request.Builder().url(urlBuilder.build())
                .method(method.name(), RequestBody.create(type == null ? null : MediaType.parse(type), body))
                .build();
    }
}
