/*
 * Shows one tab of taxpayer lists: a paged search, a ranking list or a log list, chosen by the tab
 * index and the current query. The host calls setInitParame first, and optionally setParame or
 * freshData. The base class then calls startLoad, which loads the tab's default data until a load
 * succeeds. loadData builds a request and posts it with a message code, and onReceiveMsg reads
 * that code back to fill the shared YhcxAdapter. The fields load, loadMore and pageNo carry the
 * paging state between loadData, the list's load-more callback and onReceiveMsg.
 */
package com.ralvalor.jxclient.ydsw.yhscx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.JXAlertDialog;
import com.ralvalor.jxclient.common.view.XListView;
import com.ralvalor.jxclient.ydsw.YdswBaseFragment;
import com.ralvalor.jxclient.ydsw.service.bean.ErrorBean;
import com.ralvalor.jxclient.ydsw.srcx.bean.PublicValue;
import com.ralvalor.jxclient.ydsw.yhscx.adapter.YhcxAdapter;
import com.ralvalor.jxclient.ydsw.yhscx.adapter.YhcxAdapter.ViewHolder;
import com.ralvalor.jxclient.ydsw.yhscx.bean.RequestBean;
import com.ralvalor.jxclient.ydsw.yhscx.bean.RequestLogBean;
import com.ralvalor.jxclient.ydsw.yhscx.bean.ResPhb;
import com.ralvalor.jxclient.ydsw.yhscx.bean.ResyhsnSrjcxx;

import java.util.ArrayList;
import java.util.List;

public class YhcxTabFragment extends YdswBaseFragment {

    private LinearLayout layout;

    private XListView listView;

    private YhcxAdapter adapter;

    private JXAlertDialog alertDialog;

    /**
     * Search text. When it is non-empty, startLoad runs the paged search instead of the tab's
     * default list.
     */
    private String query;

    private String useName;

    private String swjgdm;

    /**
     * Set only after a successful response, so each startLoad retries until data arrives;
     * setParame and errors clear it.
     */
    private boolean load = false;

    /**
     * Marks that the pending request is a load-more, so the response is appended and a failure can
     * undo the pageNo increment.
     */
    private boolean loadMore = false;

    private int pageIndex;

    private int pageNo = 1;

    /**
     * position picks the search request code in loadData and the default list in startLoad: 0
     * gives the ranking, 1 the log with cs "1", and anything else the log with cs "2".
     */
    public void setInitParame(int position,String swjgdm,String useName) {
        this.pageIndex = position;
        this.swjgdm = swjgdm;
        this.useName = useName;
    }

    /**
     * Resets to page 1 and clears load so the next startLoad runs a fresh search with this query.
     */
    public void setParame(String query) {
        this.query = query;
        load = false;
        pageNo = 1;
    }

    private void initView(View v) {
        layout = (LinearLayout)v.findViewById(R.id.query_isnot);
        listView = (XListView)v.findViewById(R.id.yhcx_tab_listview);
        // Both pull gestures start off; only a full search page (case 106) turns load-more on.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadData(2, query, getString(R.string.yhscx_query));
            }

