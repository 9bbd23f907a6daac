package xdja.com.simcoperate.interfaces;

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

/**
 * sim-sdk组件所有暴露给view层的API
 */
public interface ISimcBusiness {
    /**
     * 登录 <Br>
     *
     * @param context   上下文件
     * @param loginInfo 登录时所需要的实体
     * */
    public boolean login(Context context, LoginParam loginInfo);

    /**
     * 注销 <Br>
     * @param context 上下文件
     */
    public void logout(Context context);

    /**
     * 开始访问 <Br>
     * @param context 上下文件
     */
    public boolean beginVisit(Context context,String customId,String bindType);

    /**
     * 结束访问 <Br>
     * @param context 上下文件
     */
    public boolean requestCloseSession(Context context,String customerAgent,String customId);

    /**
     * 返回当前的网络状态 <Br>
     */
    public int getConnectState();

    /**
     * 获取dbgw <Br>
     */
    public String getDbgw(Context context);

    /**
     * 获取sphy <Br>
     */
    public String getSphy(Context context);

    /**
     * 获取sbwh <Br>
     */
    public String getSbwh(Context context);

    /**
     * 获取detail <Br>
     * */
    public Object getBill();

    /**
     * 保存dbgw <Br>
     * @param dbgw  获取到的dbgw的值
     */
    public void saveDbgw(Context context,String dbgw);

    /**
     * 保存sphy <Br>
     * @param sphy   获取到的sphy的值
     */
    public void saveSphy(Context context,String sphy);

    /**
     * 保存sbwh <Br>
     * @param sbwh  获取到的sbwh的值
     */
    public void saveSbwh(Context context,String sbwh);

    /**
     * 该方法用于请求资源时检验会话状态<Br>
     *
    */
    public void SessionCheck(Context context);

    /**
     * 重新发送异常数据 <Br>
     */
    public void reSendFailCommand(Context context);
    /**
     * 批量插入 <Br>
     */
    public boolean insertCommand(Context context,int sum,String sql);

    /**
     * 转账生成订单 <Br>
     */
    public boolean transmitBill(Context context, TransmitBillParam param);

    /**
     * 获取所有好友验证通知 <Br>
     *
     * @param context 上下文件
     */
    public List<FriendVerify> getFriendVerifyList(Context context);

    /**
     * 根据id获取好友验证通知 <Br>
     *
     * @param context 上下文件
     * @param id      id
     */
    public FriendVerify getFriendVerifyById(Context context, String id);

    /**
     * 请求添加好友 <Br>
     *
     * @param context  上下文件
     * @param personId 聊天室Id
     * @param message  请求信息
     */
    public boolean requestFriend(Context context, String personId, String message);

    /**
     * 好友验证同步消息 <Br>
     *
     * @param context 上下文件
     */
    public void friendVerifySync(Context context);

    /**
     * 处理好友请求 <Br>
     *
     * @param context  上下文件
     * @param verify   通知实体
     */
    public boolean processRequestFriend(Context context, FriendVerify verify, boolean isCustomer);

    /**
     * 清除好友请求提醒 <Br>
     *
     * @param context 上下文件
     */
    public boolean clearFriendVerify(Context context);

    /**
     * 获取所有群组验证通知 <Br>
     *
     * @param context 上下文件
     */
    public List<GroupVerify> getGroupVerifyList(Context context);

    /**
     * 根据id获取群组验证通知 <Br>
     *
     * @param context 上下文件
     * @param id      id
     */
    public GroupVerify getGroupVerifyById(Context context, String id);

    /**
     * 群组验证同步消息 <Br>
     *
     * @param context 上下文件
     */
    public void groupVerifySync(Context context);

    /**
     * 处理群组消息 <Br>
     *
     * @param context 上下文件
     * @param verify
     * @param decryptAnswer
     */
    public boolean processRequestAddGroup(Context context, GroupVerify verify, boolean decryptAnswer);

    /**
     * 变更群主 <Br>
     *
     * @param context 上下文件
     * @param groupOwnerParam
     * @return true:操作成功  false:操作失败
     */
    public boolean changeGroupOwner(Context context, ChangeOwnerParam groupOwnerParam);

    /**
     * 请求抢单 <Br>
     *
     * @param context   上下文
     * @param grabId    抢单ID
     * @param srcPerId  请求源人员ID
     * @param type      抢单类型
     * @param btdPerId  被抢单人员id
     * @param ammount   金额
     * @return 是否请求成功
     */
    public boolean requestGrabBill(Context context, String grabId, String srcPerId, GrabType type, String btdPerId, String ammount);

    /**
     * 处理转账 <Br>
     *
     * @param context       上下文
     * @param processBillParam       转账实体
     * @return 是否处理成功
     */
    public boolean processTransBill(Context context, ProcessTransBillParam processBillParam);

