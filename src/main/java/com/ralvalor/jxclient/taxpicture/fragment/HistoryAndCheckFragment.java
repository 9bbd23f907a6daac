/*
 * Shows a pull-to-refresh list of tax picture records for this device's IMEI, fetched page by page
 * from the TaxPictureModel singleton. onCreateView sets up the list and calls onRefresh, which
 * clears the list and has loadData fetch page 1 behind a progress dialog. A non-empty page goes to
 * the adapter; an empty first result shows a no-data layout instead. Tapping a row opens
 * TaxPictureDetailActivity with that row's record under the key "tax".
 */
package com.ralvalor.jxclient.taxpicture.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.JXProgressDialog;
import com.ralvalor.jxclient.common.view.XListView;
import com.ralvalor.jxclient.taxpicture.activity.TaxPictureDetailActivity;
import com.ralvalor.jxclient.taxpicture.adapter.TaxPictureAdapter;
import com.ralvalor.jxclient.taxpicture.model.TaxPictureModel;
import com.ralvalor.push.MyConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 验真(history)
 */

public class HistoryAndCheckFragment extends Fragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private String TAG = "CheckFragment";
    private final int PAGE_NO = 10;

    private Activity activity;
    private XListView xListView;
    private TaxPictureAdapter adapter;
    /**
     * 1-based page number. onRefresh resets it to 1 and onLoadMore adds 1.
     */
    private int startNo = 1;
    private int pageSize = PAGE_NO;

    /**
     * Given to the adapter when it is created; onRefresh clears it before reloading.
     */
    private List<TaxPictureModel.TaxPictureInfo> mDatas = new ArrayList<TaxPictureModel.TaxPictureInfo>();
    private JXProgressDialog dialog = null;
    private TaxPictureModel texPictureModel = null;
    private String cid = null;
    private RelativeLayout rlLVNoData;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_history_check, null);
        cid = MyConfig.getIMEI(getActivity());
        xListView = (XListView) rootView.findViewById(R.id.lvHistory);
        adapter = new TaxPictureAdapter(mDatas, getActivity());
        xListView.setAdapter(adapter);
        xListView.setPullLoadEnable(false); // 上拉加载更多
        xListView.setPullRefreshEnable(true); // 下拉刷新
        xListView.setOnItemClickListener(this);
        xListView.setFooterDividersEnabled(false);
        xListView.setXListViewListener(this);
        rlLVNoData = (RelativeLayout) rootView.findViewById(R.id.rlLVNoData);
        texPictureModel = TaxPictureModel.getTaxPictureModelInstance();
        // Loads the first page straight away, so the list fills without a pull.
        onRefresh();
        return rootView;
    }

    @Override
    public void onRefresh() {
        // The list is cleared and the adapter notified before the reload, so stale rows do not
        // show while page 1 loads.
        mDatas.clear();
        adapter.notifyDataSetChanged();
        startNo = 1;
        loadData(cid, startNo, true);
    }

    private void SetView(boolean isVisible) {
        if (isVisible) {
            rlLVNoData.setVisibility(View.VISIBLE);
            xListView.setVisibility(View.GONE);
        } else {
            rlLVNoData.setVisibility(View.GONE);
            xListView.setVisibility(View.VISIBLE);
        }
    }

    private void loadData(String cid, int startNo, boolean isShowProgress) {
        if (isShowProgress) {
            showProgressDialog("正在加载，请稍后...");
        }

        // Both outcomes dismiss the dialog and stop the pull-to-refresh animation.
        texPictureModel.doGetHistoryTaxPictureListResult(cid, startNo, new TaxPictureModel.ICallBack<List<TaxPictureModel.TaxPictureInfo>>() {
            @Override
            public void onSucess(List<TaxPictureModel.TaxPictureInfo> object) {
                dismissDialog();
                xListView.stopRefresh();
                // An empty or null page shows the no-data layout only if nothing is held yet.
                // Pull-to-refresh is also turned off, so it stays off until the view is created
                // again.
                if (null != object && object.size() != 0) {
                    adapter.updateDatas(object);
                    SetView(false);
                } else {
                    if (mDatas.size() == 0) {
                        SetView(true);
                    }
                    xListView.setPullRefreshEnable(false); // 下拉刷新
                }
            }

            @Override
            public void onFailure() {
                dismissDialog();
                xListView.stopRefresh();
                // The result can arrive after the fragment has detached, when getActivity returns
                // null.
                if (null != getActivity()) {
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    protected void dismissDialog() {
        // Dismisses only while the activity is alive. The field is cleared so the next
        // showProgressDialog builds a new dialog.
        if (null != dialog && null != getActivity() && !getActivity().isFinishing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    protected void onProgressCancel() {

    }

    protected void showProgressDialog(String credential) {
        // An existing dialog is reused rather than stacked.
        if (null == dialog) {
            dialog = new JXProgressDialog();
        }

        dialog.show(getActivity(), credential, cancelListener);
    }

    /**
     * Passes cancellation to onProgressCancel, which does nothing here.
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            onProgressCancel();
        }
    };

    @Override
    public void onLoadMore() {
        startNo += 1;
        loadData(cid, startNo, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The record comes from the ViewHolder the adapter stores as the row's tag. Rows without
        // such a tag are ignored.
        TaxPictureAdapter.ViewHolder holder = (TaxPictureAdapter.ViewHolder) view.getTag();

        if (holder != null) {
            TaxPictureModel.TaxPictureInfo info = holder.taxPictureInfoAdapter;
            Intent intent = new Intent(getActivity(), TaxPictureDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("tax", info);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
