package com.ralvalor.jxclient.jingwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.appcenter.activity.AppCenterActivity;
import com.ralvalor.jxclient.hybird.HybirdWebView;
import com.ralvalor.jxclient.jingxin.ChatScreensRule;
import com.ralvalor.jxclient.jingwu.fragment.JingWuFragment;
import com.ralvalor.jxclient.workcircle.activity.TopicActivity;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.bean.MenuBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The workbench tab: the menus the user's permission codes allow, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchJobTest {
    @Rule
    public ChatScreensRule session = new ChatScreensRule();

    private static String opened(Activity host) {
        Intent next = shadowOf(host).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void theGridOpensAttendanceWorkCircleAndTheAppCenter() {
        // the permission codes of the user's tax power, as the main screen keeps them
        YdswCache.PERSSIONCODES.clear();
        YdswCache.PERSSIONCODES.addAll(Arrays.asList("2002", "4001"));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new JingWuFragment()).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        GridView grid = (GridView) host.findViewById(R.id.apply_gridview);
        ListAdapter menus = grid.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < menus.getCount(); i++) {
            names.add(((MenuBean) menus.getItem(i)).getName());
        }
        assertEquals(Arrays.asList("考勤打卡", "工作圈", "应用中心"), names);

        grid.performItemClick(null, 0, 0);
        Intent attendance = shadowOf(host).getNextStartedActivity();
        assertEquals(HybirdWebView.class.getName(), attendance.getComponent().getClassName());
        assertTrue(attendance.getStringExtra("url").endsWith("/attendance-web/page/attendance/index.html"));
        grid.performItemClick(null, 1, 1);
        assertEquals(TopicActivity.class.getName(), opened(host));
        grid.performItemClick(null, 2, 2);
        assertEquals(AppCenterActivity.class.getName(), opened(host));
        host.findViewById(R.id.appcenter).performClick();
        assertEquals(AppCenterActivity.class.getName(), opened(host));
    }
}
