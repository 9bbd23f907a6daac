/*
 * Reads every cached state command from the database and sends each one again. It uses the same
 * type mapping as MessageStateTask: 1 and 2 are single-chat open and destroy, 3 and 4 are group
 * open and destroy. The talk or group argument is passed as null, and unknown types are skipped. A
 * null list returns without sending anything, and entries are not deleted here.
 */
package xdja.com.simcoperate.task;

import android.content.Context;

import com.ralvalor.xmppservice.XmppTool;
import com.ralvalor.xmppservice.XmppToolForGroupMessage;

import java.util.ArrayList;

import xdja.com.simcoperate.bean.CacheCommandBean;
import xdja.com.simcoperate.business.proxy.CacheCommandProxy;

/**
 * 重新发送缓存中发送失败的命令
 */
public class ReSendFailedCommandRunnable implements Runnable{

    //定义上下文对象
    Context context = null;

    /**
     * 带参数的构造函数
     * @param context 上下文对象
     */
    public ReSendFailedCommandRunnable(Context context){
        this.context = context;
    }

    @Override
    public void run() {

        // Runs on whatever thread executes this Runnable; the database read and the sends both
        // happen there.
        ArrayList<CacheCommandBean> list = CacheCommandProxy.getCacheCommandList(context);

        if(list == null){
            return;
        }
        else{
            for(int i = 0; i < list.size(); i++){
                // Commands are sent in list order, one call per entry, with no check of the
                // result.
                switch(list.get(i).getCommandType()){
                    case 1:
                        XmppTool.receiverProcessMsgOpenedState(context, null, list.get(i).getMessageId());
                        break;
                    case 2:
                        XmppTool.receiverProcessMsgDestroyState(context, null, list.get(i).getMessageId());
                        break;
                    case 3:
                        XmppToolForGroupMessage.sendGroupMessageOpenState(context, null, list.get(i).getMessageId());
                        break;
                    case 4:
                        XmppToolForGroupMessage.sendDisTroyLimitGroupMsgState(context, null, list.get(i).getMessageId());
                        break;
                }

            }
        }
    }
}
