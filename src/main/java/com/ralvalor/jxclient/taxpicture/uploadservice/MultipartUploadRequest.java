package com.ralvalor.jxclient.taxpicture.uploadservice;

import android.content.Context;

import com.ralvalor.jxclient.taxpicture.uploadservice.http.HttpConnection;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

/**
 * A multipart/form-data upload of files to a server address; startUpload runs it in the
 * background and returns its id, which the UploadServiceBroadcastReceivers hear it by.
 */
public class MultipartUploadRequest {

    private final Context context;
    private final TaskParameters params = new TaskParameters();

    public MultipartUploadRequest(Context context, String serverUrl) {
        this.context = context;
        params.id = UUID.randomUUID().toString();
        params.serverUrl = serverUrl;
    }

    public MultipartUploadRequest addFileToUpload(String path, String paramName, String fileName) throws FileNotFoundException {
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        params.getFiles().add(new TaskParameters.UploadFile(path, paramName, fileName));
        return this;
    }

    public MultipartUploadRequest setCustomUserAgent(String userAgent) {
        params.customUserAgent = userAgent;
        return this;
    }

    public MultipartUploadRequest setAutoDeleteFilesAfterSuccessfulUpload(boolean autoDelete) {
        params.autoDeleteSuccessfullyUploadedFiles = autoDelete;
        return this;
    }

    public MultipartUploadRequest setUsesFixedLengthStreamingMode(boolean fixedLength) {
        params.usesFixedLengthStreamingMode = fixedLength;
        return this;
    }

    public MultipartUploadRequest setMaxRetries(int maxRetries) {
        params.maxRetries = maxRetries;
        return this;
    }

    /** Part headers (file names) in UTF-8 rather than US-ASCII. */
    public MultipartUploadRequest setUtf8Charset() {
        params.utf8Charset = true;
        return this;
    }

    public String startUpload() throws MalformedURLException {
        new URL(params.serverUrl);
        MultipartUploadTask task = new MultipartUploadTask();
        task.init(context, params);
        new Thread(task, "upload-" + params.id).start();
        return params.id;
    }

    private static class MultipartUploadTask extends HttpUploadTask {

        private final String boundary = "-------UploadService" + System.currentTimeMillis();

        private byte[] partHeader(TaskParameters.UploadFile file) throws UnsupportedEncodingException {
            String header = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.paramName
                    + "\"; filename=\"" + file.fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
            return header.getBytes(params.utf8Charset ? "UTF-8" : "US-ASCII");
        }

        private byte[] tail() {
            return ("--" + boundary + "--\r\n").getBytes();
        }

        @Override
        protected void setHeaders(HttpConnection connection) {
            connection.setHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
        }

        @Override
        protected long getBodyLength() throws UnsupportedEncodingException {
            long length = tail().length;
            for (TaskParameters.UploadFile file : params.getFiles()) {
                length += partHeader(file).length + file.length() + 2;
            }
            return length;
        }

        @Override
        protected void writeBody(HttpConnection connection) throws IOException {
            for (TaskParameters.UploadFile file : params.getFiles()) {
                writeBytes(partHeader(file));
                writeStream(file.getStream());
                writeBytes("\r\n".getBytes());
            }
            writeBytes(tail());
        }
    }
}
