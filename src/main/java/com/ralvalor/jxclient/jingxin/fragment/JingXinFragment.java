package com.ralvalor.jxclient.jingxin.fragment;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ta.util.config.TAIConfig;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseFragment;
import com.ralvalor.jxclient.jingxin.activity.CustomerServiceListActivity;
import com.ralvalor.jxclient.jingxin.activity.FriendVerifyListActivity;
import com.ralvalor.jxclient.jingxin.activity.GroupVerifyListActivity;
import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;
import com.ralvalor.jxclient.jingxin.activity.kaoqin.KaoQinListActivity;
import com.ralvalor.jxclient.jingxin.adapter.TalkListAdapter;
import com.ralvalor.jxclient.jingxin.bean.TalkBean;
import com.ralvalor.jxclient.jingxin.bean.TalkDetailBean;
import com.ralvalor.jxclient.jingxin.business.impl.NewMsgBusinessImpl;
import com.ralvalor.jxclient.jingxin.manage.NewMsgArrivedNotice;
import com.ralvalor.jxclient.utils.AppUtil;
import com.ralvalor.jxclient.ydsw.dbgw.MyDbgwActivity;
import com.ralvalor.jxclient.ydsw.swkf.BindNoticeActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.TalkListBean;
import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.group.ResponseChangeOwner;

/**
 * 税信：会话列表。Each conversation with its last message, time and unread count, newest (and
 * those put on top) first; a tap opens it, a long press offers top and delete. The list is read
 * again whenever the chat store says it changed and on the chat broadcasts; a message that
 * arrives while its conversation is not open is announced (sound, vibration, and a notification
 * when the app is in the background), as the reminder settings say.
 */
