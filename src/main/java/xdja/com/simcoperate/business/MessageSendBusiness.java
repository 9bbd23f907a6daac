/*
 * Builds outgoing chat messages from send parameters, gives them IDs and times, and hands them to
 * the single-chat or group sender or to a file upload task; it also resends stored messages and
 * inserts presence events. Each public send method first validates its parameter object, then
 * branches on P2P_CHAT versus P2G_CHAT to a private sender. That sender builds the message bean,
 * broadcasts a "new message reached" intent for text and URL messages, and then calls ChatMsgSend,
 * GroupMsgSend or UpLoadFileTask. File sends also build a FileInfo for the local file and run the
 * upload on Utils.FULL_TASK_EXECUTOR. Resends reuse the given bean, broadcast a SEND_SENDING state
 * change and mark the SendMsgBean as a repeat. The Context passed in is the only shared state; it
 * is used for SharedPreferences reads and for broadcasts limited to this app's package.
 */
package xdja.com.simcoperate.business;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralvalor.util.SharePreferenceCommonUtils;

import java.io.File;
import java.util.UUID;

import xdja.com.simcoperate.bean.FileInfo;
import xdja.com.simcoperate.bean.SendMsgBean;
import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.enumerate.SenderMessageState;
import xdja.com.simcoperate.bean.file.ImageFileInfo;
import xdja.com.simcoperate.bean.file.VideoFileInfo;
import xdja.com.simcoperate.bean.file.VoiceFileInfo;
import xdja.com.simcoperate.bean.group.GroupFileTalkMessageBean;
import xdja.com.simcoperate.bean.group.GroupTextTalkMessageBean;
import xdja.com.simcoperate.bean.group.GroupUrlTalkMessageBean;
import xdja.com.simcoperate.bean.param.SendExtendFileMsgParam;
import xdja.com.simcoperate.bean.param.SendTextMsgParam;
import xdja.com.simcoperate.bean.param.SendUrlMsgParam;
import xdja.com.simcoperate.bean.single.ChatFileTalkMessageBean;
import xdja.com.simcoperate.bean.single.ChatTextTalkMessageBean;
import xdja.com.simcoperate.bean.single.ChatUrlTalkMessageBean;
import xdja.com.simcoperate.business.proxy.ChatMessageProxy;
import xdja.com.simcoperate.msgsend.ChatMsgSend;
import xdja.com.simcoperate.msgsend.GroupMsgSend;
import xdja.com.simcoperate.task.UpLoadFileTask;
import xdja.com.simcoperate.utils.Utils;

/**
 * 消息发送服务
 *
 */
public class MessageSendBusiness {

    /**
     * Read by every SharedPreferences access and every broadcast; the broadcasts are limited to
     * this app's package through setPackage.
     */
    private Context mContext;

    // 阅后即焚 即焚的时间
    private final int SHAN_SECOND = 9;
    /**
     * Limit time written when a message is not burn-after-reading, while SHAN_SECOND is written
     * when it is, so beans built here carry 9 or -1.
     */
    private final int SHAN_SECOND_NONE = -1;

    /**
     * Nearly every method reads mContext, so a null context fails at first use rather than here.
     */
    public MessageSendBusiness(Context context) {
        this.mContext = context;
    }

