package xdja.com.simcoperate;

import android.content.Context;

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
import xdja.com.simcoperate.business.SimcServiceBusiness;
import xdja.com.simcoperate.interfaces.ISimcBusiness;

/**
 * Facade over ISimcBusiness. Every public method passes its arguments on unchanged and returns the
 * delegate's result as it is, except deleteMessage, which turns a long into a boolean. Nothing
 * here checks for null or catches exceptions, so those rules belong to the delegate.
 */
public class SimcService {
    /**
     * Each SimcService builds its own SimcServiceBusiness when it is constructed. The field is
     * neither private nor final, so code in this package can replace the delegate later, and every
     * call from then on goes to the new object.
     */
    ISimcBusiness simcBusiness = new SimcServiceBusiness();

    /**
     * 开始坐席回访
     *
     * @param context
     * @param callId
     * @param params
     * @return
     */
    public boolean beginVisit(Context context, String callId, String params) {
        // callId and params are plain strings handed on as given; their format is set by the
        // delegate.
        return simcBusiness.beginVisit(context, callId, params);
    }

    /**
     * 进行坐席回访
     *
     * @param context
     * @param returnVisitCallId
     * @param params
     * @return
     */
    public boolean setReturnVisit(Context context, String returnVisitCallId, String params) {
        // The call id and params are handed on as given, the same way as in beginVisit.
        return simcBusiness.setReturnVisit(context, returnVisitCallId, params);
    }

    /**
     * 修改群主
     *
     * @param context
     * @param changeOwnerParam
     * @return
     */
    public boolean changeGroupOwner(Context context, ChangeOwnerParam changeOwnerParam) {
        return simcBusiness.changeGroupOwner(context, changeOwnerParam);
    }

    /**
     * 撤回消息
     *
     * @param context
     * @param talkMessageBean
     * @return
     */
    public boolean revokeMessage(Context context, TalkMessageBean talkMessageBean) {
        return simcBusiness.revokeMessage(context, talkMessageBean);
    }

    /**
     * 获取工单信息（session param）
     *
     * @return
     */
    public Object getBill() {
        // The bill comes back as a plain Object, so callers must know its runtime type and cast it
        // themselves.
        return simcBusiness.getBill();
    }

    /**
     * 验证好友请求
     *
     * @param context
     * @param friendVerify
     * @param isAgree
     * @return
     */
    public boolean processRequestFriend(Context context, FriendVerify friendVerify, boolean isAgree) {
        return simcBusiness.processRequestFriend(context, friendVerify, isAgree);
    }

    /**
     * 申请成为好友
     *
     * @param context
     * @return
     */
    public boolean requestFriend(Context context, String account, String message) {
        return simcBusiness.requestFriend(context, account, message);
    }

    /**
     * 删除好友
     *
     * @param context
     * @return
     */
    public boolean deleteFriend(Context context, String account) {
        return simcBusiness.deleteFriend(context, account);
    }

    /**
     * 获取某个好友验证消息
     *
     * @param context
     * @param account
     * @return
     */
    public FriendVerify getFriendVerifyById(Context context, String account) {
        return simcBusiness.getFriendVerifyById(context, account);
    }

    /**
     * 获取全部好友验证
     *
     * @param context
     * @return
     */
    public List<FriendVerify> getFriendVerifyList(Context context) {
        return simcBusiness.getFriendVerifyList(context);
    }

    /**
     * 清除好友验证消息
     *
     * @param context
     * @return
     */
    public boolean clearFriendVerify(Context context) {
        return simcBusiness.clearFriendVerify(context);
    }

    /**
     * 好友验证消息同步
     *
     * @param context
     */
    public void friendVerifySync(Context context) {
        // The sync returns nothing, so callers get no success or failure signal from this method.
        simcBusiness.friendVerifySync(context);
    }

    /**
     * 验证加群请求
     *
     * @param context
     * @param groupVerify
     * @param isAgree
     * @return
     */
    public boolean processRequestAddGroup(Context context, GroupVerify groupVerify, boolean isAgree) {
        return simcBusiness.processRequestAddGroup(context, groupVerify, isAgree);
    }

    /**
     * 获取某个加群验证消息
     *
     * @param context
     * @param account
     * @return
     */
    public GroupVerify getGroupVerifyById(Context context, String account) {
        return simcBusiness.getGroupVerifyById(context, account);
    }

