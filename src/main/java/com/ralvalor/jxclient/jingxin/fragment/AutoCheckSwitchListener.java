/*
 * Turns attendance auto-check on or off when a switch is toggled. Checking stores true under the
 * auto_check_flag preference and starts scheduled running through MacrobioticSupport. Unchecking
 * stores false and stops WifiScanService. The fragment's application context holds the preference,
 * while its plain context schedules or stops the work.
 */
package com.ralvalor.jxclient.jingxin.fragment;

import android.content.Intent;
import android.widget.CompoundButton;

import com.ralvalor.commonutils.PreferencesUtils;
import com.ralvalor.ms.MacrobioticSupport;
import com.ralvalor.swbg.autocheck.service.WifiScanService;

/**
 * 考勤打卡的开关监听
 *
 */

class AutoCheckSwitchListener implements
        CompoundButton.OnCheckedChangeListener {

    /**
     * 个人主页类
     */
    private final PersonIndexFragment fragment;

    AutoCheckSwitchListener(PersonIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            //开始考勤
            PreferencesUtils.setPrefBoolean(fragment.getActivity().getApplicationContext(), "auto_check_flag", true);
            MacrobioticSupport.runWithSchedule(fragment.getContext());

        } else {
            //结束考勤
            PreferencesUtils.setPrefBoolean(fragment.getActivity().getApplicationContext(),
                    "auto_check_flag", false);
            // The service is stopped through an explicit intent built from the same fragment
            // context, so only WifiScanService is affected.
            fragment.getContext().stopService(new Intent(fragment.getContext(), WifiScanService.class));
        }
    }
}
