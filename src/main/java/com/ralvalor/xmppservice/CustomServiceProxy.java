package com.ralvalor.xmppservice;

import android.content.Context;

import xdja.com.simcoperate.business.proxy.TalkListProxy;

/**
 * The customer-service entry of the conversation list, as login sets it from isCustomer.
 */
public class CustomServiceProxy {

    public static void insertCustom(Context context) {
        TalkListProxy.insertCustom(context);
    }

    public static void deleteCustom(Context context, boolean isDeleteMessage) {
        TalkListProxy.deleteCustom(context, isDeleteMessage);
    }
}
