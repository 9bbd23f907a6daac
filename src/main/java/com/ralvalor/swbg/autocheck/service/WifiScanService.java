/*
 * Background service that, for one person, fetches the attendance rule's Wi-Fi list and then keeps
 * reporting which of those networks are in range. onStartCommand reads the person id from the
 * intent and starts the rule query. On success the handler keeps the returned SendDataRequestBean
 * and its Wi-Fi list, then starts a Timer that scans every 3 seconds and uploads every 30 seconds.
 * Scans go into the WifiInfoManager singleton, and sendData matches their BSSIDs against the rule
 * MACs. A failed query is retried every 3 seconds until the service is destroyed. An empty rule
 * list or a null result stops the service.
 */
package com.ralvalor.swbg.autocheck.service;

import android.app.Service;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.ralvalor.swbg.autocheck.WifiInfoManager;
import com.ralvalor.swbg.autocheck.bean.AttendanceRuleWifi;
import com.ralvalor.swbg.autocheck.bean.QueryCheckRequestBean;
import com.ralvalor.swbg.autocheck.bean.SendDataRequestBean;
import com.ralvalor.swbg.autocheck.business.BusinessHandler;
import com.ralvalor.swbg.autocheck.business.QueryCheckRuleBusiness;
import com.ralvalor.swbg.autocheck.business.SendMacBusiness;
import com.ralvalor.swbg.autocheck.http.ErrorBean;
import com.ralvalor.swbg.autocheck.utils.WifiUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/***
 * 扫描mac地址，存起来
 */
public class WifiScanService extends Service {

    public static final String MAC_KEY = "MAC_KEY";
    public static final String PERSONID_KEY = "PERSONID_KEY";

    private static final String TAG = WifiScanService.class.getSimpleName();

    /**
     * Start commands arriving within 1000 ms of the last accepted one are ignored.
     */
    private static final long UPDATE_RATE = 1000L;

    private SendDataRequestBean mSendDataRequestBean;

    private List<AttendanceRuleWifi> listRuleWifi;

    private String personID;
    private QueryCheckRequestBean queryCheckRequestBean;
    /**
     * Uptime in milliseconds of the last accepted start command, 0 before the first.
     */
    private long lastUpdateTime;

    private static final int SECOND = 1000;//毫秒
    /**
     * 3000 ms between scans and 30000 ms between uploads.
     */
    private static final int SCANTIME = 3 * SECOND;//扫描时间
    private static final int SENDTIME = 30 * SECOND;// 发送时间


    /**
     * Tags passed to each business so the shared handler can tell which request answered.
     */
    private static final int QUERY_CHECKRULE_TAG = 1;
    private static final int SEND_MAC_TAG = 2;


    /**
     * A Timer runs all its tasks on one background thread, so a scan and an upload never run at
     * the same moment.
     */
    private Timer timer;

    private TimerTask getWifiTask;

    private TimerTask sendDataTask;

    QueryCheckRuleBusiness queryCheckRuleBusiness;

    /**
     * Created when the service is constructed and posts retries to that thread's looper.
     */
    private final Handler retryHandler = new Handler();

    /**
     * Set in onDestroy so a query failure arriving afterwards posts no retry.
     */
    private boolean destroyed;

    BusinessHandler businessHandler = new BusinessHandler() {
        // Counts failed rule queries; it is only logged.
        int count = 0;

        @Override
        public void onSuccess(int responseCode, Object result) {
            switch (responseCode) {
                case QUERY_CHECKRULE_TAG:
                    mSendDataRequestBean = (SendDataRequestBean) result;
                    if (mSendDataRequestBean != null) {
                        listRuleWifi = mSendDataRequestBean.getListRuleWifi();
                        // At least one rule Wi-Fi is needed, because with none nothing could ever
                        // match.
                        if (listRuleWifi != null && listRuleWifi.size() >= 1) {
                            // startWifiScan clears any earlier timer first, so a repeated
                            // successful query restarts both tasks instead of doubling them.
                            startWifiScan();
                            Log.d(TAG, "开启WIFI扫描和数据上传……");
                        } else {
                            Log.d(TAG, "WIFI列表为空，停止服务……");
                            stopSelf();
                        }
                    } else {
                        Log.d(TAG, "返回数据为空，停止服务……");
                        stopSelf();
                    }
                    break;
                case SEND_MAC_TAG:
                    Log.d(TAG, "上传WIFI地址成功……");
                    break;

            }
        }

        @Override
        public void onFailure(int responseCode, ErrorBean errorBean) {
            switch (responseCode) {
                case QUERY_CHECKRULE_TAG:
                    Log.d(TAG, "从后台取配制的WIFI列表失败");
                    // Retries the same query 3000 ms later. onDestroy also removes retries that
                    // are already pending.
                    if (!destroyed) retryHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getCheckRule();
                        }
                    }, 3000);

