/*
 * Runs three group operations on Utils.FULL_TASK_EXECUTOR: transferring group ownership, accepting
 * or rejecting a join request, and syncing the status of pending join requests with the server.
 * Each public entry point validates input, queues a Runnable and returns at once. Each Runnable
 * makes a blocking XmppTool call. The first two report results by broadcast. The sync task reports
 * nothing and only writes updated states through GroupVerifyProxy. Local persistence, GroupDao for
 * ownership and GroupVerifyProxy for verification records, is written only after the server reply
 * is a non-error IQ.
 */
package xdja.com.simcoperate.business;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralvalor.groupoperate.dao.GroupDao;
import com.ralvalor.xmppservice.XmppTool;
import com.ralvalor.xmppservice.iq.group.RequestChangeOwnerIQ;
import com.ralvalor.xmppservice.iq.group.ResponseChangeOwnerIQ;
import com.ralvalor.xmppservice.iq.verify.ProcessVerifyStatusResultIQ;
import com.ralvalor.xmppservice.iq.verify.ResponseGroup;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

import xdja.com.simcoperate.bean.param.ChangeOwnerParam;
import xdja.com.simcoperate.bean.verify.GroupVerify;
import xdja.com.simcoperate.business.proxy.GroupVerifyProxy;
import xdja.com.simcoperate.utils.Utils;

/**
 * @Description:群验证业务类
 */

public class GroupVerifyBusiness {

    /**
     * Reason sent when the server accepted the owner change but the local GroupDao update failed.
     */
    private static final String CHANGE_ERROR = "变更群主操作失败";
    public static final String YOUR_ARE_GROUP_OWNER = "你已成为新群主";
    public static final String CHANGE_CONTENT = "已经成为新群主";

    /**
     * 切换群主
     * @param context 上下文环境
     * @param changeOwnerParam 切换群主参数
     * @return
     */
    public boolean changeGroupOwner(Context context, ChangeOwnerParam changeOwnerParam){
        // All five fields must be non-empty; changeOwnerParam itself is dereferenced without a
        // null check.
        if (TextUtils.isEmpty(changeOwnerParam.getGroupId()) ||
                TextUtils.isEmpty(changeOwnerParam.getOldOwner()) || TextUtils.isEmpty(changeOwnerParam.getOldOwnerName()) ||
                TextUtils.isEmpty(changeOwnerParam.getNewOwner()) || TextUtils.isEmpty(changeOwnerParam.getNewOwnerName())){
            return false;
        }
        // The param object is passed by reference to the pool thread; it is read there when run()
        // executes, not now.
        ChangeOwnerRunnable changeOwnerRunnable = new ChangeOwnerRunnable(context, changeOwnerParam);
        Utils.FULL_TASK_EXECUTOR.execute(changeOwnerRunnable);
        return true;
    }

    /**
     * Builds a RequestChangeOwnerIQ from the param and addresses it to the new owner's id via
     * getKakaIdFromPersonId. On success it updates the local owner, inserts a group reminder
     * message, then broadcasts success; every failure uses one ERROR action.
     */
    private static class ChangeOwnerRunnable implements Runnable{
        private ChangeOwnerParam changeOwnerParam;
        private Context context;
        ChangeOwnerRunnable(Context context, ChangeOwnerParam changeOwnerParam){
            this.context = context;
            this.changeOwnerParam = changeOwnerParam;
        }

        private void sendError(String message){
            Intent intent = new Intent("com.ralvalor.swbg.base.action.REQUEST_CHANGE_GROUP_OWNER_ERROR");
            intent.putExtra("reason", message);
            context.sendBroadcast(intent);
        }

