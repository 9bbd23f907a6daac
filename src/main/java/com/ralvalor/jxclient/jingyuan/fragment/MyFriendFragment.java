/*
 * Shows the friend contact list in a list with a letter index bar beside it. loadData sends one
 * request; onRequestSuccess clears and refills memList (the list the adapter was built with)
 * rather than reassigning it, notifies the adapter, and rebuilds alphaIndexer so the letter bar
 * can jump to the first row of each initial. The first load comes from showData in onCreateView
 * when the last pager index is 1, or otherwise from startLoad. The load flag makes sure only one
 * of them sends the request. The receiver registered in onCreate reloads on any of five refresh or
 * friend-change actions, and tapping a row opens PersonActivity with that person's id.
 */
package com.ralvalor.jxclient.jingyuan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.jxclient.common.base.BaseFragment;
import com.ralvalor.jxclient.common.view.LetterListView;
import com.ralvalor.jxclient.jingyuan.activity.PersonActivity;
import com.ralvalor.jxclient.jingyuan.adapter.CylxrAdapter;
import com.ralvalor.swbg.autocheck.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 通讯录_好友
 */
public class MyFriendFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private Toolbar toolbar;
    private ListView offlineListView = null;
    private TextView emptyMsg = null;
    private TextView emptyTipMsg = null;
    private LetterListView letterListView;
    private TextView letterPop = null;

    /**
     * Indexed directly by the clicked row position in onItemClick, so its order has to match the
     * adapter's rows.
     */
    private List<PersonBean> memList = new ArrayList<>();
    private CylxrAdapter adapter = null;

    private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
    /**
     * Sized to memList on every successful load, and filled only at indices where a new initial
     * starts; every other slot stays null.
     */
    private String[] sections;// 存放存在的汉语拼音首字母

    /**
     * Set after the first request so that showData and startLoad do not both query. onCreateView
     * resets it so that a recreated view loads again.
     */
    private boolean load = false;

    /**
     * Created once and reused. It is registered in onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver txlUpdateReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_tab_my_txl, null);
        load = false;
        initView(view);
        showData();
        return view;
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it lets super.onDestroy still run.
        try {
            if (txlUpdateReceiver != null) {
                getActivity().unregisterReceiver(txlUpdateReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerBoradcastReceiver();
    }

    /**
     * Returns the upper-cased first non-blank character when it is an ASCII letter, and "#"
     * otherwise, including for null or blank input. For example, " zhang" gives "Z", while "3abc"
     * and "张" give "#".
     */
    public static String getAlpha(String str) {
        if (str == null) {
            return "#";
        }

        if (str.trim().length() == 0) {
            return "#";
        }

        char c = str.trim().substring(0, 1).charAt(0);
        // 正则表达式，判断首字母是否是英文字母
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            return "#";
        }
    }

    /**
     * 注册广播接收器
     */
    private void registerBoradcastReceiver() {
        // The null check only avoids building a second receiver; the filter is still built and
        // registered on every call.
        if (txlUpdateReceiver == null) {
            txlUpdateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    /* 只要有通知则刷新页面 */
                    if ("com.ralvalor.swbg.jingyuan.refresh".equals(intent.getAction())
                            || "com.ralvalor.swbg.base.action.NOTIFY_FRIEND_DEL".equals(intent.getAction())
                            || "com.ralvalor.swbg.base.action.DELETE_FRIEND_SECCEED".equals(intent.getAction())
                            || "com.ralvalor.swbg.base.action.PROCESS_FRIEND_SECCEED".equals(intent.getAction())
                            || "com.ralvalor.swbg.base.action.NOTIFY_FRIEND_RESULT".equals(intent.getAction())) {
                        loadData();
                    }
                }
            };
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralvalor.swbg.jingyuan.refresh");
        filter.addAction("com.ralvalor.swbg.base.action.NOTIFY_FRIEND_DEL");
        filter.addAction("com.ralvalor.swbg.base.action.DELETE_FRIEND_SECCEED");
        filter.addAction("com.ralvalor.swbg.base.action.PROCESS_FRIEND_SECCEED");
        filter.addAction("com.ralvalor.swbg.base.action.NOTIFY_FRIEND_RESULT");
        getActivity().registerReceiver(txlUpdateReceiver, filter);
    }

    /**
     * Records index i whenever item i's initial differs from item i-1's; for i = 0 the previous
     * initial is " ", which getAlpha never returns, so the first row always starts a section. For
     * initials A, A, B, # the result is A→0, B→2, #→3 and sections [A, null, B, #]. If a letter
     * shows up again in a later run, its map entry is replaced by that run's start. The caller
     * must size sections and clear alphaIndexer first.
     */
    private void initAlphaIndexer() {
        if (!memList.isEmpty()) {
            for (int i = 0; i < memList.size(); i++) {
                String fg = getAlpha(memList.get(i).getName_jp());
                String fgg = null;
                if ((i - 1) >= 0) {
                    fgg = getAlpha(memList.get(i - 1).getName_jp());
                } else {
                    fgg = " ";
                }
                if (!fgg.equals(fg)) {
                    String word = getAlpha(memList.get(i).getName_jp());
                    alphaIndexer.put(word, i);
                    sections[i] = word;
                }
            }
        }
    }

    private void initView(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        offlineListView = (ListView) view.findViewById(R.id.offline_list);
        emptyMsg = (TextView) view.findViewById(R.id.empty_msg);
        emptyMsg.setText(R.string.str_noFriend);
        emptyTipMsg = (TextView) view.findViewById(R.id.empty_tip);
        emptyTipMsg.setVisibility(View.GONE);
        letterPop = (TextView) view.findViewById(R.id.pop);
        letterListView = (LetterListView) view.findViewById(R.id.letterListview);
        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        letterListView.setPop(letterPop);
        // The adapter and the index map are created once per fragment instance and survive view
        // recreation, so they stay bound to the same memList.
        if (adapter == null) {
            adapter = new CylxrAdapter(memList, getActivity());
        }
        offlineListView.setAdapter(adapter);
        offlineListView.setOnItemClickListener(this);
        if (alphaIndexer == null) {
            alphaIndexer = new HashMap<>();
        }
    }

    /**
     * Used for the first load and for every matching broadcast; each call sends a fresh request
     * tagged 39 through doCommand.
     */
    private void loadData() {
        TARequest request = new TARequest();
        request.setTag(39);
        doCommand(2131296547, request, TAIResponeListener);
    }

    private void showData() {
        // Loads immediately only when the last pager index is 1, this tab; otherwise the first
        // load is left to startLoad.
        if (getLastPagerIndex() == 1) if (!load) {
            loadData();
            load = true;
        }
    }

    private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            // A touched letter with no rows, such as a letter no friend's name starts with, leaves
            // the list where it is.
            if (alphaIndexer != null) {
                if (alphaIndexer.get(s) != null) {
                    int position = alphaIndexer.get(s);
                    offlineListView.setSelection(position);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The guard skips clicks while the list is empty.
        if (memList != null && !memList.isEmpty()) {
            Intent intent = new Intent(getActivity(), PersonActivity.class);
            intent.putExtra("ID", memList.get(position).getPerson_id());
            startActivity(intent);
        }
    }

    @Override
    protected void onRequestFailure(TAResponse response) {
        super.onRequestFailure(response);
        showToast("数据获取失败，请稍候再试");
        // Rows from an earlier load are kept on failure; the empty message replaces the letter bar
        // only when nothing has been loaded.
        if (memList == null || memList.isEmpty()) {
            emptyMsg.setVisibility(View.VISIBLE);
            letterListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRequestSuccess(TAResponse response) {
        super.onRequestSuccess(response);
        List data = (List) response.getData();
        // A null payload leaves the current list, adapter and index untouched.
        if (data != null) {
            memList.clear();
            memList.addAll(data);
            if (adapter != null)
                adapter.notifyDataSetChanged();
            if (!memList.isEmpty()) {
                emptyMsg.setVisibility(View.GONE);
                letterListView.setVisibility(View.VISIBLE);
                // A fresh sections array and a cleared map keep initials from the previous load
                // from lingering; initAlphaIndexer depends on both.
                sections = new String[memList.size()];
                alphaIndexer.clear();
                initAlphaIndexer();
            } else {

                emptyMsg.setVisibility(View.VISIBLE);
                letterListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void startLoad() {
        super.startLoad();
        // Shares the load guard with showData, so whichever runs first sends the single initial
        // request.
        if (!load) {
            loadData();
            load = true;
        }
    }
}