    /**
     * 构造文件信息
     *
     * @param sendExtendFileMsgParam
     * @return
     */
    private FileInfo buildFileInfo(SendExtendFileMsgParam sendExtendFileMsgParam) {
        // Picks a FileInfo subclass by file type so type-specific metadata travels with the
        // upload: VOICE gets the recording length, IMAGE the mini map, VIDEO both, and any other
        // type a plain FileInfo.
        FileInfo fileInfo = null;
        // The File object is used only to get the last path segment; the file is not opened or
        // checked for existence here.
        File file = new File(sendExtendFileMsgParam.getFilePath());
        if (sendExtendFileMsgParam.getFileType() == MessageType.VOICE) {
            fileInfo = new VoiceFileInfo();
            ((VoiceFileInfo) fileInfo).setRecorderLength(sendExtendFileMsgParam.getRecorderTime());
        } else if (sendExtendFileMsgParam.getFileType() == MessageType.IMAGE) {
            fileInfo = new ImageFileInfo();
            ((ImageFileInfo) fileInfo).setMiniMap(sendExtendFileMsgParam.getMiniMap());
        } else if (sendExtendFileMsgParam.getFileType() == MessageType.VIDEO) {
            fileInfo = new VideoFileInfo();
            ((VideoFileInfo) fileInfo).setMiniMap(sendExtendFileMsgParam.getMiniMap());
            ((VideoFileInfo) fileInfo).setRecorderLength(sendExtendFileMsgParam.getRecorderTime());
        } else {
            fileInfo = new FileInfo();
        }

        // These common fields are set on whichever subclass was chosen; the last path segment is
        // passed to Utils helpers to fill the name and extension fields.
        fileInfo.setFilePath(sendExtendFileMsgParam.getFilePath());
        fileInfo.setFileName(Utils.getFileNameNoEx(file.getName()));
        fileInfo.setFileExt(Utils.getExtensionName(file.getName()));

        return fileInfo;
    }

    /**
     * 构造扩展文件消息
     *
     * @param sendExtendFileMsgParam
     * @return
     */
    private TalkMessageBean buildFileMsg(SendExtendFileMsgParam sendExtendFileMsgParam) {
        // Only P2P_CHAT and P2G_CHAT produce a bean; for any other talk type this returns null.
        TalkMessageBean fileMsg = null;
        if (sendExtendFileMsgParam.getTalkType() == ChatType.P2P_CHAT) {
            // A single-chat file bean gets msgSource 1 and the talk ID as its owner ID.
            fileMsg = new ChatFileTalkMessageBean();
            ((ChatFileTalkMessageBean) fileMsg).setMsgSource(1);
            ((ChatFileTalkMessageBean) fileMsg).setOwnerId(sendExtendFileMsgParam.getTalkId());
        } else if (sendExtendFileMsgParam.getTalkType() == ChatType.P2G_CHAT) {
            fileMsg = new GroupFileTalkMessageBean();
            // A group message carries the sender's own account, read from the "userId" preference
            // on every call, and uses the talk ID as its group ID.
            String curId = new SharePreferenceCommonUtils(mContext).getSharedDataStr("userId");
            ((GroupFileTalkMessageBean) fileMsg).setAccount(curId);
            ((GroupFileTalkMessageBean) fileMsg).setGroupId(sendExtendFileMsgParam.getTalkId());
        }
        if (fileMsg != null) {
            // Message IDs are a random UUID with the hyphens removed, so 36 characters become 32
            // hex characters. Custom-chat messages get a "wc_" prefix (35 characters) and keep the
            // parameter's session ID, which notifySendState uses as the talk ID for beans whose
            // isWxMessage() is true.
            if (!sendExtendFileMsgParam.isCustomChat()) {
                fileMsg.setMessageId(UUID.randomUUID().toString().replace("-", ""));
            } else {
                fileMsg.setMessageId("wc_" + UUID.randomUUID().toString().replace("-", ""));
                fileMsg.setCsSessionId(sendExtendFileMsgParam.getCsSessionId());
            }
            // isMine 1 marks the message as sent by this user, and the message type is the file
            // type that was validated earlier.
            fileMsg.setIsMine(1);
            fileMsg.setMessageType(sendExtendFileMsgParam.getFileType());

            // Burn-after-reading messages get 9 as their limit time and all other messages get -1.
            if (sendExtendFileMsgParam.isLimitMsg()) {
                fileMsg.setLimitTime(SHAN_SECOND);
            } else {
                fileMsg.setLimitTime(SHAN_SECOND_NONE);
            }

            // Time stamping runs after the ID and type are set; see buildTalkMessageTime for the
            // rule.
            buildTalkMessageTime(fileMsg);
        }

        return fileMsg;
    }

