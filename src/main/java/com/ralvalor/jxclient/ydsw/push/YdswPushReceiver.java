/*
 * Receives push, notification-delete and bill broadcasts and dispatches on the intent action. A
 * push message for this app's package is sorted by PushCache into a KaoQin or a Ydsw channel,
 * parsed into a bean through JSONUtil, shown as a status-bar notification by notifyMsg and saved
 * through SimcService. Ydsw messages also fill static per-type maps in PushCache, whose sizes
 * decide the notification text, and the static MSG_LIST that startMsgView checks; dismissing a
 * notification sends the delete action, which clears the matching map. A bill broadcast fetches
 * one bill from SimcService and opens a notice activity chosen by the bill's runtime type.
 */
package com.ralvalor.jxclient.ydsw.push;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.ta.TAAppManager;
import com.ta.util.config.TAIConfig;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.hybird.HybirdWebView;
import com.ralvalor.jxclient.login.activity.SplashActivity;
import com.ralvalor.jxclient.main.activity.MainActivity;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.dbgw.MyDbgwActivity;
import com.ralvalor.jxclient.ydsw.hysq.HysqMainActivity;
import com.ralvalor.jxclient.ydsw.push.bean.KaoQinMsgBean;
import com.ralvalor.jxclient.ydsw.push.bean.PushMsgBean;
import com.ralvalor.jxclient.ydsw.sbsq.SbsqMainActivity;
import com.ralvalor.jxclient.ydsw.service.util.JSONUtil;
import com.ralvalor.jxclient.ydsw.swkf.BindNoticeActivity;
import com.ralvalor.jxclient.ydsw.swkf.CustomServiceNoticeActivity;
import com.ralvalor.jxclient.ydsw.swkf.TransmitNoticeActivity;
import com.ralvalor.xmppservice.ConnectState;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.ScrambleBillBean;
import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.TransBillBean;
import xdja.com.simcoperate.bean.enumerate.MessageType;

/**
 * 接收推送消息，缓存数据
 */