        @Override
        public void run() {
            RequestChangeOwnerIQ requestChangeOwnerIQ = new RequestChangeOwnerIQ();
            requestChangeOwnerIQ.setGroupId(changeOwnerParam.getGroupId());
            requestChangeOwnerIQ.setOldOwner(changeOwnerParam.getOldOwner());
            requestChangeOwnerIQ.setOldOwnerName(changeOwnerParam.getOldOwnerName());
            requestChangeOwnerIQ.setNewOwner(changeOwnerParam.getNewOwner());
            requestChangeOwnerIQ.setNewOwnerName(changeOwnerParam.getNewOwnerName());
            //设置要发送到哪啊
            requestChangeOwnerIQ.setTo(Utils.getKakaIdFromPersonId(changeOwnerParam.getNewOwner()));
            // The IQ is addressed to the new owner's converted id, not to the old owner or to the
            // group.
            IQ result = XmppTool.requestChangeOwner(context, requestChangeOwnerIQ);
            if (result == null){
                sendError("网络超时，请重试");
                return;
            } else if (result.getType() != IQ.Type.ERROR){
                //切换新群主成功后，更新本地群主
                GroupDao groupDao = new GroupDao(context);
                // The same converted id used as the IQ recipient is stored as the new local owner,
                // keeping local data consistent with the request target.
                boolean ifSuccess = groupDao.changeGroupOwner(changeOwnerParam.getGroupId(), Utils.getKakaIdFromPersonId(changeOwnerParam.getNewOwner()), false);
                // At this point the server has already accepted the change, so this error reports
                // only that the local record was not updated, and no reminder message is inserted.
                if (!ifSuccess) {
                    sendError(CHANGE_ERROR);
                    return;
                }
                //在消息表中插入提醒消息
                GroupVerifyProxy.insertGroupPresentationMessage(context, changeOwnerParam.getGroupId(), "\"" + changeOwnerParam.getNewOwnerName() + "\"" + CHANGE_CONTENT);
                Intent intent = new Intent("com.ralvalor.swbg.base.action.REQUEST_CHANGE_GROUP_OWNER_SUCCESS");
                context.sendBroadcast(intent);
                return;
            } else if (result instanceof ResponseChangeOwnerIQ){
                //返回错误信息
                ResponseChangeOwnerIQ errorInfo = (ResponseChangeOwnerIQ)result;
                // Only a ResponseChangeOwnerIQ error carries a reason; an error reply of any other
                // type sends no broadcast.
                String reason = errorInfo.getReason();
                sendError(reason);
            }
        }
    }

    /**
     * 处理加群验证
     * @param context
     * @param groupVerify 待处理的入群验证
     * @return
     */
    public boolean processGroupVerify(Context context, GroupVerify groupVerify, boolean isAccept){
        // Only these four fields are required; groupVerify itself must be non-null. The state is
        // set on the caller's object before queuing, so the caller sees 1 or 2 right away even if
        // the request later fails.
        if (TextUtils.isEmpty(groupVerify.getGroupId()) || TextUtils.isEmpty(groupVerify.getGroupName()) || TextUtils.isEmpty(groupVerify.get_Id()) || TextUtils.isEmpty(groupVerify.getOwnerId())){
            return false;
        }
        // Accept maps to state 1 and reject to state 2; run() translates these to "yes" and "no"
        // for the server.
        if (isAccept) {
            groupVerify.setState(1);
        }else{
            groupVerify.setState(2);
        }
        GroupVerifyRunnable groupVerifyRunnable = new GroupVerifyRunnable(context, groupVerify);
        Utils.FULL_TASK_EXECUTOR.execute(groupVerifyRunnable);
        return true;
    }

    /**
     * Sends the accept or reject decision to the group owner's converted id. The local
     * verification record is updated only after a non-error reply, so a failure leaves the stored
     * record unchanged.
     */
    class GroupVerifyRunnable implements Runnable{
        private GroupVerify groupVerify;
        private Context context;
        GroupVerifyRunnable(Context context,GroupVerify groupVerify){
            this.context = context;
            this.groupVerify = groupVerify;
        }

