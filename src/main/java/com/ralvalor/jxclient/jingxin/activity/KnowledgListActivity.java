package com.ralvalor.jxclient.jingxin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.jingxin.bean.KnowledgeBaseBean;
import com.ralvalor.jxclient.jingxin.bean.RequestKnowledgeBaseBan;

import java.util.ArrayList;

/**
 * Lists the entries of one knowledge type. Each group is a numbered title with exactly one child,
 * its content. The group's send button returns that entry to the caller.
 */
public class KnowledgListActivity extends BaseActivity {
    /**
     * Intent extra keys the caller must set: the type id sent to the server and the toolbar title.
     */
    public static final String SUB_TYPE_ID = "sub_typeid"; // 类型ID
    public static final String SUB_TITLE = "sub_title"; // 标题
    @ViewInject(R.id.lv_content)
    private ExpandableListView lv_content;
    @ViewInject(R.id.no_layout)
    private LinearLayout no_layout;
    private String subTitle;
    private String subTypeId;
    private Toolbar toolbar;
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jingxin_knowledge_show_list);
        ViewUtils.inject(this);
        subTitle = getIntent().getStringExtra(SUB_TITLE);
        subTypeId = getIntent().getStringExtra(SUB_TYPE_ID);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle(subTitle);

        queryData();
    }

    /**
     * Builds parallel arrays, one row per entry, each with a single answer. Two entries titled A
     * and B give "1. A" and "2. B". Callers pass a non-empty list.
     */
    private void initData(ArrayList<KnowledgeBaseBean> list) {
        int size = list.size();
        String[] subProblems = new String[size];
        String[][] answers = new String[size][1];
        for (int i = 0; i < size; i++) {
            subProblems[i] = (i + 1) + ". " + list.get(i).getTitle();
            answers[i][0] = list.get(i).getContent();
        }
        myAdapter = new MyAdapter(subProblems, answers);
        lv_content.setAdapter(myAdapter);

        // Expanding one group collapses every other, so at most one answer is open.
        lv_content.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < myAdapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        lv_content.collapseGroup(i);
                    }
                }
            }
        });
    }

    /**
     * Tag 64 marks this query so onRequestSuccess can recognise its reply.
     */
    private void queryData() {
        showProgressDialog(getString(R.string.wx_cutslanguage_query), true);
        TARequest request = new TARequest();
        RequestKnowledgeBaseBan bean = new RequestKnowledgeBaseBan();
        bean.setDictId(subTypeId);
        request.setData(bean);
        request.setTag(64);
        doCommand(R.string.wxcommand, request, taiResponseListener);
    }

    /**
     * A non-empty String in the response replaces the default failure text. Any other data type
     * would fail the cast.
     */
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
        // A reply without a tag is reported as a failed query.
        if (null == response.getTag()) {
            showToast(getString(R.string.friend_verify_query_fail));
            return;
        }
        int cmd = (int) response.getTag();
        if (64 == cmd) {
            ArrayList<KnowledgeBaseBean> result = (ArrayList<KnowledgeBaseBean>) response.getData();
            // A null or empty result hides the list and shows the empty layout instead.
            if (result == null || result.size() <= 0) {
                lv_content.setVisibility(View.GONE);
                no_layout.setVisibility(View.VISIBLE);
            } else {
                initData(result);
                lv_content.setVisibility(View.VISIBLE);
                no_layout.setVisibility(View.GONE);
            }
        }
    }

    class MyAdapter extends BaseExpandableListAdapter {
        private String[] subProblems;
        private String[][] answers;

        MyAdapter(String[] subProblems, String[][] answers) {
            this.subProblems = subProblems;
            this.answers = answers;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return answers[groupPosition][childPosition];
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are positions. This works because every load builds a new adapter over fixed
            // arrays.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder = null;
            if (convertView == null) {
                holder = new ChildViewHolder();
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.subproblem_children,
                        null);
                holder.tv = (TextView) convertView.findViewById(R.id.tv_answer);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            holder.tv.setText(answers[groupPosition][childPosition]);
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return answers[groupPosition].length;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return subProblems[groupPosition];
        }

        @Override
        public int getGroupCount() {
            // Equal to subProblems.length, since both arrays are built with the same size.
            return answers.length;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            GroupViewHolder holder = null;
            if (convertView == null) {
                holder = new GroupViewHolder();
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(
                        R.layout.jingxin_knowledg_list_item, null);
                holder.tv = (TextView) convertView.findViewById(R.id.tv_subject);
                holder.img = (ImageView) convertView.findViewById(R.id.img_subject);
                holder.btn = (TextView) convertView.findViewById(R.id.send_btn);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            // bound on every call so a recycled view sends its current group
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns this group's texts to the caller with RESULT_OK and closes the list.
                    Intent data = new Intent();
                    data.putExtra("content", answers[groupPosition][0]);
                    data.putExtra("title", subProblems[groupPosition]);
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
            if (isExpanded) {
                holder.img.setImageResource(R.drawable.tree_item_up);
            } else {
                holder.img.setImageResource(R.drawable.tree_item_open);
            }

            holder.tv.setText(subProblems[groupPosition]);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class GroupViewHolder {
            public TextView tv;
            public ImageView img;
            public TextView btn;
        }

        class ChildViewHolder {
            public TextView tv;
        }

    }
}
