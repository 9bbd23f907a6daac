/*
 * Shows the answers to one help topic as an expandable list of questions. onCreate reads the topic
 * title from the SUB_PROBLEM extra and shows it as the toolbar title. initData compares that title
 * with six topic strings and picks the matching question array and answer array. It wraps each
 * answer as the single child of its question and binds them through MyAdapter to lv_content. An
 * expand listener keeps at most one question open at a time. Views must be injected before
 * initData runs, because initData uses lv_content.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;

public class SubProblemActivity extends BaseActivity {
    /**
     * Intent extra key. Callers put the topic title here; the same string becomes the toolbar
     * title and chooses the data set in initData.
     */
    public static final String SUB_PROBLEM = "SUB_PROBLEM";
    /**
     * Filled by ViewUtils.inject in onCreate, so it is null until that call has run.
     */
    @ViewInject(R.id.lv_content)
    private ExpandableListView lv_content;
    /**
     * Set only in initData. It stays null when subProblem equals none of the six topic strings,
     * and then the list gets no adapter.
     */
    private MyAdapter myAdapter;
    private String subProblem;
    private Toolbar toolbar;

    /**
     * All twelve arrays are loaded on every call, but only the pair whose topic string equals
     * subProblem is used. TextUtils.equals returns false for a null extra against a non-null
     * resource string, so a missing extra selects no branch.
     */
    private void initData() {
        // 所有分类标题
        String[] loginSubject = getResources().getStringArray(R.array.login_problem);
        // 分类下的每个子项
        String[] loginSubjDesc = getResources().getStringArray(R.array.login_problem_answer);

        // 所有分类标题
        String[] contactSubject = getResources().getStringArray(R.array.contact_problem);
        // 分类下的每个子项
        String[] contactSubjDesc = getResources().getStringArray(R.array.contact_problem_answer);

        // 所有分类标题
        String[] chatSubject = getResources().getStringArray(R.array.chat_problem);
        // 分类下的每个子项
        String[] chatSubjDesc = getResources().getStringArray(R.array.chat_problem_answer);

        // 所有分类标题
        String[] phoneSubject = getResources().getStringArray(R.array.phone_problem);
        // 分类下的每个子项
        String[] phoneSubjDesc = getResources().getStringArray(R.array.phone_problem_answer);

        // 所有分类标题
        String[] groupchatSubject = getResources().getStringArray(R.array.group_chat_problem);
        // 分类下的每个子项
        String[] groupChatSubjDesc = getResources().getStringArray(R.array.group_chat_problem_answer);

        // 所有分类标题
        String[] otherSubject = getResources().getStringArray(R.array.other_problem);
        // 分类下的每个子项
        String[] otherSubjDesc = getResources().getStringArray(R.array.other_problem_answer);

        // 根据问题类别选择数据并创建适配器
        if (TextUtils.equals(subProblem, getString(R.string.login_problem))) {
            // 将一维数组转换为二维数组
            String[][] groupsDesc = new String[loginSubjDesc.length][1];
            // Copies each answer into its own one-element row, so every question group has exactly
            // one child. For example, answers {a0, a1, a2} become {{a0},{a1},{a2}}, and group 1
            // shows question title 1 with a1 as its child. The question array must be at least as
            // long as the answer array.
            for (int i = 0, length = loginSubjDesc.length; i < length; i++) {
                groupsDesc[i][0] = loginSubjDesc[i];
            }
            // 创建适配器
            myAdapter = new MyAdapter(loginSubject, groupsDesc);
        } else if (TextUtils.equals(subProblem, getString(R.string.contact_problem))) {
            // 将一维数组转换为二维数组
            String[][] groupsDesc = new String[contactSubjDesc.length][1];
            for (int i = 0, length = contactSubjDesc.length; i < length; i++) {
                groupsDesc[i][0] = contactSubjDesc[i];
            }
            // 创建适配器
            myAdapter = new MyAdapter(contactSubject, groupsDesc);
        } else if (TextUtils.equals(subProblem, getString(R.string.chat_problem))) {
            // 将一维数组转换为二维数组
            String[][] groupsDesc = new String[chatSubjDesc.length][1];
            for (int i = 0, length = chatSubjDesc.length; i < length; i++) {
                groupsDesc[i][0] = chatSubjDesc[i];
            }
            // 创建适配器
            myAdapter = new MyAdapter(chatSubject, groupsDesc);
        } else if (TextUtils.equals(subProblem, getString(R.string.phone_problem))) {
            // 将一维数组转换为二维数组
            String[][] groupsDesc = new String[phoneSubjDesc.length][1];
            for (int i = 0, length = phoneSubjDesc.length; i < length; i++) {
                groupsDesc[i][0] = phoneSubjDesc[i];
            }
            // 创建适配器
            myAdapter = new MyAdapter(phoneSubject, groupsDesc);
        } else if (TextUtils.equals(subProblem, getString(R.string.group_chat_problem))) {
            // 将一维数组转换为二维数组
            String[][] groupsDesc = new String[groupChatSubjDesc.length][1];
            for (int i = 0, length = groupChatSubjDesc.length; i < length; i++) {
                groupsDesc[i][0] = groupChatSubjDesc[i];
            }
            // 创建适配器
            myAdapter = new MyAdapter(groupchatSubject, groupsDesc);
        } else if (TextUtils.equals(subProblem, getString(R.string.other_problem))) {
            // 将一维数组转换为二维数组
            String[][] groupsDesc = new String[otherSubjDesc.length][1];
            for (int i = 0, length = otherSubjDesc.length; i < length; i++) {
                groupsDesc[i][0] = otherSubjDesc[i];
            }
            // 创建适配器
            myAdapter = new MyAdapter(otherSubject, groupsDesc);
        }

        // 设置适配器
        lv_content.setAdapter(myAdapter);
        // 当ExpandableListView被展开时的监听事件
        lv_content
                .setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    // Collapses every other group after one expands. With 4 groups, expanding
                    // group 2 collapses 0, 1 and 3. myAdapter is read inside the listener; this
                    // works because a group can expand only when an adapter with groups is set.
                    @Override
                    public void onGroupExpand(final int groupPosition) {
                        // 关闭其他分组，保持只有一个打开状态
                        for (int i = 0, count = myAdapter.getGroupCount(); i < count; i++) {
                            if (groupPosition != i) {
                                lv_content.collapseGroup(i);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ViewUtils.inject so the annotated views can be found in
        // the inflated layout.
        setContentView(R.layout.jingxin_subproblem);
        ViewUtils.inject(this);
        // Read before initData, which depends on it to choose the arrays.
        subProblem = getIntent().getStringExtra(SUB_PROBLEM);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The navigation button closes this screen.
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle(subProblem);
        // Runs last, after the injected list view and the topic string are both ready.
        initData();
    }

    /**
     * Wraps two parallel arrays: the group position indexes both subProblems, for the title, and
     * answers, for the children. The adapter never modifies either array after construction.
     */
    class MyAdapter extends BaseExpandableListAdapter {

        private String[] subProblems;// 问题标题
        private String[][] answers;// 答案

        /**
         * 在构造方法中获取数据
         *
         * @param subProblems
         *            问题标题
         * @param answers
         *            每个问题对应的答案
         */
        MyAdapter(String[] subProblems, String[][] answers) {
            this.subProblems = subProblems;
            this.answers = answers;
        }

        /**
         * 获取子项
         *
         * @param groupPosition
         *            分组索引
         * @param childPosition
         *            子项索引
         *
         * @return 该索引的子项内容
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // No bounds check is made here; the list view only passes positions below
            // getGroupCount and getChildrenCount.
            return answers[groupPosition][childPosition];
        }


        /**
         * 获取子项的id
         *
         * @param groupPosition
         *            分组索引
         * @param childPosition
         *            子项索引
         *
         * @return 子项索引
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Position-based ids stay stable, as hasStableIds claims, because the arrays never
            // change while the adapter is in use.
            return childPosition;
        }

        /**
         * 获取子项的视图
         *
         * @param groupPosition
         *            分组索引
         * @param childPosition
         *            子项索引
         * @param isLastChild
         *            是否是最后一个索引
         * @param convertView
         *            视图对象
         * @param parent
         *
         * @return 该索引下创建的视图对象
         */
        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (null == convertView) {
                holder = new ChildViewHolder();
                // Inflated only when there is no recycled view. The holder stored in the tag saves
                // the findViewById lookup when a row is reused.
                convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.subproblem_children, null);
                holder.tv = (TextView) convertView.findViewById(R.id.tv_answer);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            holder.tv.setText(answers[groupPosition][childPosition]);
            return convertView;
        }

        /**
         * 获取子项数量
         *
         * @param groupPosition
         *            分组索引
         *
         * @return 该分组下子项的数量
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            // One for every group built by initData.
            return answers[groupPosition].length;
        }

        /**
         * 获取分组
         *
         * @param groupPosition
         *            分组索引
         *
         * @return 该索引下的分组内容
         */
        @Override
        public Object getGroup(int groupPosition) {
            return subProblems[groupPosition];
        }

        /**
         * 获取分组数量
         *
         * @return 分组数量
         */
        @Override
        public int getGroupCount() {
            // The count comes from answers, so subProblems must have at least that many entries,
            // or getGroup and getGroupView throw ArrayIndexOutOfBoundsException.
            return answers.length;
        }

        /**
         * 获取分组的id
         *
         * @param groupPosition
         *            分组索引
         *
         * @return 该索引
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * 获取分组的视图（标题栏）
         *
         * @param groupPosition
         *            分组索引
         * @param isExpanded
         *            是否扩展
         * @param convertView
         *            视图对象
         * @param parent
         *
         * @return 该索引下的分组视图
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            if (null == convertView) {
                holder = new GroupViewHolder();
                convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.subproblem_item, null);
                holder.tv = (TextView) convertView.findViewById(R.id.tv_subject);
                holder.img = (ImageView) convertView.findViewById(R.id.img_subject);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            //分组打开时的图片

            if (isExpanded)
                holder.img.setImageResource(R.drawable.tree_item_up);
                //分组关闭时的图片

            else
                holder.img.setImageResource(R.drawable.tree_item_open);

            holder.tv.setText(subProblems[groupPosition]);
            return convertView;
        }

        /**
         * 表示列表项视图的组合和ID是稳定的，在原始数据发生更改时并不改变。
         *
         * @return 始终为true
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * 是否允许选择子项
         *
         * @param groupPosition
         *            分组索引
         * @param childPosition
         *            子项索引
         *
         * @return 始终为true
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        // 子项视图缓存
        class ChildViewHolder {
            TextView tv;
        }

        // 分组视图缓存
        class GroupViewHolder {
            TextView tv;
            ImageView img;
        }

    }

}
