/*
 * Turns each account, call, line-state, offline and service-start request into an Intent broadcast
 * made of a fixed action string plus extras. The receiver does the actual work, so each sending
 * method returns as soon as the broadcast is out. No state is kept between calls, and no result
 * from the receiver is read back here.
 */
package com.normetix.opreate;

import android.content.Context;
import android.content.Intent;

public class VoipManager implements IVoipManager
{
    /**
     * 拨打电话
     */
    private final String ACTION_XDJA_SIP_CALLING = "com.ralvalor.voip.custom.ACTION_SIP_CALLING_swbg";
    
    /**
     * 获取线路状态
     */
    private final String ACTION_XDJA_SIP_GET_LINE_STATE = "com.ralvalor.voip.custom.ACTION_SIP_GET_LINE_STATE_swbg";

    private final String ACTION_XDJA_SIP_OFFLINE = "com.ralvalor.voip.custom.ACTION_SIP_OFFLINE_swbg";

    private final String ACTION_XDJA_SIP_ADD_ACCOUNT = "com.ralvalor.voip.custom.ACTION_SIP_ADD_ACCOUNT_swbg";

    private final String ACTION_XDJA_SIP_DEL_ACCOUNT = "com.ralvalor.voip.custom.ACTION_SIP_DEL_ACCOUNT_swbg";
    
    private final String ACTION_XDJA_SIP_START_SERVICES = "com.ralvalor.voip.custom.ACTION_SIP_START_SERVICES_swbg";
    
    public VoipManager()
    {
    }

    @Override
    public void addAccount(Context context, String phoneNum, String displayName, String sipServerIP,
            String accountPwd)
    {
        // The extra keys are the names the receiver reads, and the password travels under the key
        // "ticket".
        Intent intent = new Intent(ACTION_XDJA_SIP_ADD_ACCOUNT);
        intent.putExtra("phoneNum", phoneNum); // username
        intent.putExtra("displayName", displayName); // displayName
        intent.putExtra("sipServerIP", sipServerIP); // sip server ip
        intent.putExtra("ticket", accountPwd); // account pwd
        intent.setPackage(context.getPackageName()); // the password goes to the app's own receiver alone
        context.sendBroadcast(intent);
    }

    @Override
    public int delAccount(Context context, String accountId)
    {
        // Unlike addAccount, no package is set here, so any receiver registered for this action
        // gets the broadcast.
        Intent intent = new Intent(ACTION_XDJA_SIP_DEL_ACCOUNT);
        intent.putExtra("accountId", accountId);
        context.sendBroadcast(intent);
        // Always returns 0, because sendBroadcast reports nothing about how the receiver handled
        // the deletion.
        return 0;
    }

    @Override
    public void phoneCall(String callNum, Context context)
    {
    }

    @Override
    public void encryptPhoneCall(String callNum, Context context)
    {
        Intent intent = new Intent(ACTION_XDJA_SIP_CALLING);
        intent.putExtra("call_num", callNum);
        // The account id is a fixed int 1 here, while delAccount passes account ids as strings.
        intent.putExtra("account_id", 1);
        context.sendBroadcast(intent);
    }

    @Override
    public void sendSMS(Context context, String message)
    {
    }

    @Override
    public boolean getLineState(Context context)
    {
        // The state arrives asynchronously; the return value is always false
        Intent intent = new Intent(ACTION_XDJA_SIP_GET_LINE_STATE);
        context.sendBroadcast(intent);
        return false;
    }

    @Override
    public void offLine(Context context)
    {
        // Carries no extras, so the action string alone tells the receiver what to do.
        Intent intent = new Intent(ACTION_XDJA_SIP_OFFLINE);
        context.sendBroadcast(intent);
    }
    
    @Override
    public void startSipService(Context context)
    {
        // Carries no extras, like offLine.
        Intent intent = new Intent(ACTION_XDJA_SIP_START_SERVICES);
        context.sendBroadcast(intent);
    }

}
