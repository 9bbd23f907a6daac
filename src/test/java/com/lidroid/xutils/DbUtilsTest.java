package com.lidroid.xutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.commonutils.bean.base.DeptTempBean;
import com.ralvalor.commonutils.db.MyDbUtil;
import com.ralvalor.commonutils.exception.JXException;
import com.ralvalor.jxclient.login.db.DepartTempDao;
import com.ralvalor.woxin.jingyuan.ContactsDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** DbUtils under the app's DAOs, on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void departTempDaoSavesFindsUpdatesAndDeletes() throws Exception {
        DepartTempDao dao = new DepartTempDao(app);
        dao.createDepartTemp();
        assertTrue(dao.findDeparts("0").isEmpty());

        DeptTempBean kept = new DeptTempBean("d1", "办公室", "001", null, 2, 1);
        kept.setDeleteFlag("0");
        DeptTempBean gone = new DeptTempBean("d2", "O'Brien", "002", "d1", 1, 1);
        gone.setDeleteFlag("1");
        dao.saveDeparts(Arrays.asList(kept, gone));

        List<DeptTempBean> found = dao.findDeparts("0");
        assertEquals(1, found.size());
        assertEquals("办公室", found.get(0).getName());
        assertEquals(Integer.valueOf(2), found.get(0).getSeq());
        assertNull(found.get(0).getParentID());

        try { // save inserts only; the id is taken
            dao.saveDeparts(Collections.singletonList(kept));
            fail();
        } catch (JXException expected) {
        }
        kept.setName("综合办公室");
        dao.saveOrUpdateDeparts(Collections.singletonList(kept));
        assertEquals("综合办公室", dao.findDeparts("0").get(0).getName());
        assertEquals(2, dao.findDeparts().size());

        MyDbUtil.getDbInstance(app).delete(gone);
        List<DeptTempBean> left = dao.findDeparts();
        assertEquals(1, left.size());
        assertEquals("d1", left.get(0).getDept_id());
        dao.deleteAll();
        assertTrue(dao.findDeparts().isEmpty());
    }

    @Test
    public void versionOneDatabaseIsUpgradedWhenFirstOpened() throws Exception {
        SQLiteDatabase old = app.openOrCreateDatabase(MyDbUtil.DB_NAME, 0, null);
        old.execSQL("CREATE TABLE dept_table (dept_id TEXT PRIMARY KEY, dept_name TEXT)");
        old.execSQL("CREATE TABLE dept_temp_table (dept_id TEXT PRIMARY KEY, dept_name TEXT)");
        old.execSQL("CREATE TABLE friend_relation_table (person_id TEXT PRIMARY KEY, deleteFlag TEXT)");
        old.execSQL("INSERT INTO friend_relation_table VALUES ('u1', '0')");
        old.setVersion(MyDbUtil.DB_VERSION1);
        old.close();

        new DepartTempDao(app).createDepartTemp(); // the upgrade runs inside this first open

        DbUtils db = MyDbUtil.getDbInstance(app);
        db.openDatabase();
        Cursor cursor = db.execQuery(new SqlInfo("select isManual from friend_relation_table where person_id = ?", "u1"));
        assertTrue(cursor.moveToFirst());
        assertEquals("0", cursor.getString(0));
        cursor.close();
        Cursor added = db.execQuery("select dept_display_flag from dept_temp_table"); // the column is there
        assertEquals(0, added.getCount());
        added.close();
        db.closeDatabase();
        SQLiteDatabase reopened = app.openOrCreateDatabase(MyDbUtil.DB_NAME, 0, null);
        assertEquals(MyDbUtil.CUR_DB_VERSION, reopened.getVersion());
        reopened.close();
    }

    @Test
    public void codesRawQueriesReadBeanColumnsWithBoundValues() throws Exception {
        PersonBean person = new PersonBean("o'neil", "王五", "P9", "ww", "d1", null, null, "1", "0", 3, null, "1");
        person.setDeptName("办公室");
        MyDbUtil.getDbInstance(app).save(person); // outside openDatabase: the call opens the file itself

        ContactsDao dao = new ContactsDao(app);
        com.ralvalor.woxin.jingyuan.PersonBean read = dao.getPersonInfo("o'neil");
        assertEquals("王五", read.getName());
        assertEquals("P9", read.getCode());
        assertEquals("办公室", read.getDeptName());
        assertNull(dao.getPersonInfo("x' or '1'='1"));
    }
}