    /**
     * 构建消息时间
     *
     * @param talkMessageBean
     */
    private void buildTalkMessageTime(TalkMessageBean talkMessageBean) {
        // Adds the stored "elapsedRelativeTime" offset to SystemClock.elapsedRealtime(), which
        // counts from boot and does not jump when the wall clock is changed. Example: an offset of
        // 1,000,000 and 5,000 ms since boot give 1,005,000 for both the show time and the sort
        // time.
        long newTime = -1;
        SharePreferenceCommonUtils spcu = new SharePreferenceCommonUtils(mContext);
        long elapsedRelativeTime = spcu.getSharedDataLong("elapsedRelativeTime");
        // A stored -1 means no offset is known, so the wall clock is used. needUpdateTime is 1 in
        // this branch and 0 in the other, so readers can tell which clock produced the time.
        if (elapsedRelativeTime == -1) {
            talkMessageBean.setSortTime(System.currentTimeMillis());
            talkMessageBean.setShowTime(System.currentTimeMillis());
            talkMessageBean.setNeedUpdateTime(1);
        } else {
            newTime = elapsedRelativeTime + SystemClock.elapsedRealtime();
            talkMessageBean.setShowTime(newTime);
            talkMessageBean.setSortTime(newTime);
            talkMessageBean.setNeedUpdateTime(0);
        }
    }

    /**
     * 构造文本消息体
     *
     * @param sendTextMsgParam
     * @return
     */
    private TalkMessageBean buildTextMsg(SendTextMsgParam sendTextMsgParam) {
        // Has the same shape as buildFileMsg and returns null for talk types other than P2P_CHAT
        // and P2G_CHAT.
        TalkMessageBean textMsg = null;
        if (sendTextMsgParam.getTalkType() == ChatType.P2P_CHAT) {
            textMsg = new ChatTextTalkMessageBean();
            ((ChatTextTalkMessageBean) textMsg).setMsgSource(1);
            ((ChatTextTalkMessageBean) textMsg).setOwnerId(sendTextMsgParam.getTalkId());
        } else if (sendTextMsgParam.getTalkType() == ChatType.P2G_CHAT) {
            textMsg = new GroupTextTalkMessageBean();
            ((GroupTextTalkMessageBean) textMsg).setGroupId(sendTextMsgParam.getTalkId());

            String curId = new SharePreferenceCommonUtils(mContext).getSharedDataStr("userId");
            ((GroupTextTalkMessageBean) textMsg).setAccount(curId);

            // Joins the @-mentioned IDs with "#" and adds no trailing separator: ["a","b","c"]
            // gives "a#b#c", and a single ID gives just that ID. A null or empty list leaves the
            // at-list unset.
            if (sendTextMsgParam.getAtPersonIds() != null && sendTextMsgParam.getAtPersonIds().size() > 0) {
                String atListString = "";
                for (int i = 0; i < sendTextMsgParam.getAtPersonIds().size(); i++) {
                    if (i == sendTextMsgParam.getAtPersonIds().size() - 1) {
                        atListString += sendTextMsgParam.getAtPersonIds().get(i);
                    } else {
                        atListString += sendTextMsgParam.getAtPersonIds().get(i) + "#";
                    }
                }
                ((GroupTextTalkMessageBean) textMsg).setAtListString(atListString);
            }
        }
        // The ID and session rules here match buildFileMsg.
        if (textMsg != null) {
            if (!sendTextMsgParam.isCustomChat()) {
                textMsg.setMessageId(UUID.randomUUID().toString().replace("-", ""));
            } else {
                textMsg.setMessageId("wc_" + UUID.randomUUID().toString().replace("-", ""));
                textMsg.setCsSessionId(sendTextMsgParam.getCsSessionId());
            }

            // Text beans start in SEND_SENDING, so the bean carried by the notifyReached broadcast
            // that follows already has that state.
            textMsg.setContent(sendTextMsgParam.getText());
            textMsg.setMessageType(MessageType.TEXT);
            textMsg.setIsMine(1);
            textMsg.setMessageState(SenderMessageState.SEND_SENDING);

            if (sendTextMsgParam.isLimitMsg()) {
                textMsg.setLimitTime(SHAN_SECOND);
            } else {
                textMsg.setLimitTime(SHAN_SECOND_NONE);
            }

            buildTalkMessageTime(textMsg);
        }

        return textMsg;
    }

