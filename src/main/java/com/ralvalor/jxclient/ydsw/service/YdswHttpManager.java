/*
 * Runs one backend call for a caller and reports the outcome to the caller's Handler as a Message
 * whose what is the request type. startLoad chooses between two paths: replaying a bundled JSON
 * file from the demo asset folder after one second, or posting the request, wrapped in JSON,
 * through HttpConnectTask. Both paths parse a ResponseBean and end in sendSuccessMsg or
 * sendFailureResult. On success arg1 is 1 and obj holds the payload parsed as objType; on failure
 * arg1 is -1 and obj is an ErrorBean. setSplc must be called before startLoad to change the
 * endpoint.
 */
package com.ralvalor.jxclient.ydsw.service;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.ydsw.dbgw.bean.DbgwDetailRequest;
import com.ralvalor.jxclient.ydsw.jngg.bean.JnggDetailRequest;
import com.ralvalor.jxclient.ydsw.service.bean.ErrorBean;
import com.ralvalor.jxclient.ydsw.service.bean.RequestBean;
import com.ralvalor.jxclient.ydsw.service.bean.ResponseBean;
import com.ralvalor.jxclient.ydsw.service.http.HttpConnectTask;
import com.ralvalor.jxclient.ydsw.service.util.JSONUtil;
import com.ralvalor.jxclient.ydsw.srcx.bean.RequestDetail;
import com.ralvalor.jxclient.ydsw.yhscx.bean.RequestDetailBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import org.apache.http.entity.StringEntity;

public class YdswHttpManager {
    private HttpUtils httpUtils;
    private HttpConnectTask httpConnectTask;
    private Handler mHandler;
    /**
     * The request payload is sent as the jsonObject of a RequestBean, and in demo mode it also
     * picks the asset file name.
     */
    private Object data;
    /**
     * Used as the reply's what; httpConnectOperate overwrites it with the what that the connection
     * task reports back.
     */
    private int type;
    private boolean splc = false;
    /**
     * 需要封装返回的类型
     */
    private Type objType;

    public YdswHttpManager(Handler handler, Object data, int type, Type objType) {
        this.mHandler = handler;
        this.data = data;
        this.type = type;
        this.objType = objType;
    }

    /**
     * Methods with detail screens append the request's key so each record has its own file. For
     * example, "oa_dbgzxx" with item key K1 gives "oa_dbgzxx_K1.txt", while "FxCityDetail" with cs
     * A gives "FxCityDetailA.txt" with no underscore. An empty key falls back to "<method>.txt".
     */
    private String getFileName(String method) {
        String name = method + ".txt";
        // a null method matches no case and keeps the default name
        switch (String.valueOf(method)) {
            case "oa_dbgzxx":
            case "oa_gwcxxx":
                // For these methods data must be of the cast type, or a ClassCastException
                // escapes; null data keeps the default name.
                DbgwDetailRequest dbgw = (DbgwDetailRequest) data;
                if (dbgw != null && !TextUtils.isEmpty(dbgw.getItemKey())) {
                    name = method + "_" + dbgw.getItemKey() + ".txt";
                }
                break;
            case "oa_ggdoc":
                JnggDetailRequest jnggDetailRequest = (JnggDetailRequest) data;
                if (jnggDetailRequest != null && !TextUtils.isEmpty(jnggDetailRequest.getItemKey())) {
                    name = method + "_" + jnggDetailRequest.getItemKey() + ".txt";
                }
                break;
            case "FxCityDetail":
            case "FxLevelDetail":
                RequestDetail request = (RequestDetail) data;
                if (request != null && !TextUtils.isEmpty(request.getCs())) {
                    name = method + request.getCs() + ".txt";
                }
                break;
            case "FxOneDetail":
                RequestDetailBean requestDetailBean = (RequestDetailBean) data;
                if (requestDetailBean != null && !TextUtils.isEmpty(requestDetailBean.getDjxh())) {
                    name = method + requestDetailBean.getDjxh() + ".txt";
                }
                break;
        }
        return name;
    }

