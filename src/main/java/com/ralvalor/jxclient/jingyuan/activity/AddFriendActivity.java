/*
 * Lets the user search for people by free text and open one of the results. The search button
 * appears only while the input is non-empty, and tapping it shows a progress dialog and sends tag
 * 37 with the user's person id and the typed text. The tag 37 success and failure overrides
 * dismiss that dialog, replace memList, and switch between the result list and the empty message.
 * Tapping a result opens PersonActivity with that person's id and the serialized bean.
 */
package com.ralvalor.jxclient.jingyuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.commonutils.bean.AppConfig;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.common.view.ClearEditText;
import com.ralvalor.jxclient.jingyuan.adapter.SearchFriendAdapter;
import com.ralvalor.jxclient.jingyuan.bean.GetPersonBySearchParam;

import java.util.ArrayList;
import java.util.List;

public class AddFriendActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ClearEditText.OnClearAllTextListener {

    /**
     * Backs the search adapter. It is cleared and refilled in place and never replaced.
     */
    private List<PersonBean> memList = new ArrayList<>();
    private SearchFriendAdapter searchFriendAdapter;
    private TextView emptyMsgTv;
    private ListView listView;
    private TextView searchTv;
    private Toolbar toolbar;
    private ClearEditText clearEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        initView();
    }

    private void initView(){
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.add_friend));
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchTv = (TextView) findViewById(R.id.search_tv);
        searchTv.setOnClickListener(this);

        emptyMsgTv = (TextView)findViewById(R.id.jingyuan_friend_empty_img);
        listView = (ListView)findViewById(R.id.person_search_list);
        listView.setOnItemClickListener(this);

        searchFriendAdapter = new SearchFriendAdapter(memList,this);
        listView.setAdapter(searchFriendAdapter);
        clearEditText = (ClearEditText) findViewById(R.id.poupwindow_search_view);
        clearEditText.setOnClearAllTextListener(this);
        clearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the input hides the search button, the results and the empty message.
                // memList is emptied while the list view is hidden, and the adapter is next
                // notified when a search reply arrives.
                if(TextUtils.isEmpty(s.toString())){
                    searchTv.setVisibility(View.GONE);
                    memList.clear();
                    listView.setVisibility(View.GONE);
                    emptyMsgTv.setVisibility(View.GONE);
                }else{
                    searchTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void searchPersonFromServer(String content){
        AppConfig appConfig = JXClientApplication.getJXApplication().getAppConfig();
        // With no config no request is sent, so the dialog opened by onClick is dismissed here;
        // otherwise it would stay on screen.
        if(appConfig == null){
            dismissDialog();
            return;
        }
        TARequest request = new TARequest();
        // onRequestSuccess and onRequestFailure switch on this tag to pick out the reply to this
        // search.
        request.setTag(37);
        GetPersonBySearchParam param = new GetPersonBySearchParam();
        param.setPersonId(appConfig.getPersonId());
        param.setSearchContent(content);
        request.setData(param);
        doCommand(R.string.jingyuan_command, request, taiResponseListener);
    }

    @Override
    public void onClearAllText() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_tv:
                // The dialog is shown before the request is sent. It is dismissed on each path
                // that ends the search: a missing config, success or failure.
                showProgressDialog("正在搜索");
                searchPersonFromServer(clearEditText.getText().toString());
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores taps while memList is empty, for example after clearing the input has emptied
        // it.
        if(memList==null||memList.isEmpty()){
            return;
        }
        Intent intent = new Intent(this, PersonActivity.class);
        // Passes the id under ID, marks the caller with from_add_friend, and also sends the whole
        // PersonBean as a serializable extra.
        intent.putExtra("ID",memList.get(position).getPerson_id());
        intent.putExtra("from_add_friend", true);
        Bundle bundle = new Bundle();
        bundle.putSerializable("person_bean",memList.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onRequestSuccess(TAResponse response) {
        super.onRequestSuccess(response);
        switch ((int)response.getTag()){
            case 37:
                dismissDialog();
                List<PersonBean> searchPersonList = (List<PersonBean>) response.getData();
                memList.clear();
                // Null data is treated as zero results, which shows the empty message.
                if(searchPersonList!=null) {
                    memList.addAll(searchPersonList);
                }
                clearEditText.setCursorVisible(true);
                if(memList.size() <= 0){
                    listView.setVisibility(View.GONE);
                    emptyMsgTv.setVisibility(View.VISIBLE);
                }else{
                    listView.setVisibility(View.VISIBLE);
                    emptyMsgTv.setVisibility(View.GONE);
                }
                searchFriendAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onRequestFailure(TAResponse response) {
        super.onRequestFailure(response);
        switch ((int)response.getTag()){
            case 37:
                dismissDialog();
                showToast("搜索好友失败");
                // A failed search shows a toast, clears earlier results and shows the empty
                // message, the same as a search with zero results.
                memList.clear();
                listView.setVisibility(View.GONE);
                searchFriendAdapter.notifyDataSetChanged();
                emptyMsgTv.setVisibility(View.VISIBLE);
                break;
        }
    }

}
