/*
 * The service keeps the cached ticket refreshed in the background. onStartCommand builds a
 * LoginService from local config and, if a ticket has more than a minute left, starts UpdateThread
 * and registers AlarmReceiver. The thread sets an alarm for five minutes before expiry and waits
 * on the shared lock. The alarm runs startUpdate on a fresh thread, which notifies the lock when
 * done so the loop computes the next alarm. startUpdate refreshes only while an app from the
 * ticket's limits list is in the foreground or has a running service, retrying failures for up to
 * four minutes; otherwise it clears the ticket and stops the service.
 */
package com.ralvalor.unifyauthorize.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;

import com.ralvalor.commonutils.JXLog;
import com.ralvalor.unifyauthorize.bean.LocalConfigInfo;
import com.ralvalor.unifyauthorize.bean.LoginResponse;
import com.ralvalor.unifyauthorize.bean.Message;
import com.ralvalor.unifyauthorize.business.LocalConfigService;
import com.ralvalor.unifyauthorize.business.LoginService;
import com.ralvalor.unifyauthorize.utils.Utils;

import java.util.List;

/**
 * 说明： 更新票据的service ，启动时创建更新线程，创建定时广播接收器
 */

public class UpdateBillService extends Service {

    LoginService loginService;

    static final String BROAD_UPDATE = "com.ralvalor.swbg.updatebill.alarm";
    /**
     * Static, so the wait in UpdateThread and the notifyAll in the worker thread use the same
     * monitor.
     */
    static final Object lock = new Object();

    /**
     * Volatile so that the loop and worker threads see the write made by onDestroy.
     */
    volatile boolean stop = false;
    UpdateThread updateThread;
    /**
     * A single instance lets onDestroy unregister the same receiver that onStartCommand
     * registered.
     */
    AlarmReceiver alarmReceiver = new AlarmReceiver();

