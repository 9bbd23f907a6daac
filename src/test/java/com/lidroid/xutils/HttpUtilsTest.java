package com.lidroid.xutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.jydownload.WxUserDao;
import com.ralvalor.commonutils.jydownload.WxUserUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.entity.StringEntity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** HttpUtils in the forms the app calls it, against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpUtilsTest {

    private HttpServer server;
    private final List<String> events = new ArrayList<String>();

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
        AddressManager.getInstance().build(RuntimeEnvironment.getApplication(), "{}"); // the app's singleton outlives the test
    }

    /** Serves the path: echoes "METHOD content-type query body", or answers 500 when the body says fail. */
    private String serve(String path) throws IOException {
        return serve(path, new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                String echo = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                        + " " + exchange.getRequestURI().getRawQuery() + " " + body;
                byte[] answer = echo.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(body.contains("fail") ? 500 : 200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            }
        });
    }

    private String serve(String path, HttpHandler handler) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(path, handler);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Serves the jxms API with this answer and puts it in the app's address list: the bodies it is sent. */
    private List<String> jxmsAnswering(final String answer) throws IOException {
        final List<String> bodies = new ArrayList<String>();
        String url = serve("/jxms/mobile/http/api.do", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                bodies.add(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        AddressManager.getInstance().build(RuntimeEnvironment.getApplication(), "{\"data\":{\"jxms_ip\":\"127.0.0.1\",\"jxms_port\":\""
                + url.split(":")[2].split("/")[0] + "\"}}");
        return bodies;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Records each callback with whether it ran on the main thread. */
    private <T> RequestCallBack<T> recorder() {
        return new RequestCallBack<T>() {
            @Override
            public void onStart() {
                record("start");
            }

            @Override
            public void onSuccess(ResponseInfo<T> responseInfo) {
                record("success " + responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                record("failure " + error.getExceptionCode() + " " + msg);
            }

            private void record(String event) {
                events.add((Looper.myLooper() == Looper.getMainLooper() ? "main: " : "worker: ") + event);
            }
        };
    }

    private void awaitEvents(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (events.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void postAnswersThroughCallbackOnMainThread() throws Exception {
        String url = serve("/jxms/mobile/http/api.do");
        RequestParams params = new RequestParams();
        params.setBodyEntity(new StringEntity("{\"method\":\"查询\"}", "utf-8"));

        new HttpUtils(30000).send(HttpRequest.HttpMethod.POST, url, params, this.<String>recorder());
        awaitEvents(2);

        assertEquals("main: start", events.get(0));
        assertEquals("main: success POST text/plain; charset=UTF-8 null {\"method\":\"查询\"}", events.get(1));
    }

    @Test
    public void errorStatusReachesOnFailure() throws Exception {
        String url = serve("/pams/gsControl/gs.do");
        RequestParams params = new RequestParams();
        params.setBodyEntity(new StringEntity("fail", "UTF-8"));
        params.setContentType("applicatin/json");

        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, this.<String>recorder());
        awaitEvents(2);

        assertEquals("main: failure 500 Internal Server Error", events.get(1));
    }

    @Test
    public void wxUserDownloadPostsSynchronouslyAndStoresTheAnswer() throws Exception {
        List<String> bodies = jxmsAnswering("{\"result\":{\"resultStatus\":\"1\",\"info\":[{\"wxUser\":\"wx1\",\"nickname\":\"张三\"}]}}");
        Application app = RuntimeEnvironment.getApplication();
        WxUserDao dao = new WxUserDao(app);
        assertFalse(dao.existWxUser("wx1"));

        WxUserUtils.downLoadWxUser(app, "t1", "wx1"); // in the caller's thread, through sendSync

        assertEquals(1, bodies.size());
        assertTrue(bodies.get(0).contains("\"method\":\"getWxUserByIds\""));
        assertTrue(bodies.get(0).contains("\"userIds\":\"wx1\""));
        assertEquals("张三", dao.getWxUserInfo("wx1").getNickname());
        WxUserUtils.downLoadWxUser(app, "t1", "wx1"); // known now: nothing is asked
        assertEquals(1, bodies.size());
    }

    @Test
    public void severalUnknownWxUsersAreAllDownloaded() throws Exception {
        List<String> bodies = jxmsAnswering("{\"result\":{\"resultStatus\":\"1\",\"info\":[{\"wxUser\":\"wx1\",\"nickname\":\"张三\"},"
                + "{\"wxUser\":\"wx2\",\"nickname\":\"李四\"}]}}");
        Application app = RuntimeEnvironment.getApplication();

        WxUserUtils.downLoadWxUser(app, "t1", "wx1,wx2"); // neither is stored yet

        assertEquals(1, bodies.size());
        assertTrue(bodies.get(0).contains("\"userIds\":\"wx1,wx2\""));
        WxUserDao dao = new WxUserDao(app);
        assertEquals("张三", dao.getWxUserInfo("wx1").getNickname());
        assertEquals("李四", dao.getWxUserInfo("wx2").getNickname());
    }

    @Test
    public void downloadContinuesAPartialFile() throws Exception {
        final byte[] file = "0123456789".getBytes(StandardCharsets.UTF_8);
        final List<String> queries = new ArrayList<String>();
        String url = serve("/file/download", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                queries.add(exchange.getRequestURI().getRawQuery());
                String range = exchange.getRequestHeaders().getFirst("Range"); // "bytes=N-"
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                exchange.sendResponseHeaders(from == 0 ? 200 : 206, file.length - from);
                exchange.getResponseBody().write(file, from, file.length - from);
                exchange.close();
            }
        });
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "workcircle/abc.txt");
        target.getParentFile().mkdirs();
        FileOutputStream partial = new FileOutputStream(target);
        partial.write(file, 0, 4);
        partial.close();
        RequestParams params = new RequestParams("utf-8");
        params.addQueryStringParameter("fileId", "abc 1");
        params.addQueryStringParameter("startPos", "4");

        new HttpUtils().download(HttpRequest.HttpMethod.POST, url, target.getPath(), params, true, false,
                this.<File>recorder());
        awaitEvents(2);

        assertEquals("main: success " + target.getPath(), events.get(1));
        assertEquals("fileId=abc%201&startPos=4", queries.get(0));
        assertEquals("0123456789", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }
}
