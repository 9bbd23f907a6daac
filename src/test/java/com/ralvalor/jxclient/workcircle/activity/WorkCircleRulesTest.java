package com.ralvalor.jxclient.workcircle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ralvalor.commonutils.bean.DeptBean;
import com.ralvalor.commonutils.db.ContactsDao;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.workcircle.CircleRule;
import com.ralvalor.jxclient.workcircle.entity.CommentBean;
import com.ralvalor.jxclient.workcircle.entity.TopicBean;
import com.ralvalor.start.Device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xdja.com.simcoperate.bean.WorkCirclePushBean;

/**
 * The rules the work circle's jobs rest on: praising turns the praised flag and the count over and
 * the signed-in person joins or leaves the praisers; a praise pushed by someone counts once; the
 * viewers chosen for a topic are what the server is told.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkCircleRulesTest {
    @Rule
    public CircleRule circle = new CircleRule();

    private static TopicBean topic(String id, boolean praised, String... praisers) {
        TopicBean topic = new TopicBean();
        topic.setTopicId(id);
        topic.setPraised(praised);
        topic.setPraiseCount(praisers.length);
        List<CommentBean> list = new ArrayList<CommentBean>();
        for (String who : praisers) {
            CommentBean bean = new CommentBean();
            bean.setUserId(who);
            list.add(bean);
        }
        topic.setPraiseList(list);
        return topic;
    }

    private static List<String> praisers(TopicBean topic) {
        List<String> ids = new ArrayList<String>();
        for (CommentBean bean : topic.getPraiseList()) {
            ids.add(bean.getUserId());
        }
        return ids;
    }

    @Test
    public void praiseTogglesFlagCountAndPraisers() {
        TopicBean mine = topic("t1", false, "p003");
        TopicBean other = topic("t2", true, "p001");
        List<TopicBean> list = Arrays.asList(mine, other);

        BaseTopicActivity.togglePraise(list, "t1");
        assertTrue(mine.isPraised());
        assertEquals(2, mine.getPraiseCount());
        assertEquals(Arrays.asList("p003", "p001"), praisers(mine));
        assertEquals("张三", mine.getPraiseList().get(1).getUserName());

        BaseTopicActivity.togglePraise(list, "t1");
        assertFalse(mine.isPraised());
        assertEquals(1, mine.getPraiseCount());
        assertEquals(Arrays.asList("p003"), praisers(mine));
        // another topic keeps its praise
        assertTrue(other.isPraised());
        assertEquals(1, other.getPraiseCount());

        // a praise pushed by 李四 counts once, however often it arrives
        WorkCirclePushBean push = new WorkCirclePushBean();
        push.setTopicId("t1");
        push.setFromId("p002");
        push.setMode("2");
        BaseTopicActivity.addPraiser(RuntimeEnvironment.getApplication(), list, push);
        BaseTopicActivity.addPraiser(RuntimeEnvironment.getApplication(), list, push);
        assertEquals(2, mine.getPraiseCount());
        assertEquals(Arrays.asList("p003", "p002"), praisers(mine));
        assertEquals("李四", mine.getPraiseList().get(1).getUserName());
    }

    @Test
    public void departmentsChosenAsViewersAreSentWithTheTopic() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("root_dept", Context.MODE_PRIVATE).edit()
                .putString("root_dept_name", "市税务局").putString("root_dept_id", "d001").commit();
        List<DeptBean> depts = new ArrayList<DeptBean>();
        for (String[] d : new String[][]{{"d001", "市税务局", ""}, {"d002", "办公室", "d001"}, {"d003", "征管科", "d001"}}) {
            DeptBean dept = new DeptBean(d[0], d[1], d[0], d[2], depts.size(), 1, "0");
            dept.setDisplay_flag("1");
            depts.add(dept);
        }
        new ContactsDao(app).saveOrUpdateDeptAll(depts);

        Device device = circle.device();
        TopicReleaseActivity release = device.open(new Intent(app, TopicReleaseActivity.class));
        ((EditText) release.findViewById(R.id.content_et)).getText().append("办公室通知"); // as typed
        release.findViewById(R.id.browseAuth_tv).performClick();
        device.runUntil(SelectViewersActivity.class).findViewById(R.id.layout_deptment).performClick();
        SelectDeptActivity deptScreen = device.runUntil(SelectDeptActivity.class);
        ListView tree = (ListView) deptScreen.findViewById(R.id.mymate_list_view);
        // the root department comes open, with its departments below
        device.run(() -> tree.getAdapter() != null && tree.getAdapter().getCount() == 3);
        ((CheckBox) tree.getAdapter().getView(1, null, tree).findViewById(R.id.checkbox)).performClick();
        ((Toolbar) deptScreen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_choose_confirm, 0);
        Intent chosen = shadowOf(deptScreen).getResultIntent();
        assertEquals(3, chosen.getIntExtra(TopicReleaseActivity.BROWSEAUTH_TYPE, 0));
        assertEquals("d002", chosen.getStringExtra(TopicReleaseActivity.BROWSEAUTH_VALUE));

        // the choice goes back through the viewers screen to the topic
        device.run(() -> device.front() == release);
        assertEquals("部门", ((android.widget.TextView) release.findViewById(R.id.browseAuth_tv)).getText().toString());

        ((Toolbar) release.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_release, 0);
        device.run(release::isFinishing);
        // 李四 of 办公室 (d002) sees it, 王五 of 征管科 (d003) does not
        JsonObject seen = circle.as("p002", "getTopicList", "userId", "p001").getAsJsonObject();
        assertEquals("办公室通知", seen.getAsJsonArray("items").get(0).getAsJsonObject().get("content").getAsString());
        assertEquals(0, circle.as("p003", "getTopicList", "userId", "p001").getAsJsonObject().getAsJsonArray("items").size());
    }
}