    /**
     * 获取文本内容
     */
    private String getTxtContent(String method) {
        String content = null;
        try {
            String name = getFileName(method);
            // A missing asset raises IOException, so the method returns null and the caller later
            // reports the generic error.
            InputStream is = JXClientApplication.getJXApplication().getAssets().open("demo/" + name);
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            content = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return content;
    }

    private void readDemoData(final String method) {
        // The Handler binds to the calling thread's Looper, so demo loading must start on a thread
        // that has one, such as the main thread.
        final Handler handler = new Handler();
        // The one-second delay mimics network latency before the fake reply is delivered.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String content = getTxtContent(method);
                ResponseBean responseBean = null;
                // An empty or unreadable file leaves responseBean null, which sendSuccessMsg turns
                // into the generic error.
                if (!TextUtils.isEmpty(content)) {
                    responseBean = (ResponseBean) JSONUtil.getObjectFromJson(content, ResponseBean.class);
                }
                sendSuccessMsg(responseBean);
            }
        }, 1000);
    }

    /**
     * 返回错误信息
     */
    private void sendErrorBean(String jsonStr, Message msg) {
        // This only fills the message; the caller sends it.
        msg.arg1 = -1;
        ErrorBean errorBean = null;
        // With no JSON at all the error gets code -1 and the generic text. A body that parses but
        // lacks a code or a message is replaced by the server-error text.
        if (TextUtils.isEmpty(jsonStr)) {
            errorBean = new ErrorBean();
            errorBean.setCode("-1");
            errorBean.setMessage("数据异常，请稍后再试");

        } else {
            errorBean = (ErrorBean) JSONUtil.getObjectFromJson(jsonStr, ErrorBean.class);
            if (errorBean == null || TextUtils.isEmpty(errorBean.getCode())
                    || TextUtils.isEmpty(errorBean.getMessage())) {
                errorBean = new ErrorBean();
                errorBean.setMessage("服务器数据返回有错");
                errorBean.setCode("-1");
            }
        }
        msg.obj = errorBean;
    }

    private void sendFailureResult(String errorMsg) {
        // Built and sent on its own, apart from sendSuccessMsg; the message text is null when the
        // task returned no body.
        Message message = mHandler.obtainMessage();
        message.what = type;
        message.arg1 = -1;
        ErrorBean errorBean = new ErrorBean();
        errorBean.setMessage(errorMsg);
        errorBean.setCode("-1");
        message.obj = errorBean;
        mHandler.sendMessage(message);
    }

    /**
     * 手动发送成功消息
     */
    private void sendSuccessMsg(ResponseBean responseBean) {
        // Exactly one message goes out per call, because every branch, including the catch, fills
        // msg before the send at the end.
        Message msg = mHandler.obtainMessage();
        msg.what = type;
        try {
            if (responseBean == null) {
                sendErrorBean(null, msg);
            } else {
                // A flag that is neither failure nor success is treated like a missing response.
                if (responseBean.getFlag() == ResponseBean.FLAG_FAILURE) {
                    sendErrorBean(responseBean.getJsonObject(), msg);
                } else if (responseBean.getFlag() == ResponseBean.FLAG_SUCCESS) {
                    msg.arg1 = 1;
                    // A payload that does not fit objType throws here; the catch turns it into the
                    // generic error instead of letting it reach the caller.
                    msg.obj = JSONUtil.getObjectFromJson(responseBean.getJsonObject(), objType);
                } else {
                    sendErrorBean(null, msg);
                }
            }
        } catch (Exception e) {
            sendErrorBean(null, msg);
            JXLog.e("ydsw", e.getMessage() + "");
        }
        mHandler.sendMessage(msg);
    }

    @Deprecated
    private void xutilsOperate(String method) {
        RequestBean requestBean = new RequestBean();
        requestBean.setJsonObject(data);
        requestBean.setMethod(method);

        String jsonObject = JSONUtil.getJSONStr(requestBean);
        httpUtils = new HttpUtils(10000);
        RequestParams requestParams = new RequestParams();
        try {
            requestParams.setBodyEntity(new StringEntity(jsonObject, "utf-8"));
            httpUtils.send(HttpRequest.HttpMethod.POST,
                    "http://" + AddressManager.getInstance().getAddress().getPams_ip() + ":"
                            + AddressManager.getInstance().getAddress().getPams_port() + "/pams/gsControl/gs.do",
                    requestParams, new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            sendFailureResult(error.getMessage());
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            if (responseInfo != null && !TextUtils.isEmpty(responseInfo.result)) {// 请求成功
                                ResponseBean responseBean = (ResponseBean) JSONUtil
                                        .getObjectFromJson(responseInfo.result, ResponseBean.class);
                                sendSuccessMsg(responseBean);
                            } else {// 返回值有问题
                                sendFailureResult("返回值错误");
                            }

                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                        }

                        @Override
                        public void onStart() {
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            JXLog.e("ydsw", "编码格式解析失败");
        }
    }

    /**
     * Wraps data and method in a RequestBean, serializes it, picks the endpoint, and hands both to
     * a new HttpConnectTask whose Handler turns the raw reply into the caller's message.
     */
    public void httpConnectOperate(String method) {
        RequestBean requestBean = new RequestBean();
        requestBean.setJsonObject(data);
        requestBean.setMethod(method);
        String jsonObject = JSONUtil.getJSONStr(requestBean);
        String url = null;
        // splc takes precedence: when it is set, even "digitalLogin" goes to the workflow
        // endpoint, and only without it does "digitalLogin" use the digital adapter host.
        if (isSplc()) {// 使用审批流测接口
            url = "http://" + AddressManager.getInstance().getAddress().getPams_ip() + ":"
                    + AddressManager.getInstance().getAddress().getPams_port() + "/pams/spyw/sxspywapi/sxWorkFlowApi.do";
        } else if ("digitalLogin".equals(method)) {// 使用单点登录
            url = "http://" + AddressManager.getInstance().getAddress().getDigitalAdapter_ip() + ":"
                    + AddressManager.getInstance().getAddress().getDigitalAdapter_port() + "/digitalAdapter/digitalApi.do";

        } else {// 使用正常接口
            url = "http://" + AddressManager.getInstance().getAddress().getPams_ip() + ":"
                    + AddressManager.getInstance().getAddress().getPams_port() + "/pams/gsControl/gs.do";
        }
        httpConnectTask = new HttpConnectTask(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The reply to the caller carries the what that the task sent back, not
                // necessarily the value set in the constructor.
                type = msg.what;
                String result = msg.obj == null ? null : msg.obj.toString();
                // arg1 must equal FLAG_SUCCESS and the body must be non-empty. Otherwise the raw
                // body, or null when obj is null, becomes the error text.
                if (msg.arg1 == ResponseBean.FLAG_SUCCESS && !TextUtils.isEmpty(result)) {
                    ResponseBean responseBean = (ResponseBean) JSONUtil.getObjectFromJson(result, ResponseBean.class);
                    sendSuccessMsg(responseBean);
                } else {
                    sendFailureResult(result);
                }
            }
        }, jsonObject, url);
        httpConnectTask.sendData(type);
    }

    public boolean isSplc() {
        return splc;
    }

    public void setSplc(boolean splc) {
        this.splc = splc;
    }

    public void startLoad(String method, boolean demo) {
        // In demo mode "GetGzzd4Android" still goes to the network; every other method is read
        // from assets.
        if (demo) {
            if ("GetGzzd4Android".equals(method)) {
                httpConnectOperate(method);
            } else {
                readDemoData(method);
            }
        } else {
            httpConnectOperate(method);
        }
    }

}
