package xdja.com.simcoperate.business;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralvalor.xmppservice.ConnectState;
import com.ralvalor.xmppservice.XmppService;

import xdja.com.simcoperate.bean.LoginParam;
import xdja.com.simcoperate.task.ReSendFailedCommandRunnable;
import xdja.com.simcoperate.utils.Functions;
import xdja.com.simcoperate.utils.Utils;

/**
 * Signing in to the chat server: the XMPP service connects and logs in with the ticket, and reports
 * its state (ConnectState) in the connect.state.changed broadcast.
 */
public class ConnectBusiness {

    private static ConnectBusiness instance;

    public static synchronized ConnectBusiness getInstance() {
        if (instance == null) {
            instance = new ConnectBusiness();
        }
        return instance;
    }

    /**
     * Starts the XMPP service with the account, ticket and server; false when one is missing.
     */
    public boolean login(Context context, LoginParam param) {
        if (param == null || TextUtils.isEmpty(param.getAccount()) || TextUtils.isEmpty(param.getTicket())
                || TextUtils.isEmpty(param.getServerIp())) {
            return false;
        }
        Functions.startXmppService(context, param);
        return true;
    }

    /** Stops the XMPP service, which closes the connection. */
    public void logout(Context context) {
        Intent intent = new Intent("com.ralvalor.swbg_SIMC_STOP_SERVICE");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        context.stopService(new Intent(context, XmppService.class));
        ConnectState.currentState = ConnectState.CONNECT_STATE_DISCONNECT;
    }

    public int getConnectState() {
        return ConnectState.currentState;
    }

    /** Sends again the read and burnt receipts that are still cached. */
    public void reSendFailCommand(Context context) {
        Utils.FULL_TASK_EXECUTOR.execute(new ReSendFailedCommandRunnable(context));
    }
}
