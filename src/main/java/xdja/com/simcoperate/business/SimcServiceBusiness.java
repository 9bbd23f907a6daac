/*
 * Implements the ISimcBusiness interface as a facade with no state of its own: each method hands
 * its arguments to a static proxy call, to the shared ConnectBusiness singleton, or to a business
 * object built new for that one call, and returns that result unchanged. Only a few methods add
 * logic here: the message-fetch methods reject missing ids and start background tasks, and the two
 * talk-delete methods build a TalkListBean and turn the proxy's numeric result into a boolean.
 * Because the class has no fields, calls need no set order within it. Persistent state lives
 * behind the proxies, in shared preferences, or inside ConnectBusiness.
 */
package xdja.com.simcoperate.business;

import android.content.Context;
import android.text.TextUtils;

import com.ralvalor.util.SharePreferenceCommonUtils;
import com.ralvalor.xmppservice.bean.UnReadMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xdja.com.simcoperate.bean.DraftBean;
import xdja.com.simcoperate.bean.LoginParam;
import xdja.com.simcoperate.bean.TalkListBean;
import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.WorkCirclePushBean;
import xdja.com.simcoperate.bean.check.CheckBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.GrabType;
import xdja.com.simcoperate.bean.file.ImageFileInfo;
import xdja.com.simcoperate.bean.file.VideoFileInfo;
import xdja.com.simcoperate.bean.param.ChangeOwnerParam;
import xdja.com.simcoperate.bean.param.ChangeStateParam;
import xdja.com.simcoperate.bean.param.DownLoadFileMsgParam;
import xdja.com.simcoperate.bean.param.GetTalkMessageListParam;
import xdja.com.simcoperate.bean.param.ProcessTransBillParam;
import xdja.com.simcoperate.bean.param.SaveDraftParam;
import xdja.com.simcoperate.bean.param.SendExtendFileMsgParam;
import xdja.com.simcoperate.bean.param.SendTextMsgParam;
import xdja.com.simcoperate.bean.param.SendUrlMsgParam;
import xdja.com.simcoperate.bean.param.TransmitBillParam;
import xdja.com.simcoperate.bean.verify.FriendVerify;
import xdja.com.simcoperate.bean.verify.GroupVerify;
import xdja.com.simcoperate.business.proxy.ChatMessageProxy;
import xdja.com.simcoperate.business.proxy.CheckRuleProxy;
import xdja.com.simcoperate.business.proxy.CustomServiceListProxy;
import xdja.com.simcoperate.business.proxy.DbgwProxy;
import xdja.com.simcoperate.business.proxy.FriendVerifyProxy;
import xdja.com.simcoperate.business.proxy.GroupVerifyProxy;
import xdja.com.simcoperate.business.proxy.ImageFileInfoProxy;
import xdja.com.simcoperate.business.proxy.InvalidAccountProxy;
import xdja.com.simcoperate.business.proxy.SbwhProxy;
import xdja.com.simcoperate.business.proxy.SphyProxy;
import xdja.com.simcoperate.business.proxy.TalkListProxy;
import xdja.com.simcoperate.business.proxy.TalkSettingProxy;
import xdja.com.simcoperate.business.proxy.WorkCirclePushProxy;
import xdja.com.simcoperate.interfaces.ISimcBusiness;
import xdja.com.simcoperate.task.GetGroupMsgListTask;
import xdja.com.simcoperate.task.GetMsgListTask;
import xdja.com.simcoperate.task.GetMsgOfflineStatusTask;
import xdja.com.simcoperate.task.GetOfflineGroupMsgIdTask;
import xdja.com.simcoperate.task.GetOfflineMsgIdTask;
import xdja.com.simcoperate.utils.Utils;

/**
 * With no fields, any instance behaves the same as any other, and each call is independent of
 * earlier calls on this object.
 */
public class SimcServiceBusiness implements ISimcBusiness {
    @Override
    public void SessionCheck(Context context) {
        // A new SessionCheckBusiness is built on every call, so that object cannot carry anything
        // over between checks.
        new SessionCheckBusiness().SessionCheck(context);
    }

    @Override
    public boolean beginVisit(Context context, String customId, String content) {
        return new ReturnVisitBusiness().beginVisit(context, customId, content);
    }

