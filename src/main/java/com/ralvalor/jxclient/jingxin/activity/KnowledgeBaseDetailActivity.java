package com.ralvalor.jxclient.jingxin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;

/**
 * Shows a title and text passed in extras. The confirm menu item returns RESULT_OK with no data.
 */
public class KnowledgeBaseDetailActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {
    private Toolbar toolbar;
    private String showTitle;
    private String context;
    @ViewInject(R.id.knowledge_detail)
    private TextView knowledgeDetail;
    public static final String SHOW_TITLE = "showTitle";
    public static final String SHOW_CONTENT = "content";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jingxin_knowledge_detail);
        ViewUtils.inject(this);
        Intent intent = getIntent();
        // Without an intent the title and text stay null, so both show empty.
        if (intent != null) {
            showTitle = intent.getStringExtra(SHOW_TITLE);
            context = intent.getStringExtra(SHOW_CONTENT);
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(showTitle);
        // The toolbar becomes the action bar, so the menu inflated in onCreateOptionsMenu appears
        // on it.
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        knowledgeDetail.setText(context);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_choose_confirm, menu);
        menu.findItem(R.id.action_choose_confirm);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onMenuItemClick(item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_choose_confirm:
                // The caller gets only the result code; no intent data is attached.
                setResult(RESULT_OK);
                finish();
                break;
        }
        return false;
    }
}
