/*
 * Searches customer service conversations as the user types in an edit field placed in the
 * toolbar. Every text change goes through queryData: non-empty text sends a request tagged 63, and
 * empty text clears the list and shows the default background. Each request gets a fresh wrapper
 * listener stored in searchListener. The wrapper forwards to the inherited taiResponseListener
 * only while it is still the current one, so replies to superseded text are ignored.
 * onRequestSuccess fills the list on results or shows the no-result background when none come
 * back.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ta.mvc.common.TAIResponseListener;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.jingxin.adapter.SearchCustomerAdapter;
import com.ralvalor.jxclient.jingxin.bean.TalkBean;

import java.util.ArrayList;

/**
 * description:微信消息搜索页面<br>
 *
 */
public class CustomerServiceSearchActivity extends BaseActivity{

    private EditText searchED;
    Toolbar toolbar;
    ListView listview;
    /**
     * Visible only while the search text is non-empty.
     */
    private ImageButton clearBtn;

    private SearchCustomerAdapter adapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place so the adapter sees
     * every change after notifyDataSetChanged.
     */
    private ArrayList<TalkBean> datas;

    private ImageView back_imageview;
    private TextView back_tv;
    private RelativeLayout back_rl;
    /** Hears the latest search only; an answer to an earlier text, or to one cleared since, is dropped. */
    private TAIResponseListener searchListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service_search);
        // The text watcher is registered before initView creates datas and adapter; this works
        // because the watcher only fires on later edits.
        setCustomeView();
        initView();
    }

    private void initView(){
        back_rl = (RelativeLayout) findViewById(R.id.back_rl);
        back_imageview = (ImageView)findViewById(R.id.back_imageview);
        back_tv = (TextView)findViewById(R.id.back_tv);

        listview = (ListView) findViewById(R.id.customer_search_list);
        datas = new ArrayList<TalkBean>();
        adapter = new SearchCustomerAdapter(this,datas);
        listview.setAdapter(adapter);

        back_tv.setText(R.string.search_wxcustom);
    }
    /**
     * search bar of the UI
     */
    private void setCustomeView() {
        toolbar=(Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);  //设置导航回退图标
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Inflated without a parent and then added to the toolbar as the search bar.
        View customeView = getLayoutInflater().inflate(R.layout.search_tool_bar, null);
        toolbar.addView(customeView);
        searchED = (EditText) customeView.findViewById(R.id.search_edittext);
        clearBtn = (ImageButton) customeView.findViewById(R.id.btn_search_clear);
        clearBtn.setVisibility(View.GONE);

        clearBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty string, which resets the
                // list and background through queryData.
                searchED.getText().clear();
                clearBtn.setVisibility(View.GONE);
            }
        });

        searchED.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This sees the old text; onTextChanged runs next with the new text and sets the
                // final visibility.
                if (s.length() > 0) {
                    clearBtn.setVisibility(View.VISIBLE);
                } else {
                    clearBtn.setVisibility(View.GONE);
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 0) {
                    clearBtn.setVisibility(View.VISIBLE);
                } else {
                    clearBtn.setVisibility(View.GONE);
                }

                // Every keystroke sends a request; out-of-date replies are dropped by the
                // searchListener identity check.
                queryData(s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

    }

    private void queryData(String queryString){
        if(!TextUtils.isEmpty(queryString)){
            hideBg();
            startSearch(queryString);
        }else{
            // Nulling the field means any reply still in flight for earlier text fails the
            // identity check and cannot refill the cleared list.
            searchListener = null;
            datas.clear();
            adapter.notifyDataSetChanged();
            showSearchBg();
        }
    }
    private void showSearchBg(){
        back_imageview.setImageDrawable(getResources().getDrawable(R.drawable.search_wx_default));
        back_tv.setText(R.string.search_wxcustom);
        back_rl.setVisibility(View.VISIBLE);
        listview.setVisibility(View.GONE);
    }
    private void showNoPersonBg(){

        back_imageview.setImageDrawable(getResources().getDrawable(R.drawable.search_wx_noresult));
        back_tv.setText(R.string.search_nowxcustom);
        back_rl.setVisibility(View.VISIBLE);
        listview.setVisibility(View.GONE);
    }
    private void hideBg(){
        back_rl.setVisibility(View.GONE);
        listview.setVisibility(View.VISIBLE);
    }
    private void startSearch(String activityName){
        // All whitespace is removed before sending, e.g. "ab c" becomes "abc".
        String removedSpaceName = activityName.replaceAll("\\s*","");
        TARequest request = new TARequest();
        request.setData(removedSpaceName);
        // Tag 63 is how onRequestSuccess recognises this search's reply.
        request.setTag(63);
        searchListener = new TAIResponseListener() {
            @Override
            public void onSuccess(TAResponse response) {
                // Each startSearch call creates a new wrapper, so only the most recent one equals
                // the field and passes.
                if (this == searchListener) {
                    taiResponseListener.onSuccess(response);
                }
            }
        };
        doCommand(R.string.customerservicecommand, request, searchListener);
    }


    @Override
    protected void onRequestSuccess(TAResponse response) {
        super.onRequestSuccess(response);
        int tag = (int) response.getTag();
        if(63 == tag){
            // Unchecked cast; the reply data is expected to be a list of TalkBean for tag 63.
            ArrayList<TalkBean> list = (ArrayList<TalkBean>)response.getData();
            // A non-null, non-empty result replaces the list; a null or empty one clears it and
            // shows the no-result background.
            if(null != list && list.size() > 0){
                hideBg();
                datas.clear();
                datas.addAll(list);
                adapter.notifyDataSetChanged();
            }else{
                datas.clear();
                adapter.notifyDataSetChanged();
                showNoPersonBg();
            }
        }
    }

    @Override
    protected void onRequestFailure(TAResponse response) {
        // A failure leaves the current list and background unchanged.
        super.onRequestFailure(response);
    }
}
