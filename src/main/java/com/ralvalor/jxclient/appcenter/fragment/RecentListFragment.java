/*
 * Fragment for the recent-apps tab: a rotating banner gallery above a paged app list. Two requests
 * go through doCommand with different tags: 89 returns banners, and 91 returns a page of apps plus
 * a timestamp that later list requests send back. onRequestSuccess routes on the tag, filling the
 * gallery and its indicator dots, or replacing or appending to the list depending on loadMore.
 * Once banners arrive, a Timer fires every 5 seconds and posts to timerHandler, which advances the
 * gallery selection; the selection listener then moves the focused dot. onDestroy cancels the
 * timer and releases the adapter's listener and receiver.
 */
package com.ralvalor.jxclient.appcenter.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.appcenter.adapter.AppListAdapter;
import com.ralvalor.jxclient.appcenter.adapter.ImageAdapter;
import com.ralvalor.jxclient.appcenter.bean.AppInfoBean;
import com.ralvalor.jxclient.appcenter.bean.AppListBean;
import com.ralvalor.jxclient.appcenter.bean.BannerBean;
import com.ralvalor.jxclient.appcenter.bean.params.AppListParams;
import com.ralvalor.jxclient.common.base.BaseFragment;
import com.ralvalor.jxclient.common.view.MyGallery;
import com.ralvalor.jxclient.common.view.XListView;
import com.ralvalor.jxclient.common.view.XListView.XListViewListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RecentListFragment extends BaseFragment {

    private XListView listView;

    private RelativeLayout noLayout;
    private AppListAdapter adapter;
    private List<AppInfoBean> datas;
    /**
     * Sent with every list request; nothing here changes it, so successive pages are told apart by
     * timestampEnd.
     */
    private int pageNo = 1;// 请求数据第几页
    public static final int PAGE_SIZE = 20;// 每一个请求显示多少条
    private List<BannerBean> ggBeans;// 广告
    private RelativeLayout rl_gg;
    /**
     * 广告滚动
     */
    private MyGallery gy;
    /**
     * 广告指标点
     */
    private LinearLayout indicator;
    /**
     * Holds one dot per banner and is rebuilt by initIndicator; the selection listener indexes
     * into it, so it must exist before the gallery reports a selection.
     */
    private ImageView[] indicator_imgs;
    public static final int BANNER_SELECT_WHAT = 1;// banner选择事件handleWhat
    public static final int BANNER_WHAT = 2;// banner轮询handleWhat
    private Timer timer;

    /**
     * Set by load-more so the next list reply appends; cleared after each list reply so a later
     * reply replaces.
     */
    private boolean loadMore = false;
    // 待查询的时间戳，从服务端返回的数据中获取，大于0时随请求传入
    private long timestampEnd;
    private boolean load = false;
    /**
     * Current gallery position; onItemSelected records it and the timer handler increments it.
     */
    private int index = 0;

    @Override
    protected void startLoad() {
        // 刷新显示的时候调用该方法
        super.startLoad();
        // Banners and the list are both requested again on each showing until a list reply has
        // filled the list.
        if (!load) {
            queryBanner();
            queryData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.appcenter_fragment_recent, null);
        initView(view);
        // The same check also runs here, so while load is still false both queries can be issued
        // both here and from startLoad.
        if (!load) {
            queryBanner();
            queryData();
        }
        return view;
    }

    private void initView(View view) {
        rl_gg = (RelativeLayout) view.findViewById(R.id.rl_gg);
        noLayout = (RelativeLayout) view.findViewById(R.id.no_layout);
        listView = (XListView) view.findViewById(R.id.list_view);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh drops the timestamp so the request goes out without one, and the reply
                // replaces the list.
                timestampEnd = 0;
                loadMore = false;
                queryData();
            }

            @Override
            public void onLoadMore() {
                loadMore = true;
                queryData();
            }
        });

        listView.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return true;
            }
        });

        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Offset by one because the list's first row is its header; only items with a link
                // open a viewer.
                AppInfoBean bean = datas.get(position - 1);
                if (!TextUtils.isEmpty(bean.getHref())) {
                    Uri uri = Uri.parse(bean.getHref());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });

        datas = new ArrayList<AppInfoBean>();
        adapter = new AppListAdapter(getActivity(), datas);
        adapter.setListView(listView);
        listView.setAdapter(adapter);
        /**
         * 广告
         */
        gy = (MyGallery) view.findViewById(R.id.gy_content);
        gy.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                index = position;
                // 选择的变化
                indicator_imgs[position % indicator_imgs.length].setBackgroundResource(R.drawable.indicator_focused);
                // 非选择
                for (int i = 0; i < indicator_imgs.length; i++) {
                    if (position % indicator_imgs.length != i) {
                        indicator_imgs[i].setBackgroundResource(R.drawable.indicator);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        gy.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same modulo mapping onto the banner list, so position 7 with 3 banners opens
                // banner 1.
                BannerBean bean = ggBeans.get(position % ggBeans.size());
                if (!TextUtils.isEmpty(bean.getHref())) {
                    Uri uri = Uri.parse(bean.getHref());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
        indicator = (LinearLayout) view.findViewById(R.id.indicator);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer exists only after banners arrived, hence the null check; cancelling stops
        // further posts to timerHandler.
        if (timer != null) {
            timer.cancel();
        }
        if (adapter != null) {
            adapter.unRegisterListerner();
            adapter.appUnregisterReceiver();
        }
    }

    /**
     * 根据appId查找AppInfoBean
     */
    private AppInfoBean getAppInfoBeanByAppId(List<AppInfoBean> list, String appId) {
        AppInfoBean bean = null;
        // Linear search that returns the first bean whose appId equals the argument, or null when
        // none does.
        for (int i = 0; i < list.size(); i++) {
            bean = list.get(i);
            if (bean.getAppId().equals(appId)) {
                return bean;
            }
        }
        return null;
    }

    private void queryBanner() {
        showProgressDialog(getString(R.string.wx_cutslanguage_query));
        TARequest request = new TARequest();
        request.setData(null);
        request.setTag(89);
        doCommand(R.string.appcenter_command, request, TAIResponeListener);
    }

    private void queryData() {
        showProgressDialog(getString(R.string.wx_cutslanguage_query));
        TARequest request = new TARequest();
        AppListParams params = new AppListParams();
        params.setPage(pageNo);
        params.setRows(PAGE_SIZE);
        // Zero means no timestamp yet or a refresh just reset it, so the field is left unset.
        if (timestampEnd > 0) {
            params.setTimestampEnd(timestampEnd);
        }
        request.setData(params);
        request.setTag(91);
        doCommand(R.string.appcenter_command, request, TAIResponeListener);
    }

    @Override
    protected void onRequestFailure(TAResponse response) {
        super.onRequestFailure(response);
        dismissDialog();
        String errMsg = getString(R.string.update_language_fail);
        if (response.getData() != null) {
            String responseErrMsg = (String) response.getData();
            if (!TextUtils.isEmpty(responseErrMsg)) {
                errMsg = responseErrMsg;
            }
        }
        showToast(errMsg);
    }

    @Override
    protected void onRequestSuccess(TAResponse response) {
        super.onRequestSuccess(response);
        dismissDialog();
        // Called for every reply, including banners, so a pending load-more footer always stops.
        listView.stopLoadMore();
        if (response.getTag() == null) {
            showToast(getString(R.string.update_language_fail));
            load = false;
            return;
        }
        if (91 == (Integer) response.getTag()) {
            AppListBean bean = (AppListBean) response.getData();
            // lastPage decides whether pulling to load more is offered: true disables it, false
            // enables it.
            Boolean flag = bean.isLastPage();
            List<AppInfoBean> data = bean.getData().getPublicAppBeans();
            // Stored even when the page is empty, and sent with the next request.
            timestampEnd = bean.getData().getTimestamp();
            if (data != null && data.size() > 0) {
                noLayout.setVisibility(View.GONE);
                if (flag) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
                if (loadMore) {
                    datas.addAll(data);
                } else {
                    datas.clear();
                    datas.addAll(data);
                }
                load = true;
            } else {
                // An empty page turns load-more off; on a load-more the current items stay,
                // otherwise the list is cleared and the empty layout shown.
                listView.setPullLoadEnable(false);
                if (!loadMore) {
                    datas.clear();
                    load = false;
                    noLayout.setVisibility(View.VISIBLE);
                }
            }
            loadMore = false;
            adapter.notifyDataSetChanged();
        } else if (89 == (Integer) response.getTag()) {
            // A non-empty banner list gets a new gallery adapter and rebuilt dots and timer; an
            // empty or null one hides the banner area.
            ggBeans = (ArrayList<BannerBean>) response.getData();
            if (ggBeans != null && ggBeans.size() > 0) {
                rl_gg.setVisibility(View.VISIBLE);
                ImageAdapter gyadapter = new ImageAdapter(getActivity(), ggBeans);
                gy.setAdapter(gyadapter);
                initIndicator();
            } else {
                rl_gg.setVisibility(View.GONE);
            }
        }
    }

    private void initIndicator() {
        // 初始化指示器
        indicator_imgs = new ImageView[ggBeans.size()];
        indicator.removeAllViews();
        for (int i = 0; i < ggBeans.size(); i++) {
            // When the fragment is detached no dot is created, and that array slot stays null.
            if (getActivity() != null) {
                ImageView imageView = new ImageView(getActivity());
                // Sizes and margins are raw pixel values, not dp.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(24, 24);
                params.setMargins(16, 16, 16, 16);
                imageView.setLayoutParams(params);
                indicator_imgs[i] = imageView;
                if (i == 0) {
                    indicator_imgs[i].setBackgroundResource(R.drawable.indicator_focused);
                } else {
                    indicator_imgs[i].setBackgroundResource(R.drawable.indicator);
                }
                indicator.addView(indicator_imgs[i]);
            }
        }
        // The timer is replaced on each call, so only one periodic task is scheduled at a time.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // 周期定时器
        timer.schedule(new MyTimerTask(), 5000, 5000);
    }

    /**
     * 周期时间任务
     */
    private class MyTimerTask extends TimerTask {
        @Override
        public void run() { // 实现定时器操作
            // The Timer thread cannot touch views, so it only posts BANNER_WHAT to timerHandler.
            Message msg = new Message();
            msg.what = BANNER_WHAT;
            timerHandler.sendMessage(msg);
        }
    }

    /**
     * Created with no Looper argument, so it handles messages on the looper of the thread that
     * built the fragment, where the gallery is updated.
     */
    private Handler timerHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BANNER_SELECT_WHAT:
                    break;
                case BANNER_WHAT:
                    // Banners can be absent after an empty reply; this also keeps the modulo below
                    // from dividing by zero.
                    if (ggBeans == null || ggBeans.isEmpty()) {
                        break;
                    }
                    index++;
                    // Example: with 3 banners and index at 2, index becomes 3 and the selection 0,
                    // wrapping back to the first banner.
                    int p = index % ggBeans.size();
                    gy.setSelection(p);
                    break;
                default:
                    break;
            }
        }

    };
}