    /**
     * 获取核对通知 <Br>
     *
     * @param context  上下文件
     */
    public List<CheckBean> getCheckNotify(Context context);

    /**
     * 保存核对通知 <Br>
     *
     * @param context 上下文件
     */
    public void saveCheckNotify(Context context, String notifyList);


    /**
     * 获取核对通知标题 <Br>
     *
     * @param context 上下文件
     */
    public String getCheckNotifyTitle(Context context, String title);

    /**
     * 获取所有能聊天的列表 <Br>
     *
     * @param context 上下文件
     */
    public ArrayList<TalkListBean> getTalkList(Context context);


    /**
     * 根据id获取聊天室列表<Br>
     *
     * @param context 上下文件
     * @param ids 多个聊天室id
     */
    public List<TalkListBean> getCustomServiceListByIds(Context context, String ids);

    /**
     * 获取客服聊天列表<Br>
     *
     * @param context 上下文件
     */
    public List<TalkListBean> getCustomServiceList(Context context, int chatType);

    /**
     * 删除无效聊天室<Br>
     *
     * @param context 上下文件
     * @param inActiveTalkId 无效的threadId
     * @return 删除影响的行数
     */
    public int deleteInvalidAccount(Context context, String inActiveTalkId);

    /**
     * 获取草稿<Br>
     *
     * @param context 上下文件
     * @param talkId 草稿的聊天室id
     */
    public DraftBean getDraft(Context context, String talkId);

    /**
     * 保存草稿<Br>
     *
     * @param context 上下文件
     * @param saveDraftParam 保存草稿的实体
     */
    public boolean saveDraft(Context context, SaveDraftParam saveDraftParam);

    /**
     * 保存客服草稿<Br>
     *
     * @param context 上下文件
     * @param saveDraftParam 保存草稿的实体
     */
    public boolean saveCustomerDraft(Context context, SaveDraftParam saveDraftParam);
    /**
     * 删除草稿<Br>
     *
     * @param context 上下文件
     * @param talkId 草稿的聊天室id
     * @param chatType 聊天类型
     * */
    public boolean deleteDraft(Context context, String talkId,int chatType);

     /**
     * 删除客服草稿<Br>
     *
     * @param context 上下文件
     * @param talkId 草稿的聊天室id
     * @return true:操作成功  false:操作失败
     */
    public boolean deleteCustomerDraft(Context context, String talkId,int oldChatType);

    /**
     * 解密文件消息<Br>
     *
     * @param context 上下文件
     * @param params 实体
     */
    public boolean decodeFileMsg(Context context, DownLoadFileMsgParam params);

    /**
     * 下载文件消息<Br>
     *
     * @param context 上下文件
     * @param params 实体
     */
    public boolean downLoadFileMsg(Context context, DownLoadFileMsgParam params);


    /**
     * 获取聊天数据<Br>
     *
     * @param context 上下文件
     * @param param 根据不同类型需要的参数,不传的为null即可
     */
    public List<TalkMessageBean> getTalkMessageList(Context context, GetTalkMessageListParam param);

    /**
     * 获取图片聊天数据<Br>
     *
     * @param context 上下文件
     * @param chatId  聊天室ID
     * @param type  聊天类型
     */
    public ArrayList<TalkMessageBean> getImageMessageList(Context context, ChatType type, String chatId);

    /**
     * 获取视频聊天数据<Br>
     *
     * @param context 上下文件
     * @param chatId  聊天室ID
     * @param type  聊天类型
     */
    public ArrayList<TalkMessageBean> getVideoMessageList(Context context, ChatType type, String chatId);

    /**
     * 获取图片文件信息<Br>
     *
     * @param context 上下文件
     */
    public ImageFileInfo getImageFileInfo(Context context, String msgId);

    /**
     * 获取视频文件信息<Br>
     *
     * @param context 上下文件
     */
    public VideoFileInfo getVideoFileInfo(Context context, String msgId);

    /**
     * 获取该聊天室下第一条未读消息的msgId<Br>
     *
     * @param context 上下文件
     * @param  chatType 聊天室类型
     * @param  talkId 聊天室ID
     * @param  unReadCount 该聊天室未读消息数
     */
    public String getFirstNewMessageId(Context context,ChatType chatType, String talkId,int unReadCount);

    /**
     * 获取聊天数据<Br>
     *
     * @param context 上下文件
     * @param  type 聊天室类型
     * @param  chatId 聊天室ID
     * @param  msgId 聊天记录ID
     */
    public TalkMessageBean getTalkMessage(Context context, ChatType type, String chatId, String msgId);

    /**
     * 删除某条聊天数据<Br>
     *
     * @param context 上下文件
     * @param bean 聊天数据实体
     * @param  isSendFailed 是否为发送失败消息
     */
    public long deleteMessage(Context context, TalkMessageBean bean, boolean isSendFailed);