                    Log.d(TAG, (++count) + "");
                    break;
                // Covers SEND_MAC_TAG. A failed upload is not retried here; the next timer tick
                // sends again.
                default:
                    Log.d(TAG, "上传WIFI地址失败……");
                    break;
            }
        }
    };
    /**
     * 清除定时器任务
     */
    private void clearTimer() {
        // A cancelled TimerTask cannot be scheduled again, so the fields are nulled and
        // startWifiScan builds fresh tasks and a fresh Timer.
        if (getWifiTask != null) {
            getWifiTask.cancel();
            getWifiTask = null;
        }
        if (sendDataTask != null) {
            sendDataTask.cancel();
            sendDataTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * 获取打卡规则
     */
    private void getCheckRule() {
        // One QueryCheckRuleBusiness is reused, so each retry goes through execute, which
        // unsubscribes the previous subscriber.
        if (queryCheckRuleBusiness == null) {
            queryCheckRuleBusiness = new QueryCheckRuleBusiness(QUERY_CHECKRULE_TAG, businessHandler);
        }
        // The bean is set on every call, so a person id from a later start command is the one
        // sent.
        queryCheckRuleBusiness.setQueryCheckRequestBean(queryCheckRequestBean);
        queryCheckRuleBusiness.execute();
        Log.d(TAG, "开始请求打卡WIFI……");
    }

    /**
     * 返回扫描到的打卡WIFI编号，以|分隔
     */
    private String getRealMac() {
        // Example: rule entries A (id 1) and B (id 2) with only B's MAC in the scan give "2"; with
        // both in range they give "1|2". Ids follow the rule list order, and the inner break adds
        // each rule entry at most once. No scan list gives "".
        List<ScanResult> lastWifiData = WifiInfoManager.getInstance().getScanResult();
        String realWifiId = "";
        if (lastWifiData != null && lastWifiData.size() > 0) {
            for (int i = 0; i < listRuleWifi.size(); i++) {
                for (int j = 0; j < lastWifiData.size(); j++) {
                    if (lastWifiData.get(j).BSSID.equalsIgnoreCase(listRuleWifi.get(i).getWifiMac())) {
                        realWifiId += listRuleWifi.get(i).getRuleWifiId() + "|";
                        break;
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(realWifiId)) {
            // Drops the trailing '|' added after the last id.
            realWifiId = realWifiId.substring(0, realWifiId.length() - 1);
        }
        return realWifiId;
    }

    /**
     * 扫描可用的wifi
     */
    private void getWifiInfoList() {
        //清除之前的数据
        WifiInfoManager.getInstance().clearScanResult();

        // Runs on the Timer thread every 3 s and replaces the previous list rather than merging
        // with it.
        List<ScanResult> scanResultList = WifiUtils.getWifiInfoList(getApplicationContext());
        //将新数据存进去
        WifiInfoManager.getInstance().setScanResult(scanResultList);

        Log.d(TAG, "扫描到WIFI：" + scanResultList.size() + "个");
    }

    /**
     * 上传匹配到的打卡WIFI
     */
    private void sendData() {
        String realMac = getRealMac();
        // wifiId is set even when it is empty, but an upload is sent only when something matched.
        mSendDataRequestBean.setWifiId(realMac);
        if (!TextUtils.isEmpty(realMac)) {
            // A new SendMacBusiness is made on each tick, so an unfinished earlier upload is not
            // unsubscribed.
            SendMacBusiness sendServerBusiness = new SendMacBusiness(SEND_MAC_TAG, businessHandler);
            sendServerBusiness.setSendDataRequestBean(mSendDataRequestBean);
            sendServerBusiness.execute();
            Log.d(TAG, "开始上传WIFI地址:" + realMac);
        }
    }

    /**
     * 启动wifi扫描和数据上传定时任务
     */
    private void startWifiScan() {
        clearTimer();//防止重复开启
        if (getWifiTask == null) {
            getWifiTask = new TimerTask() {
                @Override
                public void run() {
                    //扫描wifi任务
                    getWifiInfoList();
                }
            };
        }
        if (sendDataTask == null) {
            sendDataTask = new TimerTask() {
                @Override
                public void run() {
                    //数据上传任务
                    sendData();
                }
            };
        }
        if (timer == null) {
            timer = new Timer();
        }
        // Both tasks start at once. The upload at time 0 finds no match if it runs before the
        // first scan has stored a list.
        timer.schedule(getWifiTask, 0, SCANTIME);
        timer.schedule(sendDataTask, 0, SENDTIME);


    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // The timer stops, the flag is set and pending retries are removed before super, so no
        // scan, upload or query restarts after destruction.
        clearTimer();//销毁定时器任务
        destroyed = true;
        retryHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // uptimeMillis is monotonic. Example: with the last accept at 500, a start at 1200
            // gives 700 < 1000 and is ignored.
            long curTime = SystemClock.uptimeMillis();
            long duration = curTime - lastUpdateTime;
            if (duration < UPDATE_RATE) {
                // An ignored duplicate still returns the default sticky result and starts no
                // query.
                return super.onStartCommand(intent, flags, startId);
            }
            lastUpdateTime = curTime;

            Bundle bundle = intent.getExtras();
            personID = bundle.getString(PERSONID_KEY);
            if (TextUtils.isEmpty(personID)) {
                // Without a person id nothing is queried and the system is told not to restart the
                // service.
                return Service.START_NOT_STICKY;
            }

            queryCheckRequestBean = new QueryCheckRequestBean();
            queryCheckRequestBean.setPersonId(personID);

            getCheckRule();
        } else {
            // A null intent comes when the system restarts a sticky service; it does nothing and
            // asks not to be restarted again.
            return Service.START_NOT_STICKY;
        }
        // An accepted start returns the default sticky result.
        return super.onStartCommand(intent, flags, startId);
    }
}
