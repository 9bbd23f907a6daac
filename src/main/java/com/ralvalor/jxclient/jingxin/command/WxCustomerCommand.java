/*
 * Runs one of seven customer-query or shortcut-phrase operations chosen by the request tag, each
 * casting the request data to its own parameter type. The business reports through this command's
 * handler, and onHandleMsg turns those messages into replies tagged with the message's what. A
 * failure that carries the fixed marker text starts a re-login and saves that tag in lastCommand.
 * Message 6 then reruns that tag, and message 7 fails under it.
 */
package com.ralvalor.jxclient.jingxin.command;

import android.os.Message;
import android.text.TextUtils;

import com.ta.mvc.command.TACommand;
import com.ta.mvc.common.TARequest;
import com.ralvalor.commonutils.bean.base.BaseParams;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.jingxin.bean.DelShortCutsLanguage;
import com.ralvalor.jxclient.jingxin.bean.QueryShortCutsLanguage;
import com.ralvalor.jxclient.jingxin.bean.RequestGroupAndMember;
import com.ralvalor.jxclient.jingxin.bean.RequestKnowledgeBaseBan;
import com.ralvalor.jxclient.jingxin.bean.RequestLiuYanBan;
import com.ralvalor.jxclient.jingxin.bean.WxCutsLanguageBean;
import com.ralvalor.jxclient.jingxin.business.WxCustomerBusiness;
import com.ralvalor.jxclient.jingxin.business.impl.WxCustomerBusinessImpl;
import com.ralvalor.jxclient.login.business.impl.ReLoginBusiness;

public class WxCustomerCommand extends TACommand {

    TARequest request;
    /**
     * Set only on the re-login path. Until then it is 0, which matches no case, so a retry does
     * nothing.
     */
    int lastCommand;
    private void  runCommand(int type){
        // A new business is built on every run, including retries. A tag not listed below falls
        // through the switch with no call and no reply.
        WxCustomerBusiness wxCustomerBusiness = new WxCustomerBusinessImpl(JXClientApplication.getApplication(),handler);
        switch (type){
            case 57:
                wxCustomerBusiness.queryShortCutsLanguage((QueryShortCutsLanguage)request.getData());
                break;
            case 58:
                wxCustomerBusiness.queryGroupAndMember((RequestGroupAndMember)request.getData());
                break;
            case 59:
                wxCustomerBusiness.queryLiuYanBan((RequestLiuYanBan)request.getData());
                break;
            case 60:
                wxCustomerBusiness.queryKnowledgeBase((BaseParams)request.getData());
                break;
            case 61:
                wxCustomerBusiness.editShortCutsLanguage((WxCutsLanguageBean)request.getData());
                break;
            case 62:
                wxCustomerBusiness.delShortCutsLanguage((DelShortCutsLanguage)request.getData());
                break;
            case 64:
                wxCustomerBusiness.queryKnowledgeByTypeId((RequestKnowledgeBaseBan)request.getData());
                break;
        }
    }
    @Override
    protected void executeCommand(){
        request=this.getRequest();
        int type=(Integer)request.getTag();
         try {
             runCommand(type);
        }catch (Exception e){
             // An exception thrown here, such as a failed cast of the request data, becomes a
             // failure reply under the request's tag.
             sendFailureMessage(e.getMessage(),type);
        }
    }

    @Override
    protected void onHandleMsg(Message msg) {
        super.onHandleMsg(msg);
        if(msg.arg1==19){
            // request failed
            String data = (String)msg.obj;
            if(TextUtils.isEmpty(data)||!data.contains("登录超时")){
                this.sendFailureMessage(msg.obj,msg.what);
            }else{
                new ReLoginBusiness(JXClientApplication.getApplication(),handler).start() ;
                // Saving msg.what relies on it being the command tag, because runCommand later
                // switches on this value.
                lastCommand=msg.what;
            }
        }else if(msg.arg1==18){
            // request succeeded
            this.sendSuccessMessage(msg.obj,msg.what);
        }else if(msg.what==7){
            // key is locked
            this.sendFailureMessage(msg.obj,lastCommand);
        }else if(msg.what==6){
            // key unlocked, retry the last command
            runCommand(lastCommand);
        }
    }
}