            @Override
            public void onLoadMore() {
                // pageNo is advanced before the request; onReceiveMsg takes it back if the request
                // fails.
                pageNo++;
                loadMore = true;
                loadData(2, query, getString(R.string.yhscx_query));
            }
        });

        listView.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Returning true consumes the long press, so it does nothing and no click follows.
                return true;
            }

        });
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tag is the ViewHolder the adapter bound, and its ssgl field holds the row's
                // bean; only that bean's djxh and the user name go to the detail screen.
                ViewHolder vH = (ViewHolder)view.getTag();
                if (vH != null) {
                    ResyhsnSrjcxx bean = vH.ssgl;
                    Intent intent = new Intent();
                    intent.putExtra("djxh", bean.getDjxh());
                    intent.putExtra("useName", useName);
                    intent.setClass(getActivity(), YhcxDetailActivity.class);
                    startActivity(intent);
                }
            }
        });
        ArrayList<ResyhsnSrjcxx> banner = new ArrayList<ResyhsnSrjcxx>();
        adapter = new YhcxAdapter(getActivity(), banner);
        listView.setAdapter(adapter);
    }

    /**
     * type 2 is the paged search (message 106), type 1 the ranking (107), and any other value the
     * log list (108), whose cs is "1" for type 3 and "2" otherwise. objType is set on each branch
     * to the element type that the matching case in onReceiveMsg casts msg.obj to.
     */
    private void loadData(int type, String cs, String msg) {

        showProgressDialog(msg);
        if (type == 2) {
            objType = new TypeToken<List<ResyhsnSrjcxx>>() {}.getType();
            RequestBean bean = new RequestBean();
            bean.setXtdm("1");
            // A pageIndex outside 0 to 2 leaves sqldm unset on the search request.
            if (pageIndex == 0) {
                bean.setSqldm("0096010302");
            } else if (pageIndex == 1) {
                bean.setSqldm("0096010303");
            } else if (pageIndex == 2) {
                bean.setSqldm("0096010304");
            }
            bean.setQx_swjg_dm(swjgdm);
            bean.setPage(pageNo + "");
            // The page size sent here is a literal; onReceiveMsg compares results with
            // PublicValue.YHS_PAGESIZE instead.
            bean.setPagesize("16");
            bean.setCs(cs);
            httpPost(bean, "FxOneQueryList", 106);
        } else if (type == 1) {
            objType = new TypeToken<List<ResPhb>>() {}.getType();
            RequestBean bean = new RequestBean();
            bean.setXtdm("1");
            bean.setSqldm("0096010301");
            bean.setQx_swjg_dm(swjgdm);
            httpPost(bean, "FxOneRankList", 107);
        } else {
            objType = new TypeToken<List<ResyhsnSrjcxx>>() {}.getType();
            RequestLogBean bean = new RequestLogBean();
            bean.setUsername(useName);
            bean.setQx_swjg_dm(swjgdm);
            if (type == 3) {
                bean.setCs("1");
            } else {
                bean.setCs("2");
            }
            httpPost(bean, "FxOneLogList", 108);
        }
    }
    /**
     * pageIndex2 1 reloads the ranking, and 2 restarts the search at page 1. Any other value is
     * passed through as the loadData type, so 3 gives the log with cs "1" and 0 or 4 the log with
     * cs "2".
     */
    public void freshData(int pageIndex2, int pageNo2, String query2) {
        if (pageIndex2 == 1) {
            loadData(1, "", getString(R.string.yhs_query));
        } else {
            if (pageIndex2 == 2) {
                query = query2;
                pageNo = 1;
                loadData(2, query, getString(R.string.yhs_query));
            } else {
                this.query = query2;
                loadData(pageIndex2, query, getString(R.string.yhs_query));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without a parent, so the layout's root layout params are not applied from a
        // container.
        View v = inflater.inflate(R.layout.srcx_yhcx_tab_list, null);
        initView(v);

        return v;
    }


    @Override
    protected void onReceiveMsg(Message msg) {
        super.onReceiveMsg(msg);
        dismissDialog();
        // The empty-result view is hidden first and shown again only by a case that gets no rows.
        layout.setVisibility(View.GONE);
        // A negative arg1 means the request failed and msg.obj holds an ErrorBean. load stays
        // false so the next startLoad retries.
        if (msg.arg1 < 0) {
            load = false;
            if (loadMore) {
                pageNo--;
                loadMore = false;
            }
            ErrorBean eBean = (ErrorBean)msg.obj;
            showToast(eBean.getMessage());
            return;
        }
        switch (msg.what) {
            case 106:
                ArrayList<ResyhsnSrjcxx> array = (ArrayList<ResyhsnSrjcxx>)msg.obj;
                // A null or empty page still flows on as an empty list, which clears the adapter
                // (or appends nothing) and turns load-more off.
                if (array == null || array.size() == 0) {
                    layout.setVisibility(View.VISIBLE);
                    if (array == null) {
                        array = new ArrayList<ResyhsnSrjcxx>();
                    }
                }
                // A short page means no more data. For example, if YHS_PAGESIZE is 16, a page of
                // 10 rows disables load-more.
                if (array.size() < PublicValue.YHS_PAGESIZE) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
                if (adapter != null) {
                    adapter.setType(2);
                    if (loadMore) {
                        adapter.setDataLoadMore(array);
                    } else {
                        adapter.setData(array);
                    }
                    loadMore = false;
                }
                break;

            case 107:
                ArrayList<ResPhb>  array2 = (ArrayList<ResPhb>)msg.obj;
                // On an empty ranking the adapter is not touched, so any rows already shown stay
                // under the empty-result view.
                if (array2 == null || array2.size() == 0) {
                    layout.setVisibility(View.VISIBLE);
                    break;
                }
                // Map ranking entries onto the list item bean; the amounts reuse the status/type fields
                ArrayList<ResyhsnSrjcxx>  bannerxx = new ArrayList<ResyhsnSrjcxx>();
                for (int i = 0; i < array2.size(); i++) {
                    ResyhsnSrjcxx banner = new ResyhsnSrjcxx();
                    banner.setDjxh(array2.get(i).getDjxh());
                    banner.setNsrmc(array2.get(i).getNsrmc());
                    banner.setNsrsbh(array2.get(i).getNsrsbh());
                    banner.setNsrztmc(array2.get(i).getByrkje());
                    banner.setZzsnsrlx(array2.get(i).getBnrkje());
                    bannerxx.add(banner);
                }
                if (adapter != null) {
                    listView.setPullLoadEnable(false);
                    adapter.setType(1);
                    adapter.setData(bannerxx);
                }
                break;

            case 108:
                ArrayList<ResyhsnSrjcxx> array3 = (ArrayList<ResyhsnSrjcxx>)msg.obj;
                if (array3 == null || array3.size() == 0) {
                    layout.setVisibility(View.VISIBLE);
                    break;
                }
                // The log is one unpaged list (its request has no page), so load-more stays off.
                listView.setPullLoadEnable(false);
                if (adapter != null) {
                    adapter.setType(2);
                    if (loadMore) {
                        adapter.setDataLoadMore(array3);
                    } else {
                        adapter.setData(array3);
                    }
                    loadMore = false;
                }
                break;
        }

        // Reached after every handled code, including the empty-result breaks, so an empty success
        // also stops startLoad from reloading.
        load = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void startLoad() {
        super.startLoad();
        // Only the first start after construction, setParame or a failure actually loads.
        if (!load) {
            if (query != null && !"".equals(query)) {
                loadData(2, query, getString(R.string.yhscx_query));
            } else {

                if (pageIndex == 0) {
                    loadData(1, "", getString(R.string.yhscx_query));
                } else if (pageIndex == 1) {
                    loadData(3, "", getString(R.string.yhscx_query));
                } else {
                    loadData(4, "", getString(R.string.yhscx_query));
                }
            }
        }
    }

}
