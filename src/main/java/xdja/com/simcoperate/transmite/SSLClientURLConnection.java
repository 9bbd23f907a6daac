/*
 * Sends one HTTP request over the HttpSSLClient held by an HttpSSLClientPkg and delivers the
 * parsed reply through the subclass callbacks respSucAsync or respExcAsync. getResponse builds the
 * request text from the URL, method, version, fixed headers and setRequestProperty entries. It
 * then registers this object for SSL events under registMark, starts the timeout timer and sends
 * asynchronously. The reply arrives through eventNotify, which unregisters, reads the bytes and
 * parses status line, headers and body; the timer, a failed send and stopProcess also unregister.
 * The package's enable flag is shared state: registering clears it, unregistering sets it, and
 * getResponse refuses to run while it is cleared.
 */
package xdja.com.simcoperate.transmite;

import android.text.TextUtils;

import com.ralvalor.oasslclient.HttpSSLClient;
import com.ralvalor.oasslclient.SSLClientErrorCode;
import com.ralvalor.oasslclient.XDJAHttpsClientCallBackInterface;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 类  名： SSLClientURLConnection
 * 功  能: URLConnection
 */
public abstract class SSLClientURLConnection implements XDJAHttpsClientCallBackInterface {
    /**
     * 默认超时时间
     */
    private final int defaultTimeOut = 20;
    /**
     * 外部传入URL
     * http://ip:port/path?Key=Value&Key=Value
     */
    private URL connUrl = null;
    /**
     * SSL管理对象
     */
    private HttpSSLClientPkg sslPkg = null;
    /**
     * 超时定时器
     */
    private HttpTaskTimer httpTimer = null;
    /**
     * 协议头换行
     */
    private final String http_NewLine = "\r\n";
    /**
     * 协议头空格
     */
    private final String http_BlankSpace = " ";
    /**
     * 协议头冒号
     */
    private final String http_Colon = ":";
    /**
     * HTTP头，主机号
     */
    private final String http_Host = "Host";
    /**
     * HTTP头，用户代理
     */
    private final String http_UserAgent = "User-Agent";
    /**
     * HTTP头，连接方式
     */
    private final String http_Conn = "Connection";
    /**
     * HTTP头，连接方式取值
     */
    private final String http_ConnValue = "keep-alive";
    /**
     * HTTP头，正文长度
     */
    private final String http_ContentLength = "Content-Length";
    /**
     * HTTP头，用户代理描述
     */
    private final String http_UserAgentValue = "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 2.0.50727; .NET CLR 3.0.04506.648; .NET CLR 3.5.21022)";
    /**
     * HTTP版本
     */
    private String httpVersion = "HTTP/1.1";
    /**
     * HTTP请求方式
     */
    private String httpMethod = "GET";
    /**
     * 协议体、用于填充property
     */
    private Map<String, String> requestPropertyMap = new HashMap<String, String>();
    /**
     * 需要发送的数据
     */
    private byte[] httpReqBody = null;
    /**
     * 当前请求标记
     */
    private int registMark = -1;
    /**
     * 是否停止处理
     */
    private boolean isStop = false;

    /**
     * 调试标签
     */
    private String TAG = "";

    /**
     * 构造函数
     *
     * @param sslClientPkg SSL封装管理
     * @param url          外部传入URL
     * @param mark         当前请求标记
     * @param debugTAG     调试标签
     * @throws IllegalArgumentException
     */
    public SSLClientURLConnection(HttpSSLClientPkg sslClientPkg, URL url, int mark, String debugTAG) throws IllegalArgumentException {
        TAG = debugTAG;
        // url.getFile() is the path plus query and becomes the request target, so a URL with
        // neither is rejected along with null arguments.
        if (sslClientPkg == null || url == null || TextUtils.isEmpty(url.getFile())) {
            throw new IllegalArgumentException("传入参数有误~~");
        }
        sslPkg = sslClientPkg;
        connUrl = url;
        registMark = mark;
        // The timer is created once here and reused: registeReq2SSL starts it and unRegisteReq2SSL
        // cancels it. On expiry it releases the SSL registration before reporting code -51, so the
        // package is enabled again by the time the subclass hears of the timeout.
        httpTimer = new HttpTaskTimer(defaultTimeOut) {

            @Override
            public void onTimeOutCallBack() {

                unRegisteReq2SSL();

                HttpRespException execException = new HttpRespException(-51, "接收超时");
                respExcAsync(execException);
            }
        };
    }