public class JingXinFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private static final String[] ACTIONS = {
            "com.ralvalor.swbg.base.action.new.msg.reached",
            "com.ralvalor.swbg.base.action.msgState.changed",
            "com.ralvalor.swbg.base.action.GROUP_STATE_CHANGE",
            "com.ralvalor.swbg.base.action.revoke_chat.success",
            "com.ralvalor.swbg.base.action.NOTIFY_FRIEND_NEW",
            "com.ralvalor.swbg.base.action.NOTIFY_FRIEND_RESULT",
            "com.ralvalor.swbg.base.action.NOTIFY_ADDGROUP_NEW",
            "com.ralvalor.swbg.base.action.NOTIFY_ADDGROUP_RESULT",
            "com.ralvalor.swbg.base.action.NOTIFY_FRIEND_DEL",
            "com.ralvalor.swbg.base.action.DELETE_FRIEND_SECCEED",
            "com.ralvalor.swbg.base.action.PROCESS_FRIEND_SECCEED",
            "com.ralvalor.swbg.base.action.NOTIFY_BIND_CUSTOM",
            "com.ralvalor.swbg.base.action.NOTIFY_UNBIND_CUSTOM",
            "com.ralvalor.swbg.base.action.REQUEST_CHANGE_GROUP_OWNER_NOTICE"};
    /** Notification ids of the friend-request and group-invitation notices (as the push ones). */
    private static final int NOTIFY_ID_FRIEND = 518;
    private static final int NOTIFY_ID_GROUP = 519;
    private static final int NOTIFY_ID_BIND = 520;
    private static final long VIBRATE_DURATION = 200L;
    private static final float BEEP_VOLUME = 0.10f;

    /** Every message sent here reads the list again (the store's observer posts through it). */
    Handler refreshTalkListHandler = new JingXinRefreshHandler(this);

    private final List<TalkBean> talkBeans = new ArrayList<>();
    private TalkListAdapter adapter;
    private ListView listView;
    private View noLayout;
    private ChatListBroadCastReceiver receiver;
    private JingXinTalkObserver talkObserver;
    private MediaPlayer mediaPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new ChatListBroadCastReceiver(this);
        IntentFilter filter = new IntentFilter();
        for (String action : ACTIONS) {
            filter.addAction(action);
        }
        getActivity().registerReceiver(receiver, filter);
        talkObserver = new JingXinTalkObserver(this, refreshTalkListHandler);
        getActivity().getContentResolver().registerContentObserver(
                Uri.parse("content://com.ralvalor.swbg.base.jx/chatListRefresh"), false, talkObserver);
        initBeepSound();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jingxin, container, false);
        listView = (ListView) view.findViewById(R.id.list_view);
        noLayout = view.findViewById(R.id.no_layout);
        view.findViewById(R.id.btn_start_chat).setOnClickListener(new OpenSelectPersonsListener(this));
        adapter = new TalkListAdapter(getActivity(), talkBeans);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTalkList();
    }

    @Override
    public void show() {
        refreshTalkList();
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(receiver);
        getActivity().getContentResolver().unregisterContentObserver(talkObserver);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /** A read under way, and a change seen meanwhile: reads run on worker threads and may answer out of order. */
    private boolean reading, readAgain;

    /** Reads the conversation list again (ObtainTalkListCommand), after the read under way if there is one. */
    void refreshTalkList() {
        if (reading) {
            readAgain = true;
            return;
        }
        reading = true;
        doCommand(R.string.obtaintalklistcommand, new TARequest(), TAIResponeListener);
    }

    @Override
    protected void onRequestSuccess(TAResponse response) {
        super.onRequestSuccess(response);
        reading = false;
        if (readAgain && isAdded()) { // not once the screen has closed
            readAgain = false;
            refreshTalkList();
        }
        if (adapter == null) {
            return;
        }
        List<TalkBean> talks = (List<TalkBean>) response.getData();
        talkBeans.clear();
        if (talks != null) {
            talkBeans.addAll(talks);
        }
        adapter.notifyDataSetChanged();
        noLayout.setVisibility(talkBeans.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Opens the conversation, or for a notice row the screen of its notices. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TalkBean talkBean = talkBeans.get(position);
        TalkListBean talk = talkBean.getTalkListBean();
        switch (talk.getTalkType()) {
            case P2P_CHAT:
            case P2G_CHAT:
                Intent intent = new Intent(getActivity(), TalkDetailActivity.class);
                intent.putExtra(TalkDetailActivity.OWNERID, talk.getOwnerId());
                intent.putExtra(TalkDetailActivity.CHATTYPE, talk.getTalkType().getKey());
                intent.putExtra(TalkDetailActivity.OWNERNAME, talkBean.getTalkName());
                intent.putExtra(TalkDetailActivity.USERHEADIMG, talkBean.getHeaderImgUrl());
                intent.putExtra(TalkDetailActivity.OFFLINECOUNT, talk.getNotReceiveCount());
                intent.putExtra(TalkDetailActivity.NEWMSGCOUNT, talk.getNotReceiveCount() + talk.getNotReadCount());
                startActivity(intent);
                break;
            case UTZ_CHAT:
                startMyActivity(FriendVerifyListActivity.class, null);
                break;
            case GTZ_CHAT:
                startMyActivity(GroupVerifyListActivity.class, null);
                break;
            case SXKF_CHAT:
                startMyActivity(CustomerServiceListActivity.class, null);
                break;
            case KQTZ_CHAT:
                startMyActivity(KaoQinListActivity.class, null);
                break;
            case YWTZ_CHAT:
                startMyActivity(MyDbgwActivity.class, null);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.showTalkMenu(position);
        return true;
    }

    void handleNewMsg(Intent intent) {
        refreshTalkList();
        TalkMessageBean message = (TalkMessageBean) intent.getSerializableExtra("newChatMessage");
        String talkId = intent.getStringExtra("talkId");
        if (message == null || message.isMine() || message.getMessageType() == MessageType.PRESENTATION) {
            return;
        }
        SimcService simcService = getJXClientApplication().getSimcService();
        if (!simcService.getTalkNewMessageIsNotify(getActivity(), talkId)) {
            return;
        }
        try {
            TalkDetailBean bean = new NewMsgBusinessImpl(getActivity()).getMsg(message, talkId);
            for (TalkBean talk : talkBeans) {
                if (talkId != null && talkId.equals(talk.getTalkListBean().getOwnerId())) {
                    bean.setTalkName(talk.getTalkName());
                }
            }
            remind(NewMsgArrivedNotice.getNotifyId(message.isWxMessage() ? intent.getStringExtra("SESSION_ID") : talkId),
                    bean, talkId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void handleMsgStateChanged(Intent intent) {
        refreshTalkList();
    }

    void handleGroupStateChange(Intent intent) {
        refreshTalkList();
    }

    /** A revoked message: the list shows it revoked, and a notice with nothing unread left goes. */
    void handleRevoke(Intent intent) {
        refreshTalkList();
        String talkId = intent.getStringExtra("talkId");
        SimcService simcService = getJXClientApplication().getSimcService();
        if (simcService.getUnReadCount(getActivity(), talkId) + simcService.getUnReceiveCount(getActivity(), talkId) < 1) {
            NewMsgArrivedNotice.cancelNotifyMessage(getActivity(), NewMsgArrivedNotice.getNotifyId(talkId));
        }
    }

    void handleFriendNew(Intent intent) {
        refreshTalkList();
        remindNotice(NOTIFY_ID_FRIEND, getString(R.string.friend_verify_notify), FriendVerifyListActivity.class);
    }

    void handleFriendResult(Intent intent) {
        refreshTalkList();
    }

    void handleGroupNew(Intent intent) {
        refreshTalkList();
        remindNotice(NOTIFY_ID_GROUP, getString(R.string.group_verify_notify), GroupVerifyListActivity.class);
    }

    void handleGroupResult(Intent intent) {
        refreshTalkList();
    }

    /** I have become a group's owner: the group's conversation says so. */
    void handleChangeOwner(ResponseChangeOwner responseBean) {
        refreshTalkList();
        showToast(getString(R.string.group_owner_you) + responseBean.getGroupName());
    }

    /** The bind or unbind request of a customer, heard while the app is in the background. */
    void notifyInBackground(String describe, String action) {
        BindNoticeActivity.SHOW_DIALOG = true;
        BindNoticeActivity.DESCRIBE = describe;
        BindNoticeActivity.SHOW_TYPE = action;
        Intent open = new Intent(getActivity(), BindNoticeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NewMsgArrivedNotice.notify(getActivity(), NOTIFY_ID_BIND, null, describe,
                PendingIntent.getActivity(getActivity(), NOTIFY_ID_BIND, open, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    void openBindNoticeActivity(Class<?> activity, Bundle extras) {
        startMyActivity(activity, extras);
    }

    void openUnbindNoticeActivity(Class<?> activity, Bundle extras) {
        startMyActivity(activity, extras);
    }

    /** Sound, vibration and (in the background) a notification, as the reminder settings say. */
    private void remind(int notifyId, TalkDetailBean bean, String talkId) {
        TAIConfig config = getJXClientApplication().getCurrentConfig();
        if (!config.getBoolean(R.string.msg_remind, true)) {
            return;
        }
        if (AppUtil.isInBackground(getActivity())) {
            NewMsgArrivedNotice.notifyNewMessage(talkId, bean, getActivity(), notifyId);
        }
        ring(config);
    }

    private void remindNotice(int notifyId, String text, Class<?> screen) {
        TAIConfig config = getJXClientApplication().getCurrentConfig();
        if (!config.getBoolean(R.string.msg_remind, true)) {
            return;
        }
        if (AppUtil.isInBackground(getActivity())) {
            Intent open = new Intent(getActivity(), screen).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NewMsgArrivedNotice.notify(getActivity(), notifyId, null, text,
                    PendingIntent.getActivity(getActivity(), notifyId, open, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        ring(config);
    }

    private void ring(TAIConfig config) {
        if (mediaPlayer != null && config.getBoolean(R.string.msg_remind_sound, true)) {
            mediaPlayer.start();
        }
        if (config.getBoolean(R.string.msg_remind_shake, true)) {
            ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VIBRATE_DURATION);
        }
    }

    private void initBeepSound() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new JingXinCompletionListener(this));
        try {
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            file.close();
            mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
            mediaPlayer.prepare();
        } catch (IOException | RuntimeException e) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
