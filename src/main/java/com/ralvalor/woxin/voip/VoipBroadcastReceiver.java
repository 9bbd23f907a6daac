/*
 * Maps each custom SIP broadcast action to the matching method of the PhoneManager singleton,
 * copying intent extras into its arguments. Calls come in through encryptPhoneCall, line checks
 * through getLineState, and account changes through addAccount and delAccount. Shutdown and
 * startup go through offLine and startSipService. Unmatched actions are ignored.
 */
package com.ralvalor.woxin.voip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvalor.woxin.voip.bean.IncomingInfo;

public class VoipBroadcastReceiver extends BroadcastReceiver{
    
    private final String ACTION_XDJA_SIP_CALLING_swbg = "com.ralvalor.voip.custom.ACTION_SIP_CALLING_swbg";
    private final String ACTION_XDJA_SIP_GET_LINE_STATE_swbg = "com.ralvalor.voip.custom.ACTION_SIP_GET_LINE_STATE_swbg"; 
    private final String ACTION_XDJA_SIP_OFFLINE_swbg = "com.ralvalor.voip.custom.ACTION_SIP_OFFLINE_swbg";
    private final String ACTION_XDJA_SIP_ADD_ACCOUNT_swbg = "com.ralvalor.voip.custom.ACTION_SIP_ADD_ACCOUNT_swbg";
    private final String ACTION_XDJA_SIP_DEL_ACCOUNT_swbg = "com.ralvalor.voip.custom.ACTION_SIP_DEL_ACCOUNT_swbg";
    private final String ACTION_XDJA_SIP_START_SERVICES_swbg = "com.ralvalor.voip.custom.ACTION_SIP_START_SERVICES_swbg";
    
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals(ACTION_XDJA_SIP_CALLING_swbg)){
            String call_num = intent.getStringExtra("call_num");
            // A missing account_id extra defaults to 1; it is turned into a string for
            // IncomingInfo and parsed back to an int by encryptPhoneCall.
            int account_id = intent.getIntExtra("account_id",1);
            IncomingInfo info = new IncomingInfo();
            info.setPhoneNum(call_num);
            info.setUserId(account_id+"");
            PhoneManager.getInstance().encryptPhoneCall(info,context);
        } else if(action.equals(ACTION_XDJA_SIP_GET_LINE_STATE_swbg)){
            // The boolean result is discarded, so the only visible outcome is the toasts or
            // account reactivation inside getLineState.
            PhoneManager.getInstance().getLineState(null, context);
        } else if(action.equals(ACTION_XDJA_SIP_OFFLINE_swbg)){
            PhoneManager.getInstance().offLine(context);
        } else if(action.equals(ACTION_XDJA_SIP_ADD_ACCOUNT_swbg)){
            // The phoneNum extra becomes the SIP user name and displayName the nickname.
            String phoneNum = intent.getStringExtra("phoneNum");
            String displayName = intent.getStringExtra("displayName");
            String ticket = intent.getStringExtra("ticket");
            PhoneManager.getInstance().addAccount(context, phoneNum, displayName,
                    ticket);
        } else if(action.equals(ACTION_XDJA_SIP_DEL_ACCOUNT_swbg)){
            int accountId = intent.getIntExtra("accountId", -1);
            PhoneManager.getInstance().delAccount(context);
        } else if (action.equals(ACTION_XDJA_SIP_START_SERVICES_swbg)) {
            PhoneManager.getInstance().startSipService(context);
        }
    }
}
