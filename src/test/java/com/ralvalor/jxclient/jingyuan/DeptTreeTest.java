package com.ralvalor.jxclient.jingyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;

import com.ralvalor.commonutils.FileUtils;
import com.ralvalor.commonutils.bean.DeptBean;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.commonutils.db.ContactsDao;
import com.ralvalor.jxclient.jingyuan.adapter.TreeItemAdapter;
import com.ralvalor.jxclient.jingyuan.bean.TreeElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The colleague tree over the contacts database: a department opens into its shown persons (by
 * their order) and then its sub-departments, one level deeper; closing it takes every open row
 * below it away, and opening it again brings them back as they were.
 */
@RunWith(RobolectricTestRunner.class)
public class DeptTreeTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        String db = app.getDatabasePath("jxclient.mp3").getPath();
        FileUtils.writeFile(db, app.getAssets().open("jxclient.mp3"));
        ContactsDao dao = new ContactsDao(app);
        List<DeptBean> depts = new ArrayList<>();
        for (String[] d : new String[][]{{"d1", "税务局", ""}, {"d2", "办公室", "d1"}, {"d3", "机要科", "d2"}}) {
            DeptBean dept = new DeptBean(d[0], d[1], d[0], d[2], depts.size(), 1, "0");
            dept.setDisplay_flag("1");
            depts.add(dept);
        }
        dao.saveOrUpdateDeptAll(depts);
        dao.saveOrUpdatePersonAll(new ArrayList<>(Arrays.asList(
                new PersonBean("p1", "张三", "zs", "zhangsan", "d1", "", "", "0", "1", 2, "13800000001", "1"),
                new PersonBean("p2", "李四", "ls", "lisi", "d1", "", "", "0", "1", 1, "13800000002", "1"),
                new PersonBean("p3", "王五", "ww", "wangwu", "d2", "", "", "0", "1", 1, "13800000003", "1"),
                new PersonBean("p4", "赵六", "zl", "zhaoliu", "d2", "", "", "0", "1", 2, "13800000004", "0"))));
    }

    private static String row(TreeElement e) {
        return (e.isDept() ? e.getDept().getDept_id() : e.getPerson().getPerson_id()) + "@" + e.getLevel();
    }

    private static List<String> rows(List<TreeElement> nodes) {
        List<String> out = new ArrayList<>();
        for (TreeElement e : nodes) {
            out.add(row(e));
        }
        return out;
    }

    @Test
    public void departmentsOpenIntoPersonsThenSubDepartments() {
        TreeElement root = new TreeElement();
        DeptBean rootDept = new DeptBean();
        rootDept.setDept_id("d1");
        root.setDept(rootDept);
        root.setDept(true);
        List<TreeElement> nodes = new ArrayList<>(Arrays.asList(root));
        ListView list = new ListView(app);
        TreeItemAdapter adapter = new TreeItemAdapter(app, list, nodes);
        list.setAdapter(adapter);

        adapter.onItemClick(list, null, 0, 0);
        assertEquals(Arrays.asList("d1@0", "p2@1", "p1@1", "d2@1"), rows(nodes));
        assertFalse(nodes.get(3).isExpanded());

        adapter.onItemClick(list, null, 3, 0);
        assertEquals(Arrays.asList("d1@0", "p2@1", "p1@1", "d2@1", "p3@2", "d3@2"), rows(nodes));
        assertEquals("d2", nodes.get(4).getParentNode().getDept().getDept_id());

        adapter.onItemClick(list, null, 0, 0);
        assertEquals(Arrays.asList("d1@0"), rows(nodes));
        assertEquals(5, root.getChildren().size());

        adapter.onItemClick(list, null, 0, 0);
        assertEquals(Arrays.asList("d1@0", "p2@1", "p1@1", "d2@1", "p3@2", "d3@2"), rows(nodes));
        assertTrue(nodes.get(3).isExpanded());
    }
}
