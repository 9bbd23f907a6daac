/*
 * Defines the action strings that the SDK service layer broadcasts and that listeners match on;
 * the class holds only public static final String constants, with no state or methods. Each value
 * starts with SIMC_ACTION followed by a dot, so every action here shares one prefix. Because these
 * fields are compile-time constants, Java copies their values into each class that reads them, so
 * changing a value needs those classes rebuilt as well. Related outcomes of one request come in
 * sets such as FAIL, SECCEED or SUCCESS, INVALID and SYNC, and a listener must register for each
 * member of a set it wants to handle.
 */
package xdja.com.simcoperate.utils;

/**
 * 安全IM SDK广播常量集合
 */
public class SimcBroadcastActions {
    /**
     * SDK服务层发送广播的Action前缀
     */
    public static final String SIMC_ACTION = "com.ralvalor.swbg.base.action";
    /**
     * 收到新的消息
     */
    public static final String SIMC_ACTION_NEW_MSG_REACHED = "com.ralvalor.swbg.base.action.new.msg.reached";
    //收到转发的账单
    public static final String NOTIFY_RECEIVED_TRANSMIT_BILL = "com.ralvalor.swbg.base.action.NOTIFY_RECEIVED_TRANSMIT_BILL";
    /**
     * 连接的状态发生了改变
     */
    public static final String SIMC_ACTION_CONNECT_STATE_CHANGED = "com.ralvalor.swbg.base.action.connect.state.changed";
    /***
     * 消息的状态发生了改变
     **/
    public static final String SIMC_ACTION_MSGSTATE_CHANGED = "com.ralvalor.swbg.base.action.msgState.changed";

    /**
     * Download progress action; it differs from the upload action below only in the downLoad or
     * upLoad segment, and the mixed case in the value is part of any match because Java string
     * comparison is case-sensitive.
     */
    public static final String SIMC_ACTION_UPDATE_DOWNLOAD_FILE_PROGRESS_CHANGED = "com.ralvalor.swbg.base.action.update.downLoad.file.progress.changed";

    /**
     * Upload counterpart of the download progress action above; the two values must stay distinct
     * or progress for one direction would reach listeners of the other.
     */
    public static final String SIMC_ACTION_UPDATE_UPLOAD_FILE_PROGRESS_CHANGED = "com.ralvalor.swbg.base.action.update.upLoad.file.progress.changed";

    /**
     * Notification action for a new message, separate from SIMC_ACTION_NEW_MSG_REACHED above, so a
     * listener registered for one does not receive the other.
     */
    public static final String SIMC_ACTION_NEW_MESSAGE_REACHED_NOTIFICATION = "com.ralvalor.swbg.base.action.new.message.reached.notification";

    /**
     * Group counterpart of the notification action above; its value writes groupmessage as one
     * word, unlike the groupmsg segment used by the group message actions further down.
     */
    public static final String SIMC_ACTION_NEW_GROUPMESSAGE_REACHED_NOTIFICATION = "com.ralvalor.swbg.base.action.new.groupmessage.reached.notification";

    /**
     * Revoke-chat failure action; with the success action below it forms the pair of outcomes for
     * one request, and its suffix uses an underscore in lower case, unlike most entries here.
     */
    public static final String SIMC_ACTION_REVOKECHAT_ERROR = "com.ralvalor.swbg.base.action.revoke_chat.error";
    public static final String SIMC_ACTION_REVOKECHAT_SUCCESS = "com.ralvalor.swbg.base.action.revoke_chat.success";

    //通知绑定/解绑客户
    public static final String NOTIFY_BIND_CUSTOM = "com.ralvalor.swbg.base.action.NOTIFY_BIND_CUSTOM";
    /**
     * Unbind counterpart of NOTIFY_BIND_CUSTOM, covered by the comment above both.
     */
    public static final String NOTIFY_UNBIND_CUSTOM = "com.ralvalor.swbg.base.action.NOTIFY_UNBIND_CUSTOM";

