/*
 * Fetches offline one-to-one chat messages by id in the background, stores the usable ones and
 * broadcasts the outcome. Only chat-type messages are parsed. Among presentation messages, only
 * those with the msg:k extension are converted and kept. An empty reply counts as a failure. The
 * failure broadcast carries the owner id and the requested ids. Success results of more than
 * maxCount messages are split into several success broadcasts, each with at most maxCount
 * messages.
 */
package xdja.com.simcoperate.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.ralvalor.xmppservice.XmppTool;
import com.ralvalor.xmppservice.iq.OfflineMessageIQ;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;

import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.business.proxy.ChatMessageProxy;
import xdja.com.simcoperate.utils.ErrCode;
import xdja.com.simcoperate.utils.MessageParse;

public class GetMsgListTask extends AsyncTask{
    /**
     * This is the largest number of messages sent in one success broadcast.
     */
    private static final int maxCount = 40;
    private Context context;
    private ArrayList<String> idList;
    private ArrayList<TalkMessageBean> chatMessageList;
    private ArrayList<TalkMessageBean> resultData;
    private String ownerId;

    public GetMsgListTask(Context context, ArrayList<String> idList, String ownerId) {
        this.context = context;
        this.idList = idList;
        this.ownerId = ownerId;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        Log.d("Test", "GetMsgListTask.doInBackground() ");
        if (idList == null || idList.size() == 0) {
            return ErrCode.getErrMsg(ErrCode.Err_LocalParamsError);
        }
        String errorStr = null;
        if (idList.size() > 0) {
            OfflineMessageIQ offlineMessage = XmppTool.getOfflineChatMessage(context, idList);
            // A null reply is reported as the network being unavailable.
            if (offlineMessage == null) {
                errorStr = ErrCode.getErrMsg(ErrCode.Err_NETWORK_NOT_AVAILABLE);
                return errorStr;
            }
            List<Message> messages = offlineMessage.getMessages();
            chatMessageList = new ArrayList<>();
            resultData = new ArrayList<>();
            TalkMessageBean talkMessage;
            // An empty or null message list is a failure (Err_RequestDataFailed) here, whereas the
            // group task treats it as an empty success.
            if (messages == null || messages.size() == 0) {
                errorStr = ErrCode.getErrMsg(ErrCode.Err_RequestDataFailed);
                return errorStr;
            }
            for (Message message : messages) {
                // Messages of any type other than chat are skipped without parsing.
                if (message.getType() == Message.Type.chat) {
                    talkMessage = MessageParse
                            .parseMessage(context, message);
                    TalkMessageBean resultMessage = null;
                    if (talkMessage != null) {
                        if (talkMessage.getMessageType() == MessageType.PRESENTATION) {
                            // Only the msg:k extension is handled, so presentation messages
                            // without it, or whose handler returns null, are dropped.
                            if (message.getExtension("msg:k:extension") != null) {
                                resultMessage = MessageParse.processRevokeMsg(context, talkMessage);
                            }
                            if (resultMessage != null) {
                                resultData.add(resultMessage);
                            }
                        } else {
                            resultData.add(talkMessage);
                        }

                    }
                }
            }
            if (resultData != null && resultData.size() > 0) {
                chatMessageList.addAll(resultData);
                ChatMessageProxy.updateChatMsgList(context, resultData);
            }
        }
        Log.d("Test", "GetMsgListTask.doInBackground() errorStr " + errorStr);
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        Log.d("Test", "GetMsgListTask.onPostExecute()");
        if (o != null) {
            Log.d("Test", "GetMsgListTask.onPostExecute() Failed");
            Intent intent = new Intent();
            intent.setAction("com.ralvalor.swbg.base.action.request_offline_message_data_faild");
            intent.putExtra("talkId", ownerId);
            // The failure broadcast returns the requested ids; doInBackground never clears idList,
            // so they are still present here.
            intent.putStringArrayListExtra("REQUESTRESULT", idList);
            context.sendBroadcast(intent);
        } else {
            Log.d("Test", "GetMsgListTask.onPostExecute() succeed");
            // When o is null, chatMessageList was always created, because the only null return
            // comes after its creation.
            if (chatMessageList.size() <= maxCount) {
                Intent intent = new Intent();
                intent.setAction("com.ralvalor.swbg.base.action.request_offline_message_data_success");
                intent.putExtra("REQUESTRESULT", new ArrayList<TalkMessageBean>(chatMessageList)); // a list of its own: this one is cleared below
                intent.putExtra("talkId", ownerId);
                context.sendBroadcast(intent);
            } else {
                // send the messages in batches of at most maxCount
                int count = chatMessageList.size() / maxCount;
                if (chatMessageList.size() % maxCount != 0) {
                    count++;
                }
                ArrayList<TalkMessageBean> newMessageList = new ArrayList<TalkMessageBean>();
                for (int i = 0; i < count; i++) {
                    newMessageList.clear();
                    Intent intent = new Intent();
                    intent.setAction("com.ralvalor.swbg.base.action.request_offline_message_data_success");
                    // The last batch runs to the end of the list to take the remainder; earlier
                    // batches take exactly maxCount from offset i * maxCount.
                    if (i == count - 1) {
                        newMessageList.addAll(chatMessageList.subList(i * maxCount, chatMessageList.size()));
                        intent.putExtra("REQUESTRESULT", newMessageList);
                    } else {
                        newMessageList.addAll(chatMessageList.subList(i * maxCount, (i + 1) * maxCount));
                        intent.putExtra("REQUESTRESULT", newMessageList);
                    }
                    intent.putExtra("talkId", ownerId);
                    context.sendBroadcast(intent);
                }
            }
        }
        // idList is the caller's own list, so clearing it empties that list for the caller too.
        if (idList != null) {
            idList.clear();
            idList = null;
        }
        if (chatMessageList != null) {
            chatMessageList.clear();
            chatMessageList = null;
        }

    }
}
