/*
 * Runs a login or a logout through LoginBusinessImpl, choosing between them by the integer tag on
 * the request, and turns the business layer's handler messages into command results. Login reports
 * its outcome later, through onHandleMsg. Logout reports success code 1 as soon as loginOut
 * returns.
 */
package com.ralvalor.jxclient.login.command;

import android.os.Message;

import com.ta.TAApplication;
import com.ta.mvc.command.TACommand;
import com.ralvalor.commonutils.exception.JXException;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.login.business.LoginBusiness;
import com.ralvalor.jxclient.login.business.impl.LoginBusinessImpl;

public class LoginCommand extends TACommand
{

    @Override
    protected void executeCommand()
    {
        TAApplication application = JXClientApplication.getApplication();

        // The tag must be a non-null Integer, or unboxing throws. Tags other than 0 and 1 fall
        // through the switch and do nothing.
        int type = (Integer) getRequest().getTag();

        try {

            LoginBusiness business = new LoginBusinessImpl(application, handler);
            switch (type) {
                case 0:
                    business.loginIn();
                    break;
                case 1:
                    business.loginOut();
                    sendSuccessMessage(1);
                    break;
            }
        } catch (JXException e) {
            // The failure carries the request type, so a listener can tell a failed login (0) from
            // a failed logout (1).
            sendFailureMessage(e.getMessage(), type);
        }
    }

    @Override
    protected void onHandleMsg(Message msg)
    {
        super.onHandleMsg(msg);

        // Code 6 becomes login success 0 and code 7 becomes login failure 0. Code 8 is passed on
        // as failure 8, and any other code is ignored.
        switch (msg.what) {
            case 6:
                sendSuccessMessage(msg.obj.toString(), 0);
                break;
            case 7:
                sendFailureMessage(msg.obj.toString(), 0);

                break;
            case 8:
                sendFailureMessage(msg.obj.toString(), 8);
                break;
        }
    }


}
