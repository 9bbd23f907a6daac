/*
 * Returns the image messages of one chat, identified by chat type and object id, by delegating to
 * ChatMessageProxy after an argument check.
 */
package xdja.com.simcoperate.business;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.business.proxy.ChatMessageProxy;

public class ImageMessageBusiness {
    /**
     * 得到所有聊天记录中的图片消息
     * @param context
     * @param chatType 会话类型
     * @param objectId 对象id
     * @return
     */
    public ArrayList<TalkMessageBean> getImageMessageList(Context context, ChatType chatType, String objectId){
        // A null chatType or an empty objectId gives null rather than an empty list, so callers
        // must check for null.
        if (chatType == null || TextUtils.isEmpty(objectId)){
            return null;
        }
        return ChatMessageProxy.getImageMessageList(context, chatType, objectId);
    }
}
