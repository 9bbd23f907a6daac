/*
 * Stands in for xUtils 2's http.HttpHandler (com.lidroid.xutils, not served by any registry): one
 * request of HttpUtils.send or download, run on HttpUtils' worker threads through OkHttp, with its
 * state, its callback (reached on the main thread) and cancel().
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpHandler<T> implements Runnable {

    public enum State {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
    }

    private static final long LOADING_INTERVAL_MS = 300;

    private final OkHttpClient client;
    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final File target;
    private final boolean autoResume;
    private final RequestCallBack<T> callBack;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile State state = State.WAITING;
    private volatile Call call;

    /** target null: the answer's text is the result; else the answer is saved there. */
    public HttpHandler(OkHttpClient client, HttpRequest.HttpMethod method, String url, RequestParams params,
                       File target, boolean autoResume, RequestCallBack<T> callBack) {
        this.client = client;
        this.method = method;
        this.url = url;
        this.params = params != null ? params : new RequestParams();
        this.target = target;
        this.autoResume = autoResume;
        this.callBack = callBack;
    }

    public State getState() {
        return state;
    }

    public RequestCallBack<T> getRequestCallBack() {
        return callBack;
    }

    public boolean isCancelled() {
        return state == State.CANCELLED;
    }

    /** Stops the request and tells the callback; a finished one keeps its state. */
    public void cancel() {
        if (state != State.SUCCESS && state != State.FAILURE) {
            state = State.CANCELLED;
            Call running = call;
            if (running != null) {
                running.cancel();
            }
            if (callBack != null) {
                callBack.onCancelled();
            }
        }
    }

    public void run() {
        if (isCancelled()) {
            return;
        }
        state = State.STARTED;
        post(new Runnable() {
            public void run() {
                callBack.onStart();
            }
        });
        Response response = null;
        try {
            Request request = params.toRequest(method, url);
            long resumeFrom = target != null && autoResume && target.isFile() ? target.length() : 0;
            if (resumeFrom > 0) {
                request = request.newBuilder().header("Range", "bytes=" + resumeFrom + "-").build();
            }
            call = client.newCall(request);
            if (isCancelled()) {
                return;
            }
            response = call.execute();
            if (response.code() >= 300) {
                throw new HttpException(response.code(), response.message());
            }
            state = State.LOADING;
            final Object result = read(response.body(), response.code() == 206 ? resumeFrom : 0);
            if (result == null) {
                return; // cancelled while reading
            }
            state = State.SUCCESS;
            post(new Runnable() {
                @SuppressWarnings("unchecked")
                public void run() {
                    callBack.onSuccess(new ResponseInfo<T>((T) result));
                }
            });
        } catch (HttpException e) {
            fail(e);
        } catch (IOException e) {
            fail(new HttpException(e));
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /** Reads the body into the target file (appending after offset) or into text; null if cancelled. */
    private Object read(ResponseBody body, long offset) throws IOException {
        long length = body.contentLength();
        final long total = length < 0 ? -1 : offset + length;
        long current = offset;
        long lastReport = 0;
        if (target != null && target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        OutputStream out = target != null ? new FileOutputStream(target, offset > 0) : new ByteArrayOutputStream();
        InputStream in = body.byteStream();
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (isCancelled()) {
                    return null;
                }
                out.write(buffer, 0, n);
                current += n;
                long now = SystemClock.uptimeMillis();
                if (now - lastReport >= LOADING_INTERVAL_MS) {
                    lastReport = now;
                    loading(total, current);
                }
            }
        } finally {
            out.close();
        }
        loading(total, current);
        if (target != null) {
            return target;
        }
        MediaType type = body.contentType();
        Charset charset = type != null ? type.charset(Charset.forName("UTF-8")) : Charset.forName("UTF-8");
        return new String(((ByteArrayOutputStream) out).toByteArray(), charset);
    }

    private void loading(final long total, final long current) {
        post(new Runnable() {
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }

    private void fail(final HttpException error) {
        if (isCancelled()) {
            return;
        }
        state = State.FAILURE;
        post(new Runnable() {
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }

    /** Runs the callback step on the main thread unless the request was cancelled meanwhile. */
    private void post(final Runnable step) {
        mainHandler.post(new Runnable() {
            public void run() {
                if (callBack != null && !isCancelled()) {
                    step.run();
                }
            }
        });
    }
}
