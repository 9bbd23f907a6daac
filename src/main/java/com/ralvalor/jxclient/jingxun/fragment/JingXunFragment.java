/*
 * Shows the user's subscribed groups and their columns in a list, with an empty or error panel in
 * its place when there is nothing to show. loadData sends tag 24 with the person and unit ids from
 * the app config. The success and failure overrides either fill the shared subscribeBeanList or
 * show the panel and set what its button does. A broadcast receiver, registered in onCreateView
 * and unregistered in onDestroy, either patches that list for one changed column or reloads
 * everything, and the list is also reloaded whenever the fragment is shown.
 */
package com.ralvalor.jxclient.jingxun.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.commonutils.BitmapHelp;
import com.ralvalor.commonutils.bean.AppConfig;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseFragment;
import com.ralvalor.jxclient.jingxun.activity.ColumnListActivity;
import com.ralvalor.jxclient.jingxun.adapter.MySubscribeAdapter;
import com.ralvalor.jxclient.jingxun.bean.ColumnBean;
import com.ralvalor.jxclient.jingxun.bean.GetGroupAndColumnParams;
import com.ralvalor.jxclient.jingxun.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

public class JingXunFragment extends BaseFragment implements View.OnClickListener {

    private View view;

    private ListView listView;
    private MySubscribeAdapter mySubscribeAdapter;
    /**
     * Backs the adapter. It is cleared and refilled in place and never replaced, so the adapter
     * always holds the same list object.
     */
    private List<GroupBean>subscribeBeanList = new ArrayList<>();
    private LinearLayout empty;
    private Button addBtn;
    private TextView msg_tv;
    private ProgressBar progress_image;
    private LinearLayout progress_ly;
    private static final int COMMAND_ADD = 1;
    private static final int COMMAND_REFRESH = 2;
    /**
     * Selects what the empty panel's button does and starts at COMMAND_ADD. Because it is static,
     * its value is shared by all instances of this fragment.
     */
    private static int lastCommand = COMMAND_ADD;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.jingxun_main, null);
        initView();
        loadData();
        // The receiver is unregistered in onDestroy, so these two calls must stay paired.
        registerBoradcastReceiver();
        return view;
    }

    private void initView(){
        listView = (ListView) view.findViewById(R.id.jingxun_main_list);
        // Pauses bitmap loading while the list scrolls and while it flings.
        listView.setOnScrollListener(new PauseOnScrollListener(BitmapHelp.getBitmapUtils(getActivity()),true,true));
        mySubscribeAdapter = new MySubscribeAdapter(getActivity(),subscribeBeanList);
        listView.setAdapter(mySubscribeAdapter);
        empty = (LinearLayout) view.findViewById(R.id.jingxun_empty_layout);
        addBtn = (Button) view.findViewById(R.id.jingxun_add_btn);
        msg_tv = (TextView) view.findViewById(R.id.msg_tv);
        progress_ly = (LinearLayout)view.findViewById(R.id.jingxun_progress_layout);
        progress_image = (ProgressBar)view.findViewById(R.id.progress_image);
        addBtn.setOnClickListener(this);
    }

    private void loadData(){
        AppConfig appConfig = JXClientApplication.getJXApplication().getAppConfig();
        // Without a config there are no ids to send, so the user is told the login timed out and
        // the views are left as they are.
        if(appConfig==null){
            showToast("登录超时,请重新登录");
            return;
        }
        // The list and the empty panel are both hidden, so only the progress panel shows until a
        // reply arrives.
        listView.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        showProgress();
        TARequest request = new TARequest();
        request.setTag(24);
        GetGroupAndColumnParams params = new GetGroupAndColumnParams();
        params.setCode(appConfig.getPersonId());
        params.setDeptId(appConfig.getUtilId());
        request.setData(params);
        doCommand(R.string.jingxun_command, request, TAIResponeListener);
    }


    @Override
    protected void onRequestFailure(TAResponse response) {
        super.onRequestFailure(response);
        hideProgress();
        empty.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        // After a failure the button retries the load instead of opening the column list screen.
        lastCommand = COMMAND_REFRESH;
        msg_tv.setText("税讯信息加载失败，请重试");
        addBtn.setText("重试");
    }


    @Override
    protected void onRequestSuccess(TAResponse response) {
        super.onRequestSuccess(response);
        hideProgress();
        List<GroupBean> list = (List<GroupBean>) response.getData();
        // Groups alone do not count as data. A reply whose groups all have null or empty column
        // lists takes the empty branch; for example, two groups with 0 columns each show the
        // subscribe button.
        if(list!=null&&!isColumnEmpty(list)){//有数据
            empty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // Cleared and refilled in place so that the adapter's list reference stays valid.
            subscribeBeanList.clear();
            subscribeBeanList.addAll(list);
            mySubscribeAdapter.notifyDataSetChanged();
        }else{//暂无订阅内容
            empty.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            msg_tv.setText("没有税讯信息");
            lastCommand = COMMAND_ADD;
            addBtn.setText("订阅税讯");
        }
    }


    private void hideProgress(){
        progress_ly.setVisibility(View.GONE);
        progress_image.setVisibility(View.GONE);
    }

    private void showProgress(){
        progress_ly.setVisibility(View.VISIBLE);
        progress_image.setVisibility(View.VISIBLE);
    }

    /**
     * 专栏变更时更新列表，其他情况重新加载
     */
    BroadcastReceiver columnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A refresh action carries one changed column in the column_bean extra and is applied
            // in place, while a readed action reloads the whole list.
            if("com.ralvalor.swbg.jingxun.column.refresh".equals(intent.getAction())){
                ColumnBean columnBean = (ColumnBean) intent.getSerializableExtra("column_bean");
                handleColumnBean(columnBean);
            }else if("com.ralvalor.swbg.jingxun.column.readed".equals(intent.getAction())){
                loadData();
            }
        }
    };

    private void registerBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ralvalor.swbg.jingxun.column.refresh");  //专栏更新
        intentFilter.addAction("com.ralvalor.swbg.jingxun.column.readed");   //文章已读
        getActivity().registerReceiver(columnReceiver, intentFilter);
    }


    /**
     * Patches the list for one column. An unknown group forces a full reload, a subscribed column
     * missing from its group is appended, and an unsubscribed column present in its group is
     * removed; other cases leave the list unchanged. Example: group g1 holds c1 and c2, and a bean
     * with channel id g1, id c3 and the take flag set appends c3, while the same bean with the
     * flag cleared changes nothing.
     */
    private void handleColumnBean(ColumnBean columnBean){
        if(TextUtils.isEmpty(columnBean.getChannelId())){
            //没有分组ID时不处理
            return;
        }
        //不存在group
        if(!existGroup(columnBean.getChannelId())){
            // subscribeBeanList gets its groups only from a load, so a column for a group it does
            // not hold is handled by reloading.
            loadData();
            return;
        }
        // The result is the object held in the list, so removing it later matches that element
        // even if ColumnBean keeps Object's equals.
        ColumnBean exist = getColumnBean(columnBean.getChannelId(), columnBean.getId());
        if(exist==null){
            if(columnBean.isTakeFlag()){
                insertColumnToGroup(columnBean, columnBean.getChannelId());
            }
        }else{
            if(columnBean.isTakeFlag()){
                //准备插入，已存在不处理
            }else{
                //准备删除
                removeColumn(exist);
            }
        }
        // Visibility is recomputed after every patch, but the adapter is notified only when the
        // list is the view being shown.
        if(isColumnEmpty(subscribeBeanList)){
            empty.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else{
            empty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            mySubscribeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Searches the groups and then their columns in order, skipping groups whose column list is
     * null. Returns null when no pair of group id and column id matches.
     */
    private ColumnBean getColumnBean(String groupId, String columnId){
        for(int i=0; i<subscribeBeanList.size(); i++){
            GroupBean g = subscribeBeanList.get(i);
            if(groupId.equals(g.getId())&&g.getColumnList()!=null){
                for(int j=0; j<g.getColumnList().size(); j++){
                    ColumnBean c = g.getColumnList().get(j);
                    if(columnId.equals(c.getId())){
                        return c;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Finds the group by the bean's own channel id, removes the bean from that group's column
     * list, and stops at the first matching group.
     */
    private void removeColumn(ColumnBean columnBean){
        for(int i=0; i<subscribeBeanList.size(); i++){
            GroupBean g = subscribeBeanList.get(i);
            if(columnBean.getChannelId().equals(g.getId())){
                g.getColumnList().remove(columnBean);
                break;
            }
        }
    }

    private boolean existGroup(String groupId){
        for(int i=0; i<subscribeBeanList.size(); i++){
            GroupBean group = subscribeBeanList.get(i);
            if(groupId.equals(group.getId())){
                return true;
            }
        }
        return false;
    }

    /**
     * Appends the column at the end of the first group with the given id, creating that group's
     * column list first if it is null.
     */
    private void insertColumnToGroup(ColumnBean columnBean, String groupId){
        for(int i=0; i<subscribeBeanList.size(); i++){
            GroupBean group = subscribeBeanList.get(i);
            if(groupId.equals(group.getId())){
                if(group.getColumnList()==null){
                    group.setColumnList(new ArrayList<ColumnBean>());
                }
                group.getColumnList().add(columnBean);
                break;
            }
        }
    }

    /**
     * Returns true when no group has at least one column, which includes an empty group list.
     */
    private boolean isColumnEmpty(List<GroupBean>list){
        for(int i=0; i<list.size(); i++){
            if(list.get(i).getColumnList()!=null&&list.get(i).getColumnList().size()>0){
                return false;
            }
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.jingxun_add_btn:
                // After an empty reply the button opens the column list screen; after a failed
                // load it reloads.
                if(lastCommand==COMMAND_ADD){
                    startMyActivity(ColumnListActivity.class,null);
                }else if(lastCommand==COMMAND_REFRESH){
                    loadData();
                }
                break;
        }
    }

    @Override
    public void show() {
        // Reloads each time the fragment is shown, in addition to the load made in onCreateView.
        super.show();
        loadData();
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(columnReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
}