    public class AlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // onReceive runs on the main thread, and startUpdate can sleep and poll for minutes,
            // so the work goes to a new thread.
            asyncStartUpdate();
        }
    }

    public class UpdateThread extends Thread {

        @Override
        public void run() {
            while (!stop) {
                try {
                    long updateBillTime = getUpdateBillTime();
                    // A value of zero or less means the ticket expires within five minutes. With 4
                    // minutes left, updateBillTime is -60000 and outTime is 240000, so the update
                    // runs now. With 30 seconds left, outTime is 30000 and the ticket is cleared.
                    if (updateBillTime <= 0) {
                        long outTime = updateBillTime + 300000L;
                        JXLog.i("TestUnifyAuth", outTime / 1000 + "秒后票据过期");
                        if (outTime >= 60000L) {
                            synchronized (lock) {
                                asyncStartUpdate();
                                // The worker is started while this thread holds the lock, so its
                                // notifyAll cannot run before this wait releases the lock.
                                lock.wait();
                            }
                        } else {
                            loginService.cleanCache();
                            stopSelf();
                            break;
                        }
                        // Loops back to recompute the time left after the update finished.
                        continue;
                    }

                    JXLog.i("TestUnifyAuth", updateBillTime / 1000 + "秒后开始更新");

                    Intent intent = new Intent(BROAD_UPDATE);
                    // The same intent, request code and flags give an equal PendingIntent, so each
                    // set replaces the previous alarm rather than adding another.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(UpdateBillService.this, 0, intent, 0);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    // The elapsedRealtime base matches ELAPSED_REALTIME_WAKEUP. With 20 minutes
                    // left, the alarm fires 15 minutes from now.
                    long delay = SystemClock.elapsedRealtime() + updateBillTime;
                    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, delay, pendingIntent);
                    synchronized (lock) {
                        // Woken by the worker's notifyAll. An interrupt from onDestroy throws
                        // InterruptedException, which is caught, and then the loop sees stop.
                        lock.wait();
                    }
                    if (stop) {
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private long getUpdateBillTime() {

        // Schedules the refresh for 300000 ms, five minutes, before expiry.
        return loginService.getBillOutTime() - 300000L;
    }

    /**
     * Marks the start of the four-minute retry window checked by updateBillInfo.
     */
    private long startUpdateTime;

    private void startUpdate() {

        LoginResponse loginResponse = loginService.getUserInfoFromCache(getApplicationContext());

        // With nothing to refresh, the service stops.
        if (loginResponse == null || loginResponse.getBill() == null
                || loginResponse.getBill().getUserInfo().getLimits() == null) {
            stopSelf();
            return;
        }
        List<String> limits = loginResponse.getBill().getUserInfo().getLimits();
        String foreApp = Utils.getForeApp(this);
        boolean isForeApp = limits.contains(foreApp);

        if (isForeApp) {
            startUpdateTime = SystemClock.elapsedRealtime();
            updateBillInfo(loginResponse, loginResponse.getBillStr());
        } else {
            //前台应用不在授权列表中时，查找后台运行的授权程序
            long outTime = loginService.getBillOutTime() - 60000L;
            boolean isFind = false;
            // The loop polls every 10 seconds while more than two minutes remain, because outTime
            // is the time left minus 60000 and must exceed 60000.
            while (outTime > 60000L) {
                JXLog.i("TestUnifyAuth", "开始查找后台程序");
                List<String> runningService = Utils.getRunningService(getBaseContext());
                if (runningService != null && !runningService.isEmpty()) {
                    for (String limit : limits) {
                        if (runningService.contains(limit)) {
                            JXLog.i("TestUnifyAuth", "发现后台运行程序:" + limit);
                            startUpdateTime = SystemClock.elapsedRealtime();
                            updateBillInfo(loginResponse, loginResponse.getBillStr());
                            // Returning here skips the clear-and-stop step that follows the loop.
                            return;
                        }
                    }
                }
                try {
                    Thread.sleep(1000 * 10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                outTime = loginService.getBillOutTime() - 60000L;
            }
            if (!isFind) {
                JXLog.i("TestUnifyAuth", "没有找到后台程序票据停止更新");
                loginService.cleanCache();
                stopSelf();
            }

        }
    }

    public void updateBillInfo(LoginResponse response, String billStr) {
        // outTime of 60000 or less means two minutes or less remain, which is too close to risk a
        // refresh.
        long outTime = loginService.getBillOutTime() - 60000L;
        if (outTime <= 60000L) {
            JXLog.i("TestUnifyAuth", "距过期小于1分钟，执行删除票据！");
            loginService.cleanCache();

            Intent intent = new Intent("com.ralvalor.swbg.ACTION_LOGOUT");
            intent.putExtra("packageName", getPackageName());
            sendBroadcast(intent);
            stopSelf();
        } else {
            Message updateMsg = loginService.updateBillInfo(billStr);
            // Flag 0 is handled as success, and other apps are told through the updateBillinfo
            // broadcast.
            if (updateMsg.getFlag() == 0) {
                Intent intent = new Intent("com.ralvalor.swbg.updateBillinfo");
                sendBroadcast(intent);
                JXLog.i("TestUnifyAuth", "本次更新成功！");
            } else {
                JXLog.i("TestUnifyAuth", "票据更新失败:" + updateMsg.getMessage() + "\n" + Utils.dateFormat("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis() + ""));
                // Retries every 5 seconds by recursion while within 240000 ms of startUpdateTime.
                // Each retry re-checks the expiry guard before calling the server again.
                if ((SystemClock.elapsedRealtime() - startUpdateTime) <= 240000L) {
                    try {
                        Thread.sleep(5000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    updateBillInfo(response, billStr);
                } else {
                    JXLog.i("TestUnifyAuth", "停止重试");
                    loginService.cleanCache();
                    stopSelf();
                }
            }
        }
    }

    /**
     * 执行耗时操作需要新开线程
     */
    public void asyncStartUpdate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Skips the work if the service was destroyed before this thread ran.
                if (stop) {
                    return;
                }
                JXLog.i("TestUnifyAuth", "开始执行更新");
                startUpdate();
                // notifyAll runs whatever the outcome, so UpdateThread always moves on to its next
                // pass.
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        }).start();
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (updateThread != null) {
            if (updateThread.isAlive()) {
                // stop is set before the interrupt so that the woken loop exits instead of
                // scheduling again.
                stop = true;
                updateThread.interrupt();
                updateThread = null;
            }
        }
        try {
            // Early returns in onStartCommand never register the receiver, and unregistering it
            // then throws, which is caught here.
            unregisterReceiver(alarmReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JXLog.i("TestUnifyAuth", "启动服务");
        LocalConfigService localConfigService = LocalConfigService.getInstance(getApplicationContext());
        LocalConfigInfo config = localConfigService.getConfig();
        if (config == null) {
            return Service.START_STICKY;
        }
        loginService = new LoginService(this, config.getServerIP(), config.getServerPort());

        // The refresh runs only when getBootToUpdateTime returns non-zero.
        boolean toUpdate = loginService.getBootToUpdateTime() != 0;
        if (!toUpdate) {
            return Service.START_STICKY;
        }
        LoginResponse response = loginService.getUserInfoFromCache(getApplicationContext());
        if (response != null && response.getBill() != null) {
            if (loginService.getBillOutTime() <= 60000L) {//距离过期不足一分钟，清除缓存。
                loginService.cleanCache();
            } else {
                JXLog.i("TestUnifyAuth", "开启更新线程");
                // Repeated start commands reuse a live thread instead of starting a second loop.
                if (updateThread == null || !updateThread.isAlive()) {
                    updateThread = new UpdateThread();
                    updateThread.start();
                }
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(BROAD_UPDATE);
                registerReceiver(alarmReceiver, intentFilter);
                return super.onStartCommand(intent, Service.START_STICKY, startId);
            }
        }
        return Service.START_STICKY;
    }

}