    /**
     * 接收数据
     *
     * @param sslClient  ssl管理类
     * @param respBuffer 服务器返回数据长度
     * @return 接收结果
     * @throws HttpRespException, UnsupportedEncodingException
     */
    private HttpResponseBean asyncRecevieData(HttpSSLClient sslClient, int respBuffer)
            throws HttpRespException, UnsupportedEncodingException {

        // The buffer size is the byte count that eventNotify passes in from eventCode.
        byte[] dataBuffer = new byte[respBuffer];
        Arrays.fill(dataBuffer, (byte) 0);
        HttpResponseBean result = null;

        // 接收数据
        if (sslClient != null) {
            // A positive result is the number of bytes read. -1 maps to -48, and zero or any other
            // value is passed through as the error code with the library's text.
            int reqResult = sslClient.asyncReceive(dataBuffer, 0, dataBuffer.length);
            // 接收数据成功
            if (reqResult > 0) {
                // A reply that cannot be parsed gives null here, and eventNotify turns that null
                // into code -51.
                result = analysisResponseData(dataBuffer, reqResult);
                if (result != null) {
                    return result;
                }
            } else if (reqResult == -1) {
                HttpRespException resultExc = new HttpRespException(-48, "接收数据失败");
                throw resultExc;
            } else {
                HttpRespException resultExc = new HttpRespException(reqResult, SSLClientErrorCode.getErrorInfo(reqResult));
                throw resultExc;
            }
        }

        // Reached with a null client or an unparseable reply.
        return null;
    }

    /**
     * 分析返回数据
     *
     * @param dataBuffer 返回数据
     * @param dataLen    返回数据长度
     * @return 分析结果
     * @throws UnsupportedEncodingException
     */
    private HttpResponseBean analysisResponseData(byte[] dataBuffer, int dataLen) throws UnsupportedEncodingException {

        // 转换成UTF-8编码
        String httpRespDatas = new String(dataBuffer, 0, dataLen, "UTF-8");
        try {
            // Everything before the first blank line (CRLF CRLF) is the header block. Without one,
            // indexOf gives -1, substring throws, and the catch below makes the method return
            // null.
            String httpHeadersStr = httpRespDatas.substring(0, httpRespDatas.indexOf(http_NewLine + http_NewLine, 0));

            HttpResponseBean result = new HttpResponseBean();

            // 1、头部分析
            String[] httpHeadersArray = httpHeadersStr.split(http_NewLine);

            // The status line splits on single spaces into version, code and reason, so "HTTP/1.1
            // 200 OK" gives version "HTTP/1.1" and code 200; a non-numeric code throws and also
            // yields null.
            String[] defaultHeadersArray = httpHeadersArray[0].split(http_BlankSpace);

            // Http协议版本
            result.setHttp_Version(defaultHeadersArray[0]);

            // Http请求返回码
            int httpResspRespCode = Integer.parseInt(defaultHeadersArray[1]);
            result.setHttp_ResponseCode(httpResspRespCode);

            // Http请求返回头
            // Field names are case-insensitive (RFC 7230): "xmlData" finds an "Xmldata" field too.
            Map<String, String> httpResponseHeaderParms = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (int i = 1; i < httpHeadersArray.length; i++) {
                // A header line without a colon gives -1 here and makes substring throw, so one
                // malformed line fails the whole parse.
                int filedSeparator = httpHeadersArray[i].indexOf(http_Colon, 0);

                // All spaces are removed from the name, but only one leading space is dropped from
                // the value, so "Type:  a" keeps one space before "a".
                String filedKeyParam = httpHeadersArray[i].substring(0, filedSeparator).replace(http_BlankSpace, "");
                String filedValueParam = httpHeadersArray[i].substring(filedSeparator + 1);
                if (filedValueParam.indexOf(http_BlankSpace, 0) == 0) {
                    filedValueParam = filedValueParam.substring(1);
                }
                if (filedKeyParam != null && filedValueParam != null) {
                    // A later header whose name matches an earlier one in any case replaces its
                    // value.
                    httpResponseHeaderParms.put(filedKeyParam, filedValueParam);
                }
            }
            result.setHttp_ReponseMap(httpResponseHeaderParms);

            // 2、正文分析
            int httpRespBodyLen = dataLen - (httpHeadersStr.length() + (http_NewLine + http_NewLine).length());
            int httpRespBodyOffset = httpHeadersStr.length() + (http_NewLine + http_NewLine).length();
            // When nothing follows the blank line, no body is set on the result.
            if (httpRespBodyOffset < dataLen) {

                byte[] httpRespBodyArray = new byte[httpRespBodyLen];
                System.arraycopy(dataBuffer, httpRespBodyOffset, httpRespBodyArray, 0, httpRespBodyArray.length);
                result.setBodyBytes(httpRespBodyArray);
            }

            return result;

        } catch (Exception e) {
            // 解析错误
            e.printStackTrace();
        }

        return null;
    }


