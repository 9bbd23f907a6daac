package com.ralvalor.jxclient.taxpicture.uploadservice;

import android.content.Context;
import android.content.Intent;

import com.ralvalor.jxclient.taxpicture.uploadservice.http.HttpConnection;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * An upload run on a worker thread: opens the request, lets the subclass write the body, and
 * reports progress, the server's answer or the failure (after the allowed retries) to the
 * UploadServiceBroadcastReceivers of the app.
 */
public abstract class HttpUploadTask implements Runnable {

    private static final String TAG = "HttpUploadTask";
    protected Context context;
    protected TaskParameters params;
    private HttpConnection connection;
    private long totalBytes;
    private long uploadedBytes;
    private int lastProgress = -1;

    void init(Context context, TaskParameters params) {
        this.context = context.getApplicationContext();
        this.params = params;
    }

    /** Bytes the body will have. */
    protected abstract long getBodyLength() throws UnsupportedEncodingException;

    /** Writes the body through writeStream / writeBytes. */
    protected abstract void writeBody(HttpConnection connection) throws IOException;

    @Override
    public void run() {
        for (int attempt = 0; ; attempt++) {
            try {
                upload();
                return;
            } catch (IOException e) {
                Logger.error(TAG, "upload " + params.id + " failed", e);
                if (attempt >= params.maxRetries) {
                    broadcast(UploadServiceBroadcastReceiver.STATUS_ERROR, 0, 0, e.getMessage(), null);
                    return;
                }
            }
        }
    }

    private void upload() throws IOException {
        totalBytes = getBodyLength();
        uploadedBytes = 0;
        connection = new HttpConnection("POST", params.serverUrl);
        try {
            if (params.customUserAgent != null) {
                connection.setHeader("User-Agent", params.customUserAgent);
            }
            setHeaders(connection);
            connection.setTotalBodyBytes(totalBytes, params.usesFixedLengthStreamingMode);
            writeBody(connection);
            int code = connection.getServerResponseCode();
            byte[] body = connection.getServerResponseBody();
            if (code / 100 == 2 && params.autoDeleteSuccessfullyUploadedFiles) {
                for (TaskParameters.UploadFile file : params.getFiles()) {
                    new File(file.path).delete();
                }
            }
            broadcast(UploadServiceBroadcastReceiver.STATUS_COMPLETED, 100, code, null, body);
        } finally {
            connection.close();
        }
    }

    /** Request headers beyond the user agent. */
    protected void setHeaders(HttpConnection connection) {
    }

    protected void writeBytes(byte[] bytes) throws IOException {
        connection.writeBody(bytes, bytes.length);
        progress(bytes.length);
    }

    protected void writeStream(InputStream stream) throws IOException {
        byte[] buffer = new byte[4096];
        try {
            for (int n; (n = stream.read(buffer)) > 0; ) {
                connection.writeBody(buffer, n);
                progress(n);
            }
        } finally {
            stream.close();
        }
    }

    private void progress(long bytes) {
        uploadedBytes += bytes;
        int percent = totalBytes == 0 ? 100 : (int) (uploadedBytes * 100 / totalBytes);
        if (percent != lastProgress) {
            lastProgress = percent;
            broadcast(UploadServiceBroadcastReceiver.STATUS_PROGRESS, percent, 0, null, null);
        }
    }

    private void broadcast(int status, int progress, int code, String error, byte[] body) {
        Intent intent = new Intent(UploadServiceBroadcastReceiver.ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(UploadServiceBroadcastReceiver.EXTRA_STATUS, status);
        intent.putExtra(UploadServiceBroadcastReceiver.EXTRA_ID, params.id);
        intent.putExtra(UploadServiceBroadcastReceiver.EXTRA_PROGRESS, progress);
        intent.putExtra(UploadServiceBroadcastReceiver.EXTRA_CODE, code);
        intent.putExtra(UploadServiceBroadcastReceiver.EXTRA_ERROR, error);
        intent.putExtra(UploadServiceBroadcastReceiver.EXTRA_BODY, body);
        context.sendBroadcast(intent);
    }
}
