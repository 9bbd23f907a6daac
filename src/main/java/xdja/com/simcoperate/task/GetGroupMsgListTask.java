/*
 * Fetches offline group chat messages for a list of message ids in the background, saves the
 * usable ones to the chat store and broadcasts the outcome. doInBackground asks the group XMPP
 * helper for the messages and parses each one. Presentation-type messages are converted only when
 * they carry one of two extensions; all other parsed messages are kept as they are. A non-null
 * return is an error text. onPostExecute broadcasts either that error or every collected message
 * with the owner id, then clears its lists.
 */
package xdja.com.simcoperate.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.ralvalor.xmppservice.XmppToolForGroupMessage;
import com.ralvalor.xmppservice.iq.OfflineMessageIQ;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;

import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.business.proxy.ChatMessageProxy;
import xdja.com.simcoperate.utils.ErrCode;
import xdja.com.simcoperate.utils.MessageParse;

public class GetGroupMsgListTask extends AsyncTask {
    private Context context;
    private List<String> idList;
    private String ownerId;
    private ArrayList<TalkMessageBean> chatMessageList;
    /**
     * This list is created with the task and collects every kept message across the loop.
     */
    private ArrayList<TalkMessageBean> resultData = new ArrayList<TalkMessageBean>();

    public GetGroupMsgListTask(Context context, List<String> idList, String ownerId) {
        this.context = context;
        this.idList = idList;
        this.ownerId = ownerId;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // An error string returned here becomes the failure broadcast's payload; null is the only
        // success result.
        if (idList == null || idList.size() == 0) {
            return ErrCode.getErrMsg(ErrCode.Err_LocalParamsError);
        }

        OfflineMessageIQ offlineMessage = XmppToolForGroupMessage.getOfflineGroupMessage(context, idList);
        // idList is the same instance the caller passed in, so clearing it also empties the
        // caller's list.
        idList.clear();
        idList = null;
        chatMessageList = new ArrayList<>();
        // chatMessageList is created before this check, so it is non-null on every path that
        // reaches onPostExecute after a request.
        if (offlineMessage == null) {
            return ErrCode.getErrMsg(ErrCode.Err_NETWORK_NOT_AVAILABLE);
        }
        List<Message> messages = offlineMessage.getMessages();
        TalkMessageBean talkMessage;
        for (Message message : messages) {
            talkMessage = MessageParse.processGroupMessage(context, message);
            if (talkMessage == null) {
                continue;
            }
            TalkMessageBean resultMessage = null;
            // A presentation message is kept only when its msg:r or msg:k handler returns a
            // message. Presentation messages with neither extension, or whose handler returns
            // null, are dropped.
            if (talkMessage.getMessageType() == MessageType.PRESENTATION) {
                if (message.getExtension("msg:r:extension") != null) {
                    resultMessage = MessageParse.processPresentionMsg(context, talkMessage);
                } else if (message.getExtension("msg:k:extension") != null) {
                    resultMessage = MessageParse.processRevokeMsg(context, talkMessage);
                }
                if (resultMessage != null){
                    resultData.add(resultMessage);
                }
            } else {
                resultData.add(talkMessage);
            }
        }

        if (resultData != null && resultData.size() > 0) {
           // Kept messages are written to the store before being copied into the list that the
           // success broadcast reads.
           ChatMessageProxy.updateChatMsgList(context, resultData);
            chatMessageList.addAll(resultData);

        }

        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        if (o != null) {
            Intent intent = new Intent();
            intent.setAction("com.ralvalor.swbg.base.action.request_offline_message_data_faild");
            intent.putExtra("REQUESTRESULT", (String) o);
            context.sendBroadcast(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction("com.ralvalor.swbg.base.action.request_offline_message_data_success");
            intent.putExtra("REQUESTRESULT", new ArrayList<TalkMessageBean>(chatMessageList)); // a list of its own: this one is cleared below
            intent.putExtra("talkId", ownerId);
            context.sendBroadcast(intent);
        }
        if (idList != null) {
            idList.clear();
            idList = null;
        }
        if (chatMessageList != null) {
            chatMessageList.clear();
            chatMessageList = null;
        }
        super.onPostExecute(o);
    }
}
