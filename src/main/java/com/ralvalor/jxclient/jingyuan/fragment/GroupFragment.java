/*
 * Shows the user's groups in a list, re-querying them with request tag 31 every time the fragment
 * resumes. Results replace groupBeans in place and the adapter is notified; an empty or failed
 * result shows the no-group text. A receiver registered in onCreate listens for group-state
 * broadcasts and re-queries for the relevant states. The static helpers let package classes
 * holding this fragment read the list or start a query without reaching private members.
 */
package com.ralvalor.jxclient.jingyuan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.groupoperate.bean.GroupInfoBean;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseFragment;
import com.ralvalor.jxclient.jingyuan.adapter.GroupListAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupFragment extends BaseFragment {
    @ViewInject(R.id.jingyuan_group_empty_img)
    private TextView mTxtViewNoGroup;

    @ViewInject(R.id.lv_content)
    private ListView talkList;

    /**
     * Shared with the adapter and, through getGroupList, with package classes; only changed in
     * place.
     */
    private List<GroupInfoBean> groupBeans = new ArrayList<>();

    private GroupListAdapter mGroupListAdapter;

    private View view;

    /**
     * Created lazily by registCreateGroupBoard and unregistered in onDestroy.
     */
    public BroadcastReceiver editGroupBoard;
    public GroupFragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.jingyuan_group, container, false);
        // Fills the @ViewInject fields from the inflated view; this must run before initView,
        // which uses talkList.
        ViewUtils.inject(this,view);
        initView();
        return view;
    }

    private void initView() {
        mGroupListAdapter = new GroupListAdapter(getActivity(), groupBeans);
        talkList.setAdapter(mGroupListAdapter);

        talkList.setOnItemClickListener(new GroupItemClickListener(this));
    }

    /**
     * Package-level read access to the list behind the rows, for classes that are given this
     * fragment.
     */
    static List<GroupInfoBean> getGroupList(GroupFragment fragment) {
        return fragment.groupBeans;
    }

    static void refreshGroups(GroupFragment fragment) {
        fragment.queryData();
    }

    /**
     * 查询群组
     */
    private void queryData() {
        TARequest request = new TARequest();
        request.setTag(31);//查询群组
        doCommand(R.string.selectgroupcommand, request,TAIResponeListener);
    }

    @Override
    protected void onRequestFailure(TAResponse response) {
        super.onRequestFailure(response);
        // Only the empty text is shown; any groups already listed stay visible.
        mTxtViewNoGroup.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onRequestSuccess(TAResponse response) {
        super.onRequestSuccess(response);
        JXLog.e("swbg", "SelectGroupActivity---->onRequestSuccess11");
        List<GroupInfoBean> listgroupInfoBean = (List<GroupInfoBean>) response.getData();
        // Null or empty data clears the list rather than keeping old groups, so a user with no
        // groups left sees the empty text.
        if (listgroupInfoBean != null && listgroupInfoBean.size() > 0) {
            groupBeans.clear();
            groupBeans.addAll(listgroupInfoBean);

            mGroupListAdapter.notifyDataSetChanged();

            mTxtViewNoGroup.setVisibility(View.GONE);
        } else {//没有数据，显示提醒
            groupBeans.clear();
            mGroupListAdapter.notifyDataSetChanged();
            mTxtViewNoGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        queryData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registCreateGroupBoard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Guarded because the receiver may never have been created; any exception from
            // unregistering is printed and ignored.
            if(editGroupBoard != null){
                getActivity().unregisterReceiver(editGroupBoard);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }
    class EditGroupBoard extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("com.ralvalor.swbg.base.action.GROUP_STATE_CHANGE".equals(action)){

                try {
                    // A missing extra reads as -1 and, like any state other than 1, 3, 5 or 6, is
                    // ignored. States 3, 5 and 6 also show a toast.
                    int state = intent.getIntExtra("state", -1);
                    if(state == 1){//创建群组
                        //查询群组
                        queryData();
                    }else if(state == 3){//群主解散群
                        queryData();
                        Toast.makeText(context,"群主解散了该群组!",Toast.LENGTH_SHORT).show();

                    }else if(state == 6){//被管理员踢出
                        queryData();
                        Toast.makeText(context,"您被群管理员踢出了该群组",Toast.LENGTH_SHORT).show();

                    }else if(state == 5){
                        Toast.makeText(context,"群组的管理员状态改变",Toast.LENGTH_SHORT).show();
                        queryData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    private void registCreateGroupBoard() {
        // Reuses an existing receiver so another onCreate does not build a second one;
        // getActivity() is non-null here because a fragment is attached before onCreate.
        if (editGroupBoard == null) {
            editGroupBoard = new com.ralvalor.jxclient.jingyuan.fragment.EditGroupBoard(this);
        }
        IntentFilter intent = new IntentFilter();
        intent.addAction("com.ralvalor.swbg.base.action.GROUP_STATE_CHANGE");
        getActivity().registerReceiver(editGroupBoard,intent);
    }
}