    /**
     * 转让群
     *
     * @param context
     * @param param
     * @return
     */
    @Override
    public boolean changeGroupOwner(Context context, ChangeOwnerParam param) {
        // Group ownership transfer goes through GroupVerifyBusiness, the same class that handles
        // group verify sync and join requests below.
        return new GroupVerifyBusiness().changeGroupOwner(context, param);
    }

    @Override
    public boolean clearChatNotReadMessageCount(Context context, String talkId) {
        // Resets the not-read count on the ordinary talk list; the custom variants further down do
        // the same through CustomServiceListProxy instead.
        return TalkListProxy.clearChatNotReadMessageCount(context, talkId);
    }

    @Override
    public boolean clearChatNotReceiveMessageCount(Context context, String talkId) {
        // The not-received count is a separate counter from the not-read count, and each has its
        // own clear call.
        return TalkListProxy.clearChatNotReceiveMessageCount(context, talkId);
    }

    @Override
    public boolean clearCustomChatNotReadMessageCount(Context context, String talkId) {
        return CustomServiceListProxy.clearCustomChatNotReadMessageCount(context, talkId);
    }

    @Override
    public boolean clearCustomChatNotReceiveMessageCount(Context context, String talkId) {
        return CustomServiceListProxy.clearCustomChatNotReceiveMessageCount(context, talkId);
    }

    @Override
    public boolean clearFriendVerify(Context context) {
        return FriendVerifyProxy.clearFriendVerify(context);
    }

    @Override
    public boolean clearGroupVerify(Context context) {
        return GroupVerifyProxy.clearGroupVerify(context);
    }

    @Override
    public boolean clearGroupVerifyByGroupId(Context context, String groupId) {
        // Clears group verify records for one groupId only, whereas clearGroupVerify above takes
        // no id.
        return GroupVerifyProxy.clearGroupVerifyByGroupId(context, groupId);
    }

    @Override
    public void clearTalkListAtMe(Context context, String talkId) {
        TalkListProxy.clearTalkListAtMe(context, talkId);
    }

    @Override
    public boolean clearTalkMessage(Context context, String ownerId, ChatType type, boolean isCustomChat) {
        // The isCustomChat flag is passed straight through, so the proxy decides which store is
        // cleared.
        return TalkSettingProxy.clearTalkMessage(context, ownerId, type, isCustomChat);
    }

    @Override
    public boolean decodeFileMsg(Context context, DownLoadFileMsgParam param) {
        // The interface name decodeFileMsg maps to decodeFile on a fresh OpenFileBusiness, which
        // also serves downLoadFileMsg.
        return new OpenFileBusiness().decodeFile(context, param);
    }

    @Override
    public void deleteCustomFromChatList(Context context) {
        // The literal true is the second argument to TalkListProxy.deleteCustom;
        // insertCustomToChatList is the matching call that adds the entry back.
        TalkListProxy.deleteCustom(context, true);
    }