    //用户账号无效
    public static final String ACTION_INVALID_ACCOUNT = "com.ralvalor.swbg.base.action.invalid_account";

    //处理转发账单失败
    public static final String PROCESS_TRANSMIT_BILL_FAIL = "com.ralvalor.swbg.base.action.PROCESS_TRANSMIT_BILL_FAIL";
    //处理转发账单成功
    public static final String PROCESS_TRANSMIT_BILL_SUCCESS = "com.ralvalor.swbg.base.action.PROCESS_TRANSMIT_BILL_SUCCESS";
    //处理转发账单成功 同步的
    public static final String PROCESS_TRANSMIT_BILL_SUCCESS_SYNC = "com.ralvalor.swbg.base.action.PROCESS_TRANSMIT_BILL_SUCCESS_SYNC";
    //处理转发账单同步
    public static final String PROCESS_TRANSMIT_BILL_SYNC = "com.ralvalor.swbg.base.action.PROCESS_TRANSMIT_BILL_SYNC";
    //处理绑定客户成功
    public static final String PROCESS_CUSTOM_BIND_SUCCESS = "com.ralvalor.swbg.base.action.PROCESS_CUSTOM_BIND_SUCCESS";
    //处理开始拜访成功
    public static final String PROCESS_BEGIN_VISIT_SUCCESS = "com.ralvalor.swbg.base.action.PROCESS_BEGIN_VISIT_SUCCESS";
    //处理开始拜访成功 同步的
    public static final String PROCESS_BEGIN_VISIT_SUCCESS_SYNC = "com.ralvalor.swbg.base.action.PROCESS_BEGIN_VISIT_SUCCESS_SYNC";
    //处理设置回访成功
    public static final String PROCESS_SET_RETURN_VISIT_SUCCESS = "com.ralvalor.swbg.base.action.PROCESS_SET_RETURN_VISIT_SUCCESS";
    //处理设置回访成功 同步的
    public static final String PROCESS_SET_RETURN_VISIT_SUCCESS_SYNC = "com.ralvalor.swbg.base.action.PROCESS_SET_RETURN_VISIT_SUCCESS_SYNC";

    /**
     * Failure counterpart of PROCESS_CUSTOM_BIND_SUCCESS, which, unlike the begin-visit and
     * set-return-visit success actions, has no SYNC variant.
     */
    public static final String PROCESS_CUSTOM_BIND_FAIL = "com.ralvalor.swbg.base.action.PROCESS_CUSTOM_BIND_FAIL";
    //处理开始拜访失败
    public static final String PROCESS_BEGIN_VISIT_FAIL = "com.ralvalor.swbg.base.action.PROCESS_BEGIN_VISIT_FAIL";
    //处理设置回访失败
    public static final String PROCESS_SET_RETURN_VISIT_FAIL = "com.ralvalor.swbg.base.action.PROCESS_SET_RETURN_VISIT_FAIL";
    //通知好友被删除
    public static final String NOTIFY_FRIEND_DEL = "com.ralvalor.swbg.base.action.NOTIFY_FRIEND_DEL";
    //通知取消关注
    public static final String NOTIFY_CANCLE_ATTENTION = "com.ralvalor.swbg.base.action.NOTIFY_CANCLE_ATTENTION";
    //删除好友失败
    public static final String DELETE_FRIEND_FAIL = "com.ralvalor.swbg.base.action.DELETE_FRIEND_FAIL";
    //删除好友成功
    public static final String DELETE_FRIEND_SECCEED = "com.ralvalor.swbg.base.action.DELETE_FRIEND_SECCEED";