    /**
     * 注册请求
     */
    private void registeReq2SSL() {

        // Timer 开始
        if (httpTimer != null && !isStop) {

            // The timer does not start once the connection is stopped.
            httpTimer.timeStart();
        }

        // Registration only happens while not stopped. Clearing the enable flag marks the package
        // busy, so another getResponse on it throws -32 until unRegisteReq2SSL runs.
        if (sslPkg != null && !isStop) {

            sslPkg.getSslClient().registerXDJAHttpsClientCallBackInterface(this, registMark);

            sslPkg.setEnable(false);
        }
    }

    /**
     * 响应SSL事件
     *
     * @param eventType event type
     * @param eventCode event code
     * @param arg       callback arg
     */
    @Override
    public void eventNotify(int eventType, int eventCode, Object arg) {

        // arg carries the event's request mark; it is unboxed to int, so a null or non-Integer arg
        // throws here.
        int argInt = (int) arg;

        switch (eventType) {

            // 接收数据
            case kXDJASSLClientEventHasBytesAvailable:
                // 取消请求回调
                unRegisteReq2SSL();

                // The registration is dropped and the timer cancelled before this mark check, so
                // an event carrying another mark still ends this object's wait without any
                // callback.
                if (argInt == registMark) { // 请求标记一致

                    try {

                        // For this event, eventCode is used as the number of bytes to read.
                        HttpResponseBean httpResp = asyncRecevieData(sslPkg.getSslClient(), eventCode);
                        if (httpResp == null) {

                            // A null result means the client was missing or the reply could not be
                            // parsed.
                            HttpRespException resultExc = new HttpRespException(-51, "发生未知错误");
                            respExcAsync(resultExc);

                        } else {

                            respSucAsync(httpResp);
                        }
                    } catch (HttpRespException respExc) {

                        respExcAsync(respExc);

                    } catch (UnsupportedEncodingException respExc) {

                        // Raised if UTF-8 decoding is unavailable and reported as -52.
                        HttpRespException resultExc = new HttpRespException(-52, "不可解析的编码方式");
                        respExcAsync(resultExc);
                    }
                }
                break;

            // 发生错误
            case kXDJASSLClientEventErrorOccurred:
                // 取消请求回调
                unRegisteReq2SSL();

                if (argInt == registMark) { // 请求标记一致

                    // eventCode is the SSL error code and is reported with its text from
                    // SSLClientErrorCode.
                    HttpRespException respExc = new HttpRespException(eventCode, SSLClientErrorCode.getErrorInfo(eventCode));
                    respExcAsync(respExc);
                }
                break;
        }
    }

    /**
     * 获取请求url
     *
     * @return url
     */
    public URL getConnUrl() {

        return connUrl;
    }

    /**
     * 获取请求method
     *
     * @return method
     */
    public String getHttpMethod() {

        return httpMethod;
    }