    /**
     * 获取全部加群验证消息
     *
     * @param context
     * @return
     */
    public List<GroupVerify> getGroupVerifyList(Context context) {
        return simcBusiness.getGroupVerifyList(context);
    }

    /**
     * 清除加群验证消息
     *
     * @param context
     * @return
     */
    public boolean clearGroupVerify(Context context) {
        return simcBusiness.clearGroupVerify(context);
    }

    /**
     * 清除某个加群验证消息
     *
     * @param context
     * @param account
     * @return
     */
    public boolean clearGroupVerifyByGroupId(Context context, String account) {
        return simcBusiness.clearGroupVerifyByGroupId(context, account);
    }

    /**
     * 加群验证信息同步
     *
     * @param context
     */
    public void groupVerifySync(Context context) {
        // The sync returns nothing, so callers get no success or failure signal from this method.
        simcBusiness.groupVerifySync(context);
    }

    /**
     * 创建群之后发送公告信息
     *
     * @param context
     * @param groupId
     * @param Notice
     * @return
     */
    public long insertGroupPresentationMessage(Context context, String groupId, String Notice) {
        // The long result is passed through untouched; its meaning is set by the delegate.
        return simcBusiness.insertGroupPresentationMessage(context, groupId, Notice);
    }

    /**
     * 工单转单
     *
     * @param context
     * @param transmitBillParam
     * @return
     */
    public boolean transmitBill(Context context, TransmitBillParam transmitBillParam) {
        return simcBusiness.transmitBill(context, transmitBillParam);
    }

    /**
     * 关闭会话
     *
     * @param context
     * @param sessionId
     * @param sessionType
     * @return
     */
    public boolean requestCloseSession(Context context, String sessionId, String sessionType) {
        return simcBusiness.requestCloseSession(context, sessionId, sessionType);
    }

    /**
     * 抢单
     *
     * @param sessionType
     * @return
     */
    public boolean requestGrabBill(Context context, String ownerType, String uniqueId, GrabType grabType, String sessionType, String state) {
        // All six arguments go to the delegate in the same order; keep this order if the interface
        // changes.
        return simcBusiness.requestGrabBill(context, ownerType, uniqueId, grabType, sessionType, state);
    }

    /**
     * 会话检查
     *
     * @param context
     */
    public void requestSessionCheck(Context context) {
        // The public name and the delegate method name differ here; renaming either side must keep
        // this mapping.
        simcBusiness.SessionCheck(context);
    }

    /**
     * 把工单消息到聊天列表
     *
     * @param context
     * @param talkMessageBean
     */
    public void saveBillToChat(Context context, TalkMessageBean talkMessageBean) {
        simcBusiness.saveBillToChat(context, talkMessageBean);
    }

    /**
     * 消息补偿
     *
     * @param context
     * @param talkId
     * @param msgId
     */
    public void removeOfflineUnReadAt(Context context, String talkId, String msgId) {
        simcBusiness.removeOfflineUnReadAt(context, talkId, msgId);
    }

    /**
     * 查询聊天列表信息
     *
     * @return ArrayList
     */
    public ArrayList<TalkListBean> getTalkList(Context context) {
        return simcBusiness.getTalkList(context);
    }

    /**
     * 清空聊天内容
     *
     * @param db
     * @param talkId
     * @param chatType
     * @param all
     * @return
     */
    public boolean clearTalkMessage(Context db, String talkId, ChatType chatType, boolean all) {
        // Parameters named db here and in the methods below are Android Contexts, and the delegate
        // receives the same Context.
        return simcBusiness.clearTalkMessage(db, talkId, chatType, all);
    }

    /**
     * 清空聊天列表未读消息数量
     *
     * @param db
     * @param talkId
     * @return true or false
     */
    public boolean clearChatNotReadMessageCount(Context db, String talkId) {
        return simcBusiness.clearChatNotReadMessageCount(db, talkId);
    }

    /**
     * 清空聊天列表未接收消息数量
     *
     * @param db
     * @param talkId
     * @return true or false
     */
    public boolean clearChatNotReceiveMessageCount(Context db, String talkId) {
        return simcBusiness.clearChatNotReceiveMessageCount(db, talkId);
    }

    /**
     * 清空聊天列表未读消息数量
     *
     * @param db
     * @param talkId
     * @return true or false
     */
    public boolean clearCustomChatNotReadMessageCount(Context db, String talkId) {
        return simcBusiness.clearCustomChatNotReadMessageCount(db, talkId);
    }

