/*
 * Stands in for xUtils 2's HttpUtils (com.lidroid.xutils, not served by any registry). Own code
 * written from the callers, handing on to OkHttp 3: send() and download() run on a shared pool of
 * worker threads and report through the RequestCallBack on the main thread; sendSync() runs in the
 * caller's thread. An answer with status 300 or above is a failure with that status as its code.
 * autoRename of download() is false at every caller and is not acted on.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public class HttpUtils {

    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();
    private static final ThreadPoolExecutor EXECUTOR =
            new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    static {
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    private final OkHttpClient client;

    public HttpUtils() {
        client = BASE_CLIENT;
    }

    /** connTimeout (ms) bounds connecting and each wait for data. */
    public HttpUtils(int connTimeout) {
        client = BASE_CLIENT.newBuilder()
                .connectTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    /** How many requests of send() and download() run at once (for all instances). */
    public void configRequestThreadPoolSize(int threadPoolSize) {
        synchronized (EXECUTOR) {
            if (threadPoolSize > EXECUTOR.getMaximumPoolSize()) {
                EXECUTOR.setMaximumPoolSize(threadPoolSize);
                EXECUTOR.setCorePoolSize(threadPoolSize);
            } else {
                EXECUTOR.setCorePoolSize(threadPoolSize);
                EXECUTOR.setMaximumPoolSize(threadPoolSize);
            }
        }
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   RequestCallBack<T> callBack) {
        HttpHandler<T> handler = new HttpHandler<T>(client, method, url, params, null, false, callBack);
        EXECUTOR.execute(handler);
        return handler;
    }

    public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws HttpException {
        try {
            Response response = client.newCall((params != null ? params : new RequestParams())
                    .toRequest(method, url)).execute();
            if (response.code() >= 300) {
                response.close();
                throw new HttpException(response.code(), response.message());
            }
            return new ResponseStream(response);
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    /** Saves the answer at target; with autoResume an existing file is continued from its length. */
    public HttpHandler<File> download(HttpRequest.HttpMethod method, String url, String target,
                                      RequestParams params, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callBack) {
        HttpHandler<File> handler =
                new HttpHandler<File>(client, method, url, params, new File(target), autoResume, callBack);
        EXECUTOR.execute(handler);
        return handler;
    }
}
