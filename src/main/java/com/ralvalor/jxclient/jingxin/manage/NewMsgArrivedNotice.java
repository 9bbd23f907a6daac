package com.ralvalor.jxclient.jingxin.manage;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;
import com.ralvalor.jxclient.jingxin.bean.TalkDetailBean;

import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;

/**
 * 新消息通知栏提醒：一个会话一条通知，点开进入该会话
 */
public class NewMsgArrivedNotice {

    /** Keys of the "pushNotify" preferences counting pending friend requests and group invitations. */
    public static final String NOTIFY_FRIEND_NEW = "friendApply";
    public static final String NOTIFY_ADDGROUP_NEW = "groupInvite";

    /** The notification id of a conversation (or push column): the same id for the same talk. */
    public static int getNotifyId(String talkId) {
        return talkId == null ? 0 : talkId.hashCode() & 0x7fffffff;
    }

    public static void cancelNotifyMessage(Context context, int notifyId) {
        manager(context).cancel(notifyId);
    }

    public static void cancelAllNotify(Context context) {
        manager(context).cancelAll();
    }

    /**
     * Shows the conversation's newest message (its text, after the writer's name in a group) under
     * the conversation's name; a tap opens the conversation.
     */
    public static void notifyNewMessage(String talkId, TalkDetailBean bean, Context context, int notifyId) {
        TalkMessageBean message = bean.getTalkMessageBean();
        String text = getSummary(context, message);
        if (message.getChatType() == ChatType.P2G_CHAT && !TextUtils.isEmpty(bean.getMsgFromUserName())) {
            text = bean.getMsgFromUserName() + ": " + text;
        }
        String title = TextUtils.isEmpty(bean.getTalkName()) ? bean.getMsgFromUserName() : bean.getTalkName();
        Intent intent = new Intent(context, TalkDetailActivity.class);
        intent.putExtra(TalkDetailActivity.OWNERID, talkId);
        intent.putExtra(TalkDetailActivity.OWNERNAME, title);
        intent.putExtra(TalkDetailActivity.CHATTYPE, message.getChatType().getKey());
        intent.putExtra(TalkDetailActivity.GROUPMAXMID, bean.getGroupMaxMid());
        if (message.isWxMessage()) {
            intent.putExtra(TalkDetailActivity.GS_SERVICE, true);
            intent.putExtra(TalkDetailActivity.GS_SESSION_ID, message.getCsSessionId());
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notify(context, notifyId, title, text,
                PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /** A notification with the app's icon, opening what the intent says. */
    public static void notify(Context context, int notifyId, String title, String text, PendingIntent open) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.img_notification)
                .setContentTitle(title == null ? context.getString(R.string.app_name) : title)
                .setContentText(text)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(open);
        manager(context).notify(notifyId, builder.build());
    }

    /** What a message shows in a list or notification: its text, or the kind of file it carries. */
    public static String getSummary(Context context, TalkMessageBean message) {
        if (message == null || message.getMessageType() == null) {
            return "";
        }
        switch (message.getMessageType()) {
            case IMAGE:
                return context.getString(R.string.image_message);
            case VOICE:
                return context.getString(R.string.voice_message);
            case FILE:
                return context.getString(R.string.file_message);
            case VIDEO:
                return context.getString(R.string.video_message);
            case URL:
                return context.getString(R.string.url_message);
            default:
                return message.getContent() == null ? "" : message.getContent();
        }
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