    /**
     * 清空聊天列表未接收消息数量
     *
     * @param db
     * @param talkId
     * @return true or false
     */
    public boolean clearCustomChatNotReceiveMessageCount(Context db, String talkId) {
        return simcBusiness.clearCustomChatNotReceiveMessageCount(db, talkId);
    }

    /**
     * 设置聊天窗口是否置顶
     *
     * @param db
     * @param talkId
     * @param top
     * @param chatType
     * @return true or false
     */
    public boolean setTalkIsShowOnTop(Context db, String talkId, boolean top, ChatType chatType) {
        return simcBusiness.setTalkIsShowOnTop(db, talkId, top, chatType);
    }

    /**
     * 获取一个chat的是否置顶信息
     *
     * @param db
     * @param talkId
     * @return true or false
     */
    public boolean getTalkIsShowOnTop(Context db, String talkId) {
        return simcBusiness.getTalkIsShowOnTop(db, talkId);
    }

    /**
     * 获取聊天窗口@
     *
     * @param context
     * @param talkId
     * @return
     */
    public List<UnReadMsg> getUnReadAt(Context context, String talkId) {
        return simcBusiness.getUnReadAt(context, talkId);
    }

    /**
     * 设置是否接受消息
     *
     * @param db
     * @param talkId
     * @param isNotify
     * @param type
     * @return true or false
     */
    public boolean setTalkNewMessageIsNotify(Context db, String talkId, boolean isNotify, ChatType type) {
        return simcBusiness.setTalkNewMessageIsNotify(db, talkId, isNotify, type);
    }

    /**
     * 查询指定会话是否允许新消息提醒
     *
     * @param db
     * @param talkId
     * @return true or false
     */
    public boolean getTalkNewMessageIsNotify(Context db, String talkId) {
        return simcBusiness.getTalkNewMessageIsNotify(db, talkId);
    }

    /**
     * 查询聊天消息
     *
     * @param db
     * @param chatType
     * @param talkId
     * @param msgId
     * @return talkMessageBean
     */
    public TalkMessageBean getTalkMessage(Context db, ChatType chatType, String talkId, String msgId) {

        return simcBusiness.getTalkMessage(db, chatType, talkId, msgId);
    }

    /**
     * 获取当前聊天会话中最旧的未读消息ID
     *
     * @param db
     * @param type
     * @param talkId
     * @param unReadCount
     * @return talkmessageId
     */
    public String getFirstNewMessageId(Context db, ChatType type, String talkId, int unReadCount) {
        return simcBusiness.getFirstNewMessageId(db, type, talkId, unReadCount);
    }

    /**
     * 查询聊天消息目录
     *
     * @param db
     * @param params
     * @return talkMessageBean arrayList
     */
    public List<TalkMessageBean> getTalkMessageList(Context db, GetTalkMessageListParam params) {
        return simcBusiness.getTalkMessageList(db, params);
    }

    /**
     * 获取图片消息列表
     *
     * @param context
     * @param chatType
     * @param talkId
     * @return talkMessageBean arrayList
     */
    public ArrayList<TalkMessageBean> getImageMessageList(Context context, ChatType chatType, String talkId) {
        return simcBusiness.getImageMessageList(context, chatType, talkId);
    }

    /**
     * 获取视频信息
     *
     * @param contex
     * @param path
     * @return videoBean
     */
    public VideoFileInfo getVideoFileInfo(Context contex, String path) {
        return simcBusiness.getVideoFileInfo(contex, path);
    }

    /**
     * 获取视频消息列表
     *
     * @param context
     * @param chatType
     * @param talkId
     * @return talkMessageBean arrayList
     */

    public ArrayList<TalkMessageBean> getVideoMessageList(Context context, ChatType chatType, String talkId) {
        return simcBusiness.getVideoMessageList(context, chatType, talkId);
    }

    /**
     * 获取聊天消息
     *
     * @param db
     * @param msgIds
     * @param talkId
     */
    public boolean getChatMsgs(Context db, ArrayList<String> msgIds, String talkId) {
        // The list of message ids is passed by reference, so the delegate receives the caller's
        // own list.
        return simcBusiness.getChatMsgs(db, msgIds, talkId);
    }

