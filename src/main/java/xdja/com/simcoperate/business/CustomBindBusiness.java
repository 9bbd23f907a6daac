package xdja.com.simcoperate.business;

import android.content.Context;
import android.content.Intent;

import com.ralvalor.xmppservice.XmppTool;

import org.jivesoftware.smack.packet.IQ;

import xdja.com.simcoperate.utils.Utils;

/**
 * Answers a customer's request to bind to me (iq:xdja:wechat:bind); the answer goes under the id
 * of the request packet.
 */
public class CustomBindBusiness {

    public void processBindCustom(final Context context, final boolean isBind, final String packetId) {
        Utils.FULL_TASK_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                IQ result = XmppTool.processBindCustom(context, packetId, isBind);
                Intent intent = new Intent(result != null && result.getType() != IQ.Type.ERROR
                        ? "com.ralvalor.swbg.base.action.PROCESS_CUSTOM_BIND_SUCCESS"
                        : "com.ralvalor.swbg.base.action.PROCESS_CUSTOM_BIND_FAIL");
                intent.putExtra("isBind", isBind);
                context.sendBroadcast(intent);
            }
        });
    }
}