public class YdswPushReceiver extends BroadcastReceiver {
    private static final String ACTION_DELETE_NOTIFY = "com.ralvalor.gsservice.push.msg.delNotify";
    /**
     * Extra keys of the push broadcast: the target package name and the raw message text.
     */
    private final String NOTIFICATION_PACKAGE="NOTIFICATION_PACKAGE";
    private final String NOTIFICATION_MESSAGE="NOTIFICATION_MESSAGE";
    /**
     * Action of the delete intent that notifyMsg attaches to every notification; onReceive handles
     * it by clearing the PushCache map named by the TYPE extra.
     */
    private final String DEL_PUSH_MSG_ACTION="com.ralvalor.ydsw.push.msg.delete";
    /**
     * Helpers such as notifyMsg, cachePushMsg and the bill starters read this field instead of
     * taking a parameter, so they depend on onReceive having set it first.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored before any branch runs, because every helper below reads the field.
        this.context = context;

        if ("com.ralvalor.swbg.PUSH.MESSAGE".equals(intent.getAction())) {
            String notificationPackage = intent.getStringExtra(NOTIFICATION_PACKAGE);
            // Broadcasts for other packages, or with no package extra, are ignored; the match
            // ignores letter case.
            if (notificationPackage!=null&&notificationPackage.equalsIgnoreCase(context.getPackageName())) {
                String push_msg = intent.getStringExtra(NOTIFICATION_MESSAGE);
                // The KaoQin test is made first, so a message that would pass both channel tests
                // is handled only here.
                if (PushCache.isKaoQinPush(push_msg)) {//考勤消息推送通道提醒
                    String messageAfterFilterEscaper=PushCache.getKaoQinPushMsg(push_msg);
                    // handleKQMsg returns null for empty or unparsable text, and a null bean skips
                    // all handling below.
                    KaoQinMsgBean msgBean=handleKQMsg(messageAfterFilterEscaper);
                    if (msgBean!=null) {
                        String type=msgBean.getType();
                        if (type!=null&&!TextUtils.isEmpty(type)) {
                            // The service here comes from the application object, while the Ydsw
                            // and bill branches create their own SimcService.
                            SimcService simcService = JXClientApplication.getJXApplication().getSimcService();
                            //无论用户是否点击推送消息，都保存消息
                            if(type.equals(PushCache.MsgType.KQ_OPEN)){//签到提醒
                                // The three reminder types share notification id 202, so a newer
                                // one replaces the older one in the status bar while each message
                                // is still saved.
                                notifyMsg(202, msgBean.getTitle(), msgBean.getContent(),MainActivity.class);
                                simcService.saveCheckNotify(context,messageAfterFilterEscaper);
                            }else if(type.equals(PushCache.MsgType.KQ_ALTER)){//提醒调整
                                notifyMsg(202, msgBean.getTitle(), msgBean.getContent(),MainActivity.class);
                                simcService.saveCheckNotify(context,messageAfterFilterEscaper);
                            }else if(type.equals(PushCache.MsgType.KQ_AUTHORIZE)){//授权提醒
                                notifyMsg(202, msgBean.getTitle(), msgBean.getContent(),MainActivity.class);
                                simcService.saveCheckNotify(context,messageAfterFilterEscaper);
                            }else if(type.equals(PushCache.MsgType.KQ_OUTWORK)){//判定外勤时间
                                // With id 201, notifyMsg ignores the class argument and opens
                                // HybirdWebView on the KQ path URL; nothing is saved for these two
                                // types.
                                notifyMsg(201,msgBean.getTitle(),msgBean.getContent(),HybirdWebView.class);

                            }else if(type.equals(PushCache.MsgType.KQ_CLOCKREMIND)){//补签提醒
                                notifyMsg(201,msgBean.getTitle(),msgBean.getContent(),HybirdWebView.class);
                            }
                        }
                    }

                }else if(PushCache.isYdswPush(push_msg)){//税务消息推送通道提醒
                    // A null result from the filter ends handling, so no notification or cache
                    // change happens.
                    String messageAfterFilter=PushCache.getYdswPushMsg(push_msg);
                    if (messageAfterFilter!=null) {
                        // handleMsg both parses the text and posts the per-type notification, so
                        // the notification appears before the bean is cached.
                        PushMsgBean msgBean = handleMsg(messageAfterFilter);
                        cachePushMsg(msgBean);
                        // Runs after cachePushMsg so that a first message is already in MSG_LIST
                        // when startMsgView checks whether the list is empty.
                        startMsgView(context);
                        SimcService simcService = new SimcService();
                        // Saving needs a bean with non-empty content, and the bean's type decides
                        // which SimcService save method receives that content.
                        if(null!= msgBean &&!TextUtils.isEmpty(msgBean.getContent())&& PushCache.MsgType.DBGW.equals(msgBean.getType())){
                            if (PushCache.MsgType.DBGW.equals(msgBean.getType()))
                                /**
                                 * 待办公文消息推送通道提醒,保存
                                 */
                                simcService.saveDbgw(context,msgBean.getContent());
                            else if (PushCache.MsgType.SBWH.equals(msgBean.getType()))
                                /**
                                 * 设备维护消息推送，保存
                                 */
                                simcService.saveSbwh(context,msgBean.getContent());
                            else if (PushCache.MsgType.SPHY.equals(msgBean.getType()))
                                /**
                                 * 视频会议消息推送，保存
                                 */
                                simcService.saveSphy(context,msgBean.getContent());
                        }else if(null!= msgBean &&!TextUtils.isEmpty(msgBean.getContent())&& PushCache.MsgType.SPHY.equals(msgBean.getType())){
                            simcService.saveSphy(context,msgBean.getContent());
                        }else if(null!= msgBean &&!TextUtils.isEmpty(msgBean.getContent())&& PushCache.MsgType.SBWH.equals(msgBean.getType())){
                            simcService.saveSbwh(context,msgBean.getContent());
                        }
                        else if(null!= msgBean &&!TextUtils.isEmpty(msgBean.getContent())&& PushCache.MsgType.PDMSG.equals(msgBean.getType())){//消息通知

                            TalkMessageBean bean = new TalkMessageBean();
                            bean.setMessageType(MessageType.TEXT);
                            bean.setContent("请问郑东新区有没有缴纳购置税的营业点？");

                            // These are static fields of BindNoticeActivity, and the describe
                            // value comes from the broadcast intent, not from the parsed bean.
                            BindNoticeActivity.SHOW_DIALOG=true;
                            BindNoticeActivity.DESCRIBE=intent.getStringExtra("describe");
                            // This notice uses id 1, separate from the per-type ids, so it does
                            // not replace the DBGW, SBWH or SPHY notifications.
                            notifyMsg(1, "您有新的通知消息", "您有新的通知消息，请注意查收",MainActivity.class);
                        }
                    }
                }
            }

            //清除已经推送过的消息
        } else if (DEL_PUSH_MSG_ACTION.equals(intent.getAction())) {
            // TYPE is the id that notifyMsg put on the delete intent; a missing extra gives 0, and
            // 0 or any unlisted id falls to default and clears nothing.
            int requestCode = intent.getIntExtra("TYPE", 0);
            switch (requestCode) {
                // Clearing the map resets the count, so after dismissal the next DBGW message is
                // shown alone again instead of as a summary.
                case PushCache.PushMsgID.DBGW:
                    PushCache.DBGW_MSG.clear();
                    break;
                case PushCache.PushMsgID.SPHY:
                    PushCache.SPHY_MSG.clear();
                    break;
                case PushCache.PushMsgID.SBWH:
                    PushCache.SBWH_MSG.clear();
                    break;
                default:
                    break;
            }

            //交易信息广播
        } else if ("com.ralvalor.swbg.base.action.NOTIFY_NEW_BILL".equals(intent.getAction())) {
            JXLog.e("ydsw","收到抢单广播...");
            // No popup is shown unless SimcService reports the login-ok connect state.
            if (!isUserLogin()) {
                JXLog.e("ydsw", "当前用户与服务断开，不弹窗...");
                return;
            }
            // While this static flag is set, no bill is fetched from SimcService here.
            if (!YdswCache.PublicCache.IS_BILLING) {
                SimcService simcService = new SimcService();
                // getBill returns a plain Object; checkBillType picks the activity from its
                // runtime class.
                Object obj = simcService.getBill();
                checkBillType(obj);
            } else {
                JXLog.e("ydsw", "弹框已经存在，不弹框.....");
            }
        }else if(ACTION_DELETE_NOTIFY.equals(intent.getAction())){//接收清除通知栏广播
        }else if("com.ralvalor.swbg.base.action.NOTIFY_RECEIVED_TRANSMIT_BILL".equals(intent.getAction())){//接收转单订单

        }
    }

    /**
     * 处理普通消息推送
     *
     * @param msg 推送消息字符串
     * @return 推送消息对象
     */
    private PushMsgBean handleMsg(String msg) {
        // Returns null for empty text or a parse failure; a bean with an empty or unknown type is
        // returned without a notification.
        PushMsgBean pushMsgBean = null;
        if (TextUtils.isEmpty(msg)) {
            JXLog.e("ydsw", "税务办公消息推送异常！");
        } else {
            JXLog.e("ydsw","收到消息："+msg);
            try {
                pushMsgBean = (PushMsgBean) JSONUtil.getObjectFromJson(msg, PushMsgBean.class);
            } catch (Exception e) {
                JXLog.e("ydsw", "税务办公消息推送格式异常，转为为javaBean对象出错！");
                return pushMsgBean;
            }
            if (null != pushMsgBean && !TextUtils.isEmpty(pushMsgBean.getType())) {
                if (PushCache.MsgType.DBGW.equals(pushMsgBean.getType())) {
                    // Keys are message times, so two messages with the same time count once; each
                    // new key marks that message as not yet read (false).
                    PushCache.DBGW_MSG.put(pushMsgBean.getTime(), false);
                    if (PushCache.DBGW_MSG.size() > 0) {
                        // Example: the first DBGW message gives size 1, so the title is its
                        // content and the text is the sender; a second with another time gives
                        // size 2, and the summary line with the count replaces it under the same
                        // id.
                        if (PushCache.DBGW_MSG.size() == 1) {
                            this.notifyMsg(PushCache.PushMsgID.DBGW, pushMsgBean.getContent(), pushMsgBean.getFromuser(),MyDbgwActivity.class);
                        } else {
                            this.notifyMsg(PushCache.PushMsgID.DBGW, "来自待办公文的推送消息", "共收到" + PushCache.DBGW_MSG.size() + "条消息，点击查看",MyDbgwActivity.class);
                        }
                    }
                } else if (PushCache.MsgType.SBWH.equals(pushMsgBean.getType())) {
                    // Same counting as DBGW, but in the SBWH map, with SbsqMainActivity as the
                    // click target.
                    PushCache.SBWH_MSG.put(pushMsgBean.getTime(), false);
                    if (PushCache.SBWH_MSG.size() > 0) {
                        if (PushCache.SBWH_MSG.size() == 1) {
                            this.notifyMsg(PushCache.PushMsgID.SBWH, pushMsgBean.getContent(), pushMsgBean.getFromuser(),SbsqMainActivity.class);
                        } else {
                            this.notifyMsg(PushCache.PushMsgID.SBWH, "来自设备维护的推送消息", "共收到" + PushCache.SBWH_MSG.size() + "条消息，点击查看",SbsqMainActivity.class);
                        }
                    }
                } else if (PushCache.MsgType.SPHY.equals(pushMsgBean.getType())) {
                    // Same counting in the SPHY map, opening HysqMainActivity on click.
                    PushCache.SPHY_MSG.put(pushMsgBean.getTime(), false);
                    if (PushCache.SPHY_MSG.size() > 0) {
                        if (PushCache.SPHY_MSG.size() == 1) {
                            this.notifyMsg(PushCache.PushMsgID.SPHY, pushMsgBean.getContent(), pushMsgBean.getFromuser(),HysqMainActivity.class);
                        } else {
                            this.notifyMsg(PushCache.PushMsgID.SPHY, "来自视频会议的推送消息", "共收到" + PushCache.SPHY_MSG.size() + "条消息，点击查看", HysqMainActivity.class);
                        }
                    }
                }
            }
        }
        return pushMsgBean;
    }

    /**
     * 处理考勤消息推送
     *
     * @param msg 推送通知的字符串
     * @return 推送消息对象
     */
    private KaoQinMsgBean handleKQMsg(String msg) {
        // Unlike handleMsg, this only parses; the caller posts the notification.
        KaoQinMsgBean kaoQinMsgBean = null;
        if (!TextUtils.isEmpty(msg)) {
            try{
                // Parse errors are logged and turned into null instead of escaping to onReceive.
                kaoQinMsgBean = (KaoQinMsgBean) JSONUtil.getObjectFromJson(msg,KaoQinMsgBean.class);
            }catch (Exception e){
                e.printStackTrace();
                JXLog.e("ydsw", "考勤消息推送格式异常，转为为javaBean对象出错！");
                return null;
            }

        }
        return kaoQinMsgBean;
    }

    /**
     * 缓存消息
     *
     * @param pushMsgBean 推送消息对象
     */
    private void cachePushMsg(PushMsgBean pushMsgBean) {
        // Null beans are dropped, and a bean already in MSG_LIST by its equals is neither added
        // again nor announced.
        if (pushMsgBean != null) {
            if (!PushCache.PushMsgCache.MSG_LIST.contains(pushMsgBean)) {
                PushCache.PushMsgCache.MSG_LIST.add(pushMsgBean);
                if (context != null) {
                    // The update broadcast goes out only when the list actually grew.
                    context.sendBroadcast(new Intent("com.ralvalor.swbg.push.msg.update"));
                }
            }
        }
    }

    /**
     * 铃声模式为正常时播放提示音
     *
     * @param context 上下文对象
     * @param ring    是否播放声音
     */
    private void playRing(Context context, boolean ring) {
        // Sound plays only in normal ringer mode, so silent or vibrate mode skips it whatever the
        // ring argument says.
        int ringerMode = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
        if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            if (ring) {
                MediaPlayer mp = MediaPlayer.create(context, R.raw.beep);
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mp.setLooping(false);
                // The player is released once playback ends, because no reference to it is kept
                // after this method returns.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        player.release();
                    }
                });
                mp.start();
            }
        }
    }

    /**
     * 生成通知
     *
     * @param type 类型 101:待办公文 102:视频会议 103:设备维护 201/202:考勤
     * @param msg  消息内容
     * @param hint 提示内容
     * @param cls  点击通知后打开的页面
     */
    private void notifyMsg(int type, String msg, String hint,Class cls) {
        // Each of the three settings counts as true when it has not been set.
        TAIConfig config = JXClientApplication.getJXApplication().getCurrentConfig();
        boolean showNotify = config.getBoolean(R.string.msg_remind,true);
        boolean showNotifyBySound=config.getBoolean(R.string.msg_remind_sound,true);
        boolean showNotifyByShake=config.getBoolean(R.string.msg_remind_shake,true);
        //首先判断是否设置了消息提醒，如果设置了消息提醒 在判断具体消息提醒模式啊--》声音提醒，震动提醒
        if(!showNotify)
        return;
        // 通知管理器
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // 设置通知的一些参数
        builder.setDefaults(Notification.DEFAULT_LIGHTS)
                .setWhen(System.currentTimeMillis())
                .setOngoing(false) // 设置为ture,表示它为一个正在进行的通知.它们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                .setAutoCancel(true); // 设置通知被点击一次是否自动取消
        builder.setSmallIcon(R.drawable.img_notification);
        // 设置标题
        builder.setContentTitle(msg);
        // 设置内容
        builder.setContentText(hint);
        //开启震动提醒时设置震动
        if(showNotifyByShake){
            // setDefaults replaces the earlier defaults, so lights are given again alongside
            // vibration.
            builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
        }

        // Sound comes from playRing through MediaPlayer rather than from notification defaults, so
        // it plays at posting time.
        playRing(context,showNotifyBySound);
        // 点击清除通知栏的时候,发送beadcast
        Intent deleteIntent = new Intent(DEL_PUSH_MSG_ACTION);
        // The id goes on the delete intent so the DEL_PUSH_MSG_ACTION branch knows which map to
        // clear.
        deleteIntent.putExtra("TYPE", type);

        PendingIntent pendingIntent=null;
        // Clicks go to the target page only while TAAppManager reports MainActivity as existing;
        // otherwise they open SplashActivity.
        if( TAAppManager.getAppManager().isActivityExist(MainActivity.class.getSimpleName())){
            //考勤提醒 通知栏点击，进入考勤模块
            if (201==type){
                // Attendance notifications build their own intent with the KQ path URL, so the cls
                // argument has no effect for id 201.
                String strUrl= AddressManager.getInstance().getAddress().getKQ_Path();
                Intent intent=new Intent(context,HybirdWebView.class);
                intent.putExtra("url",strUrl);
                // The request code equals the id, and FLAG_UPDATE_CURRENT updates an existing
                // pending intent for that id instead of making a new one, so each notification id
                // has one click target.
                pendingIntent= PendingIntent.getActivity(context,type, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }else {
                Intent intent=new Intent(context,cls);
                pendingIntent= PendingIntent.getActivity(context,type, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }else {//点击通知栏跳转到登录页面
            Intent intent=new Intent(context,SplashActivity.class);
            pendingIntent= PendingIntent.getActivity(context,type, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // 获取PendingIntent


        PendingIntent intent = PendingIntent.getBroadcast(context,type, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // 设定指定事件消息(内容单击后会自动清除)
        builder.setDeleteIntent(intent);
        //设置点击响应事件
        builder.setContentIntent(pendingIntent);
        Notification n = builder.build();

        // 发出通知
        nm.notify(type, n);
    }

    /**
     * 锁屏状态下有缓存的推送消息则打开消息页面
     */
    private void startMsgView(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard is shown, so the message page opens only on a locked screen with
        // cached messages.
        boolean status = keyguardManager.inKeyguardRestrictedInputMode();
        if (status && !PushCache.PushMsgCache.MSG_LIST.isEmpty()) {
            Intent intent = new Intent(context, PushMsgActivity.class);
            // NEW_TASK is required because the context of a receiver is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 开启信息activity
     *
     * @param messageBean 消息对象
     */
    private void startNoticeActivityMsg(ScrambleBillBean messageBean) {
        // The bean goes whole as a Serializable extra under the talk_message key.
        if (context != null && messageBean != null) {
            Intent intent = new Intent(context, CustomServiceNoticeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putSerializable("talk_message", messageBean);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }else{
            JXLog.e("ydsw","messageBean 参数为空，无法弹框...");
        }
    }

    /**
     * 开启转单的业务
     */
    private void startTransmitNotice(TransBillBean transBillBean) {

        if (transBillBean== null) {
            JXLog.e("ydsw", "transBillBean 参数为空，不弹窗....");
            return;
        }
        // Unlike the scramble bill, the transfer bill is passed as separate extras, one per field.
        Intent intent = new Intent(context, TransmitNoticeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PACKET_ID", transBillBean.getId());
        intent.putExtra("SESSION_ID", transBillBean.getSessionId());
        intent.putExtra("DESCRIBE", transBillBean.getDescribe());
        intent.putExtra("PERSON_ID", transBillBean.getFromUser());
        intent.putExtra("WXUSER", transBillBean.getWxUser());
        context.startActivity(intent);

    }

    /**
     * 判断当前用户，是否与服务断开
     * @return true用户与服务连接成功
     */
    private boolean isUserLogin(){
        SimcService simcService = new SimcService();
        // 10006 表示已与服务连接
        if(simcService.getConnectState() == ConnectState.CONNECT_STATE_LOGIN_OK){
            return true;
        }else {
            return  false;
        }
    }

    /**
     * 检查单子的数据类型
     * @param object
     */
    private void checkBillType(Object object){
        // A bill of any other class is ignored without logging; only null is logged.
        if (object != null) {
            if (object instanceof TransBillBean) {//转单类型的业务
                startTransmitNotice((TransBillBean) object);
            } else if (object instanceof ScrambleBillBean) {//抢单类型的单子
                startNoticeActivityMsg((ScrambleBillBean) object);
            }
        }else{
            JXLog.e("ydsw", "从队列中拿到单子为空，无法弹框.....");
        }
    }

}