    //请求转发账单
    public static final String REQUEST_TRANSMIT_BILL_FAIL = "com.ralvalor.swbg.base.action.REQUEST_TRANSMIT_BILL_FAIL";
    /**
     * Success action for a transmit-bill request; name and value both spell SECCEED, while the
     * SYNC entry below spells SUCCEED, so match each by its own constant.
     */
    public static final String REQUEST_TRANSMIT_BILL_SECCEED = "com.ralvalor.swbg.base.action.REQUEST_TRANSMIT_BILL_SECCEED";
    /**
     * SYNC variant of the success action above, one of several SYNC actions that sit beside a
     * plain success action for the same request.
     */
    public static final String REQUEST_TRANSMIT_BILL_SUCCEED_SYNC = "com.ralvalor.swbg.base.action.REQUEST_TRANSMIT_BILL_SUCCEED_SYNC";


    //请求接收账单
    public static final String REQUEST_RECEIVE_BILL_FAIL = "com.ralvalor.swbg.base.action.REQUEST_RECEIVE_BILL_FAIL";
    public static final String REQUEST_RECEIVE_BILL_SECCEED = "com.ralvalor.swbg.base.action.REQUEST_RECEIVE_BILL_SECCEED";
    /**
     * A third outcome beside fail and success for a receive-bill request; a listener that handles
     * only those two will not see it.
     */
    public static final String REQUEST_RECEIVE_BILL_INVALID = "com.ralvalor.swbg.base.action.REQUEST_RECEIVE_BILL_INVALID";
    public static final String REQUEST_RECEIVE_BILL_SUCCEED_SYNC = "com.ralvalor.swbg.base.action.REQUEST_RECEIVE_BILL_SUCCEED_SYNC";

    //抢到账单
    public static final String REQUEST_GRAB_BILL_SECCEED = "com.ralvalor.swbg.base.action.REQUEST_GRAB_BILL_SECCEED";
    public static final String REQUEST_GRAB_BILL_FAIL = "com.ralvalor.swbg.base.action.REQUEST_GRAB_BILL_FAIL";
    /**
     * Grab-bill results follow the same four-action set as receive-bill: success, fail, INVALID
     * and a SUCCEED_SYNC variant.
     */
    public static final String REQUEST_GRAB_BILL_INVALID = "com.ralvalor.swbg.base.action.REQUEST_GRAB_BILL_INVALID";
    public static final String REQUEST_GRAB_BILL_SUCCEED_SYNC = "com.ralvalor.swbg.base.action.REQUEST_GRAB_BILL_SUCCEED_SYNC";


    //通知账单已被抢
    public static final String NOTIFY_BILL_GRABED = "com.ralvalor.swbg.base.action.NOTIFY_BILL_GRABED";
    //新建一个账单
    public static final String NOTIFY_NEW_BILL = "com.ralvalor.swbg.base.action.NOTIFY_NEW_BILL";


    //请求关闭业务会话失败
    public static final String REQUEST_CLOSE_SESSION_FAIL = "com.ralvalor.swbg.base.action.REQUEST_CLOSE_SESSION_FAIL";
    //请求关闭业务会话成功
    public static final String REQUEST_CLOSE_SESSION_SECCEED = "com.ralvalor.swbg.base.action.REQUEST_CLOSE_SESSION_SECCEED";

    //处理加群成功
    public static final String PROCESS_ADDGROUP_SECCEED = "com.ralvalor.swbg.base.action.PROCESS_ADDGROUP_SECCEED";
    //处理加群失败
    public static final String PROCESS_ADDGROUP_FAIL = "com.ralvalor.swbg.base.action.PROCESS_ADDGROUP_FAIL";
    //申请加群
    public static final String NOTIFY_ADDGROUP_NEW = "com.ralvalor.swbg.base.action.NOTIFY_ADDGROUP_NEW";
    //加群结果
    public static final String NOTIFY_ADDGROUP_RESULT = "com.ralvalor.swbg.base.action.NOTIFY_ADDGROUP_RESULT";


    //通知会话关闭
    public static final String NOTIFY_SESSION_CLOSE = "com.ralvalor.swbg.base.action.NOTIFY_SESSION_CLOSE";

