package xdja.com.simcoperate.business;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralvalor.commonutils.bean.FriendRelationBean;
import com.ralvalor.commonutils.db.ContactsDao;
import com.ralvalor.xmppservice.XmppTool;
import com.ralvalor.xmppservice.iq.verify.ProcessVerifyStatusIQ;
import com.ralvalor.xmppservice.iq.verify.ProcessVerifyStatusResultIQ;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

import xdja.com.simcoperate.bean.TalkListBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.verify.FriendVerify;
import xdja.com.simcoperate.business.proxy.FriendVerifyProxy;
import xdja.com.simcoperate.business.proxy.TalkListProxy;
import xdja.com.simcoperate.utils.SimcBroadcastActions;
import xdja.com.simcoperate.utils.Utils;

/**
 * Friend verification (iq:xdja:friend): asking someone to be my friend, answering a request,
 * ending a friendship, and syncing the state of pending requests. Each runs on the task executor
 * and reports through its broadcast, as GroupVerifyBusiness does for groups.
 */
public class FriendVerifyBusiness {

    public static final String ALREADY_FRIENDS = "你们已经是好友了，可以愉快的聊聊。";

    /** Sends a friend request with a message to the person. */
    public boolean requestFriend(final Context context, final String personId, final String msg) {
        if (TextUtils.isEmpty(personId)) {
            return false;
        }
        Utils.FULL_TASK_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                IQ result = XmppTool.requestFriend(context, Utils.getKakaIdFromPersonId(personId), personId, msg);
                Intent intent = new Intent(result != null ? SimcBroadcastActions.REQUEST_FRIEND_SECCEED
                        : SimcBroadcastActions.REQUEST_FRIEND_FAIL);
                intent.putExtra("personId", personId);
                context.sendBroadcast(intent);
            }
        });
        return true;
    }

    /** Accepts or refuses a request; accepting makes us friends here too. */
    public boolean processRequestFriend(final Context context, final FriendVerify friendVerify, final boolean isAccept) {
        if (friendVerify == null || TextUtils.isEmpty(friendVerify.get_Id()) || TextUtils.isEmpty(friendVerify.getOwnerId())) {
            return false;
        }
        final int oldState = friendVerify.getState();
        friendVerify.setState(isAccept ? 1 : 2);
        Utils.FULL_TASK_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String ownerId = friendVerify.getOwnerId();
                IQ result = XmppTool.processFriendIQ(context, Utils.getKakaIdFromPersonId(ownerId),
                        friendVerify.get_Id(), ownerId, isAccept ? "yes" : "no");
                if (result == null) {
                    friendVerify.setState(oldState);
                    Intent intent = new Intent(SimcBroadcastActions.PROCESS_FRIEND_FAIL);
                    intent.putExtra("reason", "网络超时，请重试");
                    context.sendBroadcast(intent);
                    return;
                }
                FriendVerifyProxy.updateFriendVerify(context, friendVerify);
                if (isAccept) {
                    new ContactsDao(context).saveFriend(new FriendRelationBean(ownerId, "1"));
                    FriendVerifyProxy.insertPresentationMessage(context, ownerId, ALREADY_FRIENDS);
                }
                Intent intent = new Intent(SimcBroadcastActions.PROCESS_FRIEND_SECCEED);
                intent.putExtra("friend_verify", friendVerify);
                context.sendBroadcast(intent);
            }
        });
        return true;
    }

    /** Ends the friendship: the friend and our conversation go from here as well. */
    public boolean deleteFriend(final Context context, final String friendId) {
        if (TextUtils.isEmpty(friendId)) {
            return false;
        }
        Utils.FULL_TASK_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                IQ result = XmppTool.deleteFriend(context, Utils.getKakaIdFromPersonId(friendId), friendId);
                if (result == null) {
                    context.sendBroadcast(new Intent(SimcBroadcastActions.DELETE_FRIEND_FAIL));
                    return;
                }
                new ContactsDao(context).deleteFriendById(friendId);
                TalkListBean talk = new TalkListBean();
                talk.setOwnerId(friendId);
                talk.setTalkType(ChatType.P2P_CHAT);
                TalkListProxy.deleteTalk(context, talk, true);
                Intent intent = new Intent(SimcBroadcastActions.DELETE_FRIEND_SECCEED);
                intent.putExtra("personId", friendId);
                context.sendBroadcast(intent);
            }
        });
        return true;
    }

    /** Asks the server how my pending requests were answered and records it. */
    public void friendVerifySync(final Context context) {
        Utils.FULL_TASK_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                List<FriendVerify> list = FriendVerifyProxy.getFriendVerifyList(context);
                if (list == null) {
                    return;
                }
                List<FriendVerify> pending = new ArrayList<FriendVerify>();
                StringBuilder ids = new StringBuilder();
                for (FriendVerify verify : list) {
                    if (verify.getState() == 0 && !TextUtils.isEmpty(verify.get_Id())) {
                        ids.append(ids.length() > 0 ? "#" : "").append(verify.get_Id());
                        pending.add(verify);
                    }
                }
                if (pending.isEmpty()) {
                    return;
                }
                ProcessVerifyStatusResultIQ iq = XmppTool.getVerifyStatus(context, ids.toString(),
                        ProcessVerifyStatusIQ.FRIEND_VERIFY);
                if (iq == null || TextUtils.isEmpty(iq.getRecordId()) || TextUtils.isEmpty(iq.getStatus())) {
                    return;
                }
                String[] states = iq.getStatus().split("#");
                if (states.length != pending.size()) {
                    return;
                }
                for (int i = 0; i < states.length; i++) {
                    int state = "yes".equals(states[i]) ? 1 : "no".equals(states[i]) ? 2 : 0;
                    if (state != 0) {
                        pending.get(i).setState(state);
                        FriendVerifyProxy.updateFriendVerify(context, pending.get(i));
                    }
                }
            }
        });
    }
}
