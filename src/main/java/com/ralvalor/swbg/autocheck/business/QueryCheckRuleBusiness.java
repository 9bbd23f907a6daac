/*
 * Asks the server for a person's attendance rule and turns the reply into a SendDataRequestBean
 * ready for upload. setQueryCheckRequestBean must be called before execute, because getRequest and
 * getRespsonse both read that bean. The request carries project, module and a paramJson holding
 * the person id. The reply's data is parsed with Gson into an AttendanceRuleBean, whose rule id
 * and Wi-Fi list are copied into the new bean.
 */
package com.ralvalor.swbg.autocheck.business;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.swbg.autocheck.bean.AttendanceRuleBean;
import com.ralvalor.swbg.autocheck.bean.QueryCheckRequestBean;
import com.ralvalor.swbg.autocheck.bean.SendDataRequestBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryCheckRuleBusiness extends BaseCheckBusiness {
    private QueryCheckRequestBean queryCheckRequestBean;


    public QueryCheckRuleBusiness(int businesssTag, BusinessHandler businessHandler) {
        super(businesssTag, businessHandler);
    }

    @Override
    public RequestBean getRequest() {
        RequestBean request = new RequestBean();
        String ip = "";
        // If the attendance ip is null or its port is empty, ip stays empty and the URL is only
        // the path. Otherwise the host comes from the proxy ip and port.
        if (AddressManager.getInstance().getAddress().getAttendance_ip() != null
                && !TextUtils.isEmpty(AddressManager.getInstance().getAddress().getAttendance_port())) {
            ip = "http://" + AddressManager.getInstance().getAddress().getProxy_ip() + ":" + AddressManager.getInstance().getAddress().getProxy_port();
        }
        request.setUrl(ip + "/tax-proxy-web/auto/autoProxy.do");
        Log.e("cb", "QueryCheckRuleBusiness---->" + ip + "/tax-proxy-web/auto/autoProxy.do");
        Map<String, String> params = new HashMap<>();
        params.put("project", queryCheckRequestBean.getProject());
        params.put("module", queryCheckRequestBean.getModule());
        JSONObject conditionJson = new JSONObject();
        try {
            conditionJson.put("personId", queryCheckRequestBean.getPersonId());
            Log.e("cb", "QueryCheckRuleBusiness----》" + conditionJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // paramJson is sent as JSON text, for example {"personId":"p1"}.
        params.put("paramJson", conditionJson.toString());
        request.setParam(params);
        return request;
    }

    @Override
    public Object getRespsonse(String result) {

        Gson gson = new Gson();
        Type type = new TypeToken<AttendanceRuleBean>() {
        }.getType();

        // Gson fills AttendanceRuleBean by matching JSON field names to its fields.
        AttendanceRuleBean postCheckRuleBean = gson.fromJson(result, type);
        SendDataRequestBean sendMsgRequetBean = new SendDataRequestBean();
        sendMsgRequetBean.setRuleId(postCheckRuleBean.getRuleId());
        sendMsgRequetBean.setListRuleWifi(postCheckRuleBean.getAttendanceRuleWifi());
        // The person id comes from the request bean, not from the reply, so the upload goes out
        // under the person who asked.
        sendMsgRequetBean.setPersonId(queryCheckRequestBean.getPersonId());
        return sendMsgRequetBean;
    }

    public void setQueryCheckRequestBean(QueryCheckRequestBean queryCheckRequestBean) {
        this.queryCheckRequestBean = queryCheckRequestBean;
    }
}
