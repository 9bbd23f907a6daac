/*
 * Sends one synchronous JSON-RPC 2.0 POST and returns the info part of the reply, or null. The
 * caller's params get a fixed session id and are wrapped with the method name in a request bean.
 * The bean is serialized and posted to an address that is read from AddressManager on every call.
 * Both the request and the response text are logged. A thrown exception, a missing response stream
 * or a result status other than "1" all end in null.
 */
package com.ralvalor.commonutils.jydownload;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.commonutils.JsonParser;
import com.ralvalor.commonutils.bean.base.BaseParams;
import com.ralvalor.commonutils.bean.base.BaseRequestBean;
import com.ralvalor.commonutils.bean.base.BaseResponeBean;

import java.lang.reflect.Type;

import org.apache.http.entity.StringEntity;

/***
 * 同步发送http请求的工具类
 */
public class SyncHttpUtils {

    public static Object send(String methodName, BaseParams baseParams) {
        Object obj = null;
        try {
            // 30000 is the connection timeout in milliseconds.
            HttpUtils httpUtils = new HttpUtils(30000);
            RequestParams requestParams = new RequestParams();
            // This mutates the caller's params object, so the session id stays set on it after the
            // call returns.
            baseParams.setSessionId("11111111");
            BaseRequestBean baseRequestBean = new BaseRequestBean();

            baseRequestBean.setMethod(methodName);
            baseRequestBean.setJsonrpc("2.0");
            baseRequestBean.setParams(baseParams);
            String requestContent = JsonParser.getInstance().obj2Json(baseRequestBean);
            requestParams.setBodyEntity(new StringEntity(requestContent, "utf-8"));

            JXLog.e("asmack", requestContent + "");

            String url = "http://"+AddressManager.getInstance().getAddress().getJxms_ip() +":" + AddressManager.getInstance().getAddress().getJxms_port() + "/jxms/mobile/http/api.do";
            ResponseStream responseStream = httpUtils.sendSync(HttpRequest.HttpMethod.POST, url, requestParams);

            if (null != responseStream) {
                String requestResult = responseStream.readString();
                JXLog.e("asmack", requestResult);
                Type type = new TypeToken<BaseResponeBean>() {
                }.getType();
                BaseResponeBean baseResponeBean = JsonParser.getInstance().json2object(type, requestResult);
                // TextUtils.equals treats a null status as unequal, so only an exact "1" returns
                // info; a null response or result bean throws and is caught below as null.
                if (TextUtils.equals(baseResponeBean.getResult().getResultStatus(), "1")) {
                    obj = baseResponeBean.getResult().getInfo();
                    return obj;
                } else {
                    return obj;
                }
            } else {
                return obj;
            }
        } catch (Exception e) {
            obj = null;
            return obj;
        }
    }
}