    /**
     * 构造url消息体
     *
     * @param sendUrlMsgParam
     * @return
     */
    private TalkMessageBean buildUrlMsg(SendUrlMsgParam sendUrlMsgParam) {
        // In both chat types the single UrlInfo from the parameter is added to the bean's URL
        // list; checkSendUrlMsgParam has already required it to be non-null with a non-empty URL.
        TalkMessageBean urlMsg = null;
        if (sendUrlMsgParam.getTalkType() == ChatType.P2P_CHAT) {
            urlMsg = new ChatUrlTalkMessageBean();
            ((ChatUrlTalkMessageBean) urlMsg).setMsgSource(1);
            ((ChatUrlTalkMessageBean) urlMsg).setOwnerId(sendUrlMsgParam.getTalkId());

            ((ChatUrlTalkMessageBean) urlMsg).addUrl(sendUrlMsgParam.getUrlInfo());
        } else if (sendUrlMsgParam.getTalkType() == ChatType.P2G_CHAT) {
            urlMsg = new GroupUrlTalkMessageBean();
            ((GroupUrlTalkMessageBean) urlMsg).setGroupId(sendUrlMsgParam.getTalkId());

            String curId = new SharePreferenceCommonUtils(mContext).getSharedDataStr("userId");
            ((GroupUrlTalkMessageBean) urlMsg).setAccount(curId);

            ((GroupUrlTalkMessageBean) urlMsg).addUrl(sendUrlMsgParam.getUrlInfo());
        }

        // The ID, state, burn limit and time follow the same rules as in buildTextMsg, with the
        // type set to URL.
        if (urlMsg != null) {
            if (!sendUrlMsgParam.isCustomChat()) {
                urlMsg.setMessageId(UUID.randomUUID().toString().replace("-", ""));
            } else {
                urlMsg.setMessageId("wc_" + UUID.randomUUID().toString().replace("-", ""));
                urlMsg.setCsSessionId(sendUrlMsgParam.getCsSessionId());
            }
            urlMsg.setMessageType(MessageType.URL);
            urlMsg.setIsMine(1);
            urlMsg.setMessageState(SenderMessageState.SEND_SENDING);

            if (sendUrlMsgParam.isLimitMsg()) {
                urlMsg.setLimitTime(SHAN_SECOND);
            } else {
                urlMsg.setLimitTime(SHAN_SECOND_NONE);
            }
            buildTalkMessageTime(urlMsg);
        }

        return urlMsg;
    }

    /**
     * 发送扩展文件消息参数检查
     *
     * @param sendExtendFileMsgParam
     * @return
     */
    private boolean checkSendExtendFileMsgParam(SendExtendFileMsgParam sendExtendFileMsgParam) {
        // The parameter must be non-null because it is dereferenced directly. Every type needs a
        // file type, talk type, talk ID and path. IMAGE also needs a mini map, VOICE a recorder
        // time of at least 1, and VIDEO both, while other types get only the base checks. For
        // example, a voice message with a recorder time of 0 is rejected.
        if (sendExtendFileMsgParam.getFileType() == null ||
                sendExtendFileMsgParam.getTalkType() == null ||
                TextUtils.isEmpty(sendExtendFileMsgParam.getTalkId()) ||
                TextUtils.isEmpty(sendExtendFileMsgParam.getFilePath())) {
            return false;
        } else if (sendExtendFileMsgParam.getFileType() == MessageType.IMAGE) {
            if (TextUtils.isEmpty(sendExtendFileMsgParam.getMiniMap())) {
                return false;
            }
        } else if (sendExtendFileMsgParam.getFileType() == MessageType.VOICE) {
            if (sendExtendFileMsgParam.getRecorderTime() < 1) {
                return false;
            }
        } else if (sendExtendFileMsgParam.getFileType() == MessageType.VIDEO) {
            if (TextUtils.isEmpty(sendExtendFileMsgParam.getMiniMap())) {
                return false;
            }
            if (sendExtendFileMsgParam.getRecorderTime() < 1) {
                return false;
            }
        }

        return true;
    }

    /**
     * 发送文本消息参数检查
     *
     * @param sendTextMsgParam
     * @return
     */
    private boolean checkSendTextMsgParam(SendTextMsgParam sendTextMsgParam) {
        // Text needs a talk type, a talk ID and non-empty text; the @-mention list is optional.
        if (sendTextMsgParam.getTalkType() == null ||
                TextUtils.isEmpty(sendTextMsgParam.getTalkId()) ||
                TextUtils.isEmpty(sendTextMsgParam.getText())) {
            return false;
        }

        return true;
    }

