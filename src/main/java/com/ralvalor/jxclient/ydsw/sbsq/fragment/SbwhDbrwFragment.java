package com.ralvalor.jxclient.ydsw.sbsq.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.XListView;
import com.ralvalor.jxclient.ydsw.YdswBaseFragment;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.hysq.bean.DbrwQueryBean;
import com.ralvalor.jxclient.ydsw.sbsq.SbsqDetailActivity;
import com.ralvalor.jxclient.ydsw.sbsq.adapter.SbsqListAdapter;
import com.ralvalor.jxclient.ydsw.sbsq.bean.SbsqItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the device-repair applications: state db (to do) or wc (done), ten a page
 * (queryJsjsbwx); reloads from page 1 when an application changed (ReloadReceiver); a row opens
 * its detail.
 */
public class SbwhDbrwFragment extends YdswBaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private final int PAGE_SIZE = 10;
    private final int TYPE_LOAD = 111;
    int pageNo = 1;
    boolean needReload = false;
    private boolean load = false;
    private String mType;
    private XListView listView;
    private TextView emptyTv;
    private SbsqListAdapter adapter;
    private final List<SbsqItemBean> datas = new ArrayList<SbsqItemBean>();
    private final ReloadReceiver reloadReceiver = new ReloadReceiver(this);

    public static SbwhDbrwFragment newInstance(String state) {
        SbwhDbrwFragment fragment = new SbwhDbrwFragment();
        Bundle args = new Bundle();
        args.putString("mType", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getArguments().getString("mType");
        getActivity().registerReceiver(reloadReceiver, new IntentFilter(YdswCache.DbgwBroadCast.SBWH_REFRESH));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hysq_list, null);
        listView = (XListView) view.findViewById(R.id.hysq_list);
        emptyTv = (TextView) view.findViewById(R.id.empty_msg_tip);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        adapter = new SbsqListAdapter(getActivity(), datas);
        listView.setAdapter(adapter);
        return view;
    }

    void loadData(boolean showProgress, int page) {
        if (showProgress) {
            showProgressDialog("加载中，请稍后...");
        }
        DbrwQueryBean query = new DbrwQueryBean();
        query.setPage(page + "");
        query.setPageSize(PAGE_SIZE + "");
        query.setState(mType);
        query.setUserId(JXClientApplication.getJXApplication().getAppConfig().getPersonId());
        objType = new SbsqItemListType().getType();
        lcspPost(query, "queryJsjsbwx", TYPE_LOAD);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onReceiveMsg(Message msg) {
        super.onReceiveMsg(msg);
        dismissDialog();
        if (msg.arg1 < 0) {
            showToast(getErrorMsg(msg));
            return;
        }
        List<SbsqItemBean> page = (List<SbsqItemBean>) msg.obj;
        if (page == null) {
            return;
        }
        if (needReload || pageNo == 1) {
            datas.clear();
            needReload = false;
        }
        datas.addAll(page);
        listView.setPullLoadEnable(page.size() >= PAGE_SIZE);
        emptyTv.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
        pageNo++;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !load) {
            load = true;
            pageNo = 1;
            loadData(true, pageNo);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(reloadReceiver);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        loadData(false, pageNo);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position > 0 ? position - 1 : position;
        if (index < datas.size()) {
            SbsqItemBean item = datas.get(index);
            Bundle bundle = new Bundle();
            bundle.putString("applyId", item.getId());
            bundle.putString("taskId", item.getTaskid());
            bundle.putString("mType", mType);
            startMyActivity(SbsqDetailActivity.class, bundle);
        }
    }
}
