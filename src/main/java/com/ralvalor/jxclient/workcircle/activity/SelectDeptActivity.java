/*
 * Lets the user pick one or more departments and returns their ids to the caller. onCreate first
 * loads the ids chosen earlier from the incoming comma-separated extra into deptIds. It then
 * builds the toolbar and tree list and issues the data request. When the request succeeds, the
 * top-level nodes replace mDatas, and loadAndUpdateTreeItems expands every node with child
 * departments from the local ContactsDao and marks the nodes already chosen. Checking a node in
 * the adapter calls addOrRemoveChildDeptId, which keeps deptIds in step with the tree. The confirm
 * menu item joins deptIds back into a comma-separated string and finishes with the department
 * browse type.
 */
package com.ralvalor.jxclient.workcircle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ta.util.netstate.TANetWorkUtil;
import com.ralvalor.commonutils.bean.DeptBean;
import com.ralvalor.commonutils.db.ContactsDao;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.common.view.PinnedHeaderListView;
import com.ralvalor.jxclient.jingyuan.bean.TreeElement;
import com.ralvalor.jxclient.workcircle.adapter.DeptTreeItemAdapter;
import com.ralvalor.jxclient.workcircle.entity.BrowseAuthType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择部门
 */
public class SelectDeptActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener{
    /**
     * The same list instance is handed to the adapter in initView, and onRequestSuccess refills it
     * in place instead of assigning a new list.
     */
    private List<TreeElement> mDatas = new ArrayList<>();
    private DeptTreeItemAdapter treeAdapter;
    /**
     * 被选中的部门
     */
    Set<String> deptIds = new HashSet<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_work_mate);
        // Must run before queryData so that the preselected ids are already in deptIds when
        // loadAndUpdateTreeItems marks nodes.
        getData();
        // 初始化View
        initView();
        // 请求数据
        queryData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 加载menu文件到布局
        getMenuInflater().inflate(R.menu.menu_choose_confirm, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        // Any other item falls through to return false without finishing.
        if(id == R.id.action_choose_confirm){
            if (!TANetWorkUtil.isNetworkAvailable(this)) {
                showToast("网络连接失败，请稍后再试");
                return false;
            }
            // 附加参数值
            if (deptIds.isEmpty()) {
                showToast("请至少选择一个部门");
                return false;
            }
            // Each id is followed by a comma and the last comma is deleted below; the emptiness
            // check above guarantees the builder is non-empty. For example, {"3","7"} becomes
            // "3,7," and then "3,7", in HashSet iteration order.
            StringBuilder chooseParamValue = new StringBuilder();
            for (String deptId : deptIds) {
                chooseParamValue.append(deptId);
                chooseParamValue.append(",");
            }
            // 返回调用者
            Intent data = new Intent();
            data.putExtra("android.intent.bundle.BROWSEAUTH_TYPE", BrowseAuthType.DEPTMENT.getKey());
            data.putExtra("android.intent.bundle.BROWSEAUTH_VALUE", chooseParamValue.deleteCharAt(chooseParamValue.length() - 1).toString());
            setResult(RESULT_OK, data);
            finish();
        }
        return false;
    }

    /**
     * 获取传递过来的数据
     */
    private void getData() {
        Intent intent = getIntent();
        String value = intent.getStringExtra("android.intent.bundle.BROWSEAUTH_VALUE");
        if(!TextUtils.isEmpty(value)){
            // String.split drops trailing empty pieces, so both "3,7" and "3,7," yield the two ids
            // "3" and "7".
            Collections.addAll(deptIds, value.split(","));
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setTitle("选择部门");
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop(), 16, toolbar.getPaddingBottom());
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // listview/treelist
        PinnedHeaderListView trid = (PinnedHeaderListView) findViewById(R.id.mymate_list_view);
        trid.setPinnedHeader(LayoutInflater.from(this).inflate(R.layout.jingyuan_pinned_list_header, trid, false));
        treeAdapter = new DeptTreeItemAdapter(this, trid, mDatas);
        treeAdapter.registerTreeItemClickListener(new DeptTreeItemAdapter.TreeItemClickCallBack() {
            @Override
            public void onDeptItemChecked(List<TreeElement> children) {
                addOrRemoveChildDeptId(children);
            }
        });
        trid.setAdapter(treeAdapter);
        // The adapter is also registered as the list's scroll listener.
        trid.setOnScrollListener(treeAdapter);
    }


    /**
     * 查询数据
     */
    public void queryData() {
        TARequest taRequest = new TARequest();
        taRequest.setTag(18);
        doCommand(R.string.jingyuan_command, taRequest, taiResponseListener);
    }
    @Override
    protected void onRequestFailure(TAResponse taResponse) {
        // 请求失败处理
        super.onRequestFailure(taResponse);
    }

    @Override
    protected void onRequestSuccess(TAResponse taResponse) {
        // 请求成功处理
        super.onRequestSuccess(taResponse);
        // Unchecked cast of the response payload; a null payload leaves the current tree
        // untouched.
        List<TreeElement> workMates = (List<TreeElement>) taResponse.getData();
        if(workMates != null){
            mDatas.clear();
            mDatas.addAll(workMates);
            if(treeAdapter != null) {
                // Expansion runs only once the adapter exists, because initView creates it and
                // onCreate runs initView before queryData.
                loadAndUpdateTreeItems(mDatas);
                treeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 加载所有树节点
     *
     * @param treeItems 树节点集合
     */
    private void loadAndUpdateTreeItems(List<TreeElement> treeItems) {
        // Depth-first walk: each node is marked from deptIds, then its child departments are read
        // by parent id, attached, and processed by the recursive call, so the recursion depth
        // equals the depth of the department hierarchy. A node with no children in the database
        // keeps its current child settings.
        for (TreeElement dept : treeItems) {
            if (dept == null || dept.getDept() == null) {
                continue;
            }
            // 是否选中节点
            if(deptIds.contains(dept.getDept().getDept_id())){
                dept.setChoosed(true);
            }else{
                dept.setChoosed(false);
            }
            // 把各级的部门数据全部从本地获取过来
            ContactsDao contactsDao = new ContactsDao(this);
            List<DeptBean> deptmentList = contactsDao.getDeptByPID(dept.getDept().getDept_id());
            if(deptmentList != null && !deptmentList.isEmpty()) {
                List<TreeElement> children = new ArrayList<>();
                for (DeptBean deptment : deptmentList) {
                    TreeElement deptTreeItem = new TreeElement();
                    // Children sit one level below their parent, e.g. a parent at level 0 gives
                    // children at level 1.
                    deptTreeItem.setLevel(dept.getLevel() + 1);
                    deptTreeItem.setDept(deptment);
                    deptTreeItem.setParentNode(dept);
                    // Sets the department flag that addOrRemoveChildDeptId tests with isDept.
                    deptTreeItem.setDept(true);
                    children.add(deptTreeItem);
                }
                // 设置树节点的子节点信息
                dept.setHasChild(true);
                dept.setChildren(children);
                loadAndUpdateTreeItems(dept.getChildren());
            }
        }
    }

    /**
     * 添加为选中节点<br>
     * 为了能及时获取所有选中的部门id
     *
     * @param deptments 所有部门
     */
    private void addOrRemoveChildDeptId(List<TreeElement> deptments) {
        // Walks the whole subtree handed over by the adapter. A checked department's id is added
        // and an unchecked one's is removed. Children are visited whether or not the parent is a
        // department, and a null child list ends that branch.
        if(deptments != null && !deptments.isEmpty()){
            for (TreeElement deptment : deptments) {
                if(deptment == null){
                    continue;
                }
                if(deptment.isDept() && deptment.getDept() != null){
                    if(deptment.isChoosed()) {
                        deptIds.add(deptment.getDept().getDept_id());
                    }else{
                        deptIds.remove(deptment.getDept().getDept_id());
                    }
                }
                addOrRemoveChildDeptId(deptment.getChildren());
            }
        }
    }
}
