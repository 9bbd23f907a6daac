/*
 * Uploads the ids of the rule Wi-Fi networks found nearby. setSendDataRequestBean must be called
 * before execute, because getRequest reads the person, rule and wifi ids from that bean.
 */
package com.ralvalor.swbg.autocheck.business;

import android.text.TextUtils;
import android.util.Log;

import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.swbg.autocheck.bean.SendDataRequestBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 上传匹配到的打卡WIFI
 */
public class SendMacBusiness extends BaseCheckBusiness {
    private SendDataRequestBean sendDataRequestBean;


    public SendMacBusiness(int businesssTag, BusinessHandler businessHandler) {
        super(businesssTag, businessHandler);
    }

    @Override
    public RequestBean getRequest() {
        RequestBean request = new RequestBean();
        // Same address rule as the rule query: the URL is only the path unless the attendance ip
        // and port are set, and then the host is the proxy ip and port.
        String ip = "";
        if (AddressManager.getInstance().getAddress().getAttendance_ip() != null
                && !TextUtils.isEmpty(AddressManager.getInstance().getAddress().getAttendance_port())) {
            ip = "http://" + AddressManager.getInstance().getAddress().getProxy_ip() + ":" + AddressManager.getInstance().getAddress().getProxy_port();
        }
        request.setUrl(ip + "/tax-proxy-web/auto/autoProxy.do");
        Map<String, String> params = new HashMap<>();
        params.put("project", sendDataRequestBean.getProject());
        params.put("module", sendDataRequestBean.getModule());
        JSONObject conditionJson = new JSONObject();
        try {
            conditionJson.put("personId", sendDataRequestBean.getPersonId());
            conditionJson.put("ruleId", sendDataRequestBean.getRuleId());
            // A typical paramJson is {"personId":"p1","ruleId":"r1","wifiId":"w1|w2"}.
            conditionJson.put("wifiId", sendDataRequestBean.getWifiId());
            Log.e("cb", "SendMacBusiness----》" + conditionJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("paramJson", conditionJson.toString());
        request.setParam(params);
        return request;
    }

    @Override
    public Object getRespsonse(String result) {
        // Reached only when the reply has a data field. Without one, BaseCheckBusiness passes
        // Boolean.TRUE, so success always arrives as true.
        return true;
    }

    public void setSendDataRequestBean(SendDataRequestBean sendDataRequestBean) {
        this.sendDataRequestBean = sendDataRequestBean;
    }
}