    /**
     * 更改消息已读状态<Br>
     *
     * @param context 上下文件
     * @param param 修改的实体
     */
    public boolean updateMessageState(Context context, ChangeStateParam param);

    /**
     * 获取全部未读和未接收消息总数<Br>
     *
     * @param context 上下文件
     * @return 总未读数和未接收数
     */
    public int getAllNotReadAndReceiveCount(Context context);

    /**
     * 获取企业和个人聊天室总数<Br>
     *
     * @param context 上下文件
     * @return 总未读条数和聊天室总数共两条数据
     */
    public HashMap<String,Integer> getUnReadCountAndTalkCount(Context context,ChatType chatType);

    /**
     * 获取未读消息总数<Br>
     *
     * @param context 上下文件
     * @param  talkId 聊天室ID
     * @return 未读数
     */
    public int getUnReadCountByTalkId(Context context, String talkId);

    /**
     * 获取未接收消息总数<Br>
     *
     * @param context 上下文件
     * @param  talkId 聊天室ID
     * @return 未接收数
     */
    public int getUnReceiveCountByTalkId(Context context, String talkId);

    /**
     * 删除聊天记录<Br>
     *
     * @param context 上下文件
     * @param  talkId 聊天室ID
     * @param  type 聊天室类型
     * @param  deleteMsgFile 是否需要一起删除文件
     * @return 是否删除成功
     */
    public boolean deleteTalk(Context context,String talkId,ChatType type,boolean deleteMsgFile);

    /**
     * 删除后台客服聊天记录<Br>
     *
     * @param context 上下文件
     * @param  talkId 聊天室ID
     * @param  type 聊天室类型
     * @param  deleteMsgFile 是否需要一起删除文件
     * @return 是否删除成功
     */
    public boolean deleteCustomTalk(Context context,String talkId,ChatType type,boolean deleteMsgFile);


    /**
     * 批量获取聊天室聊天消息<Br>
     *
     * @param context 上下文件
     * @param  msgIds 消息id列表
     * @param  sqn 所属聊天室
     */
    public boolean getChatMsgs(Context context, ArrayList<String>msgIds,String sqn);

    /**
     * 批量获取群组消息<Br>
     *
     * @param context 上下文件
     * @param  msgIds msgIds
     * @param  dialogId 所属聊天室
     */
    public boolean getGroupChatMsgs(Context context, ArrayList<String>msgIds,String dialogId);

    /**
     * 发送文本消息<Br>
     *
     * @param context 上下文件
     * @param param   实体
     */
    public boolean sendTextMessage(Context context, SendTextMsgParam param);

    /**
     * 发送扩展文件消息<Br>
     *
     * @param context  上下文件
     * @param param    实体
     */
    public boolean sendExtendFileMessage(Context context, SendExtendFileMsgParam param);


    /**
     * 发送链接消息<Br>
     *
     * @param context 上下文件
     * @param param   实体
     */
    public boolean sendUrlMessage(Context context, SendUrlMsgParam param);

    /**
     * 重新发送消息<Br>
     *
     * @param context 上下文件
     * @param bean    消息实体
     */
    public void reSendMsg(Context context, TalkMessageBean bean, String param1, String param2);


    /**
     * 撤销消息<Br>
     *
     * @param context 上下文件
     * @param param   实体
     */
    public boolean revokeMessage(Context context, TalkMessageBean param);

    /**
     * 获取离线单聊消息未读数<Br>
     *
     * @param context 上下文件
     * @param  talkId 聊天室id
     * @param  toDate 最后一条消息的时间,需要转换为xmpp格式
     */
    public boolean getOffLineChatMsgIds(Context context, String talkId,String toDate);

    /**
     * 获取离线群组消息未读数<Br>
     *
     * @param context 上下文件
     * @param  groupId 聊天室id
     */
    public boolean getOffLineGroupMsgIds(Context context, String groupId);

    /**
     * 离线单聊消息状态回执<Br>
     *
     * @param context 上下文件
     * @param  talkId 聊天室id
     * @param  msgId 消息id
     */
    public boolean offLineChatMsgStateReceipt(Context context, String talkId, String msgId);

    /**
     * 获取聊天室免打扰设置<Br>
     *
     * @param context 上下文件
     * @param  talkId 聊天室id
     */
    public boolean getTalkNewMessageIsNotify(Context context, String talkId);

    /**
     * 设置聊天室免打扰设置<Br>
     *
     * @param context 上下文件
     * @param  talkId 聊天室id
     * @param  isNotify 是否免打扰
     * @param  type 聊天室类型
     */
    public boolean setTalkNewMessageIsNotify(Context context, String talkId, boolean isNotify, ChatType type);

