/*
 * Keeps one XMPP connection to a server open in an Android service, logs in once it connects, and
 * sends incoming packets to listener classes named in a config. onStartCommand reads the config,
 * the card PIN and the intent extras, falling back to values saved in shared preferences.
 * getRealIP then works out the address on a new thread and calls connectToServer, which builds the
 * connection and retries connect every 10 seconds while it fails. The connection reports back
 * through the ConnectCallback methods: connectSuccess attaches listeners and starts login, and
 * connectFailure waits 5 seconds and starts over. The connect path and the callbacks change the
 * static connection and ConnectState.currentState under the checkConnectState lock, and each state
 * change made here is broadcast through XmppTool.
 */
package com.ralvalor.xmppservice;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import com.ralvalor.common.bean.TFCardConfig;
import com.ralvalor.kksslclient.SSLClientErrorCode;
import com.ralvalor.lib.safecard.SafeCardManager;
import com.ralvalor.sims.simc.ConnectCallback;
import com.ralvalor.util.IpParseUtil;
import com.ralvalor.util.ObjectUtil;
import com.ralvalor.util.SharePreferenceCommonUtils;
import com.ralvalor.util.XdjaLog;
import com.ralvalor.xmppservice.provider.AccountInvalidPacketExtensionProvider;
import com.ralvalor.xmppservice.provider.BeginVisitSyncIQ_Provider;
import com.ralvalor.xmppservice.provider.BindCustomIQ_Provider;
import com.ralvalor.xmppservice.provider.BindCustomSyncIQ_Provider;
import com.ralvalor.xmppservice.provider.CallbackSetSyncIQ_Provider;
import com.ralvalor.xmppservice.provider.CancleAttentionIQ_Provider;
import com.ralvalor.xmppservice.provider.ChangeOwnerNotice_Provider;
import com.ralvalor.xmppservice.provider.ChangeOwnerSync_Provider;
import com.ralvalor.xmppservice.provider.ChangeOwner_Provider;
import com.ralvalor.xmppservice.provider.DoneGrabBillIQ_Provider;
import com.ralvalor.xmppservice.provider.FriendVerifyIQ_Provider;
import com.ralvalor.xmppservice.provider.FriendVerifySyncIQ_Provider;
import com.ralvalor.xmppservice.provider.GetBatchMsgStateResult_IQ_Provider;
import com.ralvalor.xmppservice.provider.GetChatMessageIdIQ_Provider;
import com.ralvalor.xmppservice.provider.GetMessageStateResult_IQ_Provider;
import com.ralvalor.xmppservice.provider.GetUrlProvider;
import com.ralvalor.xmppservice.provider.GroupNoticeIQ_Provider;
import com.ralvalor.xmppservice.provider.GroupResponseIQ_Provider;
import com.ralvalor.xmppservice.provider.GroupVerifyIQ_Provider;
import com.ralvalor.xmppservice.provider.GroupVerifySyncIQ_Provider;
import com.ralvalor.xmppservice.provider.KKHelperPacketExtensionProvider;
import com.ralvalor.xmppservice.provider.LoginResult_IQ_Provider;
import com.ralvalor.xmppservice.provider.OfflineAtMessage_Provider;
import com.ralvalor.xmppservice.provider.OfflineChatMessageStateReceiptTalkIDIQ_Provider;
import com.ralvalor.xmppservice.provider.OfflineMessageListIQ_Provider;
import com.ralvalor.xmppservice.provider.OfflineMessageProvider;
import com.ralvalor.xmppservice.provider.OfflineMessageStatusResultIQ_Provider;
import com.ralvalor.xmppservice.provider.ProcessVerifyStatusIQ_Provider;
import com.ralvalor.xmppservice.provider.RevokeChatIQ_Provider;
import com.ralvalor.xmppservice.provider.ScrambleForBillIQ_Provider;
import com.ralvalor.xmppservice.provider.ScrambleForBillSyncIQ_Provider;
import com.ralvalor.xmppservice.provider.SendGroupMessageResult_IQ_Provider;
import com.ralvalor.xmppservice.provider.SessionCheck_Provider;
import com.ralvalor.xmppservice.provider.SessionCloseIQ_Provider;
import com.ralvalor.xmppservice.provider.SessionCloseSyncIQ_Provider;
import com.ralvalor.xmppservice.provider.SessionErrorIQ_Provider;
import com.ralvalor.xmppservice.provider.TransemitChatIQ_Provider;
import com.ralvalor.xmppservice.provider.TransemitGroupChatIQ_Provider;
import com.ralvalor.xmppservice.provider.TransemitRevokeIQ_Provider;
import com.ralvalor.xmppservice.provider.TransmitBillSyncIQ_Provider;
import com.ralvalor.xmppservice.provider.TransmitBill_Provider;
import com.ralvalor.xmppservice.provider.TransmitResultSync_Provider;
import com.ralvalor.xmppservice.provider.UnBindCustomIQ_Provider;
import com.ralvalor.xmppservice.provider.UpdateGroupResponseIQ_Provider;
import com.ralvalor.xmppservice.provider.UrlExtensionProvider;
import com.ralvalor.xmppservice.provider.WorkCirclePushIQ_Provider;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.ProviderManager;

