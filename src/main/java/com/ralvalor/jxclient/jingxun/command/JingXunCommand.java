/*
 * Runs a business-layer request chosen by the request's integer tag, then passes the business
 * layer's handler messages back as success or failure for that tag. executeCommand keeps the
 * request in a field and calls runCommand, and onHandleMsg receives the replies. When a failure
 * message carries the login-timeout text, it starts a re-login and stores the failed tag in
 * lastCommand. A later what 6 message replays runCommand with the same stored request; a what 7
 * message reports failure for the stored tag.
 */
package com.ralvalor.jxclient.jingxun.command;

import android.os.Message;
import android.text.TextUtils;

import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.jingxun.bean.CancelTakeColumnParams;
import com.ralvalor.jxclient.jingxun.bean.GetArticleListParams;
import com.ralvalor.jxclient.jingxun.bean.GetColumnDetailParams;
import com.ralvalor.jxclient.jingxun.bean.GetGroupAndColumnParams;
import com.ralvalor.jxclient.jingxun.bean.GetTakeColumnParams;
import com.ralvalor.jxclient.jingxun.bean.TakeColumnParams;
import com.ralvalor.jxclient.jingxun.business.JingXunBusiness;
import com.ralvalor.jxclient.jingxun.business.impl.JingXunBusinessImpl;
import com.ralvalor.jxclient.login.business.impl.ReLoginBusiness;

public class JingXunCommand extends TACommand{

    /**
     * Kept in a field so that runCommand can read the same data again when the command is replayed
     * after a re-login.
     */
    TARequest request;
    /**
     * Tag of the command that failed with the login-timeout text. The what 7 and what 6 branches
     * report or replay it, because in those messages msg.what holds 7 or 6 rather than the command
     * tag.
     */
    int lastCommand;

    @Override
    protected void executeCommand() {
        request = getRequest();
        // The tag must be an Integer. It is both the dispatch key and the tag reported with any
        // failure from runCommand.
        int command = (int) request.getTag();
        try {
            runCommand(command);
        } catch (Exception e) {
            sendFailureMessage(e.getMessage(), command);
        }

    }

    @Override
    protected void onHandleMsg(Message msg) {
        super.onHandleMsg(msg);
        // arg1 is tested before what, so a message with arg1 19 or 18 never reaches the what 7 or
        // what 6 branches.
        if(msg.arg1 == 19){//网络异常
            String dataStr = (String) msg.obj;
            // Only a non-empty String containing the login-timeout text starts a re-login. The
            // failure is not reported here; reporting waits for the what 7 or what 6 branch.
            if(!TextUtils.isEmpty(dataStr)&&dataStr.contains("登录超时")){
                ReLoginBusiness business = new ReLoginBusiness(JXClientApplication.getApplication(),handler);
                business.start();
                lastCommand = msg.what;
            }else{
                sendFailureMessage(msg.obj,msg.what);
            }
        }else if(msg.arg1 == 18) {//网络请求成功
            sendSuccessMessage(msg.obj,msg.what);
        }else if(msg.what == 7){//登录超时
            sendFailureMessage(msg.obj, lastCommand);
        }else if(msg.what == 6){//重新登录成功
            // Replays the stored tag with the request kept in the field, so the same parameters
            // are sent again.
            runCommand(lastCommand);
        }
    }

    private void runCommand(int command){
        JingXunBusiness business = new JingXunBusinessImpl(JXClientApplication.getApplication(),handler);
        // Each tag casts request.getData() to its own parameter type, and tags 24 and 30 share
        // GetGroupAndColumnParams. A tag that is not listed starts no business call.
        switch (command) {
            case 24: {//综合查询专栏分组及专栏
                GetGroupAndColumnParams params = (GetGroupAndColumnParams) request.getData();
                business.queryGroupAndColumn(params);
                break;
            }
            case 26: {//专栏文章列表查询
                business.queryArticleList((GetArticleListParams) request.getData());
                break;
            }
            case 25: {//获取专栏详情
                business.getColumnDetail((GetColumnDetailParams) request.getData());
                break;
            }
            case 27: {//查询可订阅的专栏
                business.queryTakeGroupAndColumn((GetTakeColumnParams)request.getData());
                break;
            }
            case 28: {//订阅专栏
                business.takeColumn((TakeColumnParams)request.getData());
                break;
            }
            case 29: {//取消专栏
                business.cancelTakeColumn((CancelTakeColumnParams)request.getData());
                break;
            }
            case 30: {//获取更新数量
                business.getGroupHasUpdate((GetGroupAndColumnParams)request.getData());
                break;
            }
        }
    }

}
