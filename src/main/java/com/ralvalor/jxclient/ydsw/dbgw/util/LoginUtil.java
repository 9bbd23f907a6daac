package com.ralvalor.jxclient.ydsw.dbgw.util;

import android.content.Context;
import android.content.Intent;

import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.dbgw.bean.LoginResponse;

/**
 * After an OA login: keeps the counts of the user's pending documents and unread notices for the
 * work grid, and tells it they changed.
 */
public class LoginUtil {

    public static void sendPermissionBradcast(Context context, LoginResponse response) {
        if (context == null || response == null) {
            return;
        }
        YdswCache.SwbgMsgTip.DBGW_MSG = response.getWddb() == null ? 0 : response.getWddb().size();
        YdswCache.SwbgMsgTip.JNGG_MSG = response.getJngg() == null ? 0 : response.getJngg().size();
        context.sendBroadcast(new Intent(YdswCache.BroadCast.WDXXGB));
    }
}