    /**
     * 获取群离线消息
     *
     * @param db
     * @param msgIds
     * @param groupId
     */
    public boolean getGroupChatMsgs(Context db, ArrayList<String> msgIds, String groupId) {
        // The list of message ids is passed by reference, so the delegate receives the caller's
        // own list.
        return simcBusiness.getGroupChatMsgs(db, msgIds, groupId);
    }

    /**
     * 获取点对点离线消息ID
     *
     * @param db
     * @param talkId
     * @param msgId
     * @return boolean
     */
    public boolean getOffLinePToPChatMsgIds(Context db, String talkId, String msgId) {
        // Point-to-point lookups go to getOffLineChatMsgIds on the delegate, so the public name
        // and the delegate name differ.
        return simcBusiness.getOffLineChatMsgIds(db, talkId, msgId);
    }

    /**
     * 获取离线点对群消息ID
     *
     * @param db
     * @param groupId
     * @return boolean
     */
    public boolean getOfflinePToGChatMsgIds(Context db, String groupId) {
        // Group lookups go to getOffLineGroupMsgIds, and only the group id is passed, with no
        // message id.
        return simcBusiness.getOffLineGroupMsgIds(db, groupId);
    }

    /**
     * 离线点对点消息状态回执
     *
     * @param db
     * @param talkId
     * @param msgId
     * @return boolean
     */
    public boolean offLineChatMsgStateReceipt(Context db, String talkId, String msgId) {
        return simcBusiness.offLineChatMsgStateReceipt(db, talkId, msgId);
    }

    /**
     * 发送文本消息
     *
     * @param param
     * @return
     */
    public boolean sendTextMessage(Context db, SendTextMsgParam param) {
        return simcBusiness.sendTextMessage(db, param);
    }

    /**
     * 单群聊点击发送网络图片或文件
     *
     * @param param
     * @return
     */
    public boolean sendUrlMessage(Context db, SendUrlMsgParam param) {
        return simcBusiness.sendUrlMessage(db, param);
    }

    /**
     * 保存草稿
     *
     * @param context
     * @param params
     * @return boolean
     */
    public boolean saveDraft(Context context, SaveDraftParam params) {
        return simcBusiness.saveDraft(context, params);
    }

    /**
     * 获取草稿
     *
     * @param context
     * @param talkId
     * @return draftBean
     */
    public DraftBean getDraft(Context context, String talkId) {
        return simcBusiness.getDraft(context, talkId);
    }

    /**
     * 删除草稿
     *
     * @param context
     * @param talkId
     * @return boolean
     */
    public boolean deleteDraft(Context context, String talkId, int filterType) {
        // filterType is passed on unchanged, so its allowed values are decided by the delegate.
        return simcBusiness.deleteDraft(context, talkId, filterType);
    }

    /**
     * 保存客服转接草稿
     *
     * @param context
     * @param params
     * @return true or false
     */
    public boolean saveCustomerDraft(Context context, SaveDraftParam params) {
        return simcBusiness.saveCustomerDraft(context, params);
    }

    /**
     * 删除客服转接草稿
     *
     * @param context
     * @param talkId
     * @return true or false
     */
    public boolean deleteCustomerDraft(Context context, String talkId, int filterType) {
        // filterType is passed on unchanged, as in deleteDraft.
        return simcBusiness.deleteCustomerDraft(context, talkId, filterType);
    }


    /**
     * 删除对话窗口
     *
     * @param context
     * @param talkId
     * @param chatType
     * @param all
     * @return true or false
     */
    public boolean deleteTalk(Context context, String talkId, ChatType chatType, boolean all) {
        return simcBusiness.deleteTalk(context, talkId, chatType, all);
    }

    /**
     * 删除新消息具体信息
     *
     * @param context
     * @param talkMessageBean
     * @param fromPToP
     * @return true or false
     */
    public boolean deleteMessage(Context context, TalkMessageBean talkMessageBean, boolean fromPToP) {
        // The business layer reports a long rather than a boolean, and this is the only method in
        // the class that changes a delegate result before returning it.
        long realVlue = simcBusiness.deleteMessage(context, talkMessageBean, fromPToP);
        // Only a strictly positive result counts as success. A result of 1 gives true, while 0 and
        // -1 both give false, so callers cannot tell these two cases apart through this method.
        return realVlue > 0;
    }

    /**
     * 删除单聊/群聊
     *
     * @param context
     * @param talkId
     * @param chatType
     * @param fromPToP
     * @return true or false
     */
    public boolean deleteCustomTalk(Context context, String talkId, ChatType chatType, boolean fromPToP) {
        return simcBusiness.deleteCustomTalk(context, talkId, chatType, fromPToP);
    }

