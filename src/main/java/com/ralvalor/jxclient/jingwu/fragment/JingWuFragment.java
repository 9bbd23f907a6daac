/*
 * Shows a grid of menu entries taken from the cached menu list for the current permission codes,
 * and routes a tap to an installed third-party app, to an in-app screen picked by menu code, or to
 * the app center. A receiver registered in onActivityCreated keeps the grid in step with outside
 * events. Add, update and remove actions edit datas in place by package name, and one action
 * restarts the login task. The work-circle action turns on the unread badge. Each edit to datas is
 * followed by notifyDataSetChanged on menusAdapter. The static hasNewCircles flag decides whether
 * the menu with code 4001 shows a live unread count or zero.
 */
package com.ralvalor.jxclient.jingwu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.appcenter.activity.AppCenterActivity;
import com.ralvalor.jxclient.appcenter.download.DownLoadManager;
import com.ralvalor.jxclient.common.base.BaseFragment;
import com.ralvalor.jxclient.common.view.JXAlertDialog;
import com.ralvalor.jxclient.hybird.HybirdWebView;
import com.ralvalor.jxclient.utils.AppUtil;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.bean.MenuBean;
import com.ralvalor.jxclient.ydsw.login.LoginTask;
import com.ralvalor.jxclient.ydsw.util.PacakageUtil;

import java.util.ArrayList;
import java.util.List;

import xdja.com.simcoperate.SimcService;

