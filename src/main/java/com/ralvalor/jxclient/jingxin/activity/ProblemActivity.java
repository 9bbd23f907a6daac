/*
 * Lists the common problems from the problem_often string array. Tapping one opens
 * SubProblemActivity with that problem's text passed in the SUB_PROBLEM extra.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;

public class ProblemActivity extends BaseActivity {

    private Toolbar toolbar;

    @ViewInject(R.id.lv_content)
    private ListView lv_content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jingxin_problem);
        ViewUtils.inject(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle(getResources().getString(R.string.person_index_problem));
        initData();
    }

    private void initData() {
        // Each row shows one string in tv_subject.
        final String[] problems = getResources().getStringArray(R.array.problem_often);
        ArrayAdapter adapter = new ArrayAdapter(this,R.layout.problem_item,R.id.tv_subject,problems);
        lv_content.setAdapter(adapter);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ProblemActivity.this,SubProblemActivity.class);
                // The position indexes the same array the adapter was built from, so the extra is
                // the text of the tapped row.
                intent.putExtra("SUB_PROBLEM",problems[position]);
                startActivity(intent);
            }
        });
    }
}