    /**
     * 获取未读消息数量
     *
     * @param db
     * @return #
     */
    public int getAllNotReadAndReceiveCount(Context db) {
        return simcBusiness.getAllNotReadAndReceiveCount(db);
    }

    /**
     * 获取一个会话的未读数量
     *
     * @param context
     * @param talkId
     * @return int
     */
    public int getUnReadCount(Context context, String talkId) {
        // Forwards to the ByTalkId variant on the delegate and returns its count unchanged.
        return simcBusiness.getUnReadCountByTalkId(context, talkId);
    }

    /**
     * 获取一个会话的未接收数量
     *
     * @param db
     * @param talkId
     * @return int
     */
    public int getUnReceiveCount(Context db, String talkId) {
        // Forwards to the ByTalkId variant on the delegate and returns its count unchanged.
        return simcBusiness.getUnReceiveCountByTalkId(db, talkId);
    }

    /**
     * 获取会话数量和未读消息数量
     *
     * @param db
     * @param chatType
     * @return map
     */
    public HashMap<String, Integer> getUnreadCountAndTalkCount(Context db, ChatType chatType) {
        // The method name changes case on the delegate side, and the map is returned as the
        // delegate built it.
        return simcBusiness.getUnReadCountAndTalkCount(db, chatType);
    }

    /**
     * 获取工作圈消息
     *
     * @param db
     * @return list
     */
    public List<WorkCirclePushBean> getWorkCirclePushsUnread(Context db) {
        return simcBusiness.getWorkCirclePushsUnread(db);
    }

    /**
     * 获取工作圈消息数量
     *
     * @param db
     * @return
     */
    public int getWorkCirclePushsUnreadCount(Context db) {
        return simcBusiness.getWorkCirclePushsUnreadCount(db);
    }

    /**
     * 工作圈消息已读
     *
     * @param db
     * @return int
     */
    public int updateWorkCirclePush(Context db) {
        return simcBusiness.updateWorkCirclePush(db);
    }

    /**
     * 删除无效账号
     *
     * @param context
     * @param account
     * @return
     */
    public int deleteInvalidAccount(Context context, String account) {
        return simcBusiness.deleteInvalidAccount(context, account);
    }

    /**
     * 用户登录
     *
     * @param context
     * @param param
     * @return
     */
    public boolean login(Context context, LoginParam param) {
        return simcBusiness.login(context, param);
    }

    /**
     * 用户登出
     *
     * @param context
     */
    public void logout(Context context) {
        simcBusiness.logout(context);
    }

    /**
     * 获取自身连接状态
     *
     * @return
     */
    public int getConnectState() {
        // The int connection state comes straight from the delegate; this class defines no
        // constants for its values.
        return simcBusiness.getConnectState();
    }

    /**
     * 处理客户绑定
     *
     * @param context
     * @param isBind
     * @param text
     */
    public void processBindCustom(Context context, boolean isBind, String text) {
        simcBusiness.processBindCustom(context, isBind, text);
    }

    /**
     * 获取指定连接状态下的客户列表
     *
     * @param context
     * @param state
     * @return
     */
    public List<TalkListBean> getCustomServiceList(Context context, int state) {
        // The state value is an int passed on unchanged, so the allowed values are decided by the
        // delegate.
        return simcBusiness.getCustomServiceList(context, state);
    }

    /**
     * 解析文件消息
     *
     * @param db
     * @param params
     * @return
     */
    public boolean decodeFileMsg(Context db, DownLoadFileMsgParam params) {
        return simcBusiness.decodeFileMsg(db, params);
    }

    /**
     * 发送扩展文件消息
     *
     * @param db
     * @param params
     * @return
     */
    public boolean sendExtendFileMessage(Context db, SendExtendFileMsgParam params) {
        return simcBusiness.sendExtendFileMessage(db, params);
    }

    /**
     * 下载文件消息
     *
     * @param db
     * @param params
     * @return
     */
    public boolean downLoadFileMsg(Context db, DownLoadFileMsgParam params) {
        return simcBusiness.downLoadFileMsg(db, params);
    }

    /**
     * 处理工单转接
     *
     * @param db
     * @param processTransBillParam
     * @return
     */
    public boolean processTransBill(Context db, ProcessTransBillParam processTransBillParam) {
        return simcBusiness.processTransBill(db, processTransBillParam);
    }

