package com.ralvalor.jxclient.taxpicture.uploadservice.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP request of an upload: headers, a body of known length written in pieces, and the
 * server's answer.
 */
public class HttpConnection {

    private final HttpURLConnection connection;
    private OutputStream body;

    public HttpConnection(String method, String url) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
    }

    public void setHeader(String name, String value) {
        connection.setRequestProperty(name, value);
    }

    /** The size of the body; with fixed length it is streamed as it is written. */
    public void setTotalBodyBytes(long totalBodyBytes, boolean fixedLength) {
        if (fixedLength) {
            connection.setFixedLengthStreamingMode((int) totalBodyBytes);
        }
    }

    public void writeBody(byte[] bytes, int length) throws IOException {
        if (body == null) {
            body = connection.getOutputStream();
        }
        body.write(bytes, 0, length);
    }

    public int getServerResponseCode() throws IOException {
        if (body != null) {
            body.flush();
        }
        return connection.getResponseCode();
    }

    public byte[] getServerResponseBody() throws IOException {
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
        }
        return out.toByteArray();
    }

    public void close() {
        connection.disconnect();
    }
}
