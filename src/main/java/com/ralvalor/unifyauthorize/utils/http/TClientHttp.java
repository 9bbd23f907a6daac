package com.ralvalor.unifyauthorize.utils.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One POST to the sign-in server. The body is sent as given (UTF-8) and the reply comes back as
 * text; a failed connection or an HTTP error comes back as "-2" followed by the reason.
 */
public class TClientHttp {
    private static final int TIMEOUT = 30000;
    private final String url;

    public TClientHttp(String url) {
        this.url = url;
    }

    public String sendRequest(String content) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(content.getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return "-2 HTTP " + code;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return reply.toString("UTF-8");
        } catch (Exception e) {
            return "-2 " + e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