    /**
     * 设置回访信息<Br>
     *
     * @param context 上下文件
     * @param  talkId 聊天室id
     * @param  returnVisitInfo 回访信息
     */
    public boolean setReturnVisit(Context context, String talkId, String returnVisitInfo);

    /**
     * 获取聊天室置顶设置<Br>
     *
     * @param context 上下文件
     * @param  talkId 聊天室id
     */
    public boolean getTalkIsShowOnTop(Context context, String talkId);


    /**
     * 设置聊天室置顶设置<Br>
     *
     * @param context 上下文件
     * @param  talkId 聊天室id
     * @param  isTop 是否置顶
     * @param  chatType 聊天室类型
     */
    public boolean setTalkIsShowOnTop(Context context, String talkId, boolean isTop,ChatType chatType);


    /**
     *清除聊天室的@我提醒<Br>
     *
     * @param context 上下文件
     * @param  talkId 聊天室id
     */
    public void clearTalkListAtMe(Context context, String talkId);

    /**
     *清除聊天记录<Br>
     *
     * @param context 上下文件
     * @param  talkId 聊天室id
     */
    public boolean clearTalkMessage(Context context, String talkId,ChatType chatType, boolean isDeleteAllFile);


    /**
     *清除未读消息<Br>
     *
     * @param context 上下文件
     * @param  talkId 聊天室id
     */
    public boolean clearChatNotReadMessageCount(Context context, String talkId);

    /**
     *清除未接收消息<Br>
     *
     * @param context 上下文件
     * @param  talkId 聊天室id
     */
    public boolean clearChatNotReceiveMessageCount(Context context, String talkId);

    /**
     *清除后台客服未读消息<Br>
     *
     * @param context 上下文件
     * @param  talkId 聊天室id
     */
    public boolean clearCustomChatNotReadMessageCount(Context context, String talkId);

    /**
     *清除后台客服未接收消息<Br>
     *
     * @param context 上下文件
     * @param  talkId 聊天室id
     */
    public boolean clearCustomChatNotReceiveMessageCount(Context context, String talkId);

    /**
     *清除所有群组请求<Br>
     *
     * @param context 上下文件
     */
    public boolean clearGroupVerify(Context context);

    /**
     *清除已处理的群组请求<Br>
     *
     * @param context 上下文件
     * @param requestId 请求id
     */
    public boolean clearGroupVerifyByGroupId(Context context, String requestId);

    /**
     *当前用户是否为客服<Br>
     *
     * @param context 上下文件
     */
    public boolean isCustomer(Context context);


    /**
     *处理绑定客服消息<Br>
     *
     * @param context 上下文件
     */
    public void processBindCustom(Context context, boolean isAgree, String chatId);

    /**
     *插入后台客服到消息列表<Br>
     *
     * @param context 上下文件
     */
    public void insertCustomToChatList(Context context);


    /**
     *从消息列表中删除后台客服<Br>
     *
     * @param context 上下文件
     */
    public void deleteCustomFromChatList(Context context);


    /**
     *删除好友<Br>
     *
     * @param context 上下文件
     * @param  chatId 聊天室id
     */
    public boolean deleteFriend(Context context,String chatId);


    /**
     *获取上下线提示<Br>
     *
     * @param context 上下文件
     * @param  chatId 聊天室id
     */
    public List<UnReadMsg> getUnReadAt(Context context, String chatId);


    /**
     *删除上下线提示<Br>
     *
     * @param context 上下文件
     * @param  chatId 聊天室id
     * @param  msgIds 消息的id列表
     */
    public void removeOfflineUnReadAt(Context context, String chatId,String msgIds);

    /**
     * 获取工作圈推送通知列表<Br>
     *
     * @param context 上下文件
     */
    public List<WorkCirclePushBean> getWorkCirclePushs(Context context);

    /**
     * 获取工作圈推送未读通知列表<Br>
     *
     * @param context 上下文件
     */
    public List<WorkCirclePushBean> getWorkCirclePushsUnread(Context context);


    /**
     * 获取工作圈推送未读通知数<Br>
     *
     * @param context 上下文件
     */
    public int getWorkCirclePushsUnreadCount(Context context);

    /**
     * 更新所有工作圈推送通知记录为已读<Br>
     *
     * @param context 上下文件
     */
    public int updateWorkCirclePush(Context context);

    /**
     * 插入操作结果通知到群组通知<Br>
     *
     * @param context 上下文件
     * @param groupId 群组id
     * @param msg 消息
     * @return 插入结果
     */
    public long insertGroupPresentationMessage(Context context, String groupId, String msg);

    /**
     * 保存核对信息与转单消息<Br>
     *
     * @param context 上下文件
     * @param talkMsg 消息实体
     */
    public void saveBillToChat(Context context,TalkMessageBean talkMsg);

}