        @Override
        public void run() {
            // A state other than 1 or 2 is sent as an empty string.
            String state = "";
            if (groupVerify.getState() == 1) {
                state = "yes";
            }else if (groupVerify.getState() == 2){
                state = "no";
            }
            IQ result = XmppTool.processGroupIQ(context, Utils.getKakaIdFromPersonId(groupVerify.getOwnerId()),groupVerify.getGroupId() , groupVerify.getGroupName(), groupVerify.get_Id() , groupVerify.getOwnerId(), state);
            if (result == null){
                Intent intent = new Intent("com.ralvalor.swbg.base.action.PROCESS_ADDGROUP_FAIL");
                intent.putExtra("reason", "网络超时，请重试");
                context.sendBroadcast(intent);
                return;
            } else if (result.getType() == IQ.Type.ERROR){
                // Error replies are cast directly to ResponseGroup to read the reason; the failure
                // broadcast also carries groupId, unlike the timeout case above.
                ResponseGroup errorInfo = (ResponseGroup)result;
                String reason = errorInfo.getReason();
                String groupId = groupVerify.getGroupId();

                Intent intent = new Intent("com.ralvalor.swbg.base.action.PROCESS_ADDGROUP_FAIL");
                intent.putExtra("reason", reason);
                intent.putExtra("groupId", groupId);
                context.sendBroadcast(intent);
                return;
            }
            //修改验证状态
            GroupVerifyProxy.updateGroupVerify(context, groupVerify);
            // Sent only after updateGroupVerify has stored the new state set by
            // processGroupVerify.
            Intent intent = new Intent("com.ralvalor.swbg.base.action.PROCESS_ADDGROUP_SECCEED");
            context.sendBroadcast(intent);
        }
    }

    /**
     * 群验证同步
     */
    public void groupVerifySync(Context context){
        //在线程池中获取列表，并且发起同步IQ
        GroupVerifySyncRunnable groupVerifySyncRunnable = new GroupVerifySyncRunnable(context);
        // Fire-and-forget: no broadcast or return value signals when the sync finishes or whether
        // it changed anything.
        Utils.FULL_TASK_EXECUTOR.execute(groupVerifySyncRunnable);
    }

    //同步线程
    private static class GroupVerifySyncRunnable implements Runnable{
        /**
         * Package-private and not final, unlike the other Runnables' fields, but only set in the
         * constructor.
         */
        Context context;
        GroupVerifySyncRunnable(Context context) {
            this.context = context;
        }
        @Override
        public void run() {
            // Null or empty lists end the sync without any network call.
            List<GroupVerify> groupVerifyList = GroupVerifyProxy.getGroupVerifyList(context);
            if (groupVerifyList != null && groupVerifyList.size() > 0){
                StringBuffer stringBuffer = new StringBuffer();
                List<GroupVerify> newGroupVerifyList = new ArrayList<>();
                for (GroupVerify groupVerify : groupVerifyList){
                    // Only records still at state 0 are sent for a status check; records at any
                    // other state are left untouched.
                    if (groupVerify.getState() == 0){
                        stringBuffer.append(groupVerify.get_Id()).append("#");
                        newGroupVerifyList.add(groupVerify);
                    }
                }
                // The list is narrowed in place to those state-0 records, in the same order as the
                // ids in the buffer. The index loop below depends on that order.
                groupVerifyList.clear();
                groupVerifyList.addAll(newGroupVerifyList);
                String packetId = stringBuffer.toString();
                if (!TextUtils.isEmpty(packetId)){
                    // Strips the trailing separator: for pending ids a and b the buffer holds
                    // "a#b#", which becomes "a#b".
                    String groupPacketId = packetId.substring(0, packetId.lastIndexOf("#"));
                    if (!TextUtils.isEmpty(groupPacketId)){
                        ProcessVerifyStatusResultIQ iq = XmppTool.getVerifyStatus(context, groupPacketId, "groupVerify");
                        // Both the returned id list and status list must be non-empty; otherwise
                        // nothing is updated.
                        if (iq != null && !TextUtils.isEmpty(iq.getRecordId()) && !TextUtils.isEmpty(iq.getStatus())){
                            String[] idArray = iq.getRecordId().split("#");
                            String[] stateArray = iq.getStatus().split("#");
                            // States are applied only when the server returns exactly one id and
                            // one status per pending record. A mismatch, such as a record deleted
                            // on the server, skips the whole update rather than misaligning
                            // states.
                            if (idArray.length == stateArray.length && idArray.length == groupVerifyList.size()){
                                //证明服务器没有删除记录，可以同步
                                for (int index = 0; index < groupVerifyList.size(); index++){
                                    // States are matched to records by position, not by comparing
                                    // ids. For example, statuses "1#2" for pending a and b set a
                                    // to 1 and b to 2. Each status must parse as an int.
                                    groupVerifyList.get(index).setState(Integer.parseInt(stateArray[index]));
                                    //更改验证数据库
                                    GroupVerifyProxy.updateGroupVerify(context, groupVerifyList.get(index));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
