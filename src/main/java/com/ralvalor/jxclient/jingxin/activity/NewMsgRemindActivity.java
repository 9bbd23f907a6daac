/*
 * Shows four toggle switches for new-message reminders and keeps each one in step with a boolean
 * setting in the application's current TAIConfig. onCreate inflates the layout and lets xUtils
 * inject the annotated views. initView then sets up the toolbar, registers this activity as the
 * listener on all four toggles, and loads their states from config, each defaulting to true.
 * onCheckedChanged writes any toggle change back under its matching key, and the master reminder
 * toggle also shows or hides the area holding the reminder-type options.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.util.config.TAIConfig;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;

public class NewMsgRemindActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener {

    private Toolbar toolbar;

    @ViewInject(R.id.tb_switch_msg_remind)
    private ToggleButton newMsgRemind;
    @ViewInject(R.id.tb_switch_msg_content)
    private ToggleButton newMsgContent;
    @ViewInject(R.id.tb_switch_sound)
    private ToggleButton sound;
    @ViewInject(R.id.tb_switch_shake)
    private ToggleButton shake;
    @ViewInject(R.id.ll_remind_type)
    private LinearLayout remindTypeArea;

    /**
     * Relies on ViewUtils.inject having run first, since it dereferences the injected toggles and
     * layout.
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setTitle(R.string.msg_coming_remind_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewMsgRemindActivity.this.finish();
            }
        });

        // Listeners are registered before the stored values load, so each setChecked below that
        // changes a toggle's state fires onCheckedChanged and writes the loaded value back to
        // config unchanged.
        newMsgRemind.setOnCheckedChangeListener(this);
        newMsgContent.setOnCheckedChangeListener(this);
        sound.setOnCheckedChangeListener(this);
        shake.setOnCheckedChangeListener(this);


        TAIConfig config = JXClientApplication.getJXApplication().getCurrentConfig();
        boolean msgRemind = config.getBoolean(R.string.msg_remind, true);
        newMsgRemind.setChecked(msgRemind);
        // Visibility is set here too because setChecked only fires the listener when the state
        // differs, so a stored value matching the toggle's initial state would otherwise never
        // update the area.
        if (newMsgRemind.isChecked()) {
            remindTypeArea.setVisibility(View.VISIBLE);
        } else {
            remindTypeArea.setVisibility(View.GONE);
        }
        sound.setChecked(config.getBoolean(R.string.msg_remind_sound, true));
        shake.setChecked(config.getBoolean(R.string.msg_remind_shake, true));
        newMsgContent.setChecked(config.getBoolean(R.string.msg_remind_content, true));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_new_msg_setting);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TAIConfig config = JXClientApplication.getJXApplication().getCurrentConfig();

        // Each toggle id maps to one string-resource id used as its config key; any other id falls
        // through the switch and nothing is written.
        switch (buttonView.getId()) {
            case R.id.tb_switch_msg_remind:
                if (buttonView.isChecked()) {
                    remindTypeArea.setVisibility(View.VISIBLE);
                } else {
                    remindTypeArea.setVisibility(View.GONE);
                }
                config.setBoolean(R.string.msg_remind, buttonView.isChecked());
                break;
            case R.id.tb_switch_msg_content:
                config.setBoolean(R.string.msg_remind_content, buttonView.isChecked());
                break;
            case R.id.tb_switch_sound:
                config.setBoolean(R.string.msg_remind_sound, buttonView.isChecked());
                break;
            case R.id.tb_switch_shake:
                config.setBoolean(R.string.msg_remind_shake, buttonView.isChecked());
                break;
        }
    }

}
