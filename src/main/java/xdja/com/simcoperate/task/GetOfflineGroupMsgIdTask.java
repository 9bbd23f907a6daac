/*
 * Fetches a group's offline message ids in batches on a background thread and stores each batch in
 * the database. After each successful store it acknowledges the ids to the server and starts
 * GetGroupMsgListTask to fetch those messages' bodies. The loop stops at a null result, an empty
 * batch, a failed store, or when the server reports no more. A completion broadcast with the group
 * id is sent afterwards in every case.
 */
package xdja.com.simcoperate.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.ralvalor.xmppservice.XmppTool;
import com.ralvalor.xmppservice.XmppToolForGroupMessage;
import com.ralvalor.xmppservice.bean.ChatMessageIDBean;
import com.ralvalor.xmppservice.iq.GetMessageIdIQ_Result;

import java.util.ArrayList;
import java.util.List;

import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.business.proxy.ChatMessageProxy;
import xdja.com.simcoperate.utils.Utils;

public class GetOfflineGroupMsgIdTask extends AsyncTask<Object, Object, Object>{

    private Context context;
    private String groupId;
    private int maxCount;
    /**
     * Loop flag for doInBackground; it starts true and then follows the server's has-more value.
     */
    private boolean done = true;

    public GetOfflineGroupMsgIdTask(Context mcontext, String groupID, int maxcount) {

        this.context = mcontext;
        this.groupId = groupID;
        this.maxCount = maxcount;
    }

    /**
     * Returns true only when the batch is non-empty and the database insert succeeds. A null
     * result or an empty list returns false, which also ends the fetch loop.
     */
    private Boolean insertGroupMessageID(GetMessageIdIQ_Result result){

        boolean ret = false;

        if(result != null){

            List group_messageIds = result.getMessageList();
            if(group_messageIds != null && group_messageIds.size() > 0){

                //store to DB; on success send the receipt
                ret = ChatMessageProxy.insertOfflineChatMessageIDs(context, groupId, ChatType.P2G_CHAT, result.getIdAndTimeStr());
                if (ret) {
                    //sendGetMessageIdReceipt
                    XmppTool.sendGetMessageIdReceipt(group_messageIds, true);
                    ArrayList<String> ids = new ArrayList<String>();
                    for (ChatMessageIDBean id : result.getMessageList()) {
                        ids.add(id.getId());
                    }
                    // Bodies are fetched on a separate executor; this loop does not wait for that
                    // task to finish.
                    new GetGroupMsgListTask(context, ids, groupId).executeOnExecutor(Utils.FULL_TASK_EXECUTOR); // their bodies
                }
            }

        }

        return ret;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        while(done){
            GetMessageIdIQ_Result group_result = XmppToolForGroupMessage.getGroupChatMessageId(context, groupId, maxCount);
            if (group_result == null) {
                // An early false still reaches onPostExecute, so the completion broadcast is sent.
                return false;
            }

            if (!insertGroupMessageID(group_result)) {
                return false;
            }

            // Each pass repeats the same request; paging here depends on the server returning the
            // next batch.
            done = group_result.isHasmore();
        }

        return true;
    }

    @Override
    protected void onPostExecute(Object result) {

        //send broadcast saying that the operation has completed
        Intent intent = new Intent();
        intent.putExtra("groupId", groupId);
        intent.setAction("com.ralvalor.swbg.base.action.get.offLine.group.msgId.completed");
        // The broadcast goes out whether doInBackground returned true or false.
        this.context.sendBroadcast(intent);
        super.onPostExecute(result);
    }
}