    //处理添加好友成功
    public static final String PROCESS_FRIEND_SECCEED = "com.ralvalor.swbg.base.action.PROCESS_FRIEND_SECCEED";
    //处理添加好友失败
    public static final String PROCESS_FRIEND_FAIL = "com.ralvalor.swbg.base.action.PROCESS_FRIEND_FAIL";
    //请求添加好友成功
    public static final String REQUEST_FRIEND_SECCEED = "com.ralvalor.swbg.base.action.REQUEST_FRIEND_SECCEED";
    //请求添加好友失败
    public static final String REQUEST_FRIEND_FAIL = "com.ralvalor.swbg.base.action.REQUEST_FRIEND_FAIL";
    //添加好友请求处理结果 通知请求方
    public static final String NOTIFY_FRIEND_RESULT = "com.ralvalor.swbg.base.action.NOTIFY_FRIEND_RESULT";


    //新的好友申请
    public static final String NOTIFY_FRIEND_NEW = "com.ralvalor.swbg.base.action.NOTIFY_FRIEND_NEW";


    //转让群主失败
    public static final String REQUEST_CHANGE_GROUP_OWNER_ERROR = "com.ralvalor.swbg.base.action.REQUEST_CHANGE_GROUP_OWNER_ERROR";
    //转让群主成功
    public static final String REQUEST_CHANGE_GROUP_OWNER_SUCCESS = "com.ralvalor.swbg.base.action.REQUEST_CHANGE_GROUP_OWNER_SUCCESS";
    //转让群主成功同步
    public static final String REQUEST_CHANGE_GROUP_OWNER_SUCCESS_SYNC = "com.ralvalor.swbg.base.action.REQUEST_CHANGE_GROUP_OWNER_SUCCESS_SYNC";
    //转让群主通知
    public static final String REQUEST_CHANGE_GROUP_OWNER_NOTICE = "com.ralvalor.swbg.base.action.REQUEST_CHANGE_GROUP_OWNER_NOTICE";

    /**
     * Uses a dotted lower-case suffix like the other SIMC_ACTION_ entries, and decFile keeps its
     * inner capital F in the value.
     */
    public static final String SIMC_ACTION_DECFILE_SUCCEED = "com.ralvalor.swbg.base.action.decFile.succeed";

    /**
     * Offline message action; the group offline action below differs only in having groupmsg where
     * this has msg.
     */
    public static final String SIMC_ACTION_NEW_OFFLINE_MSG_REACHED = "com.ralvalor.swbg.base.action.new.offLine.msg.reached";

    public static final String SIMC_ACTION_NEW_OFFLINE_GROUPMSG_REACHED = "com.ralvalor.swbg.base.action.new.offLine.groupmsg.reached";

    /**
     * Online group message action; compare SIMC_ACTION_NEW_MSG_REACHED above, whose value has msg
     * where this has groupmsg.
     */
    public static final String SIMC_ACTION_NEW_GROUP_MSG_REACHED = "com.ralvalor.swbg.base.action.new.groupmsg.reached";
    //离线消息请求成功
    public static final String REQUEST_MESSAGE_DATA_SUCCESS = "com.ralvalor.swbg.base.action.request_offline_message_data_success";
    //离线消息请求失败
    public static final String REQUEST_MESSAGE_DATA_FAILD = "com.ralvalor.swbg.base.action.request_offline_message_data_faild";
    //离线群组消息请求成功
    public static final String REQUEST_GROUP_MESSAGE_DATA_SUCCESS = "com.ralvalor.swbg.base.action.request_offline_group_message_data_success";
    //离线群组消息请求失败
    public static final String REQUEST_GROUP_MESSAGE_DATA_FAILD = "com.ralvalor.swbg.base.action.request_offline_group_message_data_faild";
    //获取离线消息ID完成
    public static final String SIMC_ACTION_GET_OFFLINE_MSGID_COMPLETED = "com.ralvalor.swbg.base.action.get.offLine.msgId.completed";
    //获取离线群消息ID完成
    public static final String SIMC_ACTION_GET_OFFLINE_GROUP_MSGID_COMPLETED = "com.ralvalor.swbg.base.action.get.offLine.group.msgId.completed";

}
