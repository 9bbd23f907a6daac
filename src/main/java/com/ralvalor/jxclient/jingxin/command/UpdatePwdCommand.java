/*
 * Sends a password change through a business object that is given this command's handler, then
 * maps the handler messages to success or failure replies, a re-login, or a retry.
 */
package com.ralvalor.jxclient.jingxin.command;

import android.os.Message;
import android.text.TextUtils;

import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.jingxin.business.UpdatePwdBusiness;
import com.ralvalor.jxclient.jingxin.business.impl.UpdatePwdBusinessImpl;
import com.ralvalor.jxclient.login.business.impl.ReLoginBusiness;

public class UpdatePwdCommand extends TACommand {

    TARequest request;

    private void changePassWord(){
        request = this.getRequest();
        UpdatePwdBusiness business = new UpdatePwdBusinessImpl(JXClientApplication.getJXApplication(),handler);
        // The request is re-read on every call, so a retry after message 6 resends the same data.
        business.UpdatePassWord(request.getData());
    }

    @Override
    protected void executeCommand() {
        changePassWord();
    }

    @Override
    protected void onHandleMsg(Message msg) {
        super.onHandleMsg(msg);
        // arg1 is checked before what, so a message with arg1 of -1 or 1 is never treated as a
        // lock or retry. A failure whose text contains the fixed marker starts ReLoginBusiness on
        // the same handler instead of replying.
        if(msg.arg1==-1){
            String data = (String)msg.obj;
            if(TextUtils.isEmpty(data)||!data.contains("登录超时")){
                this.sendFailureMessage(msg.obj,msg.what);
            }else{
                new ReLoginBusiness(JXClientApplication.getApplication(),handler).start() ;
            }
        }else if(msg.arg1==1){
            this.sendSuccessMessage(msg.obj,msg.what);
        }else if(msg.what==7){
            // key is locked
            this.sendFailureMessage(msg.obj);
        }else if(msg.what==6){
            // key unlocked, retry
            changePassWord();
        }
    }
}