    /**
     * 获取uuid
     *
     * @param context
     * @return
     */
    public String getSphy(Context context) {
        // This layer adds no check on the value, and the same holds for the other get and save
        // pairs below.
        return simcBusiness.getSphy(context);
    }

    /**
     * 保存uuid
     *
     * @param context
     */
    public void saveSphy(Context context, String value) {
        simcBusiness.saveSphy(context, value);
    }

    /**
     * 获取动态公钥版本
     *
     * @param context
     * @return
     */
    public String getDbgw(Context context) {
        return simcBusiness.getDbgw(context);
    }

    /**
     * 保存动态公钥版本
     *
     * @param context
     */
    public void saveDbgw(Context context, String value) {
        simcBusiness.saveDbgw(context, value);
    }

    /**
     * 获取上次密码修改时间
     *
     * @param context
     * @return
     */
    public String getSbwh(Context context) {
        return simcBusiness.getSbwh(context);
    }

    /**
     * 保存密码修改时间
     *
     * @param context
     */
    public void saveSbwh(Context context, String value) {
        simcBusiness.saveSbwh(context, value);
    }

    /**
     * 保存检测到是否需要密码更改
     *
     * @param context
     */
    public void saveCheckNotify(Context context, String value) {
        simcBusiness.saveCheckNotify(context, value);
    }

    /**
     * 获取检测到是否需要密码更改状态
     *
     * @return
     */
    public List<CheckBean> getCheckNotify(Context db) {
        return simcBusiness.getCheckNotify(db);
    }

    /**
     * 获取检测到是否需要密码更改title
     *
     * @param context
     * @return
     */
    public String getCheckNotifyTitle(Context context, String title) {
        return simcBusiness.getCheckNotifyTitle(context, title);
    }

    /**
     * 清除最新消息中@信息
     *
     * @param context
     * @param talkId
     */
    public void clearTalkListAtMe(Context context, String talkId) {
        // talkId goes to the delegate unchanged, and nothing is returned.
        simcBusiness.clearTalkListAtMe(context,talkId);
    }

    /**
     * 插入通用指令
     *
     * @param context
     * @param insertType
     * @param content
     */
    public boolean insertCommand(Context context, int insertType,String content){
        // insertType and content go to the delegate unchanged; this layer does not check the type
        // value.
        return simcBusiness.insertCommand(context,insertType,content);
    }

    /**
     * 工单提交之后插入分隔符到最新消息
     *
     * @param context
     */
    public void insertCustomToChatList(Context context) {
        simcBusiness.insertCustomToChatList(context);
    }

    /**
     * 关闭或转接工单之后服务窗口发送5s倒计时清除该分隔符
     *
     * @param context
     */
    public void deleteCustomFromChatList(Context context) {
        // Nothing is returned, so callers cannot tell from here whether anything was removed.
        simcBusiness.deleteCustomFromChatList(context);
    }

    /**
     * 处理重连之间的转接等消息信息
     *
     * @param context
     */
    public void reSendFailCommand(Context context) {
        simcBusiness.reSendFailCommand(context);
    }

    /**
     * 判断是否是客服
     *
     * @param context
     */
    public boolean isCustomer(Context context) {
        return simcBusiness.isCustomer(context);
    }

    /**
     * 获取客户列表
     *
     * @param context
     */
    public List<TalkListBean> getCustomServiceListByIds(Context context, String ids) {
        return simcBusiness.getCustomServiceListByIds(context, ids);
    }


    /**
     * 消息重发
     *
     * @param context
     */
    public void reSendMsg(Context context, TalkMessageBean talkMessageBean, String receiverMail, String sessionType) {
        // The resend returns nothing, so a failed resend is not reported through this method.
        simcBusiness.reSendMsg(context, talkMessageBean, receiverMail, sessionType);
    }

    /**
     * 获取图片信息
     *
     * @param path
     */
    public ImageFileInfo getImageFileInfo(Context context, String path) {
        return simcBusiness.getImageFileInfo(context, path);
    }

    /**
     * 更新消息状态
     *
     * @param context
     * @param changeStateParam
     * @return
     */
    public boolean updateMessageState(Context context, ChangeStateParam changeStateParam) {
        return simcBusiness.updateMessageState(context, changeStateParam);
    }
}
