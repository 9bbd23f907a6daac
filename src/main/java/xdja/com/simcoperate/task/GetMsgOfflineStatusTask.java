/*
 * Runs in the background and pages through the server's offline state reports for one
 * conversation, asking for up to 200 entries per request and passing each page's max id back as
 * the cursor. Each page holds three lists: receipt, opened and destroyed. Each list's parse method
 * updates the local message state, broadcasts a change for every message id and appends receipt
 * Messages to one shared list. The list built so far is sent back to the server after every page.
 * The conversation key is the wx session id when it is set, else the user id.
 */
package xdja.com.simcoperate.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralvalor.xmppservice.XmppTool;
import com.ralvalor.xmppservice.iq.GetOfflineMessageStateResult_IQ;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;

import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.SenderMessageState;
import xdja.com.simcoperate.business.proxy.CacheCommandProxy;
import xdja.com.simcoperate.business.proxy.ChatMessageProxy;
import xdja.com.simcoperate.msgsend.ChatMsgSend;

public class GetMsgOfflineStatusTask extends AsyncTask<Object,Object,Object> {

    Context mContext;
    /**
     * Sent to the server query, and used as the talk id whenever wxSessionId is null or empty.
     */
    String userID;
    String wxSessionId;

    public GetMsgOfflineStatusTask(Context context,String userID,String wxSessionId){
        this.mContext = context;
        this.userID = userID;
        this.wxSessionId = wxSessionId;
    }

    /**
     * 构建一个receipt消息Msg
     * @param messageStatusInfo
     * @return
     */
    private Message getReceiptMsgbyMessageStatusInfo(GetOfflineMessageStateResult_IQ.MessageStatusInfo messageStatusInfo){
        // The packet id is the status entry's raw id, which may hold several '#'-joined message
        // ids, and the body is the numeric status as text.
        Message msg = new Message();
        msg.setPacketID(messageStatusInfo.getId());
        msg.setType(Message.Type.receipt);
        msg.setBody(String.valueOf(messageStatusInfo.getStatus()));
        return msg;
    }

    /**
     * Resolves the local conversation key: a null or empty wxSessionId falls back to userID,
     * otherwise the session id wins.
     */
    private String getTalkSessionId(){
        String talkId = userID;
        if(!TextUtils.isEmpty(wxSessionId)){
            talkId = wxSessionId;
        }
        return talkId;
    }

    /**
     * One broadcast per message id, carrying the msgId, talkId and msgState extras.
     */
    private void sendStatusChangBroadcast(String messageId,SenderMessageState senderMessageState){
        String talkId = getTalkSessionId();
        Intent intent = new Intent();
        intent.setAction("com.ralvalor.swbg.base.action.msgState.changed");
        intent.putExtra("msgId",messageId);
        intent.putExtra("talkId", talkId);
        intent.putExtra("msgState", senderMessageState.getKey());
        mContext.sendBroadcast(intent);
    }

