package xdja.com.simcoperate.business;

import android.content.Context;
import android.text.TextUtils;

import com.ralvalor.xmppservice.bean.UnReadGroup;
import com.ralvalor.xmppservice.bean.UnReadMsg;
import com.ralvalor.xmppservice.iq.AtMeGroupListIQ;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import xdja.com.simcoperate.business.proxy.ChatMessageProxy;
import xdja.com.simcoperate.utils.OfflineAtGroupUtils;
import xdja.com.simcoperate.utils.UnReadMsgComparator;

/**
 * Unread messages of a group that mention me: those stored here and those the server listed at
 * login (iq:xdja:groupAt) whose bodies are not fetched yet, oldest first.
 */
public class AtGroupMsgBusiness {

    public List<UnReadMsg> getUnReadAt(Context context, String groupId) {
        List<UnReadMsg> unRead = new ArrayList<UnReadMsg>();
        if (TextUtils.isEmpty(groupId)) {
            return unRead;
        }
        List<UnReadMsg> local = ChatMessageProxy.getUnReadAt(context, groupId);
        if (local != null) {
            unRead.addAll(local);
        }
        UnReadGroup offline = offlineGroup(OfflineAtGroupUtils.getOfflinGroup(context), groupId);
        if (offline != null) {
            for (UnReadMsg msg : offline.getMessagesList()) {
                if (!contains(unRead, msg.getMessageId())) {
                    unRead.add(msg);
                }
            }
        }
        Collections.sort(unRead, new UnReadMsgComparator());
        return unRead;
    }

    /** Forgets a message of the server's list once it has been read. */
    public void removeUnReadAtByServer(Context context, String msgId, String groupId) {
        AtMeGroupListIQ saved = OfflineAtGroupUtils.getOfflinGroup(context);
        UnReadGroup group = offlineGroup(saved, groupId);
        if (group == null) {
            return;
        }
        List<UnReadMsg> left = new ArrayList<UnReadMsg>();
        for (UnReadMsg msg : group.getMessagesList()) {
            if (!TextUtils.equals(msg.getMessageId(), msgId)) {
                left.add(msg);
            }
        }
        group.setMessageList(left);
        OfflineAtGroupUtils.savaOfflineGroup(context, saved);
    }

    private static UnReadGroup offlineGroup(AtMeGroupListIQ saved, String groupId) {
        if (saved == null || saved.getGroupList() == null) {
            return null;
        }
        for (UnReadGroup group : saved.getGroupList()) {
            if (TextUtils.equals(group.getGroupId(), groupId)) {
                return group;
            }
        }
        return null;
    }

    private static boolean contains(List<UnReadMsg> list, String messageId) {
        for (UnReadMsg msg : list) {
            if (TextUtils.equals(msg.getMessageId(), messageId)) {
                return true;
            }
        }
        return false;
    }
}
