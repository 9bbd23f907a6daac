/*
 * Routes chat broadcasts to the JingXinFragment by action string, with one branch per action, and
 * ignores any other action. Several branches first ask whether the related detail or verification
 * activity is running and drop the broadcast if it is. Friend deletion cancels that friend's
 * notification before refreshing the session list. Bind and unbind notices either post a
 * background notification or fill BindNoticeActivity's static fields and open it, depending on
 * whether the app is in the background.
 */
package com.ralvalor.jxclient.jingxin.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralvalor.jxclient.jingxin.activity.FriendVerifyListActivity;
import com.ralvalor.jxclient.jingxin.activity.GroupVerifyListActivity;
import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;
import com.ralvalor.jxclient.jingxin.manage.NewMsgArrivedNotice;
import com.ralvalor.jxclient.utils.AppUtil;
import com.ralvalor.jxclient.ydsw.swkf.BindNoticeActivity;

import xdja.com.simcoperate.bean.group.ResponseChangeOwner;

/**
 * 精信会话广播接收器
 *
 */

class ChatListBroadCastReceiver extends BroadcastReceiver {

    private final JingXinFragment fragment;

    ChatListBroadCastReceiver(JingXinFragment fragment) {
        this.fragment= fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions are compared with TextUtils.equals, so a null action matches no branch and the
        // broadcast is dropped.
        if (TextUtils.equals(intent.getAction(),
                "com.ralvalor.swbg.base.action.new.msg.reached")) {
            boolean discard = TalkDetailActivity.getTalkDetailActivityRun();
            // 对应页面运行中时不处理
            if (!discard) {
                fragment.handleNewMsg(intent);
            }
        } else if (TextUtils.equals(intent.getAction(),
                "com.ralvalor.swbg.base.action.msgState.changed")) {
            // Message-state and group-state changes are forwarded with their whole intent and no
            // running-activity check, so they are handled even while a chat page is open.
            fragment.handleMsgStateChanged(intent);
        } else if (TextUtils.equals(intent.getAction(),
                "com.ralvalor.swbg.base.action.GROUP_STATE_CHANGE")) {
            fragment.handleGroupStateChange(intent);
        } else if (TextUtils.equals(intent.getAction(),
                "com.ralvalor.swbg.base.action.revoke_chat.success")) {
            boolean discard = TalkDetailActivity.getTalkDetailActivityRun();
            // 对应页面运行中时不处理
            if (!discard) {
                fragment.handleRevoke(intent);
            }
        } else if (TextUtils.equals(intent.getAction(),
                "com.ralvalor.swbg.base.action.NOTIFY_FRIEND_NEW")) {
            // Friend requests and friend results share FriendVerifyListActivity's run flag, so
            // while that list is open both are dropped together.
            boolean discard = FriendVerifyListActivity
                    .getFriendVerifyListActivityRun();
            // 对应页面运行中时不处理
            if (!discard) {
                fragment.handleFriendNew(intent);
            }
        } else if (TextUtils.equals(intent.getAction(),
                "com.ralvalor.swbg.base.action.NOTIFY_FRIEND_RESULT")) {
            boolean discard = FriendVerifyListActivity
                    .getFriendVerifyListActivityRun();
            // 对应页面运行中时不处理
            if (!discard) {
                fragment.handleFriendResult(intent);
            }
        } else if (TextUtils.equals(intent.getAction(), "com.ralvalor.swbg.base.action.NOTIFY_ADDGROUP_NEW")) {
            // Group join requests and results share GroupVerifyListActivity's run flag in the same
            // way.
            boolean discard = GroupVerifyListActivity.getGroupVerifyListActivityRun();
            // 对应页面运行中时不处理
            if (!discard) {
                fragment.handleGroupNew(intent);
            }

        } else if (TextUtils.equals(intent.getAction(), "com.ralvalor.swbg.base.action.NOTIFY_ADDGROUP_RESULT")) {
            boolean discard = GroupVerifyListActivity
                    .getGroupVerifyListActivityRun();
            // 对应页面运行中时不处理
            if (!discard) {
                fragment.handleGroupResult(intent);
            }

        } else if (TextUtils.equals(intent.getAction(),
                "com.ralvalor.swbg.base.action.NOTIFY_FRIEND_DEL")) {
            // The notification id is derived from the personId extra, so the deleted friend's
            // pending notification is cancelled before the session list is rebuilt.
            int notifyTime = NewMsgArrivedNotice.getNotifyId(intent.getStringExtra("personId"));
            NewMsgArrivedNotice.cancelNotifyMessage(fragment.getActivity(), notifyTime);

            fragment.refreshTalkList();
        } else if (TextUtils.equals(intent.getAction(),
                "com.ralvalor.swbg.base.action.DELETE_FRIEND_SECCEED")) {
            // A successful friend deletion or friend processing only rebuilds the list and does no
            // notification handling.
            fragment.refreshTalkList();
        } else if (TextUtils.equals(intent.getAction(), "com.ralvalor.swbg.base.action.PROCESS_FRIEND_SECCEED")) {
            fragment.refreshTalkList();
        } else if (TextUtils.equals(intent.getAction(), "com.ralvalor.swbg.base.action.NOTIFY_BIND_CUSTOM")) {//发起绑定
            // Both values start empty and are overwritten only when the intent carries extras.
            // With extras present, a missing key yields null from Bundle.getString.
            String vendorId = "";
            String packetId = "";
            Bundle mBundle = intent.getExtras();//bundle数据
            if (null != mBundle) {
                vendorId = mBundle.getString("describe");
                packetId = mBundle.getString("PACKET_ID");
            }
            // In the background the user gets a notification carrying only the describe value and
            // the action, and packetId is not passed on that path.
            if (AppUtil.isInBackground(fragment.getActivity())) {
                fragment.notifyInBackground(vendorId, "com.ralvalor.swbg.base.action.NOTIFY_BIND_CUSTOM");
            } else {
                // The dialog data travels through static fields on BindNoticeActivity, so they
                // must be set before it opens. SHOW_DIALOG is set true here, so the following
                // check passes on this path.
                BindNoticeActivity.SHOW_DIALOG = true;
                BindNoticeActivity.DESCRIBE = vendorId;
                BindNoticeActivity.PACKET_ID = packetId;
                BindNoticeActivity.SHOW_TYPE = "com.ralvalor.swbg.base.action.NOTIFY_BIND_CUSTOM";

                if (BindNoticeActivity.SHOW_DIALOG) {
                    fragment.openBindNoticeActivity(BindNoticeActivity.class, null);
                }
            }

        } else if (TextUtils.equals(intent.getAction(), "com.ralvalor.swbg.base.action.NOTIFY_UNBIND_CUSTOM")) {//解除绑定
            // The unbind path reads only the describe extra and sets no packet id.
            String vendorId = "";
            Bundle mBundle = intent.getExtras();//bundle数据
            if (null != mBundle) {
                vendorId = mBundle.getString("describe");
            }

            if (AppUtil.isInBackground(fragment.getActivity())) {
                fragment.notifyInBackground(vendorId, "com.ralvalor.swbg.base.action.NOTIFY_UNBIND_CUSTOM");
            } else {
                BindNoticeActivity.SHOW_DIALOG = true;
                BindNoticeActivity.DESCRIBE = vendorId;
                BindNoticeActivity.SHOW_TYPE = "com.ralvalor.swbg.base.action.NOTIFY_UNBIND_CUSTOM";

                if (BindNoticeActivity.SHOW_DIALOG) {
                    fragment.openUnbindNoticeActivity(BindNoticeActivity.class, null);
                }
            }

        } else if (TextUtils.equals("com.ralvalor.swbg.base.action.REQUEST_CHANGE_GROUP_OWNER_NOTICE",
                intent.getAction())) {
            //转移群主通知
            ResponseChangeOwner responseBean = (ResponseChangeOwner) intent
                    .getSerializableExtra("CHANGE_GROUP_OWNER");
            // The owner change is passed on only when the bean reports ownership and
            // TalkDetailActivity is not running. Both other cases return without acting.
            if (responseBean.isGroupOwner()) {
                boolean discard = TalkDetailActivity.getTalkDetailActivityRun();
                if (!discard) {
                    fragment.handleChangeOwner(responseBean);
                } else {
                    return;
                }
            } else {
                return;
            }
        }

    }
}