public class XmppService extends Service implements ConnectCallback {
    private Context mContext = null;
    /**
     * Lock shared by connectToServer and the ConnectCallback methods; it is public and static, so
     * any class can synchronize on it.
     */
    public static final Object checkConnectState = new Object();
    /**
     * Static so getConnection can hand it out without a service instance; it outlives any one
     * service object, which is why onCreate clears it and the onDestroy thread clears it only if
     * it still holds the connection being closed.
     */
    private static Connection connection = null;
    /**
     * Listeners built by addListen from the configured class names; onDestroy walks this list to
     * detach them from the connection.
     */
    ArrayList<PacketListener> arrayListOfPacketListener = null;
    private MyBroadcastReceiver myBroadcastReceiver = null;
    /**
     * connectToServer builds a new one only when this is null, and nulls it together with
     * connection before a rebuild.
     */
    private ConnectionConfiguration config = null;
    private PacketFilter packetFilter = null;
    private String rootCertPath = null;
    private XmppConfig xmppConfig = null;
    private TFCardConfig tfCardConfig = null;
    /**
     * PIN passed into the connection configuration; onStartCommand stops early when it is empty.
     */
    private String userPin = "";
    /**
     * Copied from XmppConfig.timeout on each start command; public and static, so any class can
     * read it.
     */
    public static int timeout = 30000;
    /**
     * Login credentials from the start intent, or from shared preferences when the extra is empty;
     * beginLogin hands them to LoginTask.
     */
    public String ticket;
    public String userId;
    public String userIdentify;
    /**
     * port is -1 when the intent lacks servicePort, which makes onStartCommand load the saved port
     * instead.
     */
    private String ip;
    private int port;
    /**
     * connectFailure skips its delayed retry when this is set.
     */
    public static boolean isServiceDestroy;
    /**
     * Set by onDestroy: the callbacks of this instance's connection then change no state and
     * start no retry, since a later service (and its connection) may be running by then.
     */
    private volatile boolean destroyed;
    public XmppService() {
    }
    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    /**
     * Resets the shared state to disconnected and drops any static connection left from an earlier
     * instance before copying the certificate and registering the receiver, so connectToServer
     * starts from a fresh connection.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        XdjaLog.d("xmppservice", "XmppService.onCreate()");
        mContext = getApplicationContext();

        // 设置初始的连接状态
        ConnectState.currentState = ConnectState.CONNECT_STATE_DISCONNECT;
        XmppTool.sendConnectStateChangeBroadCast(mContext, ConnectState.currentState);
        try {
            // Only clears the reference; the old connection is not disconnected here.
            if (connection != null) {
                connection = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 将证书拷贝到应用私有目录
        copyFileToProjectDir(this, "ca.cer", getFilesDir().getPath());
        registMyBroadCast();
    }

    /**
     * 拷贝证书
     * @param context context对象
     * @param filename 证书名
     * @param path 存储路径
     */
    private boolean copyFileToProjectDir(Context context, String filename, String path) {
        // The path checked here is built from path and filename, but the write goes through
        // openFileOutput, which writes into the app's files directory; the two agree when path is
        // getFilesDir(), as in onCreate.
        File file = new File(path + "/" + filename);
        // A zero-length file is deleted so the copy runs again; a non-empty existing file is kept
        // as it is and the asset is not copied over it.
        if (file.exists() && file.length() == 0) {
            file.delete();
        }
        if (!file.exists()) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = context.getResources().getAssets().open(filename);
                fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
                byte[] buffer = new byte[8192];
                int count;
                // Copies in 8 KB chunks until read returns -1 at end of stream.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
            } catch (Exception e) {
                e.printStackTrace();
                closeQuietly(is);
                closeQuietly(fos);
                // On any failure the partial file is deleted, so the next call repeats the copy
                // instead of keeping a truncated certificate.
                file.delete();
                return false;
            }
            closeQuietly(is);
            closeQuietly(fos);
        }
        return true;
    }

    /**
     * Closes c if it is non-null and logs a close failure instead of throwing it, so cleanup
     * cannot replace the copy's own result.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads configuration and credentials, then starts connecting in the background; each early
     * return comes before getRealIP, so no connect is started for that request.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        XdjaLog.d("xmppservice", "XmppService.onStartCommand()");
        // Both config objects are rebuilt on every start command, so each start reads them afresh.
        xmppConfig = new XmppConfig(mContext);
        tfCardConfig = new TFCardConfig(mContext);
        if(xmppConfig==null | tfCardConfig==null)
        {
            XdjaLog.d("xmppservice", "xmppConfig|tfCardConfig=null");
            return super.onStartCommand(intent, START_NOT_STICKY, startId);
        }
        timeout = xmppConfig.timeout;
        // A fixedTFCardPin of 1 selects the configured default PIN; any other value reads the PIN
        // from SafeCardManager.
        if (tfCardConfig.fixedTFCardPin == 1) {
            userPin = tfCardConfig.defaultTFCardPin;
        } else {
            userPin = SafeCardManager.getSafeCardManager().getPin();
        }
        // Without a PIN no connect is attempted, and no state broadcast is sent for this case.
        if (TextUtils.isEmpty(userPin)) {
            XdjaLog.d("xmppservice", "userPin=null");
            return super.onStartCommand(intent, START_NOT_STICKY, startId);
        }
        rootCertPath = mContext.getFilesDir() + "/ca.cer";
        // A null intent, which Android passes when it restarts a sticky service, is reported as a
        // login error and ends the command.
        if (intent != null) {
            ticket = intent.getStringExtra("ticketExtra");
            userIdentify = intent.getStringExtra("userIdentifyExtra");
            userId = intent.getStringExtra("userId");
            ip = intent.getStringExtra("serverIp");
            // -1 marks a missing port extra and is tested further down.
            port = intent.getIntExtra("servicePort", -1);

        } else {
            ConnectState.currentState = ConnectState.CONNECT_STATE_LOGIN_ERROR;
            XmppTool.sendConnectStateChangeBroadCast(mContext, ConnectState.currentState);
            XdjaLog.d("xmppservice", "intent=null");
            return super.onStartCommand(intent, START_NOT_STICKY, startId);
        }
        // Each value that came in the intent is saved, and each missing one is filled from what an
        // earlier start saved, so a later start without extras reuses the last server and
        // credentials.
        SharePreferenceCommonUtils sharePreferenceCommonUtils = new SharePreferenceCommonUtils(mContext);
        if (!TextUtils.isEmpty(userId))
            sharePreferenceCommonUtils.insertData("userId", userId);
        else {
            userId = sharePreferenceCommonUtils.getSharedDataStr("userId");
        }
        if (!TextUtils.isEmpty(userIdentify))
            sharePreferenceCommonUtils.insertData("userIdentifyExtra", userIdentify);
        else {
            userIdentify = sharePreferenceCommonUtils.getSharedDataStr("userIdentifyExtra");
        }
        if (!TextUtils.isEmpty(ticket))
            sharePreferenceCommonUtils.insertData("ticketExtra", ticket);
        else {
            ticket = sharePreferenceCommonUtils.getSharedDataStr("ticketExtra");
        }
        if (!TextUtils.isEmpty(ip))
            sharePreferenceCommonUtils.insertData("serverIp", ip);
        else {
            ip = sharePreferenceCommonUtils.getSharedDataStr("serverIp");
        }
        // The port uses -1 instead of emptiness as its missing marker, matching the default passed
        // to getIntExtra above.
        if (port != -1)
            sharePreferenceCommonUtils.insertData("servicePort", port);
        else {
            port = sharePreferenceCommonUtils.getSharedDataInt("servicePort");
        }
        // Connecting runs on a separate thread, because connectToServer blocks for as long as it
        // keeps retrying.
        getRealIP();
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    /**
     * 获取服务器的真实IP
     */
    private void getRealIP() {
        // Starts a new thread on each call, so calls from a start command, a network change and a
        // failure retry can overlap; connectToServer's lock runs them one at a time, and its state
        // checks decide whether a later one returns, logs in again or rebuilds.
        XdjaLog.d("xmppservice", "XmppService.getRealIP()");
        new Thread(new Runnable() {
            @Override
            public void run() {
                XdjaLog.d("xmppservice", "XmppService.IpPortTask.doInBackground() ip = " + ip);

                String urlIp = null;
                // The service's ip field is used first; the configured default address is used
                // only when no ip was given or saved, and either one goes through
                // IpParseUtil.parseIp.
                if (!TextUtils.isEmpty(ip)) {
                    urlIp = IpParseUtil.parseIp(ip);

                } else {
                    urlIp = IpParseUtil.parseIp(xmppConfig.kakaipStr);

                }
                XdjaLog.d("xmppservice", "XmppService.IpPortTask.doInBackground() urlIp = " + urlIp);
                // urlIp may be null or empty; when a new connection is needed, connectToServer
                // then ends with a connect error.
                connectToServer(urlIp);
            }
        }).start();
    }

    /**
     * 尝试去连接服务器
     * @param ip String 服务器IP
     */
    private void connectToServer(String ip) {
        // Holds checkConnectState for its whole run, including each 10-second retry sleep, so any
        // other thread that needs the lock waits until this returns or leaves the loop.
        XdjaLog.d("xmppservice", "XmppService.connectToServer( ip : " + ip + "  port : " + port + ")");
        synchronized (checkConnectState) {
            XdjaLog.d("xmppservice", "XmppService.connectToServer( " + ConnectState.currentState + ")");
            if (connection != null) {
                // A connection reporting state 4 is discarded with its config and the state is
                // reset to disconnected, so a fresh connection is built below.
                if (((XMPPConnection) connection).getState() == 4) {
                    ConnectState.currentState = ConnectState.CONNECT_STATE_DISCONNECT;
                    connection = null;
                    config = null;
                    XmppTool.sendConnectStateChangeBroadCast(mContext, ConnectState.currentState);
                } else {
                    // Otherwise the shared state decides: after a disconnect or connect error the
                    // connection is rebuilt, after a login error only the login is repeated on the
                    // existing connection, and while connecting, logging in or logged in nothing
                    // more is done.
                    switch (ConnectState.currentState) {
                        case ConnectState.CONNECT_STATE_DISCONNECT:
                            case ConnectState.CONNECT_STATE_CONNECT_ERROR:
                            connection = null;
                            config = null;
                            break;
                        case ConnectState.CONNECT_STATE_LOGIN_ERROR: {
                            ConnectState.currentState = ConnectState.CONNECT_STATE_LOGINING;
                            XmppTool.sendConnectStateChangeBroadCast(mContext, ConnectState.currentState);
                            beginLogin();
                            return;
                        }
                        case ConnectState.CONNECT_STATE_CONNECTING:
                        case ConnectState.CONNECT_STATE_LOGINING:
                        case ConnectState.CONNECT_STATE_LOGIN_OK:
                            return;
                    };
                }
            } else {
                // With no connection yet, the state starts over from disconnected.
                ConnectState.currentState = ConnectState.CONNECT_STATE_DISCONNECT;
                XmppTool.sendConnectStateChangeBroadCast(mContext, ConnectState.currentState);
            }
            if (connection == null) {
                // An empty address ends with a connect error, and this path starts no retry of its
                // own.
                if (ip == null || ip.length() == 0) {
                    ConnectState.currentState = ConnectState.CONNECT_STATE_CONNECT_ERROR;
                    XmppTool.sendConnectStateChangeBroadCast(mContext, ConnectState.currentState);
                    return;
                }

                // The config is built only when absent, so the ip and port at that moment are
                // fixed into it.
                if (config == null) {
                    if (tfCardConfig == null) {
                        tfCardConfig = new TFCardConfig(mContext);
                    }
                    // When containNo is not -1, an empty PIN ends with a connect error before any
                    // config is built.
                    if (tfCardConfig.containNo != -1) {
                        if (userPin == null || userPin.length() == 0) {
                            ConnectState.currentState = ConnectState.CONNECT_STATE_CONNECT_ERROR;
                            XmppTool.sendConnectStateChangeBroadCast(mContext, ConnectState.currentState);
                            return;
                        }
                    }
                    config = new ConnectionConfiguration(ip, port);
                }
                if (tfCardConfig == null) {
                    tfCardConfig = new TFCardConfig(mContext);
                }
                // The card settings are applied on every build of the connection, including to a
                // config that was kept.
                config.setContainNo(tfCardConfig.containNo);
                config.setUserRole((byte) tfCardConfig.userRole);
                config.setUserPin(userPin);
                config.setRootCertPath(rootCertPath);
                config.setContext(mContext);
                config.setCertType(tfCardConfig.certType);

                // encMode 2 turns the configuration's security mode off; encMode is also passed on
                // to the XMPPConnection constructor.
                if (tfCardConfig.encMode == 2) {
                    config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
                }
                // The service passes itself as the ConnectCallback, so this connection reports
                // back through connectSuccess, connectFailure and connecting.
                connection = new XMPPConnection(config, this, tfCardConfig.encMode);

                // 添加Provider对应的IQ
                ProviderManager pm = ProviderManager.getInstance();
                // Runs each time a connection is built, registering the same element and namespace
                // keys on the shared ProviderManager again.
                initProviderManager(pm);
            }
            // The loop ends once the shared state after an attempt is anything but a connect
            // error, including a state set by a callback during connect(); a thrown exception sets
            // connect error, so that case waits 10 seconds and tries again, with no limit on
            // attempts.
            do {
                try {
                    ConnectState.currentState = ConnectState.CONNECT_STATE_CONNECTING;
                    XmppTool.sendConnectStateChangeBroadCast(mContext, ConnectState.currentState);
                    // Covers a connection that was nulled in the meantime, for example by the
                    // onDestroy thread; this ends with a login error.
                    if (connection == null) {
                        ConnectState.currentState = ConnectState.CONNECT_STATE_LOGIN_ERROR;
                        XmppTool.sendConnectStateChangeBroadCast(mContext, ConnectState.currentState);
                        return;
                    }
                    connection.connect();
                } catch (Exception e) {
                    e.printStackTrace();
                    ConnectState.currentState = ConnectState.CONNECT_STATE_CONNECT_ERROR;
                    XmppTool.sendConnectStateChangeBroadCast(mContext, ConnectState.currentState);
                }
                if (ConnectState.currentState == ConnectState.CONNECT_STATE_CONNECT_ERROR) {
                    try {
                        // Sleeps while still holding the lock.
                        Thread.sleep(10 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
            } while (true);
        }
    }

    /**
     * May return null before the first connect or after the onDestroy thread has cleared the
     * field.
     */
    public static Connection getConnection() {
        return connection;
    }

    /**
     * 开始登录（三件套登陆）
     */
    private void beginLogin() {
        // Falls back to the saved ticket when the field is empty; userIdentify and userId are
        // passed on as they are.
        XdjaLog.d("xmppservice", "XmppService.beginLogin()");
        if (TextUtils.isEmpty(ticket)) {
            SharePreferenceCommonUtils sharePreferenceCommonUtils = new SharePreferenceCommonUtils(mContext);
            ticket = sharePreferenceCommonUtils.getSharedDataStr("ticketExtra");
        }
        // Runs the login as an AsyncTask on LoginTask.FULL_TASK_EXECUTOR with the current static
        // connection, so this call returns at once.
        new LoginTask(connection, mContext, ticket, userIdentify, userId).executeOnExecutor(LoginTask.FULL_TASK_EXECUTOR);
    }

    /**
     * 添加IQ
     * @param pm ProviderManager
     */
    private void initProviderManager(ProviderManager pm) {
        // Maps each element name and namespace pair to the provider that parses it, IQ payloads
        // through addIQProvider and packet extensions through addExtensionProvider; several
        // namespaces share one provider class, such as the chat and group variants of the message
        // id, offline message and revoke queries.
        XdjaLog.d("xmppservice", "XmppService.initProviderManager()");
        pm.addIQProvider("query","jabber:iq:xdja:auth", new LoginResult_IQ_Provider());
        pm.addIQProvider("query","jabber:iq:xdja:queryFileAddr", new GetUrlProvider());
        pm.addExtensionProvider("x", "msg:x:kk", new KKHelperPacketExtensionProvider());
        pm.addExtensionProvider("x", "msg:x:account_invalid", new AccountInvalidPacketExtensionProvider());
        pm.addIQProvider("query", "xdja:g:ms", new GetMessageStateResult_IQ_Provider());
        pm.addIQProvider("query", "xdja:g", new GroupResponseIQ_Provider());
        pm.addIQProvider("query", "xdja:g:chat", new SendGroupMessageResult_IQ_Provider());
        pm.addIQProvider("query", "xdja:bm:ms", new GetBatchMsgStateResult_IQ_Provider());
        // Unlike the entries around it, this IQ is keyed on a result element instead of query.
        pm.addIQProvider("result", "xdja:g:result", new UpdateGroupResponseIQ_Provider());
        pm.addIQProvider("query", "jabber:iq:xdja:offLineMessageList", new OfflineMessageListIQ_Provider());
        pm.addIQProvider("query", "xdja:getChatMessageId", new GetChatMessageIdIQ_Provider());
        pm.addIQProvider("query", "xdja:getGroupMessageId", new GetChatMessageIdIQ_Provider());
        pm.addIQProvider("query", "xdja:getChatMessage", new OfflineMessageProvider());
        pm.addIQProvider("query", "xdja:getGroupMessage", new OfflineMessageProvider());
        pm.addIQProvider("query", "jabber:iq:xdja:chatMessageStateReceiptTalkId", new OfflineChatMessageStateReceiptTalkIDIQ_Provider());
        pm.addIQProvider("query", "xdja:getChatMessageState", new OfflineMessageStatusResultIQ_Provider());
        pm.addExtensionProvider("urlns", "urn:xmpp:xdja:url", new UrlExtensionProvider());
        pm.addIQProvider("query", "iq:xdja:revokeChat", new RevokeChatIQ_Provider());
        pm.addIQProvider("query", "iq:xdja:revokeGroupChat", new RevokeChatIQ_Provider());
        pm.addIQProvider("query", "iq:xdja:groupAt", new OfflineAtMessage_Provider());
        pm.addIQProvider("query", "iq:xdja:friend", new FriendVerifyIQ_Provider());
        pm.addIQProvider("query", "xdja:g:attend", new GroupVerifyIQ_Provider());
        pm.addIQProvider("query", "iq:xdja:wechat", new ScrambleForBillIQ_Provider());
        pm.addIQProvider("query", "iq:xdja:wechat:state",new DoneGrabBillIQ_Provider());
        pm.addIQProvider("query", "iq:xdja:wechat:transmit",new TransmitBill_Provider());
        pm.addIQProvider("query", "iq:xdja:wechat:sessionError",new SessionErrorIQ_Provider());
        pm.addIQProvider("query", "iq:xdja:wechat:sessionClose",new SessionCloseIQ_Provider());
        pm.addIQProvider("query", "iq:xdja:wechat:bind",new BindCustomIQ_Provider());
        pm.addIQProvider("query", "iq:xdja:wechat:unBind",new UnBindCustomIQ_Provider());
        pm.addIQProvider("query", "iq:xdja:wechat:cancleAttention",new CancleAttentionIQ_Provider());

        //qx微信服务对应Provider
        pm.addIQProvider("query", "xdja:transemit:chat", new TransemitChatIQ_Provider());
        pm.addIQProvider("query", "xdja:transemit:groupchat", new TransemitGroupChatIQ_Provider());
        pm.addIQProvider("query", "iq:xdja:revokeChat:sync", new TransemitRevokeIQ_Provider());
        pm.addIQProvider("query", "iq:xdja:revokeGroupChat:sync", new TransemitRevokeIQ_Provider());
        pm.addIQProvider("query", "iq:xdja:friend:sync", new FriendVerifySyncIQ_Provider());
        pm.addIQProvider("query", "iq:xdja:friend:status", new ProcessVerifyStatusIQ_Provider());
        pm.addIQProvider("query", "xdja:g:attend:status", new ProcessVerifyStatusIQ_Provider());
        pm.addIQProvider("query", "xdja:g:attend:sync", new GroupVerifySyncIQ_Provider());
        pm.addIQProvider("query", "iq:xdja:wechat:sync",new ScrambleForBillSyncIQ_Provider());
        pm.addIQProvider("query", "iq:xdja:wechat:close:sync", new SessionCloseSyncIQ_Provider());
        pm.addIQProvider("query", "iq:xdja:wechat:transmit:sync",new TransmitBillSyncIQ_Provider());
        pm.addIQProvider("query", "iq:xdja:wechat:transmitResult:sync",new TransmitResultSync_Provider());
        pm.addIQProvider("query", "iq:xdja:wechat:bind:sync",new BindCustomSyncIQ_Provider());
        pm.addIQProvider("query", "iq:xdja:wechat:callbackSet:sync",new CallbackSetSyncIQ_Provider());
        pm.addIQProvider("query", "iq:xdja:wechat:callbackBegin:sync",new BeginVisitSyncIQ_Provider());
        pm.addIQProvider("query", "iq:xdja:wechat:sessionCheck",new SessionCheck_Provider());//服务端会话检查

        //增加转移群主IQ
        pm.addIQProvider("query", "xdja:g:setting:changeOwner", new ChangeOwner_Provider());
        pm.addIQProvider("query", "xdja:g:setting:changeOwner:sync", new ChangeOwnerSync_Provider());
        pm.addIQProvider("query", "xdja:g:setting:changeOwner:notice", new ChangeOwnerNotice_Provider());
        //增加通用通知IQ
        pm.addIQProvider("query", "xdja:g:notice", new GroupNoticeIQ_Provider());
        //工作圈缓存消息IQ
        pm.addIQProvider("query", "iq:xdja:workcircle", new WorkCirclePushIQ_Provider());
    }


    /**
     * 接口ConnectCallback的方法：检查网络
     */
    @Override
    public boolean checkNetwork() {
        // Always answers false to the connection.
        return false;
    }

    /**
     * 接口ConnectCallback的方法：连接建立成功
     */
    @Override
    public void connectSuccess() {
        // Acts only when the state is connecting; in any other state the success is ignored, so a
        // late callback does not start a second login.
        XdjaLog.d("xmppservice", "XmppService.connectSuccess()");
        synchronized (checkConnectState) {
            switch (ConnectState.currentState) {
                case ConnectState.CONNECT_STATE_CONNECTING: {
                    try {
                        // Listener errors are logged and login still starts; when addListen
                        // throws, it does so before attaching anything, so the login then runs
                        // with no listeners on the connection.
                        addListen();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    }
                    ConnectState.currentState = ConnectState.CONNECT_STATE_LOGINING;
                    XmppTool.sendConnectStateChangeBroadCast(mContext, ConnectState.currentState);
                    beginLogin();
                    break;
                }
            }
        }

    }

    /**
     * 接口ConnectCallback的方法：连接建立失败
     * @param code int 错误码
     * @param message String 错误信息
     */
    @Override
    public void connectFailure(int code, String message) {
        // Builds a message from the error code, a password hint for the XKR_PWD codes, a clock
        // hint for SSLCLIENT_SSL_TIME_ERROR and empty text otherwise, and only logs it here.
        XdjaLog.d("xmppservice", "XmppService.connectFailure() start...");
        String errMsg = "";
        switch (code) {
            case SSLClientErrorCode.XKR_OK:
                errMsg = "";
                break;
            case SSLClientErrorCode.XKR_PWD_1:
            case SSLClientErrorCode.XKR_PWD_2:
            case SSLClientErrorCode.XKR_PWD_3:
            case SSLClientErrorCode.XKR_PWD_4:
            case SSLClientErrorCode.XKR_PWD_5:
            case SSLClientErrorCode.XKR_PWD_6:
            case SSLClientErrorCode.XKR_PWD_7:
            case SSLClientErrorCode.XKR_PWD_8:
            case SSLClientErrorCode.XKR_PWD_9:
                // The server's message is placed before the hint; a null message shows up as the
                // text null.
                errMsg = message + "请修改登录口令后重新登录";
                break;
            case SSLClientErrorCode.SSLCLIENT_SSL_TIME_ERROR:
                errMsg = "手机时间与服务器时间不一致,请修改手机时间";
                break;
            default:
                errMsg = "";
                break;
        }
        XdjaLog.d("xmppservice", "XmppService.connectFailure() errorCode : " + code + " errMsg :" + errMsg);
        synchronized (checkConnectState) {
            // A destroyed instance returns here without changing the state or retrying.
            if (destroyed) {
                return;
            }
            ConnectState.currentState = ConnectState.CONNECT_STATE_DISCONNECT;
            XmppTool.sendConnectStateChangeBroadCast(mContext, ConnectState.currentState);
        }
        try {
            // The 5-second wait runs outside the lock, so other threads can change state
            // meanwhile; the retry then repeats the whole address and connect path through
            // getRealIP.
            Thread.sleep(5 * 1000);//每隔n秒去连接一次
            if (!isServiceDestroy && !destroyed)
                getRealIP();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 接口ConnectCallback的方法：重新连接建立中
     */
    @Override
    public void connecting() {
        // Marks the shared state connecting, which lets a following connectSuccess attach
        // listeners and log in again.
        XdjaLog.d("xmppservice", "XmppService.connecting()");
        synchronized (checkConnectState) {
            ConnectState.currentState = ConnectState.CONNECT_STATE_CONNECTING;
            XmppTool.sendConnectStateChangeBroadCast(mContext, ConnectState.currentState);
        }
    }
    /**
     * 添加监听
     */
    private void addListen() throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Does nothing unless the connection exists and is connected. Each class named in
        // ListenerListConfig is created through its no-arg constructor, cast to BasePacketListener
        // and given the application context, then all are attached with a filter on Packet, which
        // every packet passes, so each listener sees all traffic.
        XdjaLog.d("xmppservice", "XmppService.addListen() start...");
        if (connection != null && connection.isConnected()) {
            packetFilter = new PacketTypeFilter(Packet.class);
            arrayListOfPacketListener = new ArrayList<>();
            ListenerListConfig listenerListConfig = new ListenerListConfig(mContext);
            ArrayList<String> listenerListConfigArrayList = listenerListConfig.arrayList;
            for (String str : listenerListConfigArrayList) {
                try {
                    Object o = Class.forName(str).newInstance();
                    if (o != null) {
                        BasePacketListener basePacketListener = (BasePacketListener) o;
                        basePacketListener.setContext(mContext);
                        arrayListOfPacketListener.add(basePacketListener);
                    }
                } catch (ClassNotFoundException e) {
                    XdjaLog.d("xmppservice", "ClassNotFoundException e:" + e.getMessage());
                    // Rethrown before the attach loop, so one unknown class name leaves every
                    // listener of this call unattached.
                    throw e;
                }
            }
            for (PacketListener basePacketListener : arrayListOfPacketListener) {
                connection.addPacketListener(basePacketListener, packetFilter);
            }
        }
    }


    /**
     * 注册广播
     */
    private void registMyBroadCast() {
        // The null check keeps a second call from registering a second receiver; onDestroy
        // unregisters it and nulls the field.
        XdjaLog.d("xmppservice", "XmppService.registMyBroadCast()");
        if (myBroadcastReceiver == null) {
            myBroadcastReceiver = new MyBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            //断开服务广播
            intentFilter.addAction("com.ralvalor.swbg_SIMC_STOP_SERVICE");
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(myBroadcastReceiver, intentFilter);
        }
    }

    /**
     * Inner class so it can reach the service's ip, port and stopSelf: the stop action stops the
     * service, and a connectivity change with a network up starts a new connect attempt.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.ralvalor.swbg_SIMC_STOP_SERVICE")) {
                stopSelf();
            } else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                // When a network is up, a missing ip, and a port that ObjectUtil.objectIsEmpty
                // reports empty, are refilled from shared preferences before reconnecting; if a
                // connect is under way or login has succeeded, connectToServer returns at once.
                if (XmppTool.isAnyNetworkConnected(mContext)) {
                    SharePreferenceCommonUtils sharePreferenceCommonUtils = new SharePreferenceCommonUtils(mContext);
                    if (TextUtils.isEmpty(ip))
                        ip = sharePreferenceCommonUtils.getSharedDataStr("serverIp");
                    if (ObjectUtil.objectIsEmpty(port))
                        port = sharePreferenceCommonUtils.getSharedDataInt("servicePort");
                    getRealIP();
                }
            }
        }
    }

    /**
     * 销毁服务需要做的清除工作
     */
    @Override
    public void onDestroy() {
        // Marks the instance destroyed first so pending callbacks stop acting, then reports
        // disconnected, unregisters the receiver, detaches the tracked listeners and closes the
        // connection on a new thread, keeping disconnect off the main thread.
        super.onDestroy();
        XdjaLog.d("xmppservice", "XmppService.onDestroy()");
        destroyed = true;
        ConnectState.currentState = ConnectState.CONNECT_STATE_DISCONNECT;
        XmppTool.sendConnectStateChangeBroadCast(mContext, ConnectState.currentState);
        try {
            if (myBroadcastReceiver != null) {
                unregisterReceiver(myBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        myBroadcastReceiver = null;

        // Each removal has its own try, so one failure does not stop the others from being
        // removed.
        if (arrayListOfPacketListener != null) {
            for (PacketListener listener : arrayListOfPacketListener) {
                if (listener != null) {
                    try {
                        connection.removePacketListener(
                                listener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // the thread may run after a new service has set its own connection: it closes this one's
        final Connection closing = connection;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (closing != null) {
                        closing.disconnect();
                        // Clears the static field only when it still holds the connection just
                        // closed, so a connection set by a newer service is left in place.
                        if (connection == closing) {
                            connection = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
