/*
 * Sends JSON-RPC 2.0 calls to the server's mobile API through xUtils HttpUtils and turns the reply
 * envelope into success or failure calls on a JXRequestCallBack. The generic overload sits on top
 * of that path: it rewraps the success info as JSON and parses it into the type its IHttpCallBack
 * declares. upload takes a separate path, posting a map as multipart form fields over a plain
 * HttpURLConnection and returning the response body as one string. No state is shared, because
 * each call builds its own client or connection.
 */
package com.ralvalor.jxclient.common.http;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ta.util.TALogger;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.commonutils.JsonParser;
import com.ralvalor.commonutils.bean.base.BaseParams;
import com.ralvalor.commonutils.bean.base.BaseRequestBean;
import com.ralvalor.commonutils.bean.base.BaseResponeBean;
import com.ralvalor.commonutils.bean.base.JXRequestCallBack;
import com.ralvalor.commonutils.exception.JXException;
import com.ralvalor.jxclient.JXClientApplication;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * http工具类
 *
 *
 */
public class JXHttpUtils {

    /**
     * 发送post请求
     *
     * @param method
     * @param jxCallBack
     * @throws JXException
     */
    public static void send(String method, BaseParams params, JXRequestCallBack jxCallBack) throws JXException {
        // Only the UnsupportedEncodingException from the StringEntity constructor is caught here;
        // network errors come back asynchronously through onFailure instead of being thrown.
        try {

            // The client is built per call with a 30000 ms timeout.
            HttpUtils httpUtils = new HttpUtils(30000);
            RequestParams requestParams = new RequestParams();

            // The session id is set on every method except "jxmsLogin", and only when the app
            // config exists; otherwise params keep whatever session id they already carry.
            if (JXClientApplication.getJXApplication().getAppConfig() != null) {
                if (!method.equals("jxmsLogin")) {
                    params.setSessionId(JXClientApplication.getJXApplication().getAppConfig().getJxSeverSessionId());
                }
            }
            BaseRequestBean request = new BaseRequestBean();
            request.setMethod(method);
            request.setJsonrpc("2.0");
            request.setParams(params);
            String json = JsonParser.getInstance().obj2Json(request);
            requestParams.setBodyEntity(new StringEntity(json, "utf-8"));

            // 请求体含有sessionId等敏感数据，只记录请求方法
            JXLog.e("request", method + "");

            httpUtils.send(HttpRequest.HttpMethod.POST, "http://" + AddressManager.getInstance().getAddress().getJxms_ip() +
                            ":" + AddressManager.getInstance().getAddress().getJxms_port() + "/jxms/mobile/http/api.do"
                    , requestParams, new RequestCallBack<Object>() {
                @Override
                public void onFailure(HttpException exception, String msg) {
                    JXLog.e("onFailure", msg + "" + exception.getMessage());
                    // The exception detail is only logged, and the caller always receives the same
                    // fixed network message.
                    jxCallBack.onFailure("网络异常，请检查网络");
                }

                @Override
                public void onSuccess(ResponseInfo<Object> responseInfo) {
                    String response = (String) responseInfo.result;
                    JXLog.e("response", response + "");
                    Type type = new TypeToken<BaseResponeBean>() {
                    }.getType();
                    BaseResponeBean responeBean = (BaseResponeBean) JsonParser.getInstance().json2object(type, response);
                    // If the body does not parse into an envelope, or the envelope has no result,
                    // the caller gets the generic server-data failure.
                    if (responeBean == null || responeBean.getResult() == null) {
                        jxCallBack.onFailure("服务器数据返回异常！");
                        return;
                    }
                    // Only a resultStatus of exactly "1" counts as success; any other value, null
                    // included, fails with the info's toString(). For example, status "0" with
                    // info "密码错误" calls onFailure("密码错误").
                    if (TextUtils.equals(responeBean.getResult().getResultStatus(), "1")) {
                        jxCallBack.onSuccess(responeBean.getResult().getInfo());
                    } else {
                        if (responeBean.getResult().getInfo() == null) {
                            jxCallBack.onFailure("服务器数据返回异常！");
                        } else {
                            jxCallBack.onFailure(responeBean.getResult().getInfo().toString());
                        }
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            throw new JXException("网络请求数据有误");
        }
    }

    /**
     * The same request, for callers that read the answer as a {@link com.ralvalor.commonutils.bean.base.Result}
     * (the callback's type argument): the info of a successful answer comes as its result, with
     * send_success 0; a failure comes to onFailure as with the other send.
     */
    public static <T> void send(String method, BaseParams params, final IHttpCallBack<T> callBack) throws JXException {
        // This takes the type argument of the first interface the callback's class implements. The
        // callback must therefore be a class, such as an anonymous one, that directly implements
        // IHttpCallBack with a concrete type; otherwise the cast throws ClassCastException.
        final Type type = ((ParameterizedType) callBack.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
        send(method, params, new JXRequestCallBack() {
            @Override
            public void onSuccess(Object info) {
                // The info is serialized again and wrapped so it parses as the declared type; for
                // example, info {"id":3} becomes {"send_success":0,"result":{"id":3}}.
                String result = "{\"send_success\":0,\"result\":" + JsonParser.getInstance().obj2Json(info) + "}";
                callBack.onSuccess(JsonParser.getInstance().<T>json2object(type, result));
            }

            @Override
            public void onFailure(String error) {
                callBack.onFailure(error);
            }
        });
    }

    /* 提交参数       */
    public static String upload(Map<String, ?> params, String path) {
        // The same boundary goes into the Content-Type header and into every part delimiter, so
        // these must stay identical.
        String BOUNDARY = "------------------------7dc2fd5c0894";

        String PREFIX = "--";
        String LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data"; //内容类型

        int TIME_OUT = 60000;
        String CHARSET = "UTF-8";

        HttpURLConnection conn = null;
        DataOutputStream outStream = null; //输出表单
        BufferedReader reader = null;
        InputStream in = null;
        BufferedInputStream bufferedInputStream = null;

        byte[] endgprerow = null;
        try {
            //结尾的boundary标识
            String endbound = PREFIX + BOUNDARY + PREFIX + LINE_END;
            endgprerow = endbound.getBytes();

            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true); //允许输入
            conn.setUseCaches(false); //不允许缓存
            conn.setRequestMethod("POST");
            conn.setRequestProperty("connection", "Keep-Alive");

            conn.setRequestProperty("Charsert", CHARSET);

            conn.setRequestProperty("Content-Type", CONTENT_TYPE + "; boundary=" + BOUNDARY);

            // Chunked mode with 100 KB chunks streams the body instead of buffering it to compute
            // a Content-Length.
            conn.setChunkedStreamingMode(1024 * 100); //开启分块传输

            conn.setReadTimeout(TIME_OUT); //读取超时
            outStream = new DataOutputStream(conn.getOutputStream()); //得到输出流

            // 每个参数作为一个表单项写出
            for (String key : params.keySet()) {
                Object value = params.get(key);
                StringBuffer params_buffer = new StringBuffer();
                params_buffer.append(PREFIX + BOUNDARY + LINE_END);
                params_buffer.append("Content-Disposition: form-data; name=\"" + key + "\"" + LINE_END + LINE_END);
                params_buffer.append(value);
                TALogger.e("request", key + "=" + value);
                params_buffer.append(LINE_END);
                // getBytes() without a charset uses the platform default encoding, not the CHARSET
                // declared above.
                outStream.write(params_buffer.toString().getBytes());
            }

            outStream.write(endgprerow); //写结尾的boundary标识

            outStream.flush(); //输出表单

            in = conn.getInputStream();
            bufferedInputStream = new BufferedInputStream(in);
            reader = new BufferedReader(new InputStreamReader(bufferedInputStream));    //读取返回值

            String finalline;
            StringBuilder result = new StringBuilder();
            // readLine drops line terminators, so a multi-line body comes back with its lines
            // joined and no separators.
            while ((finalline = reader.readLine()) != null) {
                result.append(finalline);
            }
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Every exception becomes a JXException; an exception message of exactly "文件过大" is
            // passed through, and all others map to the generic message. upload declares no
            // throws, so JXException is unchecked.
            if (TextUtils.equals(e.getMessage(), "文件过大")) {
                throw new JXException("文件过大");
            }
            throw new JXException("网络请求数据有误");
        } finally {
            //关闭流
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

}
