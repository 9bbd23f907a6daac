/*
 * Runs contact requests on a TACommand by integer tag through JingYuanBusinessImpl and reports
 * results or failures under that same tag. Tags 23, 37 and 38 rebuild the business with this
 * command's handler and send no message here, so their outcome returns through onHandleMsg. There,
 * a message with arg1 19 that mentions a login timeout starts ReLoginBusiness and stores msg.what
 * in lastCommand. A later message with what 6 replays that tag, and one with what 7 reports it as
 * failed.
 */
package com.ralvalor.jxclient.jingyuan.command;

import android.os.Message;
import android.text.TextUtils;

import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;
import com.ralvalor.commonutils.bean.GetPersonByIDSParam;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.commonutils.bean.base.BaseRequestBean;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.jingyuan.bean.GetPersonBySearchParam;
import com.ralvalor.jxclient.jingyuan.bean.SetCommonContactParamBean;
import com.ralvalor.jxclient.jingyuan.business.JingYuanBusiness;
import com.ralvalor.jxclient.jingyuan.business.impl.JingYuanBusinessImpl;
import com.ralvalor.jxclient.login.business.impl.ReLoginBusiness;
import com.ralvalor.util.PersonUtils;

import java.util.List;
import java.util.regex.Pattern;

public class JingYuanCommand extends TACommand {
    /**
     * The tag replayed after a successful relogin, and the tag used to report a failed one.
     */
    int lastCommand;
    /**
     * Kept as a field so a replay from onHandleMsg reads the same request data as the first run.
     */
    TARequest request;

    /**
     * Any exception from the dispatch is turned into a failure message carrying the exception's
     * text and the original tag.
     */
    @Override
    protected void executeCommand() {
        request = getRequest();
        int tag = (Integer) request.getTag();
        try {
            runCommand(tag);
        } catch (Exception e) {
            sendFailureMessage(e.getMessage(), tag);
        }
    }

    private void runCommand(int tag) throws Exception {
        // Built without a handler by default; the asynchronous tags replace it with a
        // handler-bound one.
        JingYuanBusiness business = new JingYuanBusinessImpl(JXClientApplication.getApplication());
        switch (tag) {
            case 18:
                List firstTreeElement = business.getFirstTreeElement();
                sendSuccessMessage(firstTreeElement, tag);
                break;
            case 19:
                String keywordNew = (String) request.getData();
                List searchPersons = null;
                int n = keywordNew.trim().indexOf(" ");

                // The pattern must match the whole keyword, so "138" goes to mobile/account search
                // while "13 8" or "Li" go to name search. An empty keyword also matches and takes
                // the mobile/account path.
                Pattern pattern = Pattern.compile("[0-9]*");
                if (pattern.matcher(keywordNew).matches()) {
                    searchPersons = business.getPersonsByMobileOrAccount((String) request.getData());
                } else {
                    searchPersons = business.getPersonsByName((String) request.getData());
                }
                sendSuccessMessage(searchPersons, tag);
                break;
            case 20:
                PersonBean person = business.getPersonInfo((String) request.getData());
                sendSuccessMessage(person, tag);
                break;
            case 21:
                business.setOftenPserson((PersonBean) request.getData());
                // Success is reported as true once setOftenPserson returns without throwing.
                sendSuccessMessage(true, tag);
                break;
            case 22:
                List oftenPsersons = business.getOftenPsersons();
                sendSuccessMessage(oftenPsersons, tag);
                break;
            case 23:
                // This business gets this.handler and no success message is sent in this case, so
                // the reply comes back through onHandleMsg.
                business = new JingYuanBusinessImpl(JXClientApplication.getApplication(), this.handler);
                // The request data must be a BaseRequestBean whose params are a
                // SetCommonContactParamBean, or the cast throws and a failure is sent.
                BaseRequestBean request2 = (BaseRequestBean) request.getData();
                SetCommonContactParamBean setCommonContactParamBBean = (SetCommonContactParamBean) request2.getParams();
                //设置为常用联系人时，先下载这个人员
                PersonUtils.downLoadPerson(JXClientApplication.getJXApplication(),setCommonContactParamBBean.getFriendCode());
                // 1: once the server agrees, the application's pending server friend is stored
                business.setOffenPerson(request2, 1);
                break;
            case 37:
                business = new JingYuanBusinessImpl(JXClientApplication.getApplication(), this.handler);
                // Like tag 23, the result of this server search is delivered through the handler,
                // not here.
                business.getPersonsBySearchFromS((GetPersonBySearchParam) request.getData());
                break;
            case 38:
                business = new JingYuanBusinessImpl(JXClientApplication.getApplication(), this.handler);
                business.getPersonsByIDSFromS((GetPersonByIDSParam) request.getData());
                break;
            case 39:
                List friendList = business.getFriends();
                sendSuccessMessage(friendList, tag);
            default:
                break;
        }
    }

    /**
     * Routes on arg1 first; only messages that match no arg1 case are checked against what 6 and
     * 7.
     */
    @Override
    protected void onHandleMsg(Message msg) {
        super.onHandleMsg(msg);
        switch (msg.arg1) {
        case 19:
            String res = (String) msg.obj;
            // Any reply other than a login-timeout text is passed on as a failure under msg.what.
            if(TextUtils.isEmpty(res) || !res.contains("登录超时")){
                sendFailureMessage(msg.obj,msg.what);
                return;
            }
            ReLoginBusiness reLoginBusiness = new ReLoginBusiness(JXClientApplication.getApplication(),handler);
            reLoginBusiness.start();
            // Remembers which command to replay once the relogin triggered above reports back.
            this.lastCommand = msg.what;
            break;
        case 18:
            // Handler replies with arg1 18 are forwarded as success under the tag they carry in
            // what.
            sendSuccessMessage(msg.obj, msg.what);
            break;
        default:
            // 6: 重新登录成功，重新执行上一条命令
            if (msg.what == 6) {
                try {
                    // Re-dispatches with the stored request, so the retry sends the same data as
                    // the first attempt.
                    runCommand(this.lastCommand);
                } catch (Exception e) {
                    sendFailureMessage(e.getMessage(), this.lastCommand);
                }
                return;
            }
            // 7: 重新登录失败
            if (msg.what == 7) {
                // The relogin failure is reported under the stored tag, so the waiting caller
                // receives it.
                sendFailureMessage(msg.obj, this.lastCommand);
            }
            break;
        }
    }


}