public class JingWuFragment extends BaseFragment
        implements OnItemClickListener, OnClickListener, OnItemLongClickListener{

    @ViewInject(R.id.apply_gridview)
    private GridView gridView;
    @ViewInject(R.id.appcenter)
    private RelativeLayout appcenterLayout;
    private MenusAdapter menusAdapter;
    /**
     * Given to MenusAdapter in initData and then edited in place by the broadcast handlers, each
     * of which refreshes the adapter afterwards.
     */
    private List<MenuBean> datas = new ArrayList<>();
    private Context mContext;
    private JXAlertDialog alertDialog;
    /**
     * Labels for the long-press dialog; its listener only checks index 0.
     */
    private String []items = {"卸载", "取消"};
    /**
     * Static, so it outlives this fragment and is shared by every instance. It is set by the
     * work-circle broadcast or setHasNewCircles, and cleared when the 4001 entry is tapped.
     */
    private static boolean hasNewCircles = false;

    /**
     * Dispatches on the intent action. The three package actions read the package name from the
     * PKG extra; a missing extra gives null, which the handlers' empty check rejects.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if("com.ralvalor.swbg.wdxxgb".equals(action)) {
                LoginTask.getInstance().startLogin(getActivity());
            } else if("oom.xdja.swbg.app.add".equals(action)) {
                String pkgName = intent.getStringExtra("PKG");
                addAppMenu(pkgName);
            } else if("oom.xdja.swbg.app.update".equals(action)) {
                String pkgName = intent.getStringExtra("PKG");
                updateAppMenu(pkgName);
            } else if("oom.xdja.swbg.app.remove".equals(action)) {
                String pkgName = intent.getStringExtra("PKG");
                removeAppMenu(pkgName);
            } else if("com.ralvalor.swbg.base.action.WORK_CIRCLE_BROADCAST".equals(action)) {
                // The flag is set before showNewCircles so that method fetches the real unread
                // count instead of writing zero.
                hasNewCircles = true;
                showNewCircles();
            }
        }
    };
    private final String MAM_PKG = "com.ralvalor.mam";


    /**
     * Raises the badge flag without a broadcast; nothing is redrawn until showNewCircles next
     * runs.
     */
    public static void setHasNewCircles() {
        hasNewCircles = true;
    }

    public void initData() {
        List<MenuBean> menus = YdswCache.getMenus(YdswCache.PERSSIONCODES);
        // Fills datas from the cache only while it is empty, so a repeated call on the same
        // instance does not duplicate entries; a new adapter is still bound each time.
        if(datas != null && datas.isEmpty()) {
            datas.addAll(menus);
        }

        menusAdapter = new MenusAdapter(datas, getActivity());
        gridView.setAdapter(menusAdapter);
        // Login is started only when both message tip counters are zero.
        if(YdswCache.SwbgMsgTip.DBGW_MSG == 0 && YdswCache.SwbgMsgTip.JNGG_MSG == 0) {
            LoginTask.getInstance().startLogin(getActivity());
        }
    }

    private void initListener() {
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        appcenterLayout.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_jingwu, container, false);
        ViewUtils.inject(this, view);
        return view;
    }

    /**
     * Order matters: datas and the adapter must exist before listeners are set and before the
     * receiver can deliver edits to datas. showNewCircles runs last so the badge matches the flag
     * on the newly bound adapter.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        initData();
        initListener();
        registerBoradcastReceiver();
        showNewCircles();
    }

    private void registerBoradcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralvalor.swbg.wdxxgb");
        filter.addAction("oom.xdja.swbg.app.add");
        filter.addAction("oom.xdja.swbg.app.update");
        filter.addAction("oom.xdja.swbg.app.remove");
        filter.addAction("com.ralvalor.swbg.base.action.WORK_CIRCLE_BROADCAST");
        // Registered on the activity context and undone in onDestroy, so broadcasts still arrive
        // while the fragment is hidden or paused.
        mContext.registerReceiver(mBroadcastReceiver, filter);

    }

    /**
     * Routing order: a third-party entry launches its package; an entry with a class is routed by
     * code; an entry without a class opens the app center if it has a name, otherwise it launches
     * the MAM_PKG app when that app is installed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(datas == null || datas.isEmpty()) {
            return;
        }
        MenuBean bean = datas.get(position);
        if(bean == null) {
            return;
        }

        if(bean.isThirdPartyApp()) {
            AppUtil.startInstalledApp(getActivity(), bean.getAppPkgName());
            return;
        }

        if(bean.getClazz() != null) {
            // Code 999999 fires an ACTION_VIEW intent for a portal address plus a page path,
            // ignoring the menu's class and url.
            if("999999".equals(bean.getCode())) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(com.ralvalor.jxclient.ydsw.sphy.SphyWebActivity.portal("http://203.0.113.10/userportal/") + "#/home/main")));
            } else if("2002".equals(bean.getCode())) {
                HybirdWebView.startWebView(getActivity());
            } else if ("4001".equals(bean.getCode())){
                // Tapping the work-circle entry clears both the static flag and the badge, so
                // later showNewCircles calls keep it at zero until a new work-circle broadcast
                // arrives.
                hasNewCircles = false;
                bean.setUnreadNum(0);
                if(menusAdapter != null) {
                    menusAdapter.notifyDataSetChanged();
                }

                if(bean.getUrl() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", bean.getUrl());
                    startMyActivity(bean.getClazz(), bundle);
                } else {
                    startMyActivity(bean.getClazz(), null);
                }
            } else if(bean.getUrl() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("url", bean.getUrl());
                startMyActivity(bean.getClazz(), bundle);
            } else {
                startMyActivity(bean.getClazz(), null);
            }
        } else {
            if(!TextUtils.isEmpty(bean.getName())) {
                startMyActivity(AppCenterActivity.class, null);
            } else {
                if(PacakageUtil.isInstalled(getActivity(), MAM_PKG)) {
                    PacakageUtil.startAppByPkg(getActivity(), MAM_PKG);
                }
            }
        }

    }

    /**
     * Only third-party entries react. Returning true consumes the long press so no click follows,
     * while false leaves other entries to normal handling.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if(datas == null || datas.isEmpty()) {
            return false;
        }
        final MenuBean bean = datas.get(position);
        if(!bean.isThirdPartyApp()) {
            return false;
        }
        // 增加手机震动
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(600);
        showOperateDialog(bean);
        return true;
    }


    /**
     * Runs after the alert dialog button is pressed; empty here, so subclasses can override it.
     */
    protected void onAlertDialogDismiss() {
    }

    /**
     * Builds a list dialog with a black, padded custom title over the items labels.
     */
    private void showOperateDialog(final MenuBean bean) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        TextView title = new TextView(getActivity());
        title.setText("请选择");
        title.setTextSize(18f);
        title.setPadding(30, 20, 10, 10);
        title.setTextColor(Color.parseColor("#000000"));
        builder.setCustomTitle(title).setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which == 0) {
                    if(alertDialog != null) {
                        alertDialog.dismiss();
                    }
                }
            }
        }).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with registerBoradcastReceiver and uses the same mContext the receiver was
        // registered on.
        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appcenter:
                startMyActivity(AppCenterActivity.class, null);
                break;
        }
    }

    /**
     * Picks the first menu with code 4001. If one exists, its badge is the count from SimcService
     * while the flag is set and 0 otherwise. The null check on menusAdapter lets this run before
     * initData has bound an adapter.
     */
    public void showNewCircles() {
        MenuBean menuBean = null;
        if(datas != null && !datas.isEmpty()) {
            for(MenuBean menu :datas) {
                if("4001".equals(menu.getCode())) {
                    menuBean = menu;
                    break;
                }
            }
        }
        if(menuBean != null) {
            if(hasNewCircles) {
                menuBean.setUnreadNum(new SimcService().getWorkCirclePushsUnreadCount(getActivity()));
            } else {
                menuBean.setUnreadNum(0);
            }
        }
        if(menusAdapter != null) {
            menusAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rejects an empty power config or package name. Packages not found in power are ignored; the
     * check is a plain substring match on that config string.
     */
    private void updateAppMenu(String pkgName) {
        PackageManager pm = JXClientApplication.getJXApplication().getApplicationContext().getPackageManager();
        String power = getJXClientApplication().getAppConfig().getPower();
        if(TextUtils.isEmpty(power) || TextUtils.isEmpty(pkgName)) {
            JXLog.e("ydsw", "数据校验失败");
            return;
        }
        if(!power.contains(pkgName)) {
            return;
        }
        if(datas != null && !datas.isEmpty()) {
            try {
                // Only the first entry with a matching package gets the fresh icon and label, and
                // the loop stops there.
                for(MenuBean menu :datas) {
                    if(pkgName.equals(menu.getAppPkgName())) {
                        // These lookups throw NameNotFoundException when the package is not
                        // installed; the catch ends the update with a toast.
                        menu.setAppIcon(pm.getApplicationIcon(pkgName));
                        menu.setName((String) pm.getApplicationLabel(
                                pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA)));
                        menusAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                showToast("应用菜单信息更新异常");
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same validation as updateAppMenu, then removes only the first entry with that
     * package name. The adapter is refreshed even when nothing matched.
     */
    private void removeAppMenu(String pkgName) {
        String power = getJXClientApplication().getAppConfig().getPower();
        if(TextUtils.isEmpty(power) || TextUtils.isEmpty(pkgName)) {
            JXLog.e("ydsw", "数据校验失败");
            return;
        }
        if(!power.contains(pkgName)) {
            return;
        }

        if(datas == null || datas.isEmpty()) {
            return ;
        }

        MenuBean rmenu = null;
        for(MenuBean menu :datas) {
        if(pkgName.equals(menu.getAppPkgName())) {
                rmenu = menu;
                break;
            }
        }
        if(rmenu != null) {
            datas.remove(rmenu);
        }
        menusAdapter.notifyDataSetChanged();
    }

    /**
     * Adds an entry only when datas already holds items. The package's downloaded file is deleted
     * before the icon lookup, so the delete happens even if that lookup later fails.
     */
    private void addAppMenu(String pkgName) {
        PackageManager pm = JXClientApplication.getJXApplication().getApplicationContext().getPackageManager();
        String power = getJXClientApplication().getAppConfig().getPower();
        if(TextUtils.isEmpty(power) || TextUtils.isEmpty(pkgName)) {
            JXLog.e("ydsw", "数据校验失败");
            return;
        }
        if(!power.contains(pkgName)) {
            return;
        }
        if(datas != null && !datas.isEmpty()) {
            DownLoadManager.getInstance().delFile(pkgName);
            try {
                MenuBean menu = new MenuBean();
                menu.setAppPkgName(pkgName);
                menu.setThirdPartyApp(true);
                menu.setAppIcon(pm.getApplicationIcon(pkgName));
                menu.setName((String) pm.getApplicationLabel(
                        pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA)));
                // Inserted at size()-1 so the current last entry stays last. With 5 entries, the
                // new one goes to index 4 and the old last entry moves to index 5.
                datas.add(datas.size() - 1, menu);
                menusAdapter.notifyDataSetChanged();
            } catch (PackageManager.NameNotFoundException e) {
                showToast("读取应用信息异常");
                e.printStackTrace();
            }
        }
    }

    /**
     * One-button alert that leaves the activity open when dismissed.
     */
    private void showEnableDialog() {
        showJxAlertDialog("税务办公功能需要连接正式环境才可以使用，敬请期待！", false);
    }

    /**
     * Keeps the dialog in alertDialog so other code can dismiss it. When onfinish is true, the
     * button finishes the host activity through mContext, which onActivityCreated must already
     * have set; the dismiss hook runs in both cases.
     */
    private void showJxAlertDialog(String message, final boolean onfinish) {
        alertDialog = new JXAlertDialog();
        alertDialog.show(getActivity(), "确定", message, new JXAlertDialog.AlertButtonListener() {

            @Override
            public void onClick() {
                if(onfinish) {
                    ((android.app.Activity) mContext).finish();
                }
                onAlertDialogDismiss();
            }
        }, false, false);
    }

}
