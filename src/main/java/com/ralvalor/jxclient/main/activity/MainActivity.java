/*
 * Hosts the main screen. A radio-button tab bar built from MainItemCreator's item list switches
 * among tab fragments, which are created lazily and then hidden and shown rather than replaced.
 * The toolbar menu is rebuilt for whichever tab is current. onCreate also starts background work:
 * a delayed update check, a periodic updatetxlcommand timer, the push and SIP services, and the
 * Ydsw login timer. Two receivers registered at runtime turn push, screen-state, work-circle and
 * new-version broadcasts into tab badges, push processing, or a forced re-login after a long
 * screen-off. currentIndex, the fragment fields and the SIP binding are state shared by these
 * paths, and onDestroy stops what onCreate started.
 */
package com.ralvalor.jxclient.main.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normetix.api.ISipService;
import com.normetix.api.SipCallSession;
import com.normetix.service.SipService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.commonutils.constants.JXClientConstans;
import com.ralvalor.commonutils.timer.TimerHelper;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.appcenter.activity.AppCenterActivity;
import com.ralvalor.jxclient.appcenter.download.DownLoadManager;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.common.base.BaseFragment;
import com.ralvalor.jxclient.jingwu.fragment.JingWuFragment;
import com.ralvalor.jxclient.jingxin.fragment.JingXinFragment;
import com.ralvalor.jxclient.jingxin.fragment.PersonIndexFragment;
import com.ralvalor.jxclient.jingxin.manage.NewMsgArrivedNotice;
import com.ralvalor.jxclient.jingxin.receiver.PushNotifyReceiver;
import com.ralvalor.jxclient.jingxun.activity.ColumnListActivity;
import com.ralvalor.jxclient.jingxun.fragment.JingXunFragment;
import com.ralvalor.jxclient.jingyuan.activity.AddFriendActivity;
import com.ralvalor.jxclient.jingyuan.activity.SearchPersonActivity;
import com.ralvalor.jxclient.jingyuan.activity.SelectPersonsActivity;
import com.ralvalor.jxclient.jingyuan.fragment.JingYuanFragment;
import com.ralvalor.jxclient.login.activity.SplashActivity;
import com.ralvalor.jxclient.login.command.UpdateTxlCommand;
import com.ralvalor.jxclient.login.db.BillOperation;
import com.ralvalor.jxclient.main.bean.MainItemBean;
import com.ralvalor.jxclient.main.business.MainItemCreator;
import com.ralvalor.jxclient.push.bean.BasePushBean;
import com.ralvalor.jxclient.push.business.PushBusiness;
import com.ralvalor.jxclient.utils.AutoUpdateUtils;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.login.LoginTask;
import com.ralvalor.jxclient.ydsw.swkf.BindNoticeActivity;
import com.ralvalor.jxclient.ydsw.timer.TimerProcessor;
import com.ralvalor.jxclient.ydsw.timer.YdswTimerHelper;
import com.ralvalor.woxin.voip.IphoneCall;
import com.ralvalor.woxin.voip.PhoneManager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, Toolbar.OnMenuItemClickListener
{
    /**
     * Intent extra key. A true boolean under it makes onCreate set jingxunNew, so the jingxun tab
     * starts with its red badge drawable.
     */
    public static final String JINGXUNNEW = "jingxunnew";
    /**
     * Position in mainItemBeans of the tab now shown. It is written only at the end of
     * setSelection and is read by the menu, onNewIntent and the new-version receiver.
     */
    private int currentIndex = 0;
    /**
     * Each tab fragment field is filled on the tab's first selection in setSelection, or in
     * onAttachFragment after a restore. It is then kept for the activity's life, so later
     * selections only show and hide it.
     */
    private BaseFragment jingXinFragment;
    private BaseFragment jingWuFragment;
    private BaseFragment jingYuanFragment;
    private BaseFragment jingXunFragment;

    private BaseFragment personIndexFragment;
    private BaseFragment mContent;

    private Toolbar toolbar;
    private boolean jingxunNew;
    /**
     * Tag of the last tab picked in onCheckedChanged; it stays -1 until the user checks a button.
     */
    private int index = -1;
    /**
     * Snapshot of the SIP service's calls. It is filled on connect and refreshed before a timeout
     * re-login, and it is null when no snapshot is held.
     */
    private SipCallSession[] callsInfo = null;

    private NewPushMsgBroadCastReceiver newPushMsgBroadCastReceiver;
    private NewVersionBroadcastReceiver newVersionBroadcastReceiver;

    @ViewInject(R.id.main_radio)
    private RadioGroup radioderGroup;

    @ViewInject(R.id.tv_new_msg)
    private TextView tv_new_msg;


    /**
     * Tab descriptors in display order. Their list positions are what setSelection and
     * currentIndex index into.
     */
    List<MainItemBean> mainItemBeans;

    /**
     * True only after onServiceConnected read the call list without error; it gates unbindService
     * in onDestroy.
     */
    private boolean serviceConnected = false;

    private ISipService service;

    private SharedPreferences updateTxlInfo;

    /**
     * Created only when the first updatetxlcommand had already succeeded at creation time, so
     * onDestroy must null-check it.
     */
    private TimerHelper timerHelper;

    /**
     * After process death the fragment manager restores and reattaches the tab fragments before
     * any setSelection call. Capturing them here keeps setSelection from adding a second copy of a
     * tab; only the first instance of each type is kept.
     */
    @Override
    public void onAttachFragment(Fragment fragment)
    {
        super.onAttachFragment(fragment);
        if (jingXinFragment == null && fragment instanceof JingXinFragment)
        {
            jingXinFragment = (JingXinFragment) fragment;
        }
        else if (jingYuanFragment == null && fragment instanceof JingYuanFragment)
        {
            jingYuanFragment = (JingYuanFragment) fragment;
        }
        else if (jingWuFragment == null && fragment instanceof JingWuFragment)
        {
            jingWuFragment = (JingWuFragment) fragment;
        }
        else if (jingXunFragment == null && fragment instanceof JingXunFragment)
        {
            jingXunFragment = (JingXunFragment) fragment;
        }
        else if (personIndexFragment == null && fragment instanceof PersonIndexFragment)
        {
            personIndexFragment = (PersonIndexFragment) fragment;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        RadioButton rb = (RadioButton) group.findViewById(checkedId);
        toolbar.setTitle(rb.getText());
        // The tag was set in initFragment from the item's getIndex(), and setSelection uses it as
        // a list position in mainItemBeans. Each item's getIndex() must therefore equal its
        // position in the list.
        index = (Integer) rb.getTag();
        setSelection(index);    //选中后替换
        // Re-runs onCreateOptionsMenu, so menu items and badges follow the currentIndex that
        // setSelection just stored.
        invalidateOptionsMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Layout inflation and view injection must come before initFragment, which adds buttons to
        // radioderGroup and positions tv_new_msg.
        setContentView(R.layout.activity_main);
        ViewUtils.inject(this);
        // Read before initFragment because initFragment uses it to choose the jingxun button's red
        // drawable.
        jingxunNew = getIntent().getBooleanExtra(JINGXUNNEW, false);
        mainItemBeans = MainItemCreator.getMainItems();
        // initFragment checks the first button and calls setSelection(0) itself. The
        // checked-change listener is attached only later, so that first check never reaches
        // onCheckedChanged, which would use toolbar before the next line assigns it.
        initFragment();
        toolbar = (Toolbar) findViewById(R.id.toolbar);//初始化toolbar
        setSupportActionBar(toolbar);
        registerReceiver();

        radioderGroup.setOnCheckedChangeListener(this);
        toolbar.setOnMenuItemClickListener(this);

        // The update check runs once, 30000 ms (30 s) after creation, and onDestroy removes it if
        // the activity is destroyed first. Because it is posted as a Runnable, mHandler runs it
        // directly and does not pass it to handleMessage, which would start updatetxlcommand.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                AutoUpdateUtils.getInstance().setContext(MainActivity.this).startWithNoDialog("");
            }
        }, 30000);

        JXLog.e("MainActivity", "MainActivity.onCreate");
        updateTxlInfo = JXClientApplication.getApplication().getSharedPreferences("update_info", MODE_PRIVATE);
        // The periodic refresh starts only after a first successful updatetxlcommand has been
        // recorded in the update_info preferences. Both the first delay and the period are 1800000
        // ms, i.e. 30 minutes.
        if (updateTxlInfo.getBoolean(UpdateTxlCommand.FIRST_UPDATETXL_SUCCESS, false))
        {
            //开启定时器定时更新通讯录
            timerHelper = new TimerHelper(1800000, 1800000, new UpdateTxlTimer());
            timerHelper.startTimer(true);
        }
        //启动推送通道
        JXClientApplication.startPushService(this);
        //推送
        processPushMessage();

        //灵动语音
        PhoneManager.getInstance().startSipService(this);
        // BIND_AUTO_CREATE creates the service if needed. The connection callback then stores the
        // interface and sets serviceConnected.
        bindService(new Intent(this, SipService.class), connection, Context.BIND_AUTO_CREATE);
        IphoneCall iphoneCall = PhoneManager.getInstance();
        //本人警员编号
        String policeNum = JXClientApplication.getJXApplication().getAppConfig().getPersonId();
        // This value is used only as a gate. The account is added only when both the person id and
        // this value are non-empty, and the value is not passed to addAccount.
        String passord = BillOperation.getBillInfoByCurosr(this);
        String userName = JXClientApplication.getJXApplication().getAppConfig().getPoliceName();
        if (!TextUtils.isEmpty(policeNum) && !TextUtils.isEmpty(passord))
        {
            iphoneCall.addAccount(this, policeNum, userName, "1");
        }
        //开启计时器，定时登陆服务器
        startYdswTimer();
        // Refills the shared static permission code list from the current app config.
        initYdswPerssion();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Runs at first creation and after each invalidateOptionsMenu from onCheckedChanged, so
        // item visibility follows currentIndex. Search shows only on jingyuan, app center only on
        // jingwu, tianjia only on jingxun. Showing the jingwu or mine tab also swaps its button
        // back to the normal drawable, clearing a red badge set by the receivers.
        int coreId = mainItemBeans.get(currentIndex).getId();
        if (coreId == MainItemCreator.RB_JINGYUAN_ID)
        {
            toolbar.getMenu().findItem(R.id.action_search).setVisible(true);
        }
        else
        {
            toolbar.getMenu().findItem(R.id.action_search).setVisible(false);
        }
        if (coreId == MainItemCreator.RB_JINGWU_ID)
        {
            toolbar.getMenu().findItem(R.id.action_appcenter).setVisible(true);
            RadioButton button = (RadioButton) radioderGroup.findViewById(MainItemCreator.RB_JINGWU_ID);
            if (null != button)
            {
                button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.main_jingwu, 0, 0);
            }
        }
        else
        {
            toolbar.getMenu().findItem(R.id.action_appcenter).setVisible(false);
        }
        if (coreId == MainItemCreator.RB_JINGXUN_ID)
        {
            toolbar.getMenu().findItem(R.id.action_tianjia).setVisible(true);
            // The jingxun badge from the launch intent is reset once, the first time the menu is
            // built while that tab is current.
            if (jingxunNew)
            {
                jingxunNew = false;
                RadioButton button = (RadioButton) radioderGroup.findViewById(MainItemCreator.RB_JINGXUN_ID);
                if (null != button)
                {
                    button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.main_jingxun, 0, 0);
                }
            }
        }
        else
        {
            toolbar.getMenu().findItem(R.id.action_tianjia).setVisible(false);
        }
        if (coreId == MainItemCreator.RB_MINE_ID)
        {
            RadioButton button = (RadioButton) radioderGroup.findViewById(MainItemCreator.RB_MINE_ID);
            if (null != button)
            {
                button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.main_mine, 0, 0);
            }
        }
        else if (coreId == MainItemCreator.RB_JINGXIN_ID)
        {
            getSupportActionBar().setTitle(R.string.jingxin);
        }
        // Returning true lets the menu be displayed.
        return true;
    }


    @Override
    protected void onDestroy()
    {
        JXLog.d("swbg", "MainActivity onDestroy");
        // Reverses onCreate's setup: both timers, pending handler work, both receivers,
        // notifications and unread counts. The receivers were registered in onCreate, so
        // unregistering them here does not throw.
        if (timerHelper != null)
        {
            timerHelper.stopTimer();
        }
        // Passing null removes every pending Runnable and message, including the 30 s update check
        // and any queued updatetxlcommand message.
        mHandler.removeCallbacksAndMessages(null);
        YdswTimerHelper.stopTimer();
        loginHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(newPushMsgBroadCastReceiver);
        unregisterReceiver(newVersionBroadcastReceiver);
        NewMsgArrivedNotice.cancelAllNotify(this);
        PushNotifyReceiver.clearAllUnreadNewsAndMsg(this);

        // unbindService is attempted only after a successful connect. Any exception it throws is
        // ignored so teardown continues.
        if (serviceConnected)
        {
            try
            {
                unbindService(connection);
            }
            catch (Exception e)
            {
            }
        }
        service = null;
        DownLoadManager.getInstance().updateDownLoadStoped();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back does not finish the activity. It launches the home screen instead, so this
        // activity, its receivers and its timers stay alive in the background.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }
        return super.onKeyDown(keyCode, event);//其他的KEY交给默认的KEYCODE处理
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        // Each item opens its own screen. Returning false below reports the click as not consumed.
        switch (item.getItemId())
        {
            case R.id.action_search:
                Intent searchIntent = new Intent(MainActivity.this, SearchPersonActivity.class);
                startActivity(searchIntent);
                break;
            case R.id.action_tianjia:
                Intent jxc = new Intent(MainActivity.this, ColumnListActivity.class);
                startActivity(jxc);
                break;
            case R.id.action_appcenter:
                Intent appCenterIntent = new Intent(MainActivity.this, AppCenterActivity.class);
                startActivity(appCenterIntent);
                break;
            case R.id.action_fqjx:
                Intent fqjx = new Intent(MainActivity.this, SelectPersonsActivity.class);
                startActivity(fqjx);
                break;
            case R.id.action_add_friend:
                Intent addFriendIntent = new Intent(MainActivity.this, AddFriendActivity.class);
                startActivity(addFriendIntent);
                break;
        }
        return false;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu)
    {
        // Returning false tells the framework not to open the panel menu for the given feature.
        return false;
    }


    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        JXLog.i("renjw", "MainActivity onNewIntent");
        // Assumes the jingxin item sits at position 0 of mainItemBeans. setSelection(0) shows it
        // directly. Checking its button then fires onCheckedChanged, which selects through the tag
        // again, sets the toolbar title and refreshes the menu.
        if (mainItemBeans.get(currentIndex).getId() != MainItemCreator.RB_JINGXIN_ID)
        {
            //跳到“精信”
            setSelection(0);
            RadioButton jingxin = (RadioButton) radioderGroup.findViewById(MainItemCreator.RB_JINGXIN_ID);
            if (jingxin != null)
            {
                jingxin.setChecked(true);
            }
        }
        // SHOW_DIALOG is a static flag checked on every new intent; when it is set,
        // BindNoticeActivity opens on top.
        if (BindNoticeActivity.SHOW_DIALOG)
        {
            startMyActivity(BindNoticeActivity.class, null);
        }
    }

    @Override
    protected void onResume()
    {

        super.onResume();
    }


    @Override
    protected void onStart()
    {
        super.onStart();
    }


    /**
     * 初始化FRAGMENT
     */
    private void initFragment()
    {
        // Screen width is split evenly across the tabs; for example, 1080 px over 5 items gives
        // 216 px per button. An empty item list would make this division throw
        // ArithmeticException.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;

        int count = mainItemBeans.size();
        int avgWidth = width / count;

        for (int i = 0; i < count; i++)
        {
            RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.radiobutton, null);
            rb.setId(mainItemBeans.get(i).getId());
            rb.setText(mainItemBeans.get(i).getTitle());
            rb.setWidth(avgWidth);
            rb.setCompoundDrawablesWithIntrinsicBounds(0, mainItemBeans.get(i).getLogo(), 0, 0);
            rb.setTag(mainItemBeans.get(i).getIndex());
            // Each button is inserted at its item's getIndex(), which must therefore be a valid
            // child position given the buttons already added.
            radioderGroup.addView(rb, mainItemBeans.get(i).getIndex());
            // The first item in list order is checked and shown. setChecked here does not reach
            // onCheckedChanged, because the listener is set later in onCreate.
            if (i == 0)
            {
                rb.setChecked(true);
                setSelection(0);
            }
        }
        if (jingxunNew)
        {
            RadioButton jingxun = (RadioButton) radioderGroup.findViewById(MainItemCreator.RB_JINGXUN_ID);
            if (jingxun != null)
            {
                jingxun.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.main_jingxun_red, 0, 0);
            }
        }

        Drawable left = getResources().getDrawable(R.drawable.main_jingxin_normal);
        int lefSize = left.getIntrinsicWidth();
        // Places the new-message badge just right of the first tab's centered icon. With 216 px
        // per tab and a 72 px icon, leftMargin is (216 - 72) / 2 = 72, so the badge's left margin
        // is 72 + 72 = 144 px, 4 px from the top. Margins are raw pixels.
        int leftMargin = (avgWidth - lefSize) / 2;//精信标题居中 左边空出来的宽度
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(leftMargin + lefSize, 4, 0, 0);
        tv_new_msg.setLayoutParams(lp);
    }

    /**
     * Screen on, screen off and user present are delivered only to receivers registered at
     * runtime, so they share a receiver registered here with the push actions. onDestroy
     * unregisters both receivers.
     */
    private void registerReceiver()
    {
        //注册推送接收的广播
        newPushMsgBroadCastReceiver = new NewPushMsgBroadCastReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(JXClientConstans.PushNotifyBroadCast.ACTION_HAS_NEW_MSG);
        mIntentFilter.addAction(JXClientConstans.PushNotifyBroadCast.ACTION_CLICK_NOTIFICATION);
        mIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        mIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
        mIntentFilter.addAction("com.ralvalor.swbg.base.action.WORK_CIRCLE_BROADCAST");
        registerReceiver(newPushMsgBroadCastReceiver, mIntentFilter);

        newVersionBroadcastReceiver = new NewVersionBroadcastReceiver();
        IntentFilter newVersionFilter = new IntentFilter();
        newVersionFilter.addAction(JXClientConstans.BoardcastAction.ACTION_NEW_VERSION);
        registerReceiver(newVersionBroadcastReceiver, newVersionFilter);
    }

    /**
     * 处理点击事件
     *
     * @param getCurrentIndex
     */
    private void setSelection(int getCurrentIndex)
    {
        // All existing tab fragments are hidden first. The chosen one is then added on first use
        // or shown again, so each tab keeps its fragment and view state across switches. An id
        // that matches no case leaves every fragment hidden.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        //先隐藏所有的fragment
        hideAllFragments(ft);
        switch (mainItemBeans.get(getCurrentIndex).getId())
        {
            // 聊天列表界面 (jingxin)
            case MainItemCreator.RB_JINGXIN_ID:
                if (jingXinFragment == null)
                {
                    jingXinFragment = new JingXinFragment();
                    ft.add(R.id.realtabcontent, jingXinFragment);
                }
                else
                {
                    ft.show(jingXinFragment);
                    // Along with the transaction, the fragment's own show(), and the hide() calls
                    // in hideAllFragments, tell each BaseFragment about its visibility.
                    jingXinFragment.show();
                }
                break;
            // jingyuan
            case MainItemCreator.RB_JINGYUAN_ID:

                if (jingYuanFragment == null)
                {
                    jingYuanFragment = new JingYuanFragment();
                    ft.add(R.id.realtabcontent, jingYuanFragment);
                }
                else
                {
                    ft.show(jingYuanFragment);
                    jingYuanFragment.show();
                }
                break;
            // jingwu
            case MainItemCreator.RB_JINGWU_ID:

                if (jingWuFragment == null)
                {
                    jingWuFragment = new JingWuFragment();
                    ft.add(R.id.realtabcontent, jingWuFragment);
                }
                else
                {
                    ft.show(jingWuFragment);
                    jingWuFragment.show();
                }
                break;
            // myspace
            case MainItemCreator.RB_MINE_ID:

                if (personIndexFragment == null)
                {
                    personIndexFragment = new PersonIndexFragment();
                    ft.add(R.id.realtabcontent, personIndexFragment);
                }
                else
                {
                    ft.show(personIndexFragment);
                    personIndexFragment.show();
                }
                break;
            // jingxun
            case MainItemCreator.RB_JINGXUN_ID:

                if (jingXunFragment == null)
                {
                    jingXunFragment = new JingXunFragment();
                    ft.add(R.id.realtabcontent, jingXunFragment);
                }
                else
                {
                    ft.show(jingXunFragment);
                    jingXunFragment.show();
                }
                break;
        }
        // commitAllowingStateLoss lets this run after state has been saved, as it can from
        // onNewIntent or a broadcast, without throwing. A switch made then can be lost if the
        // activity is later restored.
        ft.commitAllowingStateLoss();
        // currentIndex changes only after the commit. onCreateOptionsMenu and the receivers read
        // it.
        currentIndex = getCurrentIndex;
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideAllFragments(FragmentTransaction transaction)
    {
        // Null fields are tabs never opened and are skipped.
        if (jingXinFragment != null)
        {
            transaction.hide(jingXinFragment);
            jingXinFragment.hide();
        }
        if (jingYuanFragment != null)
        {
            transaction.hide(jingYuanFragment);
            jingYuanFragment.hide();
        }
        if (jingWuFragment != null)
        {
            transaction.hide(jingWuFragment);
            jingWuFragment.hide();
        }
        if (jingXunFragment != null)
        {
            transaction.hide(jingXunFragment);
            jingXunFragment.hide();
        }
        if (personIndexFragment != null)
        {
            transaction.hide(personIndexFragment);
            personIndexFragment.hide();
        }
    }


    /**
     * 自定义广播接收者,接收推送、屏幕状态和工作圈广播
     */
    private class NewPushMsgBroadCastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (TextUtils.equals(intent.getAction(), JXClientConstans.PushNotifyBroadCast.ACTION_HAS_NEW_MSG))
            {
                //解析推送里面的内容
                processPushMessage();
            }
            else if (TextUtils.equals(intent.getAction(), JXClientConstans.PushNotifyBroadCast.ACTION_CLICK_NOTIFICATION))
            {
                PushBusiness pushBusiness = new PushBusiness(context);
                // When a tapped notification's push is accepted, this rebroadcasts
                // ACTION_HAS_NEW_MSG. This same receiver then handles it by calling
                // processPushMessage.
                if (pushBusiness.receivePush(intent))
                {
                    sendBroadcast(new Intent(JXClientConstans.PushNotifyBroadCast.ACTION_HAS_NEW_MSG));
                }
            }
            else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()))
            {
                JXLog.e("swbg", "开屏广播--------------------->");
                // Screen on restarts the login timer before checking how long the screen was off.
                // The user-present branch below does the check first.
                startYdswTimer();
                operateQuitAction();
            }
            else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
            {
                JXLog.e("swbg", "锁屏广播--------------------->");
                // The moment the screen went off is stored in the shared START_TIME, and
                // operateQuitAction measures elapsed time from it. The login timer stays stopped
                // while the screen is off.
                YdswCache.PublicCache.START_TIME = System.currentTimeMillis();
                YdswTimerHelper.stopTimer();
                JXLog.e("swbg", "锁屏开始计时： " + YdswCache.PublicCache.START_TIME);
            }
            else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()))
            {
                operateQuitAction();
                startYdswTimer();
                JXLog.e("swbg", "用户解锁广播--------------------->");
            }
            else if ("com.ralvalor.swbg.base.action.WORK_CIRCLE_BROADCAST".equals(intent.getAction()))
            {
                JXLog.e("swbg", "工作圈广播--------------------->");
                RadioButton jingwu = (RadioButton) radioderGroup.findViewById(MainItemCreator.RB_JINGWU_ID);
                if (jingwu != null)
                {
                    // Red badge on the jingwu button plus a static flag on JingWuFragment. The
                    // normal drawable returns in onCreateOptionsMenu when that tab is shown.
                    jingwu.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.main_jingwu_red, 0, 0);
                }
                JingWuFragment.setHasNewCircles();
            }
        }
    }

    //锁屏之后的操作
    private void operateQuitAction()
    {
        // A START_TIME of 0 means no screen-off has been recorded yet, so nothing is checked.
        if (YdswCache.PublicCache.START_TIME != 0)
        {
            long current = System.currentTimeMillis();
            JXLog.e("swbg", "屏幕点亮时间： " + current);
            // Elapsed milliseconds since screen-off; for example, 20 minutes off gives 1200000,
            // logged as 20. A re-login follows only if this exceeds TIMEOUT.
            long time = current - YdswCache.PublicCache.START_TIME;
            JXLog.e("swbg", "锁屏时间差:" + (time / (1000 * 60)) + "\n" + "分钟");
            // START_TIME is not cleared here. Each later screen-on or unlock repeats the check
            // against the same screen-off time until the next screen-off overwrites it.
            if (time > YdswCache.PublicCache.TIMEOUT)
            {
                JXLog.e("swbg", "系统超时，即将开始登陆--------------------->");
                try
                {
                    if (service != null)
                    {
                        // Refreshes the call snapshot when the service is bound. If the remote
                        // call fails, or no service is held, the previous callsInfo is used.
                        callsInfo = service.getCalls();
                    }
                }
                catch (RemoteException e)
                {
                }
                // The re-login runs only when getActiveCallInfo returns null. Any non-null session
                // in the snapshot, even one that is over, makes it return non-null and skips the
                // re-login.
                if (getActiveCallInfo() == null)
                {
                    JXLog.e("swbg", "系统超时，即将开始登陆--------------------->");
                    //重新登录
                    reLogin();
                    //关闭安全通道
                    stopSafeClient();
                    //关闭灵动语音
                    PhoneManager.getInstance().offLine(this);
                }
                else
                {
                    JXLog.e("swbg", "密话未释放，无法重启....");
                }
            }
        }
    }

    /**
     * 关闭安全客户端
     */
    private void stopSafeClient()
    {
        // Sent as a plain broadcast; whichever receiver listens for this action handles stopping
        // the safe client.
        Intent intent = new Intent();
        intent.setAction("com.ralvalor.safeclient.action.STOP_SERVICE");
        sendBroadcast(intent);
    }


    private void startYdswTimer()
    {
        // The timer callback only posts to loginHandler, so LoginTask.startLogin runs on the main
        // thread that created that handler, not on the timer's thread.
        YdswTimerHelper.startTimer(new TimerProcessor()
        {
            @Override
            public void process()
            {
                loginHandler.sendEmptyMessage(0);
            }
        });
    }

    private void startLogin()
    {
        LoginTask.getInstance().startLogin(getApplicationContext());
    }

    /**
     * 重新登陆
     */
    private void reLogin()
    {
        // Logs out through getSimcService(), then runs logincommand with tag 1.
        // loginOutResponeListener calls start2Login on both success and failure, so the app heads
        // back to the splash screen whatever the result. Notifications, unread counts and the
        // login timer are cleared right after the command is issued.
        JXClientApplication.getJXApplication().getSimcService().logout(this);
        TARequest request = new TARequest();
        request.setTag(1);
        doCommand(R.string.logincommand, request, loginOutResponeListener);
        NewMsgArrivedNotice.cancelAllNotify(this);
        PushNotifyReceiver.clearAllUnreadNewsAndMsg(this);
        YdswTimerHelper.stopTimer();
    }

    private void start2Login()
    {
        // Clears the app config, starts SplashActivity and only then calls exitApp(false), so the
        // splash start is issued before the exit.
        getJXClientApplication().clearAppConfig();
        startActivity(new Intent(this, SplashActivity.class));
        getJXClientApplication().exitApp(false);
    }

    private Handler loginHandler = new Handler()
    {
        // Every message, whatever its what value, triggers one login attempt.
        public void handleMessage(Message message)
        {
            super.handleMessage(message);
            startLogin();
        }
    };

    private TAIResponseListener loginOutResponeListener = new TAIResponseListener()
    {
        @Override
        public void onStartCommand()
        {

        }

        @Override
        public void onRuning(TAResponse taResponse)
        {

        }

        @Override
        public void onSuccess(TAResponse taResponse)
        {
            start2Login();
        }

        @Override
        public void onFailure(TAResponse taResponse)
        {
            start2Login();
        }

        @Override
        public void onFinish()
        {

        }
    };

    private void initYdswPerssion()
    {
        // The shared static list is cleared before refilling, so stale codes from an earlier
        // config do not survive.
        YdswCache.PERSSIONCODES.clear();
        YdswCache.PERSSIONCODES.addAll(getPermissionCodes(getJXClientApplication().getAppConfig().getTaxPower()));
    }


    private List<String> getPermissionCodes(String codes)
    {
        // Splits on '#'. "a#b#c" gives [a, b, c] and "a##b" keeps an empty code between a and b.
        // Trailing separators are dropped, and "#" alone yields an empty array, so nothing is
        // added. Null or empty input returns an empty list.
        List<String> permCodes = new ArrayList<>();
        if (!TextUtils.isEmpty(codes))
        {
            String[] result = codes.split("#");
            if (result != null && result.length > 0)
            {
                for (String p : result)
                {
                    permCodes.add(p);
                }
            }
        }
        return permCodes;
    }

    /**
     * 更新通讯录定时器
     */
    class UpdateTxlTimer extends com.ralvalor.commonutils.timer.TimerProcessor
    {

        @Override
        public void process()
        {
            // Posts to mHandler so the command starts on the main thread. The what value is
            // R.string.updatetxlcommand, but handleMessage does not read it.
            mHandler.sendEmptyMessage(R.string.updatetxlcommand);
        }
    }

    private Handler mHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            //更新通讯录
            TARequest request = new TARequest();
            request.setTag(R.string.updatetxlcommand);
            request.setData(true);
            doCommand(R.string.updatetxlcommand, request, taiResponseListener);
        }
    };

    /**
     * 解析推送消息
     */
    private void processPushMessage()
    {
        // Fetches the pending push object and returns early when there is none. Runs at creation
        // and on each ACTION_HAS_NEW_MSG.
        PushBusiness pushBusiness = new PushBusiness(this);
        BasePushBean basePushBean = pushBusiness.getPushObject();
        if (basePushBean == null)
        {
            return;
        }
        pushBusiness.processPush(basePushBean);
    }

    private ServiceConnection connection = new ServiceConnection()
    {
        public void onServiceConnected(ComponentName name, IBinder binder)
        {
            // asInterface wraps the binder. serviceConnected becomes true only if getCalls
            // succeeds, so a failing first call also leaves unbindService skipped in onDestroy.
            service = ISipService.Stub.asInterface(binder);
            try
            {
                if (service != null)
                {
                    callsInfo = service.getCalls();
                    serviceConnected = true;
                }
            }
            catch (RemoteException e)
            {
            }

        }

        public void onServiceDisconnected(ComponentName name)
        {
            // Only the flag and the call snapshot are reset. service keeps its last value until
            // onDestroy sets it to null.
            serviceConnected = false;
            callsInfo = null;
        }

    };

    /**
     * 自定义广播接收者,接收新版本
     */
    public class NewVersionBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            JXLog.i("renjw", "NewVersionBroadcastReceiver onReceive action = " + intent.getAction());
            if (JXClientConstans.BoardcastAction.ACTION_NEW_VERSION.equals(intent.getAction()))
            {
                // The red badge is applied only when the mine tab is not current; while it is
                // current, the badge is not set. The static flag below is set in every case.
                if (mainItemBeans.get(currentIndex).getId() != MainItemCreator.RB_MINE_ID)
                {
                    RadioButton myspace = (RadioButton) radioderGroup.findViewById(MainItemCreator.RB_MINE_ID);
                    if (myspace != null)
                    {
                        myspace.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.main_mine_red, 0, 0);
                    }
                }

                PersonIndexFragment.setHasNewVersion();
            }
        }
    }

    private SipCallSession getActiveCallInfo()
    {
        SipCallSession activeCall = null;

        // Folds the snapshot through getPrioritaryCall. A null or empty snapshot gives null;
        // otherwise the result is non-null once any element is non-null.
        if (callsInfo == null)
        {
            return null;
        }
        for (SipCallSession callInfo : callsInfo)
        {
            activeCall = getPrioritaryCall(callInfo, activeCall);
        }
        return activeCall;
    }

    private SipCallSession getPrioritaryCall(SipCallSession call, SipCallSession activeCall)
    {
        // Keeps the more relevant of two sessions, checking rules in order. A call not over beats
        // one that is over, then not after-ended beats after-ended, then not locally held beats
        // held. When none decides, the earlier getCallStart wins and a tie goes to call. Example:
        // both active, activeCall started at 1000 and call at 500, so call replaces it. A null
        // call leaves activeCall unchanged.
        if (call != null)
        {
            if (activeCall == null)
            {
                activeCall = call;
            }
            else if (call.isOver())
            {
                // keep old active
            }
            else if (activeCall.isOver())
            {
                activeCall = call;
            }
            else if (call.isAfterEnded())
            {
                // keep old active
            }
            else if (activeCall.isAfterEnded())
            {
                activeCall = call;
            }
            else if (call.isLocalHeld())
            {
                // keep old active
            }
            else if (activeCall.isLocalHeld())
            {
                activeCall = call;
            }
            else if (call.getCallStart() > activeCall.getCallStart())
            {
                // keep old active
            }
            else
            {
                activeCall = call;
            }
        }
        return activeCall;
    }
}
