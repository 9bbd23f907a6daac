package com.ralvalor.jxclient.jingxin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.commonutils.bean.base.BaseParams;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.jingxin.bean.KnowledgeType;

import java.util.ArrayList;

/**
 * @ClassName KnowledgeBaseActivity
 * @Description 知识库页面
 */
public class KnowledgeBaseActivity extends BaseActivity {
    /**
     * Request code for picking an entry in KnowledgListActivity.
     */
    private static final int REQUEST_KNOW_SUB = 0x111;
    @ViewInject(R.id.knowledge_list)
    private ListView listView;
    private KnowledgeAdapter adapter;
    private ArrayList<KnowledgeType> datas;
    /**
     * Last tapped row; stays INVALID_POSITION until a row is tapped.
     */
    private int mPosition = AdapterView.INVALID_POSITION;
    public static final String KNOW_CONTENT_KEY = "know_content_key";
    public static final String CONTENT = "content";
    public static final String TITLE = "title";
    private Toolbar toolbar;

    private void queryData() {
        showProgressDialog(getString(R.string.wx_cutslanguage_query), true);
        TARequest request = new TARequest();
        BaseParams bean = new BaseParams();
        request.setData(bean);
        // Tag 60 marks this query so onRequestSuccess can recognise its reply.
        request.setTag(60);
        doCommand(R.string.wxcommand, request, taiResponseListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A pick from the sub list is passed straight on to this activity's caller, which also
        // closes this screen. With RESULT_OK the returned data is expected to carry both extras.
        if (resultCode == RESULT_OK && requestCode == REQUEST_KNOW_SUB) {
            String title = data.getExtras().getString(TITLE);
            String content = data.getExtras().getString(CONTENT);
            Intent intent = new Intent();
            // Joined with "\n\r": title "A" and content "B" give "A\n\rB".
            intent.putExtra(KNOW_CONTENT_KEY, title + "\n\r" + content);
            setResult(RESULT_OK, intent);
            finish();
        }
        // Other results still reach the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jingxin_knowledge_list);
        ViewUtils.inject(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle(getResources().getString(R.string.wx_knowledge));
        // The adapter holds this same list instance. Updates must clear and refill it rather than
        // assign a new list, or the adapter keeps showing the old rows.
        datas = new ArrayList<>();
        adapter = new KnowledgeAdapter(KnowledgeBaseActivity.this, datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != AdapterView.INVALID_POSITION) {
                    Intent intent = new Intent(KnowledgeBaseActivity.this, KnowledgListActivity.class);
                    if (datas != null && datas.size() > 0) {
                        mPosition = position;
                        intent.putExtra(KnowledgListActivity.SUB_TYPE_ID, datas.get(mPosition).getDictId());
                        intent.putExtra(KnowledgListActivity.SUB_TITLE, datas.get(mPosition).getName());
                        startActivityForResult(intent, REQUEST_KNOW_SUB);
                    }
                }
            }
        });
        queryData();
    }

    @Override
    protected void onRequestFailure(TAResponse response) {
        super.onRequestFailure(response);
        dismissDialog();
        String reason = getString(R.string.friend_verify_query_fail);
        if (response.getData() != null) {
            String resp = (String) response.getData();
            if (!TextUtils.isEmpty(resp)) {
                reason = resp;
            }
        }
        showToast(reason);
    }

    @Override
    protected void onRequestSuccess(TAResponse response) {
        super.onRequestSuccess(response);
        dismissDialog();
        if (null == response.getTag()) {
            showToast(getString(R.string.friend_verify_query_fail));
            return;
        }

        int cmd = (int) response.getTag();
        if (60 == cmd) {
            ArrayList<KnowledgeType> result = (ArrayList<KnowledgeType>) response.getData();
            // An empty or null result clears the rows, so stale types are not left on screen.
            if (result != null && result.size() > 0) {
                datas.clear();
                datas.addAll(result);
                adapter.notifyDataSetChanged();
            } else {
                datas.clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    class KnowledgeAdapter extends BaseAdapter {
        private KnowledgeBaseActivity context;
        private ArrayList<KnowledgeType> data = null;

        public KnowledgeAdapter(KnowledgeBaseActivity context, ArrayList<KnowledgeType> list) {
            this.context = context;
            data = list;
        }

        @Override
        public int getCount() {
            if (data == null) {
                return 0;
            } else {
                return data.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            KnowledgeType type = data.get(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.jingxin_knowledge_main_item,
                        null);
                holder = new ViewHolder();
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A null entry leaves a recycled row showing its previous text.
            if (type != null) {
                holder.tvTitle.setText(type.getName());
                holder.knowledgeType = type;
            }
            return convertView;
        }

        class ViewHolder {
            public TextView tvTitle;
            public KnowledgeType knowledgeType;
        }
    }
}
