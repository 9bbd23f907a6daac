package xdja.com.simcoperate.business;

import android.content.Context;
import android.text.TextUtils;

import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.task.SendRevokeChatTask;

/**
 * <p>
 *     撤回消息的相关业务处理
 */
public class RevokeChatBusiness {

    /**
     * @brief 检查消息相关的参数
     * @param msg 需要撤回的消息
     * @return true 参数合法 false 参数不合法
     */
    private boolean checkParams(TalkMessageBean msg) {
        // A null message, or a missing chat type, message ID or group/owner ID, rejects the
        // revoke.
        if (msg == null
                || msg.getChatType() == null
                || TextUtils.isEmpty(msg.getMessageId())
                || TextUtils.isEmpty(msg.getGroupIDorOwnerID())) {
            return false;
        }

        return true;
    }

    /**
     * @brief 撤回消息
     * @param context 上下文
     * @param msg 需要撤回的消息
     * @return true 已发起撤回 false 参数不合法
     */
    public boolean revokeChat(Context context, TalkMessageBean msg) {
        if (!checkParams(msg)) {
            return false;
        }

        // true reflects only the parameter check. The revoke's own result is not returned here.
        SendRevokeChatTask sendRevokeChatTask = new SendRevokeChatTask(context, msg);
        sendRevokeChatTask.execute();
        return true;
    }
}
