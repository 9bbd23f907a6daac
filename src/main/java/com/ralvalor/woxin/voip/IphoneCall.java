/*
 * Contract for the phone and VoIP operations used by the broadcast receiver: SIP account setup and
 * removal, line checks, SIP and ordinary calls, SMS, and service start and shutdown.
 */
package com.ralvalor.woxin.voip;

import android.content.Context;

import com.ralvalor.woxin.voip.bean.IncomingInfo;

public interface IphoneCall {

    void offLine(Context context);

    void addAccount(Context context, String username, String nickName,
            String ticket);

    int delAccount(Context context);

    boolean getLineState(IncomingInfo info, Context context);

    void encryptPhoneCall(IncomingInfo info, Context context);

    void phoneCall(IncomingInfo info, Context context);
    
    void sendSMS(Context context, String phoneNum);
    
    void startSipService(Context context);
}
