/*
 * Shows the common-contacts list with an alphabetical side bar for jumping to names. Contacts are
 * fetched through doCommand with request tag 22, either once per created view when the page is
 * first shown or whenever a refresh broadcast arrives. onRequestSuccess replaces memList in place,
 * refreshes the adapter and rebuilds the letter index. alphaIndexer maps each initial letter to
 * the first list position using it, and the letter bar listener reads it to scroll the list. The
 * load flag makes showData and startLoad share a single fetch per created view.
 */
package com.ralvalor.jxclient.jingyuan.fragment;

import android.app.Activity;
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
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseFragment;
import com.ralvalor.jxclient.common.view.LetterListView;
import com.ralvalor.jxclient.jingyuan.activity.PersonActivity;
import com.ralvalor.jxclient.jingyuan.adapter.CylxrAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class CylxrFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView offlineListView = null;
    private Toolbar toolbar;
    private TextView emptyMsg = null;
    private TextView emptyTipMsg = null;
    /**
     * 字母栏
     */
    private LetterListView letterListView;

    /**
     * 弹出的大写字母
     */
    private TextView letterPop;
    /**
     * Parallel to memList after each successful load: a slot holds a letter only where a new run
     * of initial letters starts, and other slots stay null.
     */
    private String[] sections;

    /**
     * 保存字母的位置
     */
    private HashMap<String, Integer> alphaIndexer;
    /**
     * Handed to the adapter in initView and only changed in place (clear, then addAll), followed
     * by notifyDataSetChanged.
     */
    private List<PersonBean> memList = new ArrayList<>();
    private CylxrAdapter adapter = null;

    /**
     * True once a fetch has been started for the current view; reset in onCreateView.
     */
    private boolean load = false;

    /**
     * Reduces a string to an index key: the trimmed first character, upper-cased if it is an ASCII
     * letter, otherwise "#". For example "zhang" gives "Z", " 3ab" gives "#", and null or blank
     * input gives "#".
     */
    public static String getAlpha(String str) {
        if (str == null) {
            return "#";
        }

        if (str.trim().length() == 0) {
            return "#";
        }

        char c = str.trim().substring(0, 1).charAt(0);
        //正则表达式
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            return "#";
        }

    }

    /**
     * Records, for each run of equal initial letters in memList, the position where the run
     * begins. Example with name_jp values an, bo, bx, cz: A maps to 0, B to 1 and C to 3, and
     * sections becomes A, B, null, C. The list is assumed to be grouped by letter; if a letter
     * appears again later, its later start overwrites the earlier one. Callers must size sections
     * to memList and clear alphaIndexer first.
     */
    private void initAlphaIndexer() {
        if (memList.isEmpty()) {
            return;
        }

        for (int i = 0; i < memList.size(); i++) {
            String currentLetter = getAlpha(memList.get(i).getName_jp());
            String previousLetter;
            if ((i - 1) >= 0) {
                 previousLetter = getAlpha(memList.get(i - 1).getName_jp());
            } else {
                // A space never comes out of getAlpha, so position 0 always starts a new run.
                previousLetter = " ";
            }
            if (!previousLetter.equals(currentLetter)) {
                String word = getAlpha(memList.get(i).getName_jp());
                alphaIndexer.put(word, i);
                sections[i] = word;
            }
        }
    }
    public CylxrFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.jingyuan_cylxr, null);


        initView(view);
        // Reset so a recreated view fetches again instead of keeping the previous view's flag.
        load = false;
        // The receiver is registered on the host activity and removed from it in onDestroy.
        registerBoradcastReceiver();
        showData();
        return view;
    }
    private void initView(View view) {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        offlineListView = (ListView) view.findViewById(R.id.txl_listview);
        emptyMsg = (TextView) view.findViewById(R.id.jingyuan_cylxr_empty_img);
        emptyTipMsg = (TextView) view.findViewById(R.id.empty_tip_tv);
        letterPop =(TextView)view.findViewById(R.id.tv_pop);

        letterListView = (LetterListView)view.findViewById(R.id.MyLetterListView);
        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        letterListView.setPop(letterPop);
        //第一步：实例化Adapter
        adapter = new CylxrAdapter(memList, getActivity());
        //第二步：ListView绑定Adapter
        offlineListView.setAdapter(adapter);
        offlineListView.setOnItemClickListener(this);

        // onRequestSuccess and the letter listener rely on this map being non-null, so initView
        // must run before any response or touch arrives.
        alphaIndexer = new HashMap<String, Integer>();
    }

    /**
     * 查询数据
     */
    private void loadData() {
        TARequest request = new TARequest();
        request.setTag(22);
        doCommand(R.string.jingyuan_command, request,TAIResponeListener);
    }

    /**
     * 显示由好友列表
     */
    private void showData() {
        //当当前显示位置为第三页面时，加载数据
        if (getLastPagerIndex() == 2 && !load) {
            loadData();
            load = true;
        }
    }

    private void registerBoradcastReceiver() {

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.ralvalor.swbg.jingyuan.refresh");
        // 注册广播
        getActivity().registerReceiver(txlUpdateReceiver, myIntentFilter);
    }

    /**
     * Reloads on the refresh action regardless of the load flag, so a sender of that action forces
     * the list to update.
     */
    BroadcastReceiver txlUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if("com.ralvalor.swbg.jingyuan.refresh".equals(action)) {
                loadData();
            }

        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        Activity activity = this.getActivity();
        activity.unregisterReceiver(txlUpdateReceiver);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes memList directly, so the list and the adapter must stay in the
        // same order.
        if (memList != null && !memList.isEmpty()) {
            Intent intent = new Intent(getActivity(), PersonActivity.class);
            intent.putExtra("ID",memList.get(position).getPerson_id());
            startActivity(intent);
        }
    }

    @Override
    protected void onRequestFailure(TAResponse response) {
        super.onRequestFailure(response);

        // Keeps an already loaded list on screen and only shows a toast; with nothing loaded, it
        // shows the empty messages and hides the letter bar.
        if (memList != null && !memList.isEmpty()) {
            showToast("数据获取失败，请稍候再试");
        } else {

            emptyMsg.setVisibility(View.VISIBLE);
            emptyTipMsg.setVisibility(View.VISIBLE);
            letterListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRequestSuccess(TAResponse response) {
        super.onRequestSuccess(response);
        // Unchecked cast: the response for tag 22 is expected to carry a list of PersonBean.
        List<PersonBean> personList = (List<PersonBean>) response.getData();

        // A null payload leaves the current list and views untouched.
        if (personList != null) {
            memList.clear();
            memList.addAll(personList);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            if (!memList.isEmpty()) {
                emptyMsg.setVisibility(View.GONE);
                emptyTipMsg.setVisibility(View.GONE);
                letterListView.setVisibility(View.VISIBLE);
                // A fresh array sized to the new list and a cleared map, so no letter from a
                // previous load points past the end or at a stale position.
                sections = new String[memList.size()];
                alphaIndexer.clear();

                initAlphaIndexer();
            } else {
                emptyMsg.setVisibility(View.VISIBLE);
                emptyTipMsg.setVisibility(View.VISIBLE);
                letterListView.setVisibility(View.GONE);
            }
        }
    }

    private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            // A letter with no contact starting with it does nothing; otherwise the list jumps to
            // the first contact for that letter.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                offlineListView.setSelection(position);
            }
        }
    }
    @Override
    protected void startLoad() {
        super.startLoad();
        // Shares the load flag with showData, so whichever runs first performs the single fetch.
        if (!load) {
            loadData();
            load = true;
        }
    }
}