    /**
     * An entry id may join several message ids with '#'. For example, "a#b" is split into "a" and
     * "b" for the per-id broadcasts and rewritten as "a,b" for the single database update.
     */
    public void destroyTypeListParse(List<GetOfflineMessageStateResult_IQ.MessageStatusInfo> destoryTypeList,List<Message> msg){

        String talkId = getTalkSessionId();
        for (int i=0; i<destoryTypeList.size(); i++ ) {
            GetOfflineMessageStateResult_IQ.MessageStatusInfo messageStatusInfo = destoryTypeList.get(i);
            String[] message_idDempty = messageStatusInfo.getId().split("#");
            String messageId = messageStatusInfo.getId().replace("#",",");

            int ret = ChatMessageProxy.updateMessageState(mContext,talkId,ChatType.P2P_CHAT,messageId,SenderMessageState.SEND_DESTORYED.getKey());
            // Non-negative results become 1 and negative ones stay as they are, so ret cannot be 0
            // at the check below.
            if(ret > -1){
                ret = 1;
            }
            if(ret != 0){

                for (int j=0;j<message_idDempty.length;j++) {
                    sendStatusChangBroadcast(message_idDempty[j],SenderMessageState.SEND_DESTORYED);
                }

                Message msgReceipt = getReceiptMsgbyMessageStatusInfo(messageStatusInfo);
                msgReceipt.setBody(null);
                // A destroyed report is acknowledged with body 5 (opened uses 4). These are the
                // same codes that receiptTypeListParse handles by deleting cached commands.
                msgReceipt.setBody(String.valueOf(5));
                msg.add(msgReceipt);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {

        // The loop ends when the server reports no more entries or returns nothing. id starts
        // empty and then takes each page's max id as the next cursor.
        boolean hasMore = true;
        int maxCount = 200;
        String id = "";
        List<Message> receiptMsg = new ArrayList<Message>();

        while (hasMore){
            // A null result ends the loop, but the send below still runs once more for that pass.
            GetOfflineMessageStateResult_IQ result_iq = XmppTool.GetOfflineMessageStates(mContext,userID,wxSessionId,maxCount,id);
            if(result_iq != null) {
                id = result_iq.getMaxId();
                hasMore = result_iq.isHasMore();

                List<GetOfflineMessageStateResult_IQ.MessageStatusInfo> receiptedTypeList = result_iq.getReceiptMsgStatusList();
                List<GetOfflineMessageStateResult_IQ.MessageStatusInfo> destoryTypeList = result_iq.getMsgDestoryStatusList();
                List<GetOfflineMessageStateResult_IQ.MessageStatusInfo> openedTypeList = result_iq.getMsgOpenStatusList();

                // All three parsers append to the same receiptMsg list, in the order receipts,
                // opened, destroyed.
                receiptTypeListParse(receiptedTypeList, receiptMsg);
                openedTypeListParse(openedTypeList, receiptMsg);
                destroyTypeListParse(destoryTypeList, receiptMsg);

            }else{
                hasMore = false;
            }

            // receiptMsg is not cleared between pages, so each send carries the receipts of every
            // page handled so far.
            XmppTool.SendReceiptOfflineMessageState(mContext,receiptMsg);

        }

        return null;
    }

    @Override
    protected void onPostExecute(Object o) {

    }

    public void openedTypeListParse(List<GetOfflineMessageStateResult_IQ.MessageStatusInfo> openedTypeList,List<Message> msg){

        String talkId = getTalkSessionId();
        for (int i=0; i<openedTypeList.size(); i++ ) {
            GetOfflineMessageStateResult_IQ.MessageStatusInfo messageStatusInfo = openedTypeList.get(i);
            String[] message_idDempty = messageStatusInfo.getId().split("#");
            String messageId = messageStatusInfo.getId().replace("#",",");

            int ret = ChatMessageProxy.updateMessageState(mContext,talkId,ChatType.P2P_CHAT,messageId,SenderMessageState.SEND_READED.getKey());
            if(ret > -1){
                ret = 1;
            }

            if(ret != 0){

                for (int j=0;j<message_idDempty.length;j++) {
                    sendStatusChangBroadcast(message_idDempty[j],SenderMessageState.SEND_READED);
                }

                Message msgReceipt = getReceiptMsgbyMessageStatusInfo(messageStatusInfo);
                msgReceipt.setBody(null);
                msgReceipt.setBody(String.valueOf(4));
                msg.add(msgReceipt);
            }
        }
    }

    /**
     * Dispatches on the entry's status. Status 1 marks the message as sent to server and drops its
     * ids from ChatMsgSend. Status 2 marks it as delivered and queues a receipt. Statuses 4 and 5
     * delete cached commands of type 1 and 2. Any other status is ignored.
     */
    public void receiptTypeListParse(List<GetOfflineMessageStateResult_IQ.MessageStatusInfo> receiptedTypeList,List<Message> msg){

        String talkId = getTalkSessionId();
        for (int i=0; i<receiptedTypeList.size(); i++ ) {
            GetOfflineMessageStateResult_IQ.MessageStatusInfo messageStatusInfo = receiptedTypeList.get(i);
            String[] message_idDempty = messageStatusInfo.getId().split("#");
            String messageId = messageStatusInfo.getId().replace("#",",");
            // Status 1 adds no receipt to msg; it only updates local state.
            if(messageStatusInfo.getStatus() == 1){

                int ret = ChatMessageProxy.updateMessageState(mContext, talkId,ChatType.P2P_CHAT, messageId,SenderMessageState.SEND_TOSERVER.getKey());
                if(ret > -1){
                    ret = 1;
                }

                ChatMsgSend chatMsgSend = new ChatMsgSend();
                for (int j=0;j<message_idDempty.length;j++) {
                    // The id is removed even when the update failed; only the broadcast depends on
                    // ret.
                    ChatMsgSend.removeMsgID(message_idDempty[j]);
                    if (ret != 0) {
                        sendStatusChangBroadcast(message_idDempty[j], SenderMessageState.SEND_TOSERVER);
                    }
                }
            }else if(messageStatusInfo.getStatus() == 2){
                // Any exception in the status-2 branch is printed and swallowed, so the loop goes
                // on with the next entry.
                try{
                    int ret = ChatMessageProxy.updateMessageState(mContext,talkId,ChatType.P2P_CHAT, messageId,SenderMessageState.SEND_TOOTHER.getKey());
                    if(ret > -1){
                        ret = 1;
                    }

                    if(ret != 0){
                        for (int j=0;j<message_idDempty.length;j++) {

                            if (ret != 0) {
                                sendStatusChangBroadcast(message_idDempty[j], SenderMessageState.SEND_TOOTHER);
                            }
                        }

                        Message msgReceipt = new Message();
                        msgReceipt.setPacketID(messageStatusInfo.getId());
                        msgReceipt.setType(Message.Type.receipt);
                        // Built the same way as getReceiptMsgbyMessageStatusInfo, so the body
                        // echoes status 2.
                        msgReceipt.setBody(String.valueOf(messageStatusInfo.getStatus()));

                        msg.add(msgReceipt);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else if(messageStatusInfo.getStatus() == 4){

                // Cache command type 1 is the single-chat open command queued by MessageStateTask,
                // and type 2 is the single-chat destroy command.
                CacheCommandProxy.deleteCacheCommands(mContext,messageId,1);
            }else if(messageStatusInfo.getStatus() == 5){
                CacheCommandProxy.deleteCacheCommands(mContext,messageId,2);
            }
        }
    }
}
