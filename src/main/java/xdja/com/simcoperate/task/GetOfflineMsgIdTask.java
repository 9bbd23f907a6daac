/*
 * Fetches one-to-one offline message ids in batches for a user, on a background thread. The user
 * id is first mapped to a talk id; if that mapping is empty, nothing is fetched. Each non-empty
 * batch is stored in one of two tables, chosen by whether a wx session id is set. Once stored, the
 * batch is acknowledged and GetMsgListTask is started to fetch the bodies. Looping continues while
 * the server reports more, and a completion broadcast carrying the mapped talk id always follows.
 */
package xdja.com.simcoperate.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralvalor.xmppservice.XmppTool;
import com.ralvalor.xmppservice.bean.ChatMessageIDBean;
import com.ralvalor.xmppservice.iq.GetMessageIdIQ_Result;

import java.util.ArrayList;

import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.business.proxy.ChatMessageProxy;
import xdja.com.simcoperate.utils.Utils;

public class GetOfflineMsgIdTask extends AsyncTask<Object, Object, Object> {

    private Context context;
    private String userId;
    private String wxSessionId;
    private int maxCount;

    private boolean done = true;

    public GetOfflineMsgIdTask(Context context, String userId, String wxSessionId, int maxCount) {

        this.context = context;
        this.userId = userId;
        this.maxCount = maxCount;
        this.wxSessionId = wxSessionId;
    }

    @Override
    protected Object doInBackground(Object... params) {

        // The server query uses this derived id, while the database inserts and the body task use
        // the raw userId.
        String kakaTalkId = Utils.getKakaIdFromPersonId(userId);

        if (!TextUtils.isEmpty(kakaTalkId)) {
            while (done) {
                GetMessageIdIQ_Result chat_result = XmppTool.getChatMessageId(context, kakaTalkId, wxSessionId,  maxCount);
                // A null result or null list ends the work; onPostExecute still broadcasts
                // completion.
                if (chat_result == null || chat_result.getMessageList() == null) {
                    done = false;
                    return null;
                }

                // An empty batch is skipped but does not stop the loop; only the has-more flag
                // does.
                if(chat_result.getMessageList().size() > 0){
                    boolean ret = false;
                    // Without a wx session id the plain single-chat table is used; otherwise the
                    // session-scoped insert also records wxSessionId.
                    if(TextUtils.isEmpty(wxSessionId)){
                        ret = ChatMessageProxy.insertOfflineChatMessageIDs(context, userId, ChatType.P2P_CHAT, chat_result.getIdAndTimeStr());
                    }else{
                        ret = ChatMessageProxy.insertWcOfflineChatMessageIDs(context, userId, wxSessionId, ChatType.P2P_CHAT, chat_result.getIdAndTimeStr());
                    }
                    // A failed insert skips the receipt and the body fetch for this batch, but the
                    // loop continues if more is reported.
                    if(ret){
                        //sendGetMessageIdReceipt
                        XmppTool.sendGetMessageIdReceipt(chat_result.getMessageList(), false);
                        ArrayList<String> ids = new ArrayList<String>();
                        for (ChatMessageIDBean id : chat_result.getMessageList()) {
                            ids.add(id.getId());
                        }
                        // Runs on a separate executor without waiting, so several body fetches may
                        // overlap.
                        new GetMsgListTask(context, ids, userId).executeOnExecutor(Utils.FULL_TASK_EXECUTOR); // their bodies
                    }
                }

                if(!chat_result.isHasmore()){
                    done = false;
                }
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Object result) {

        // The id is computed again here because doInBackground keeps it only as a local.
        String kakaTalkId = Utils.getKakaIdFromPersonId(userId);

        //send broadcast saying that the operation has completed
        Intent intent = new Intent();
        intent.putExtra("talkId", kakaTalkId);
        intent.setAction("com.ralvalor.swbg.base.action.get.offLine.msgId.completed");
        this.context.sendBroadcast(intent);
        super.onPostExecute(result);
    }
}
