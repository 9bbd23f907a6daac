/*
 * Lets the user choose who may view a post: public, friends, or chosen departments. initData reads
 * the current browse type and department value from the intent and checks the matching radio
 * button. Tapping the public or friend row or radio button returns that type's key at once, after
 * a network check. Tapping the department option opens SelectDeptActivity with the stored
 * department ids. When that screen returns RESULT_OK, its result intent is passed back to this
 * screen's caller unchanged.
 */
package com.ralvalor.jxclient.workcircle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;

import com.ta.util.netstate.TANetWorkUtil;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.workcircle.entity.BrowseAuthType;

/**
 * 选择谁可以看的 页面
 */
public class SelectViewersActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;

    private RadioButton radioPublic;
    private RadioButton radioFriend;
    private RadioButton radioDeptment;
    /**
     * Comma-separated department ids received from the caller, forwarded to SelectDeptActivity so
     * its earlier choices start checked.
     */
    private String browseAuthValue;
    /**
     * Request code for SelectDeptActivity, matched in onActivityResult.
     */
    public static final int REQUEST_CODE_DEPTMENT = 102;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_viewers);
        initView();
        // initView must run first because initData checks radio buttons that initView looks up.
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        browseAuthValue = intent.getStringExtra("android.intent.bundle.BROWSEAUTH_VALUE");
        int type = intent.getIntExtra("android.intent.bundle.BROWSEAUTH_TYPE", BrowseAuthType.DEFAULT.getKey());
        // Type 1 checks public, 2 checks friend and 3 checks department; any other value leaves no
        // button checked.
        switch (type){
            case 1:
                radioPublic.setChecked(true);
                break;
            case 2:
                radioFriend.setChecked(true);
                break;
            case 3:
                radioDeptment.setChecked(true);
                break;
        }
    }

    /**
     * 初始化头部View
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setTitle("选择谁可以看");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        radioPublic = (RadioButton) findViewById(R.id.radio_public);
        radioFriend = (RadioButton) findViewById(R.id.radio_friend);
        radioDeptment = (RadioButton) findViewById(R.id.radio_deptment);
        radioPublic.setOnClickListener(this);
        radioFriend.setOnClickListener(this);
        radioDeptment.setOnClickListener(this);
        // 以下是标签点击事件
        View layoutPublic = findViewById(R.id.layout_public);
        layoutPublic.setOnClickListener(this);
        View layoutFriend = findViewById(R.id.layout_friend);
        layoutFriend.setOnClickListener(this);
        View layoutDeptment = findViewById(R.id.layout_deptment);
        layoutDeptment.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each option's row layout and radio button share one case, so tapping either does the
            // same thing.
            case R.id.layout_public:
            case R.id.radio_public: // 公开状态下的选中
                // 判断是否有网络连接
                if (!TANetWorkUtil.isNetworkAvailable(this)) {
                    showToast("网络连接失败，请稍后再试");
                    return;
                }
                setChecked(true, false, false);
                Intent intent = new Intent();
                // Only the type is returned for public; no value extra is set.
                intent.putExtra("android.intent.bundle.BROWSEAUTH_TYPE", BrowseAuthType.DEFAULT.getKey());
                setResult(RESULT_OK, intent);
                finish();
                break;

            case R.id.layout_friend:
            case R.id.radio_friend: // 朋友圈
                // 判断是否有网络连接
                if (!TANetWorkUtil.isNetworkAvailable(this)) {
                    showToast("网络连接失败，请稍后再试");
                    return;
                }
                setChecked(false, true, false);
                intent = new Intent();
                intent.putExtra("android.intent.bundle.BROWSEAUTH_TYPE", BrowseAuthType.FRIEND.getKey());
                setResult(RESULT_OK, intent);
                finish();
                break;

            case R.id.layout_deptment:
            case R.id.radio_deptment: // 部门圈
                // The department case has no network check here; SelectDeptActivity checks the
                // network on confirm. If that screen is cancelled, this one stays open with the
                // department radio checked.
                setChecked(false, false, true);

                intent = new Intent(this, SelectDeptActivity.class);
                intent.putExtra("android.intent.bundle.BROWSEAUTH_VALUE", browseAuthValue);
                startActivityForResult(intent, REQUEST_CODE_DEPTMENT);
                break;

            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择部门返回的
        if(resultCode == RESULT_OK){
            if(requestCode == REQUEST_CODE_DEPTMENT){
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * Sets all three buttons explicitly, so the state does not depend on how the layout groups the
     * buttons.
     */
    private void setChecked(boolean radioPublic, boolean radioFriend, boolean radioDeptment) {
        this.radioPublic.setChecked(radioPublic);
        this.radioFriend.setChecked(radioFriend);
        this.radioDeptment.setChecked(radioDeptment);
    }
}