    @Override
    public boolean deleteCustomTalk(Context context, String ownerId, ChatType talkType, boolean isCustomChat) {

        // An empty or null ownerId, or a null talkType, returns false without calling the proxy.
        if (!TextUtils.isEmpty(ownerId) && talkType != null) {
            TalkListBean bean = new TalkListBean();
            bean.setOwnerId(ownerId);
            bean.setTalkType(talkType);
            // The proxy's numeric result counts as success when it is -1 or more; for example, 0
            // gives true and -2 gives false.
            if (CustomServiceListProxy.deleteTalk(context, bean, isCustomChat) > -1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean deleteCustomerDraft(Context context, String customerId, int onwerType) {
        // The trailing true selects customer-draft handling inside DraftBusiness; deleteDraft
        // below passes false to the same method.
        return new DraftBusiness().deleteDraft(context, customerId, onwerType, true);
    }

    @Override
    public boolean deleteDraft(Context context, String ownerId, int type) {
        return new DraftBusiness().deleteDraft(context, ownerId, type, false);
    }

    @Override
    public boolean deleteFriend(Context context, String friendId) {
        return new FriendVerifyBusiness().deleteFriend(context, friendId);
    }

    @Override
    public int deleteInvalidAccount(Context context, String account) {
        // Returns the proxy's int result as is, with no mapping to a boolean.
        return InvalidAccountProxy.deleteInvalidAccount(context, account);
    }

    @Override
    public long deleteMessage(Context context, TalkMessageBean talkMessageBean, boolean isCustomChat) {
        // Returns the proxy's long result unchanged, so the caller must interpret it.
        return ChatMessageProxy.delete(context, talkMessageBean, isCustomChat);
    }

    @Override
    public boolean deleteTalk(Context context, String ownerId, ChatType talkType, boolean isCustomChat) {
        // Same guard as deleteCustomTalk: an empty ownerId or a null talkType fails fast with
        // false.
        if (!TextUtils.isEmpty(ownerId) && talkType != null) {
            TalkListBean bean = new TalkListBean();
            bean.setOwnerId(ownerId);
            bean.setTalkType(talkType);
            // This variant deletes through TalkListProxy, while deleteCustomTalk uses
            // CustomServiceListProxy; both apply the same rule that a result of -1 or more is
            // success.
            if (TalkListProxy.deleteTalk(context, bean, isCustomChat) > -1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean downLoadFileMsg(Context context, DownLoadFileMsgParam param) {
        return new OpenFileBusiness().downLoadFile(context, param);
    }

    @Override
    public void friendVerifySync(Context context) {
        new FriendVerifyBusiness().friendVerifySync(context);
    }

    @Override
    public int getAllNotReadAndReceiveCount(Context context) {
        return TalkListProxy.getAllNotReadAndReceiveCount(context);
    }

    @Override
    public Object getBill() {
        // A static call that takes no Context, so whatever it returns is held by BillBusiness
        // itself.
        return BillBusiness.getBill();
    }

    @Override
    public boolean getChatMsgs(Context context, ArrayList<String> msgIds, String ownerId) {
        // A null or empty id list returns false and starts nothing; a list of three ids starts one
        // task for all three.
        if (msgIds == null || msgIds.size() < 1) {
            return false;
        }
        // The fetch runs on Utils.FULL_TASK_EXECUTOR, so true only means the task was started, not
        // that any messages have arrived.
        new GetMsgListTask(context, msgIds, ownerId).executeOnExecutor(Utils.FULL_TASK_EXECUTOR);
        return true;
    }

    @Override
    public List<CheckBean> getCheckNotify(Context context) {
        return CheckRuleProxy.getCheckNotify(context);
    }

    @Override
    public String getCheckNotifyTitle(Context context, String tag) {
        return CheckRuleProxy.getCheckNotifyTitle(context, tag);
    }

    @Override
    public int getConnectState() {
        return ConnectBusiness.getInstance().getConnectState();
    }

    @Override
    public List<TalkListBean> getCustomServiceList(Context context, int onwerType) {
        return CustomServiceListProxy.getTalkList(context, onwerType);
    }

    @Override
    public List<TalkListBean> getCustomServiceListByIds(Context context, String ids) {
        // The ids string is passed unchanged to getTalkListByName; any splitting or matching
        // happens in the proxy.
        return CustomServiceListProxy.getTalkListByName(context, ids);
    }

    @Override
    public String getDbgw(Context context) {
        return DbgwProxy.getDbgw(context);
    }

    @Override
    public DraftBean getDraft(Context context, String customerID) {
        return new DraftBusiness().getDraft(context, customerID);
    }

    @Override
    public String getFirstNewMessageId(Context context, ChatType talkType, String owerId, int clickHistoryCount) {
        // clickHistoryCount is forwarded unchanged, so the proxy decides how it affects which
        // message id comes back.
        return ChatMessageProxy.getFirstNewMessageId(context, talkType, owerId, clickHistoryCount);
    }

    @Override
    public FriendVerify getFriendVerifyById(Context context, String friendId) {
        return FriendVerifyProxy.getFriendVerifyById(context, friendId);
    }

    @Override
    public List<FriendVerify> getFriendVerifyList(Context context) {
        return FriendVerifyProxy.getFriendVerifyList(context);
    }

    /**
     * 获取群聊天列表消息
     *
     * @param context
     * @param ids
     * @param groupId
     * @return
     */
    @Override
    public boolean getGroupChatMsgs(Context context, ArrayList<String> ids, String groupId) {
        // Same empty-list guard as getChatMsgs, applied to the group id list.
        if (ids == null || ids.size() < 1) {
            return false;
        }
        // Runs asynchronously on the shared executor, so the result reaches the caller only
        // through the task, not through this return value.
        new GetGroupMsgListTask(context, ids, groupId).executeOnExecutor(Utils.FULL_TASK_EXECUTOR);
        return true;
    }

    @Override
    public GroupVerify getGroupVerifyById(Context context, String groupId) {
        return GroupVerifyProxy.getGroupVerifyById(context, groupId);
    }

    @Override
    public List<GroupVerify> getGroupVerifyList(Context context) {
        return GroupVerifyProxy.getGroupVerifyList(context);
    }

    @Override
    public ImageFileInfo getImageFileInfo(Context context, String fileId) {
        return ImageFileInfoProxy.getImageFileInfo(context, fileId);
    }

    @Override
    public ArrayList<TalkMessageBean> getImageMessageList(Context context, ChatType talkType, String ownerId) {
        return new ImageMessageBusiness().getImageMessageList(context, talkType, ownerId);
    }

    @Override
    public boolean getOffLineChatMsgIds(Context context, String ownerId, String msgTime) {
        // Only ownerId is checked; msgTime is passed on even when it is empty or null.
        if (!TextUtils.isEmpty(ownerId)) {
            // The literal 200 is handed to the task unchanged; getOffLineGroupMsgIds passes the
            // same literal to its own task.
            new GetOfflineMsgIdTask(context, ownerId, msgTime, 200).executeOnExecutor(Utils.FULL_TASK_EXECUTOR);
        } else {
            return false;
        }
        return true;
    }

    /**
     * 获取离线群聊消息id
     *
     * @param context
     * @param groupId
     * @return
     */
    @Override
    public boolean getOffLineGroupMsgIds(Context context, String groupId) {
        // An empty or null groupId returns false and starts no task.
        if (TextUtils.isEmpty(groupId)) {
            return false;
        }
        new GetOfflineGroupMsgIdTask(context, groupId, 200).executeOnExecutor(Utils.FULL_TASK_EXECUTOR);
        return true;
    }

    @Override
    public String getSbwh(Context context) {
        return SbwhProxy.getSbwh(context);
    }

    @Override
    public String getSphy(Context context) {
        return SphyProxy.getSphy(context);
    }

    @Override
    public boolean getTalkIsShowOnTop(Context context, String ownerId) {
        return TalkSettingProxy.getTalkIsShowOnTop(context, ownerId);
    }

    @Override
    public ArrayList<TalkListBean> getTalkList(Context context) {
        return TalkListProxy.getTalkList(context);
    }

    @Override
    public TalkMessageBean getTalkMessage(Context context, ChatType type, String ownerId, String key) {
        // The interface order is (type, ownerId, key), but the proxy takes (ownerId, type, key);
        // keep this reordering if either signature changes.
        return ChatMessageProxy.getTalkMessage(context, ownerId, type, key);
    }

    @Override
    public List<TalkMessageBean> getTalkMessageList(Context context, GetTalkMessageListParam param) {
        return ChatMessageProxy.getTalkMessageList(context, param);
    }

    @Override
    public boolean getTalkNewMessageIsNotify(Context context, String ownerId) {
        return TalkSettingProxy.getTalkNewMessageIsNotify(context, ownerId);
    }

    @Override
    public List<UnReadMsg> getUnReadAt(Context context, String lastTime) {
        // Reads the not-yet-read at-mentions after lastTime; removeOfflineUnReadAt below removes
        // single entries from the same business class.
        return new AtGroupMsgBusiness().getUnReadAt(context, lastTime);
    }

    @Override
    public HashMap<String, Integer> getUnReadCountAndTalkCount(Context context, ChatType onwerType) {
        // Returns the proxy's map unchanged; the keys and their meaning are set in TalkListProxy.
        return TalkListProxy.getUnReadCountAndTalkCount(context, onwerType);
    }

    @Override
    public int getUnReadCountByTalkId(Context context, String ownerId) {
        // The talk id reaches the proxy as ownerId, so a talk is identified by its owner id here.
        return TalkListProxy.getNotReadCount(context, ownerId);
    }

    @Override
    public int getUnReceiveCountByTalkId(Context context, String ownerId) {
        return TalkListProxy.getNotReceiveCount(context, ownerId);
    }

    @Override
    public VideoFileInfo getVideoFileInfo(Context context, String dbKey) {
        // Video file info is read through ImageFileInfoProxy with a dbKey, unlike
        // getImageFileInfo, which takes a fileId.
        return ImageFileInfoProxy.getVideoFileInfo(context, dbKey);
    }

    @Override
    public ArrayList<TalkMessageBean> getVideoMessageList(Context context, ChatType talkType, String ownerId) {
        return new VideoMessageBusiness().getVideoMessageList(context, talkType, ownerId);
    }

    @Override
    public List<WorkCirclePushBean> getWorkCirclePushs(Context context) {
        // Returns every stored push, while the next two methods return only the unread ones or
        // their count.
        return WorkCirclePushProxy.queryAll(context);
    }

    @Override
    public List<WorkCirclePushBean> getWorkCirclePushsUnread(Context context) {
        return WorkCirclePushProxy.queryUnRead(context);
    }

    @Override
    public int getWorkCirclePushsUnreadCount(Context context) {
        return WorkCirclePushProxy.queryUnReadCount(context);
    }

    @Override
    public void groupVerifySync(Context context) {
        new GroupVerifyBusiness().groupVerifySync(context);
    }

    @Override
    public boolean insertCommand(Context context, int commandType, String content) {
        // Static call; the command type and content are stored for later, and reSendFailCommand
        // through ConnectBusiness is the other command call in this class.
        return CacheCommandBusiness.insertCommand(context, commandType, content);
    }

    @Override
    public void insertCustomToChatList(Context context) {
        TalkListProxy.insertCustom(context);
    }

    @Override
    public long insertGroupPresentationMessage(Context context, String groupId, String presentationInfo) {
        return GroupVerifyProxy.insertGroupPresentationMessage(context, groupId, presentationInfo);
    }

    @Override
    public boolean isCustomer(Context context) {
        // Reads the boolean stored under the key "is_customer"; what comes back when the key is
        // missing is up to SharePreferenceCommonUtils.
        return new SharePreferenceCommonUtils(context).
                getSharedDataBoolean("is_customer");
    }

    @Override
    public boolean login(Context context, LoginParam param) {
        // Login, logout, connect state and command resend all go to the one ConnectBusiness
        // instance, so connection state is shared across these calls.
        return ConnectBusiness.getInstance().login(context, param);
    }

    @Override
    public void logout(Context context) {
        ConnectBusiness.getInstance().logout(context);
    }

    /**
     * 回执消息
     * @param context
     * @param talkId
     * @param msgId
     * @return
     */

    @Override
    public boolean offLineChatMsgStateReceipt(Context context, String talkId, String msgId) {
        // Only talkId is checked; an empty msgId is still passed to the task.
        if (TextUtils.isEmpty(talkId)) {
            return false;
        }
        // Started with execute() rather than executeOnExecutor(Utils.FULL_TASK_EXECUTOR), unlike
        // the other fetch tasks here, so it does not use that shared executor.
        new GetMsgOfflineStatusTask(context, talkId, msgId).execute();
        return true;
    }

    @Override
    public void processBindCustom(Context context, boolean isBind, String sourceAccount) {
        new CustomBindBusiness().processBindCustom(context, isBind, sourceAccount);
    }

    @Override
    public boolean processRequestAddGroup(Context context, GroupVerify info, boolean pass) {
        return new GroupVerifyBusiness().processGroupVerify(context, info, pass);
    }

    @Override
    public boolean processRequestFriend(Context context, FriendVerify info, boolean pass) {
        return new FriendVerifyBusiness().processRequestFriend(context, info, pass);
    }

    /**
     * 转接工单
     *
     * @param context
     * @param param
     */
    @Override
    public boolean processTransBill(Context context, ProcessTransBillParam param) {
        return new TransmitBillBusiness().processTransBill(context, param);
    }

    @Override
    public void reSendFailCommand(Context context) {
        ConnectBusiness.getInstance().reSendFailCommand(context);
    }

    @Override
    public void reSendMsg(Context context, TalkMessageBean talkMessageBean, String ownerId, String key) {
        // MessageSendBusiness takes the Context in its constructor, unlike most business classes
        // here, which take it per method.
        new MessageSendBusiness(context).reSendMsg(talkMessageBean, ownerId, key);
    }

    @Override
    public void removeOfflineUnReadAt(Context context, String groupId, String msgId) {
        // The arguments are reordered: the interface takes (groupId, msgId), but
        // removeUnReadAtByServer receives (msgId, groupId).
        new AtGroupMsgBusiness().removeUnReadAtByServer(context, msgId, groupId);
    }

    /**
     * 关闭聊天
     *
     * @param context
     * @param clientBillId
     * @param sourceAccount
     * @return
     */
    @Override
    public boolean requestCloseSession(Context context, String clientBillId, String sourceAccount) {
        // Closing a session goes through GrabBillBusiness, the same class that handles grab
        // requests below.
        return new GrabBillBusiness().requestCloseSession(context, clientBillId, sourceAccount);
    }

    @Override
    public boolean requestFriend(Context context, String sourceAccount, String msg) {
        return new FriendVerifyBusiness().requestFriend(context, sourceAccount, msg);
    }

    @Override
    public boolean requestGrabBill(Context context, String clientBillId, String sourceAccount, GrabType grabType, String tel, String grabLoginName) {
        // All six arguments are passed in the same order as received, with no checks here.
        return new GrabBillBusiness().requestGrabBill(
                context, clientBillId, sourceAccount, grabType, tel, grabLoginName);
    }

    @Override
    public boolean revokeMessage(Context context, TalkMessageBean talkMessageBean) {
        return new RevokeChatBusiness().revokeChat(context, talkMessageBean);
    }

    @Override
    public void saveBillToChat(Context context, TalkMessageBean tm) {
        // Writes the message straight through ChatMessageProxy.insert with the literal true as its
        // third argument, bypassing the send path.
        ChatMessageProxy.insert(context, tm, true);
    }

    @Override
    public void saveCheckNotify(Context context, String rule) {
        CheckRuleProxy.saveCheckRule(context, rule);
    }

    @Override
    public boolean saveCustomerDraft(Context context, SaveDraftParam paramReq) {
        // true marks this as a customer draft; saveDraft passes false to the same DraftBusiness
        // method.
        return new DraftBusiness().saveDraft(context, paramReq, true);
    }

    @Override
    public void saveDbgw(Context context, String dbgw) {
        // Dbgw, sbwh and sphy each pair a save method with a get method on the same proxy, and
        // nothing in this class transforms the value either way.
        DbgwProxy.insertDbgw(context, dbgw);
    }

    @Override
    public boolean saveDraft(Context context, SaveDraftParam paramReq) {
        return new DraftBusiness().saveDraft(context, paramReq,false);
    }

    @Override
    public void saveSbwh(Context context, String sbwh) {
        SbwhProxy.insertSbwh(context, sbwh);
    }

    @Override
    public void saveSphy(Context context, String sphy) {
        SphyProxy.insertSphy(context, sphy);
    }

    @Override
    public boolean sendExtendFileMessage(Context context, SendExtendFileMsgParam param) {
        return new MessageSendBusiness(context).sendExtendFileMsg(param);
    }

    @Override
    public boolean sendTextMessage(Context context, SendTextMsgParam param) {
        return new MessageSendBusiness(context).sendTextMsg(param);
    }

    @Override
    public boolean sendUrlMessage(Context context, SendUrlMsgParam param) {
        return new MessageSendBusiness(context).sendUrlMessage(param);
    }

    @Override
    public boolean setReturnVisit(Context context, String bid, String billId) {
        // bid and billId are forwarded in order to ReturnVisitBusiness, which also serves
        // beginVisit.
        return new ReturnVisitBusiness().setReturnVisit(context, bid,billId);
    }

    @Override
    public boolean setTalkIsShowOnTop(Context context, String ownerId, boolean isShow, ChatType talkType) {
        // The pin setting is written through TalkListProxy, while getTalkIsShowOnTop reads through
        // TalkSettingProxy.
        return TalkListProxy.setShowOnTop(context, ownerId, isShow, talkType);
    }

    @Override
    public boolean setTalkNewMessageIsNotify(Context context, String ownerId, boolean isNotify, ChatType type) {
        // Notification is set and read through TalkSettingProxy, with the talk type passed only on
        // the write.
        return TalkSettingProxy.setTalkNewMessageIsNotify(context, ownerId, isNotify, type);
    }

    /**
     * 申请转接工单
     *
     * @param context
     * @param param
     * @return
     */
    @Override
    public boolean transmitBill(Context context, TransmitBillParam param) {
        // Requests a bill transfer; processTransBill is the matching call that handles the
        // request, and both use a new TransmitBillBusiness.
        return new TransmitBillBusiness().transmitBill(context, param);
    }

    @Override
    public boolean updateMessageState(Context context, ChangeStateParam changeStateParam) {
        // State changes go through MessageStateBusiness, which receives the whole
        // ChangeStateParam.
        return new MessageStateBusiness().changeState(context, changeStateParam);
    }

    @Override
    public int updateWorkCirclePush(Context context) {
        // Returns the proxy's int result directly.
        return WorkCirclePushProxy.updateWorkCirclePush(context);
    }

}
