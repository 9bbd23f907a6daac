/*
 * Rejects a missing chat type or an empty talk id with null; otherwise returns whatever
 * ChatMessageProxy.getVideoMessageList reads for that chat type and talk id.
 */
package xdja.com.simcoperate.business;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.business.proxy.ChatMessageProxy;

public class VideoMessageBusiness {

    public ArrayList<TalkMessageBean> getVideoMessageList(Context mContext,
                                                          ChatType chatMessageType,
                                                          String talkId) {
        if (chatMessageType == null || TextUtils.isEmpty(talkId)) {
            return null;
        }

        return ChatMessageProxy.getVideoMessageList(mContext, chatMessageType, talkId);
    }
}