    /**
     * 获取请求报文body
     *
     * @return body bytes
     */
    public byte[] getHttpReqBody() {

        return httpReqBody;
    }

    /**
     * 获取定时器
     *
     * @return httptimer
     */
    public HttpTaskTimer getHttpTimer() {

        return httpTimer;
    }

    /**
     * 获取请求版本
     *
     * @return http version
     */
    public String getHttpVersion() {

        return httpVersion;
    }

    /**
     * 获取当前请求标记
     *
     * @return regist mark
     */
    public int getRegistMark() {

        return registMark;
    }

    /**
     * 发送请求，结果通过异步回调返回
     *
     * @param httpBodyByte 请求参数
     * @return result
     * @throws HttpReqException
     */
    public boolean getResponse(byte[] httpBodyByte) throws HttpReqException {

        // The enable flag is checked first, so while a request is already waiting on this package
        // a new call throws -32 before any bytes are built.
        if (!sslPkg.isEnable()) {
            throw new HttpReqException(-32, "SSL连接不可用");
        }
        // A null argument keeps a body set earlier through setHttpReqBody. buildHttpReqBytes
        // clears that field, so each stored body is sent at most once and a later call with null
        // sends Content-Length 0.
        if (httpBodyByte != null) {
            // 请求参数
            httpReqBody = httpBodyByte;
        }

        byte[] httpReqBytes = buildHttpReqBytes(httpReqBody);

        if (sslPkg.getSslClient() == null) {
            throw new HttpReqException(-33, "SSL连接不可用");
        }
        // Registering before sending means this object is already listening when the reply event
        // comes.
        registeReq2SSL();

        // After stopProcess, registration is skipped and nothing is sent, so the call returns
        // false. isStop is never reset in this class, so later calls that reach here also return
        // false.
        if (!isStop) {
            int sendResult = sslPkg.getSslClient().asyncSend(httpReqBytes);
            // A negative send result undoes the registration and re-enables the package before
            // throwing with that code.
            if (sendResult < 0) {

                unRegisteReq2SSL();
                HttpReqException resultExc = new HttpReqException(sendResult, SSLClientErrorCode.getErrorInfo(sendResult));
                throw resultExc;
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * 收到异步回调
     *
     * @param respExcInfo 异常信息
     */
    public abstract void respExcAsync(HttpRespException respExcInfo);

    /**
     * 收到异步回调
     *
     * @param httpResponseBean response bean
     */
    public abstract void respSucAsync(HttpResponseBean httpResponseBean);

    /**
     * 设置method
     *
     * @param httpMethod 请求方式
     */
    public void setHttpMethod(String httpMethod) {

        this.httpMethod = httpMethod;
    }

    /**
     * 设置method
     *
     * @param httpMethod 请求方式
     */
    public void setHttpMethod(HttpReqMethodEnum httpMethod) {

        this.httpMethod = httpMethod.getVaule();
    }

    /**
     * 设置请求报文BOdy
     *
     * @param bytes body bytes
     */
    public void setHttpReqBody(byte[] bytes) {

        httpReqBody = bytes;
    }

    /**
     * 设置协议版本
     *
     * @param httpVersion 协议版本
     */
    public void setHttpVersion(String httpVersion) {

        this.httpVersion = httpVersion;
    }

    /**
     * 请求参数
     *
     * @param key      参数名
     * @param property 请求参数
     */
    public void setRequestProperty(String key, String property) {

        // A second call with the same key, matching case exactly, replaces the earlier value.
        // Entries are written after the fixed headers in HashMap iteration order.
        requestPropertyMap.put(key, property);
    }

    /**
     * 停止关闭
     */
    public void stopProcess() {

        // isStop is set before unregistering, so no later getResponse registers or sends again.
        isStop = true;
        unRegisteReq2SSL();
    }

    /**
     * 取消请求
     */
    public void unRegisteReq2SSL() {

        // Timer 结束
        if (httpTimer != null) {

            // Called from the timer, from eventNotify, after a failed send and from stopProcess;
            // besides cancelling the timer, it re-enables the package for the next request.
            httpTimer.cancleTask();
        }

        if (sslPkg != null && sslPkg.getSslClient() != null) {

            // Unregistering uses the same registMark that was given when registering.
            sslPkg.getSslClient().unregisterXDJAHttpsClientCallBackInterface(this, registMark);

            sslPkg.setEnable(true);
        }
    }

    /**
     * 类  名： HttpReqMethodEnum
     * 功  能: Request请求枚举
     */
    public enum HttpReqMethodEnum {
        GET("GET"),
        POST("POST");

        String value = null;

        private HttpReqMethodEnum(String value) {

            this.value = value;
        }

        public String getVaule() {
            return value;
        }
    }

    /**
     * 构建请求
     *
     * @param httpBodyByte 请求数据
     * @return 请求报文byte[]
     */
    private byte[] buildHttpReqBytes(byte[] httpBodyByte) {

        // 协议头字节流
        byte[] httpReqByte = null;

        // Content-Length is the body's byte length, or 0 when there is no body.
        long reqBodyLength = 0;
        if (httpBodyByte == null) {

            reqBodyLength = 0;
        } else {

            reqBodyLength = httpBodyByte.length;
        }
        // 字符处理
        String httpReqHeaderStr = getHttpReqHeader(reqBodyLength);

        try {
            // On encoding failure the method returns null before httpReqBody is cleared.
            httpReqByte = httpReqHeaderStr.getBytes("UTF-8");

        } catch (UnsupportedEncodingException e) {
            // 解析错误
            e.printStackTrace();

            return null;
        }
        if (httpBodyByte != null) {

            // Header bytes come first, then the body; e.g. a 120-byte header and a 30-byte body
            // give a 150-byte array with the body at offset 120.
            byte[] reqByte = new byte[httpReqByte.length + httpBodyByte.length];
            System.arraycopy(httpReqByte, 0, reqByte, 0, httpReqByte.length);
            System.arraycopy(httpBodyByte, 0, reqByte, httpReqByte.length, httpBodyByte.length);

            httpReqByte = reqByte;
        }

        // 释放内存
        httpReqBody = null;

        return httpReqByte;
    }

    /**
     * 获取请求协议头
     *
     * @param httpBodyLen 请求数据长度
     * @return 请求协议头
     */
    private String getHttpReqHeader(long httpBodyLen) {

        StringBuffer buffer = new StringBuffer();
        // GET /path HTTP/1.1
        buffer.append(httpMethod);
        buffer.append(http_BlankSpace);
        // The path and any query part of the URL go into the request line.
        buffer.append(connUrl.getFile());
        buffer.append(http_BlankSpace);
        buffer.append(httpVersion);
        buffer.append(http_NewLine);

        // HTTP Head
        buffer.append(http_UserAgent);
        buffer.append(http_Colon);
        buffer.append(http_BlankSpace);
        buffer.append(http_UserAgentValue);
        buffer.append(http_NewLine);

        buffer.append(http_Host);
        buffer.append(http_Colon);
        buffer.append(http_BlankSpace);
        buffer.append(connUrl.getHost());
        buffer.append(http_NewLine);

        buffer.append(http_Conn);
        buffer.append(http_Colon);
        buffer.append(http_BlankSpace);
        buffer.append(http_ConnValue);
        buffer.append(http_NewLine);

        buffer.append(http_ContentLength);
        buffer.append(http_Colon);
        buffer.append(http_BlankSpace);
        buffer.append(httpBodyLen);
        buffer.append(http_NewLine);

        // Properties come after the fixed headers, so one named like a fixed header adds a second
        // line rather than replacing it. Pairs with a null key or value are skipped.
        for (String filedStr : requestPropertyMap.keySet()) {

            String filedParam = requestPropertyMap.get(filedStr);
            if (filedStr != null && filedParam != null) {
                buffer.append(filedStr);
                buffer.append(http_Colon);
                buffer.append(http_BlankSpace);
                buffer.append(filedParam);

                buffer.append(http_NewLine);
            }
        }
        // 加入空行
        buffer.append(http_NewLine);

        // The request ends with an empty line after the headers, which marks where the body
        // begins.
        return buffer.toString();
    }

}
