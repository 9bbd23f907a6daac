/*
 * Exposed to page JavaScript through its three @JavascriptInterface methods. They let a page read
 * the signed-in user's profile as a JSON string, read bill information as a string, and write text
 * to the log. The data comes from the application-wide AppConfig and BillOperation, not from the
 * context field, which these methods never read.
 */
package com.ralvalor.jxclient.web.component;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.commonutils.JsonParser;
import com.ralvalor.commonutils.bean.AppConfig;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.login.db.BillOperation;
import com.ralvalor.jxclient.web.bean.PersonInfo;

/**
 * 如果使用js交互，请在页面暴露这几个接口
 * 在javascript调用此接口，可以打印js页面的数据，通过日志看，或者修改为您想要的结果
 * 此类的名称，可以根据需要自己改名
 */
public class WebClientHelper {

    private Context context;

    public WebClientHelper(Context context) {
        this.context = context;
    }

    public WebClientHelper() {
    }

    @JavascriptInterface
    public String getPersonInfo() {
        // A new PersonInfo is built on each call, so the page sees the values current at that
        // moment.
        AppConfig appConfig =   JXClientApplication.getJXApplication().getAppConfig();
        PersonInfo personInfo = new PersonInfo();
        // The image address is the file agent path followed directly by the image id, with no
        // separator added. A path "p/" and an id "7" give "p/7".
        personInfo.setHeadImgId(AddressManager.getInstance().getAddress().getFileAgent_Path()
                +appConfig.getHeadImgId());
        personInfo.setJxSeverSessionId(appConfig.getJxSeverSessionId());
        personInfo.setPersonId(appConfig.getPersonId());
        personInfo.setPhone(appConfig.getPhone());
        personInfo.setPoliceName(appConfig.getPoliceName());
        personInfo.setPoliceNo(appConfig.getPoliceNo());
        personInfo.setPower(appConfig.getPower());
        personInfo.setUtilCode(appConfig.getUtilCode());
        personInfo.setUtilId(appConfig.getUtilId());
        personInfo.setUtilName(appConfig.getUtilName());
        return JsonParser.getInstance().obj2Json(personInfo);
    }

    @JavascriptInterface
    public String getBill() {
        // The application object is passed in place of the context field.
        return BillOperation.getBillInfo2Js(JXClientApplication.getJXApplication());
    }

    /**
     * 将页面传来的内容打印到日志
     */
    @JavascriptInterface
    public void showSource(String htmlContent) {
        // Written at error level under the tag "htmlContent".
        JXLog.e("htmlContent", htmlContent);
    }

}