    /**
     * 发送url消息参数检查
     *
     * @param sendUrlMsgParam
     * @return
     */
    private boolean checkSendUrlMsgParam(SendUrlMsgParam sendUrlMsgParam) {
        // The null test on the UrlInfo must stay before getUrl(), because || stops evaluating once
        // the UrlInfo is found to be null.
        if (sendUrlMsgParam.getTalkType() == null ||
                TextUtils.isEmpty(sendUrlMsgParam.getTalkId()) ||
                sendUrlMsgParam.getUrlInfo() == null ||
                TextUtils.isEmpty(sendUrlMsgParam.getUrlInfo().getUrl())) {
            return false;
        }

        return true;
    }

    /**
     * 刷新界面 要显示
     *
     * @param talkMessageBean
     */
    private void notifyReached(TalkMessageBean talkMessageBean) {
        // Puts the newly built bean itself in the intent, which means TalkMessageBean must be
        // Serializable or Parcelable for putExtra to accept it. talkId is the group or owner ID,
        // and SESSION_ID is added only when isWxMessage() is true.
        Intent intent = new Intent();
        intent.setAction("com.ralvalor.swbg.base.action.new.msg.reached");
        intent.putExtra("talkId", talkMessageBean.getGroupIDorOwnerID());
        intent.putExtra("newChatMessage", talkMessageBean);

        if (talkMessageBean.isWxMessage()) {
            intent.putExtra("SESSION_ID", talkMessageBean.getCsSessionId());
        }
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);

    }

    /**
     * 刷新界面 消息状态
     *
     * @param talkMessageBean
     * @param sendState
     */
    private void notifySendState(TalkMessageBean talkMessageBean, SenderMessageState sendState) {
        // The action and the talkId, msgId and msgState extras are the same as those sent by
        // MessageStateBusiness.changeState. msgState is the enum's integer key, and talkId is the
        // session ID for beans whose isWxMessage() is true.
        Intent intent = new Intent();
        intent.setAction("com.ralvalor.swbg.base.action.msgState.changed");

        if (talkMessageBean.isWxMessage()) {
            intent.putExtra("talkId", talkMessageBean.getCsSessionId());
        } else {
            intent.putExtra("talkId", talkMessageBean.getGroupIDorOwnerID());
        }

        intent.putExtra("msgId", talkMessageBean.getMessageId());
        intent.putExtra("msgState", sendState.getKey());
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    /**
     * 重发私聊的文件信息
     *
     * @param chatFileTalkMessageBean
     */
    private void reSendChatFileMessage(ChatFileTalkMessageBean chatFileTalkMessageBean) {
        // A file resend reuses the given bean, passes no FileInfo and sets isDeleteSrcFile to
        // false so the source file is kept.
        SendMsgBean sendMsgBean = new SendMsgBean();
        sendMsgBean.setIsSendAgain(true);
        sendMsgBean.setChatType(ChatType.P2P_CHAT);
        sendMsgBean.setTalkMessageBean(chatFileTalkMessageBean);
        sendMsgBean.setIsDeleteSrcFile(false);
        // SEND_SENDING is broadcast before the upload task is started, so the state change goes
        // out before the task can report any result.
        notifySendState(chatFileTalkMessageBean, SenderMessageState.SEND_SENDING);
        new UpLoadFileTask(mContext, sendMsgBean).executeOnExecutor(Utils.FULL_TASK_EXECUTOR);
    }

    /**
     * 重发私聊的文本或url消息
     *
     * @param textTalkMessageBean
     */
    private void reSendChatTextOrUrlMessage(TalkMessageBean textTalkMessageBean) {
        // A text or URL resend reuses the bean as is, keeping its message ID and times, and sends
        // it straight through ChatMsgSend with isSendAgain true.
        SendMsgBean sendMsgBean = new SendMsgBean();
        sendMsgBean.setTalkMessageBean(textTalkMessageBean);
        sendMsgBean.setIsSendAgain(true);
        sendMsgBean.setChatType(ChatType.P2P_CHAT);
        ChatMsgSend chatMsgSend = new ChatMsgSend();
        notifySendState(textTalkMessageBean, SenderMessageState.SEND_SENDING);
        chatMsgSend.sendSms(mContext, sendMsgBean);
    }

    /**
     * 重发群聊的文件信息
     *
     * @param groupTalkMessageBean
     * @param maxMid
     */
    private void reSendGroupFileMessage(GroupFileTalkMessageBean groupTalkMessageBean, String maxMid) {
        // Works like reSendChatFileMessage, and also forwards the caller's maxMid to the group
        // upload.
        SendMsgBean sendMsgBean = new SendMsgBean();
        sendMsgBean.setIsSendAgain(true);
        sendMsgBean.setChatType(ChatType.P2G_CHAT);
        sendMsgBean.setMaxMID(maxMid);
        sendMsgBean.setTalkMessageBean(groupTalkMessageBean);
        sendMsgBean.setIsDeleteSrcFile(false);
        notifySendState(groupTalkMessageBean, SenderMessageState.SEND_SENDING);
        new UpLoadFileTask(mContext, sendMsgBean).executeOnExecutor(Utils.FULL_TASK_EXECUTOR);
    }

    /**
     * 重发群聊的文本或url消息
     *
     * @param groupTalkMessageBean
     * @param maxMid
     */
    private void reSendGroupTextOrUrlMessage(TalkMessageBean groupTalkMessageBean, String maxMid) {
        // Works like reSendChatTextOrUrlMessage, and also forwards maxMid and uses GroupMsgSend.
        SendMsgBean sendMsgBean = new SendMsgBean();
        sendMsgBean.setTalkMessageBean(groupTalkMessageBean);
        sendMsgBean.setIsSendAgain(true);
        sendMsgBean.setMaxMID(maxMid);
        sendMsgBean.setChatType(ChatType.P2G_CHAT);
        GroupMsgSend groupMsgSend = new GroupMsgSend();
        notifySendState(groupTalkMessageBean, SenderMessageState.SEND_SENDING);
        groupMsgSend.sendSms(mContext, sendMsgBean);
    }

    /**
     * 私聊发送文件信息
     *
     * @param sendExtendFileMsgParam
     */
    private void sendAloneFileMsg(SendExtendFileMsgParam sendExtendFileMsgParam) {
        // Both builders read the same parameter separately; the bean and the FileInfo are linked
        // only through the SendMsgBean handed to UpLoadFileTask. Unlike text and URL sends, no
        // notifyReached broadcast is sent from here.
        TalkMessageBean fileMsg = buildFileMsg(sendExtendFileMsgParam);
        FileInfo fileInfo = buildFileInfo(sendExtendFileMsgParam);
        SendMsgBean sendMsgBean = new SendMsgBean();
        sendMsgBean.setIsSendAgain(false);
        sendMsgBean.setChatType(ChatType.P2P_CHAT);
        sendMsgBean.setTalkMessageBean(fileMsg);
        sendMsgBean.setFileInfo(fileInfo);
        // Whether the source file is deleted after sending follows the caller's
        // isDeleteFileAfterSend flag.
        sendMsgBean.setIsDeleteSrcFile(sendExtendFileMsgParam.isDeleteFileAfterSend());

        new UpLoadFileTask(mContext, sendMsgBean).executeOnExecutor(Utils.FULL_TASK_EXECUTOR);
    }

    /**
     * 私聊发送文本
     *
     * @param sendTextMsgParam
     * @return
     */
    private boolean sendAloneTextMsg(SendTextMsgParam sendTextMsgParam) {
        // notifyReached runs before sendSms, so the broadcast goes out before the send starts; the
        // method returns true whatever sendSms does.
        TalkMessageBean textMsg = buildTextMsg(sendTextMsgParam);
        notifyReached(textMsg);
        SendMsgBean sendMsgBean = new SendMsgBean();
        sendMsgBean.setTalkMessageBean(textMsg);
        sendMsgBean.setIsSendAgain(false);
        sendMsgBean.setChatType(ChatType.P2P_CHAT);

        ChatMsgSend chatMsgSend = new ChatMsgSend();
        chatMsgSend.sendSms(mContext, sendMsgBean);

        return true;
    }

    /**
     * 私聊发送url消息
     *
     * @param sendUrlMsgParam
     * @return
     */
    private boolean sendAloneUrlMsg(SendUrlMsgParam sendUrlMsgParam) {
        // Follows the same order as sendAloneTextMsg for a URL bean.
        TalkMessageBean urlMsg = buildUrlMsg(sendUrlMsgParam);
        notifyReached(urlMsg);
        SendMsgBean sendMsgBean = new SendMsgBean();
        sendMsgBean.setTalkMessageBean(urlMsg);
        sendMsgBean.setIsSendAgain(false);
        sendMsgBean.setChatType(ChatType.P2P_CHAT);

        ChatMsgSend chatMsgSend = new ChatMsgSend();
        chatMsgSend.sendSms(mContext, sendMsgBean);

        return true;
    }

    /**
     * 群聊发送文件信息
     *
     * @param sendExtendFileMsgParam
     */
    private void sendGroupFileMsg(SendExtendFileMsgParam sendExtendFileMsgParam) {
        // Works like sendAloneFileMsg, and also passes the parameter's maxMID for the group send.
        TalkMessageBean fileMsg = buildFileMsg(sendExtendFileMsgParam);
        FileInfo fileInfo = buildFileInfo(sendExtendFileMsgParam);
        SendMsgBean sendMsgBean = new SendMsgBean();
        sendMsgBean.setIsSendAgain(false);
        sendMsgBean.setChatType(ChatType.P2G_CHAT);
        sendMsgBean.setTalkMessageBean(fileMsg);
        sendMsgBean.setFileInfo(fileInfo);
        sendMsgBean.setIsDeleteSrcFile(sendExtendFileMsgParam.isDeleteFileAfterSend());
        sendMsgBean.setMaxMID(sendExtendFileMsgParam.getMaxMID());

        new UpLoadFileTask(mContext, sendMsgBean).executeOnExecutor(Utils.FULL_TASK_EXECUTOR);
    }

    /**
     * 群聊发送文本
     *
     * @param sendTextMsgParam
     * @return
     */
    private boolean sendGroupTextMsg(SendTextMsgParam sendTextMsgParam) {
        // Follows the same order as sendAloneTextMsg, and also passes the parameter's maxMID to
        // GroupMsgSend.
        TalkMessageBean textMsg = buildTextMsg(sendTextMsgParam);
        notifyReached(textMsg);
        SendMsgBean sendMsgBean = new SendMsgBean();
        sendMsgBean.setTalkMessageBean(textMsg);
        sendMsgBean.setIsSendAgain(false);
        sendMsgBean.setMaxMID(sendTextMsgParam.getMaxMID());
        sendMsgBean.setChatType(ChatType.P2G_CHAT);

        GroupMsgSend groupMsgSend = new GroupMsgSend();
        groupMsgSend.sendSms(mContext, sendMsgBean);

        return true;
    }

    /**
     * 群聊发送url消息
     *
     * @param sendUrlMsgParam
     * @return
     */
    private boolean sendGroupUrlMsg(SendUrlMsgParam sendUrlMsgParam) {
        // Follows the same order as sendGroupTextMsg for a URL bean.
        TalkMessageBean urlMsg = buildUrlMsg(sendUrlMsgParam);
        notifyReached(urlMsg);
        SendMsgBean sendMsgBean = new SendMsgBean();
        sendMsgBean.setTalkMessageBean(urlMsg);
        sendMsgBean.setIsSendAgain(false);
        sendMsgBean.setMaxMID(sendUrlMsgParam.getMaxMID());
        sendMsgBean.setChatType(ChatType.P2G_CHAT);

        GroupMsgSend groupMsgSend = new GroupMsgSend();
        groupMsgSend.sendSms(mContext, sendMsgBean);

        return true;
    }

    /**
     * 群聊插入出席事件消息
     *
     * @param talkMessageBean
     * @param aloneOrGroup
     */
    public long insertGroupPresentationMessage(TalkMessageBean talkMessageBean, boolean aloneOrGroup) {
        // Stamps the bean's times with the same offset rule used for sent messages before
        // inserting it. The return value is whatever ChatMessageProxy.insertPresentation returns.
        buildTalkMessageTime(talkMessageBean);
        return ChatMessageProxy.insertPresentation(mContext, talkMessageBean, aloneOrGroup);
    }

    /**
     * 重发消息
     *
     * @param talkMessageBean
     * @param maxMid
     */
    public boolean reSendMsg(TalkMessageBean talkMessageBean, String maxMid, String sessionId) {
        // Null is the only input that returns false; a bean of a class not matched below is
        // skipped and still reports true.
        if (null == talkMessageBean) {
            return false;
        }

        // Single-chat resends take a non-empty sessionId as the bean's session ID and overwrite
        // any earlier one; a null or empty sessionId leaves it unchanged. Group resends ignore
        // sessionId and use maxMid instead.
        if (talkMessageBean instanceof ChatTextTalkMessageBean || talkMessageBean instanceof ChatUrlTalkMessageBean) {
            if (!TextUtils.isEmpty(sessionId)) {
                talkMessageBean.setCsSessionId(sessionId);
            }
            reSendChatTextOrUrlMessage(talkMessageBean);
        } else if (talkMessageBean instanceof ChatFileTalkMessageBean) {
            if (!TextUtils.isEmpty(sessionId)) {
                talkMessageBean.setCsSessionId(sessionId);
            }
            reSendChatFileMessage((ChatFileTalkMessageBean) talkMessageBean);
        } else if (talkMessageBean instanceof GroupTextTalkMessageBean || talkMessageBean instanceof GroupUrlTalkMessageBean) {
            reSendGroupTextOrUrlMessage(talkMessageBean, maxMid);
        } else if (talkMessageBean instanceof GroupFileTalkMessageBean) {
            reSendGroupFileMessage((GroupFileTalkMessageBean) talkMessageBean, maxMid);
        }

        return true;
    }

    /**
     * 发送扩展文件消息
     *
     * @param sendExtendFileMsgParam
     * @return
     */
    public boolean sendExtendFileMsg(SendExtendFileMsgParam sendExtendFileMsgParam) {
        // An invalid parameter returns false before anything is built or sent. A valid parameter
        // with a talk type other than P2P_CHAT or P2G_CHAT sends nothing but still returns true.
        if (!checkSendExtendFileMsgParam(sendExtendFileMsgParam)) {
            return false;
        }

        if (sendExtendFileMsgParam.getTalkType() == ChatType.P2P_CHAT) {
            sendAloneFileMsg(sendExtendFileMsgParam);
        } else if (sendExtendFileMsgParam.getTalkType() == ChatType.P2G_CHAT) {
            sendGroupFileMsg(sendExtendFileMsgParam);
        }

        return true;
    }

    /**
     * 发送文本消息
     *
     * @param sendTextMsgParam
     */
    public boolean sendTextMsg(SendTextMsgParam sendTextMsgParam) {
        // The private senders always return true, so false here means only that validation failed.
        if (!checkSendTextMsgParam(sendTextMsgParam)) {
            return false;
        }

        if (sendTextMsgParam.getTalkType() == ChatType.P2P_CHAT) {
            return sendAloneTextMsg(sendTextMsgParam);
        } else if (sendTextMsgParam.getTalkType() == ChatType.P2G_CHAT) {
            return sendGroupTextMsg(sendTextMsgParam);
        }
        return true;
    }

    /**
     * 发送url消息
     *
     * @param sendUrlMsgParam
     * @return
     */
    public boolean sendUrlMessage(SendUrlMsgParam sendUrlMsgParam) {
        // Follows the same contract as sendTextMsg for URL messages.
        if (!checkSendUrlMsgParam(sendUrlMsgParam)) {
            return false;
        }
        if (sendUrlMsgParam.getTalkType() == ChatType.P2P_CHAT) {
            return sendAloneUrlMsg(sendUrlMsgParam);
        } else if (sendUrlMsgParam.getTalkType() == ChatType.P2G_CHAT) {
            return sendGroupUrlMsg(sendUrlMsgParam);
        }

        return true;
    }

}
