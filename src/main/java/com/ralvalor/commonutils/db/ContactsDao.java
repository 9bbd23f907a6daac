/*
 * Stores and queries the local contact data, meaning departments, persons and friend relations,
 * through the xUtils DbUtils instance that MyDbUtil returns for the held Context. Most public
 * methods follow one pattern: get the instance, open the database, run one ORM call or one SQL
 * string, map cursor rows into DeptBean or PersonBean, then close the cursor and the database in
 * finally. Mobile numbers are encrypted with the device SM4 key by encMobiles before saving and by
 * encMobile before matching, and the cursor-based readers decrypt person_mobile with decMobile.
 * Caller strings spliced into SQL text pass through escapeSql, while getDeptDisplayFlag,
 * getPersonsByMobileOrAccount and getPersonsByName use bound arguments. Depending on the method, a
 * failure becomes JXException, a checked Exception, a null or partial result, or is only printed.
 */
package com.ralvalor.commonutils.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.IOUtils;
import com.lidroid.xutils.util.LogUtils;
import com.ralvalor.commonutils.bean.DeptBean;
import com.ralvalor.commonutils.bean.FriendRelationBean;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.commonutils.enc.DataEncryption;
import com.ralvalor.commonutils.enc.DataMessage;
import com.ralvalor.commonutils.enc.DeviceUtil;
import com.ralvalor.commonutils.exception.JXException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps no database handle between calls: each method asks MyDbUtil for the instance again and
 * closes the database before returning, so the Context is the only state the object holds.
 */
public class ContactsDao {
    /**
     * Passed to MyDbUtil.getDbInstance for the database and to DeviceUtil for the SM4 key used on
     * mobile numbers.
     */
    private Context mContext;

    /**
     * Only stores the context; no table or database work happens until a method is called.
     */
    public ContactsDao(Context context) {
        mContext = context;
    }
    /**
     * 创建部门信息表
     */
    public void createDepart() {
        // createTableIfNotExist lets this run at every sync without harm, and a DbException
        // becomes the unchecked JXException while finally still closes the database.
        DbUtils db = MyDbUtil.getDbInstance(mContext);
            try {
             db.openDatabase();
             db.createTableIfNotExist(DeptBean.class);
            } catch (DbException e) {
            throw new JXException("通讯录更新失败");
            } finally {
            db.closeDatabase();
            }
    }

    /**
     * 创建好友关系表
     */
    public void createFriendRelationTable() {
        // Same create-if-absent pattern as createDepart, for the table backing FriendRelationBean
        // that getFriends and getIsFriend read as friend_relation_table.
        DbUtils db = MyDbUtil.getDbInstance(mContext);
        try {
            db.openDatabase();
            db.createTableIfNotExist(FriendRelationBean.class);
        } catch (DbException e) {
            throw new JXException("通讯录更新失败");
        } finally {
            db.closeDatabase();
        }
    }
    /**
     * 创建人员信息表
     */
    public void createPerson() {
        // Creates the table mapped from PersonBean, which the raw queries below address as
        // person_table with columns such as person_id and person_mobile.
        DbUtils db = MyDbUtil.getDbInstance(mContext);
            try {
            db.openDatabase();
            db.createTableIfNotExist(PersonBean.class);
            } catch (DbException e) {
            throw new JXException("通讯录更新失败");
            } finally {
            db.closeDatabase();
            }
    }
    /**
     * 删除指定部门信息
     *
     * @param departs 部门集合
     */
    public void deleteDepart(List<DeptBean> departs) {
        // Deletes the rows for the given beans through the ORM rather than by SQL text; any
        // DbException surfaces as JXException after the database is closed.
        DbUtils db = MyDbUtil.getDbInstance(mContext);
        try {
        db.openDatabase();
        db.deleteAll(departs);
        } catch (DbException e) {
        throw new JXException("通讯录更新失败");
        } finally {
        db.closeDatabase();
        }
    }
    /**
     * 删除全部部门信息
     */
    public void deleteDepartAll() {
        // Passing the class instead of a list makes deleteAll clear every department row, which is
        // the usual step before a full saveDeptAll reload.
        DbUtils db = MyDbUtil.getDbInstance(mContext);
            try {
            db.openDatabase();
            db.deleteAll(DeptBean.class);
            } catch (DbException e) {
            throw new JXException("通讯录更新失败");
            } finally {
            db.closeDatabase();
            }
    }
    /**
     * 删除指定好友
     */
    public void deleteFriend(List<FriendRelationBean> friends)  {
        // Unlike the other delete methods, a failure here carries the friend-deletion message
        // instead of the contact-update one.
        DbUtils db = MyDbUtil.getDbInstance(mContext);
            try {
             db.openDatabase();
             db.deleteAll(friends);
            } catch (DbException e) {
            throw new JXException("删除好友失败");
            } finally {
            db.closeDatabase();
            }
    }
    /**
     * 删除全部好友关系
     */
    public void deleteFriendAll() {
        // Clears every friend relation row, so afterwards getIsFriend is false and getFriends is
        // empty for everyone.
        DbUtils db = MyDbUtil.getDbInstance(mContext);
            try {
            db.openDatabase();
            db.deleteAll(FriendRelationBean.class);
            } catch (DbException e) {
            throw new JXException("通讯录更新失败");
            } finally {
            db.closeDatabase();
            }
    }
    /**
     * 根据好友id删除好友
     */
    public void deleteFriendById(String personID) {
        // Deletes every relation row for the id, manual or not; a DbException is only printed, so
        // the caller cannot tell a failed delete from a success.
        DbUtils db = MyDbUtil.getDbInstance(mContext);
        String sql = "delete from friend_relation_table where person_id = '" + escapeSql(personID) + "'";
   		// The full statement, including the escaped id, is written to the error log on each call.
   		LogUtils.e("deleteFriendById---->" + sql);
        try {
        // The null check runs inside try, so the early return still passes through finally, which
        // is why finally guards db against null too.
        if (db == null) {
            return;
        }
            db.openDatabase();
            db.execNonQuery(sql);
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
        	if (db != null) {
        		db.closeDatabase();
        	}
        }
    }
    /**
     * 删除指定联系人
     *
     * @param persons 联系人集合
     */
    public void deletePerson(List<PersonBean> persons) {
        DbUtils db = MyDbUtil.getDbInstance(mContext);
            try {
            db.openDatabase();
            db.deleteAll(persons);
            } catch (DbException e) {
            throw new JXException("通讯录更新失败");
            } finally {
            db.closeDatabase();
            }
    }
    /**
     * 删除全部联系人
     */
    public void deletePersonAll() {
        DbUtils db = MyDbUtil.getDbInstance(mContext);
            try {
            db.openDatabase();
            db.deleteAll(PersonBean.class);
            } catch (DbException e) {
            throw new JXException("通讯录更新失败");
            } finally {
            db.closeDatabase();
            }
    }
    /**
     * Keeps those ids from listdata whose stored person is displayed (flag '1') and marked with
     * clx state '1', and returns them rebuilt from the table, not the input beans; a null db gives
     * null.
     */
    public List<PersonBean> findCylxrFromList(List<PersonBean> listdata) {
        DbUtils db = MyDbUtil.getDbInstance(mContext);
        if (db == null) {
            return null;
        }
        List<PersonBean> list = new ArrayList<>();
        Cursor cursor = null;
        StringBuffer sb = new StringBuffer();
        sb.append("select * from person_table where ");
        sb.append("person_display_flag='");
        sb.append("1");
        sb.append("' and person_clx_state = '");
        sb.append("1");
        sb.append("' and person_id in (");
        // Builds the quoted IN list with a separator after all but the last id; for ids a and b
        // the clause becomes person_id in ('a', 'b').
        for (int i = 0; i < listdata.size(); i++) {
            if (i == listdata.size() - 1) {
                sb.append("'" + escapeSql(listdata.get(i).getPerson_id()) + "'");
            } else {
                sb.append("'" + escapeSql(listdata.get(i).getPerson_id()) + "', ");
            }
        }
        sb.append(")");
        try {
        db.openDatabase();
        cursor = db.execQuery(sb.toString());
        // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop adds
        // nothing and the empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
        PersonBean person = new PersonBean();
        person.setPerson_id(cursor.getString(cursor.getColumnIndex("person_id")));
        person.setCode(cursor.getString(cursor.getColumnIndex("person_code")));
        person.setName(cursor.getString(cursor.getColumnIndex("person_name")));
        String mobile = cursor.getString(cursor.getColumnIndex("person_mobile")); //加密后的
        // The stored value is ciphertext from encMobiles; decMobile turns it back into the plain
        // number, or "" when the column is empty.
        person.setMobile(decMobile(mobile));
        person.setSmobile(cursor.getString(cursor.getColumnIndex("person_s_mobile")));
        person.setCylxrstate(cursor.getString(cursor.getColumnIndex("person_clx_state")));
        person.setJxstate(cursor.getString(cursor.getColumnIndex("person_jx_state")));
        person.setHeadImgID(cursor.getString(cursor.getColumnIndex("head_img_id")));
        list.add(person);
            cursor.moveToNext();
        }
        } catch (DbException e) {
        // A query failure is only printed, so the caller gets whatever rows were mapped before it,
        // usually an empty list.
        e.printStackTrace();
        } finally {
        // The cursor is closed before the database it came from.
        if (cursor != null) {
            cursor.close();
        }
        db.closeDatabase();
        }
        return list;
    }

    /**
     * Returns every department, whatever its display flag, ordered by dept_seq ascending (the
     * false argument means not descending); null is returned when the instance is null or the
     * query fails.
     */
    public List<DeptBean> getAllDeptInfo() {
        DbUtils db = MyDbUtil.getDbInstance(mContext);
        List<DeptBean> list = null;
        if (db == null) {
            return list;
        }
        try {
        db.openDatabase();
        list = db.findAll(Selector.from(DeptBean.class).orderBy("dept_seq", false));
        } catch (DbException e) {
        e.printStackTrace();
        list = null;
        } finally {
        db.closeDatabase();
        }
        return list;
    }
    /**
     * 获取所有显示的联系人
     */
    public List<PersonBean> getAllPersons() {
        // Maps rows straight through findAll, so unlike the cursor-based readers no decMobile call
        // is made on the mobile field here; db is used without a null check.
        DbUtils db = MyDbUtil.getDbInstance(mContext);
        List<PersonBean> list = null;
        try {
        db.openDatabase();
        // Only rows with person_display_flag '1' are kept, so persons hidden by
        // updatePersonIsDisplay do not appear.
        list = db.findAll(Selector.from(PersonBean.class).where(
        "person_display_flag", "=", "1").orderBy(
        "person_seq", false));
        } catch (DbException e) {
        e.printStackTrace();
        list = null;
        } finally {
        db.closeDatabase();
        }
        return list;
    }

    /**
     * Returns displayed persons whose clx state is '1', sorted by person_name_jp and then
     * person_code, with decrypted mobiles and dept_name.
     */
    public List<PersonBean> getCylxrList() throws Exception {
        DbUtils db = MyDbUtil.getDbInstance(mContext);
        if (db == null) {
            return null;
        }
        List<PersonBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
        db.openDatabase();
        // Selects only the columns mapped below; reading a column not listed here would make
        // getColumnIndex return -1.
        String selectSql = "select person_id, person_name, person_name_jp, person_mobile," +
        "person_s_mobile, person_clx_state, person_jx_state, dept_name, head_img_id" +
        " from person_table where person_clx_state = '1' " +
        " and person_display_flag='" + "1" + "'" +
        " order by person_name_jp,person_code asc";
        cursor = db.execQuery(selectSql);
        PersonBean person = null;
        // moveToNext from the initial position before the first row visits each row exactly once,
        // and the cursor null test is repeated on every pass.
        while (null != cursor && cursor.moveToNext()) {
        person = new PersonBean();
        person.setPerson_id(cursor.getString(cursor.getColumnIndex("person_id")));
        person.setName(cursor.getString(cursor.getColumnIndex("person_name")));
        person.setName_jp(cursor.getString(cursor.getColumnIndex("person_name_jp")));
        String mobile = cursor.getString(cursor.getColumnIndex("person_mobile"));//已加密
        person.setMobile(decMobile(mobile));
        person.setSmobile(cursor.getString(cursor.getColumnIndex("person_s_mobile")));
        person.setDeptName((cursor.getString(cursor.getColumnIndex ("dept_name"))));
        person.setCylxrstate(cursor.getString(cursor.getColumnIndex("person_clx_state")));
        person.setJxstate(cursor.getString(cursor.getColumnIndex("person_jx_state")));
        person.setHeadImgID(cursor.getString(cursor.getColumnIndex("head_img_id")));
        list.add(person);
        }
        } catch (DbException e) {
        e.printStackTrace();
        // The DbException is rethrown as a plain Exception that carries only its message, not the
        // original as cause.
        throw new Exception(e.getMessage());
        } finally {
        // Cursor and database are closed on both the success and the failure path.
        IOUtils.closeQuietly(cursor);
        db.closeDatabase();
        }
        return list;
    }

    /**
     * Lists departments whose dept_parent_id equals the given id and whose display flag is '1',
     * ordered by dept_seq; returns null only when the instance is null.
     */
    public List<DeptBean> getDeptByPID(String parentID) {
        List<DeptBean> list = new ArrayList<>();
        DbUtils db = MyDbUtil.getDbInstance(mContext);

        // The parent id is escaped before quoting; an id containing a quote, such as a'b, becomes
        // 'a''b' in the statement.
        String sql = "select dept_id, dept_name, dept_code, dept_parent_id from dept_table where " +
        "dept_parent_id = '" + escapeSql(parentID) + "' and " +
        " dept_display_flag = '" +
        "1" + "' " +
        " order by dept_seq asc";
   		LogUtils.e("getDeptByPID---->" + sql);
        
        Cursor cursor = null;
        try {
        // Returning inside try still runs finally, where both close calls tolerate the null db.
        if (db == null) {
            return null;
        }
            db.openDatabase();
            cursor = db.execQuery(sql);
            if (cursor != null) {
        	while (cursor.moveToNext()) {
            DeptBean dept = new DeptBean();
            String deptID = cursor.getString(cursor.getColumnIndex("dept_id"));
             // Rows whose dept_id equals "9999999999" are left out; the DeptBean created above is
             // then dropped unused.
             if (!"9999999999".equals(deptID)) {
                dept.setDept_id(deptID);
                dept.setName(cursor.getString(cursor.getColumnIndex("dept_name")));
                dept.setCode(cursor.getString(cursor.getColumnIndex("dept_code")));
                dept.setParentID(cursor.getString(cursor.getColumnIndex("dept_parent_id")));
                list.add(dept);
             }
        }
            }
        } catch (DbException e) {
            // On failure the list holds whatever rows were added before the error, so an empty
            // list can mean no children or a failed query.
            e.printStackTrace();
        } finally {
        IOUtils.closeQuietly(cursor);
        if (db != null) {
            db.closeDatabase();
        }
        }
        return list;
    }
    /**
     *   通过联系人ID 获取所在部门的显示标志
     */
    public String getDeptDisplayFlag(String id) {
        // Resolves the person's department with a subquery on person_dep_id and reads that
        // department's display flag, binding the id as an argument so no escaping is needed.
        DbUtils db = MyDbUtil.getDbInstance(mContext);
        Cursor cursor = null;
        // "1" is the default, returned when the person or department row is missing and when the
        // query fails.
        String displayFlag = "1";
        try {
            db.openDatabase();
            SqlInfo sqlInfo = new SqlInfo();
            sqlInfo.setSql(" select dept_display_flag from dept_table where dept_id= " +
                           " (select person_dep_id from person_table where person_id= ?) ");
            sqlInfo.addBindArgs(id);

            cursor = db.execQuery(sqlInfo);
            if (null != cursor && cursor.moveToNext()) {
                displayFlag = cursor.getString(cursor.getColumnIndex("dept_display_flag"));
                LogUtils.e("displayFlag---->" + displayFlag);
            }
        } catch (DbException e) {
            e.printStackTrace();
            displayFlag = "1";
        } finally {
            IOUtils.closeQuietly(cursor);
            db.closeDatabase();
            // Returning from finally makes displayFlag the result on every path, so this method
            // never throws to its caller.
            return displayFlag;
        }
    }

    /**
     * Returns departments whose dept_parent_id is null, the tree roots, ordered by dept_seq;
     * unlike getDeptByPID it does not filter on dept_display_flag and does not check db for null.
     */
    public List<DeptBean> getFirstLevelDepts() {
        DbUtils db = MyDbUtil.getDbInstance(mContext);
        List<DeptBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            db.openDatabase();
            // 获取第一级部门
            String sql = "select dept_id, dept_name, dept_code, dept_parent_id " +
            "from dept_table where dept_parent_id is null order by dept_seq asc";
            cursor = db.execQuery(sql);
            if (null != cursor) {
                while (cursor.moveToNext()) {
        		DeptBean dept = new DeptBean();
        		String deptID = cursor.getString(cursor.getColumnIndex("dept_id"));
        		// The same "9999999999" exclusion as getDeptByPID, so that id is dropped at both
        		// levels.
        		if (!"9999999999".equals(deptID)) {
                    dept.setDept_id(deptID);
                    dept.setName(cursor.getString(cursor.getColumnIndex("dept_name")));
                    dept.setCode(cursor.getString(cursor.getColumnIndex("dept_code")));
                    dept.setParentID(cursor.getString(cursor.getColumnIndex("dept_parent_id")));
                    list.add(dept);
                }
        }
            }
        } catch (DbException e) {
            // A failure leaves the list as filled so far, not null.
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(cursor);
            db.closeDatabase();
        }
        return list;
    }

    /**
     * Returns displayed persons that have a friend relation row whose isManual is '1', joined on
     * person_id and sorted like getCylxrList.
     */
    public List<PersonBean> getFriends() throws Exception {
         DbUtils db = MyDbUtil.getDbInstance(mContext);
        if (db == null) {
            return null;
        }
        List<PersonBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
        db.openDatabase();
                // The table alias A is needed because both tables have a person_id column; the
                // other selected columns exist only in person_table, so they need no prefix.
                String selectSql = "select A.person_id, person_name, person_name_jp, person_mobile," +
                        "person_s_mobile, person_clx_state, person_jx_state, dept_name, head_img_id" +
                        " from person_table as A, friend_relation_table" +
                        " where A.person_id = friend_relation_table.person_id and " +
                        " friend_relation_table.isManual = '1'" +
                        " and person_display_flag='" + "1" + "'" +
                        " order by person_name_jp,person_code asc";
                cursor = db.execQuery(selectSql);
                PersonBean person = null;
                while (null != cursor && cursor.moveToNext()) {
                    person = new PersonBean();
                    person.setPerson_id(cursor.getString(cursor.getColumnIndex("person_id")));
                    person.setName(cursor.getString(cursor.getColumnIndex("person_name")));
                    person.setName_jp(cursor.getString(cursor.getColumnIndex("person_name_jp")));
                    String mobile = cursor.getString(cursor.getColumnIndex("person_mobile"));
                    person.setMobile(decMobile(mobile));
                    person.setSmobile(cursor.getString(cursor.getColumnIndex("person_s_mobile")));
                    person.setDeptName((cursor.getString(cursor.getColumnIndex("dept_name"))));
                    person.setCylxrstate(cursor.getString(cursor.getColumnIndex("person_clx_state")));
                    person.setJxstate(cursor.getString(cursor.getColumnIndex("person_jx_state")));
                    person.setHeadImgID(cursor.getString(cursor.getColumnIndex("head_img_id")));
                    list.add(person);
                }
        } catch (DbException e) {
        e.printStackTrace();
        throw new Exception(e.getMessage());
        } finally {
        IOUtils.closeQuietly(cursor);
        db.closeDatabase();
        }
        return list;
    }

    /**
     * Delegates on the bean's person_id, so only the id of the bean matters.
     */
    public boolean getIsFriend(PersonBean persion) {
        return getIsFriend(persion.getPerson_id());
    }

    /**
     * 根据联系人ID判断是否是好友
     */
    public boolean getIsFriend(String personId) {

        // Counts any relation row for the id as a friend, without the isManual = '1' condition
        // getFriends applies, so the two can disagree for the same person.
        DbUtils db = MyDbUtil.getDbInstance(mContext);

String sql = "select * from friend_relation_table where " + "person_id" +
        " = '" + escapeSql(personId) + "'";
   	LogUtils.e("getIsFriend---->" + sql);
        boolean flag = false;
        Cursor cursor = null;
        try {
        if (db != null) {
        db.openDatabase();
        cursor = db.execQuery(sql);
        // Only the row count is read; a single matching row gives true.
        if (null != cursor && cursor.getCount() > 0) { // 是好友
        flag = true;
        }
        }
        } catch (DbException e) {
        // A query failure leaves flag false, the same result as "not a friend".
        e.printStackTrace();
        } finally {
        IOUtils.closeQuietly(cursor);
        if (db != null) {
        db.closeDatabase();
        }
        }
        return flag;
    }
    /**
     * Combines the department flag and the person flag, each read with its own open and close of
     * the database.
     */
    public boolean getPeopleIsShow(String personId) {
        boolean isShow = false;
        String deptShowFlag = getDeptDisplayFlag(personId);
        String personShowFlag = getPersonDisplayFlag(personId);
        // Only the value "2" hides a person; for example dept "1" and person "2" gives false,
        // while two defaulted "1" flags give true.
        if (deptShowFlag.equals("2")
                || personShowFlag.equals("2")) {
            isShow = false;
        } else {
            isShow = true;
        }
        return isShow;
    }

    /**
     * 根据person_id 批量获取姓名或拼音匹配的联系人对象
     */
    public List<PersonBean> getPersonBeans(String[] persons, String key_name) throws Exception {
        // Returns persons from the given ids whose name or person_name_jp contains key_name,
        // without checking the display flag; persons must be non-null since its length is read
        // first.
        int count = persons.length;
        StringBuffer sb = new StringBuffer();
        // Builds the IN list as in findCylxrFromList; ids {"p1","p2"} with key "li" produce
        // person_id in ('p1', 'p2') and (person_name like '%li%' or person_name_jp like '%li%').
        for (int i = 0; i < count; i++) {
            if (i == count - 1) {
                sb.append("'" + escapeSql(persons[i]) + "'");
            } else {
                sb.append("'" + escapeSql(persons[i]) + "', ");
            }
        }
        List<PersonBean> list = new ArrayList<>();
         DbUtils db = MyDbUtil.getDbInstance(mContext);
        if (db == null) {
            return null;
        }
        Cursor cursor = null;
        try {
        db.openDatabase();
        // Only id, name, head image and person_name_jp are selected, so the returned beans carry
        // no mobile or department fields.
        cursor = db.execQuery("select person_id, person_name, head_img_id, person_name_jp from " + "person_table" +
                        " where person_id in (" + sb.toString() + ") and " +
                        "(person_name like '%" + escapeSql(key_name) + "%'" +
                        " or person_name_jp like '%" + escapeSql(key_name) + "%')");
        // moveToFirst followed by the isAfterLast check makes an empty result loop zero times.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
                    PersonBean personBean = new PersonBean();
                    personBean.setPerson_id(cursor.getString(cursor.getColumnIndex("person_id")));
                    personBean.setName(cursor.getString(cursor.getColumnIndex("person_name")));
                    personBean.setHeadImgID(cursor.getString(cursor.getColumnIndex("head_img_id")));
                    personBean.setName_jp(cursor.getString(cursor.getColumnIndex("person_name_jp")));
                    list.add(personBean);
                    cursor.moveToNext();
        }
        } catch (DbException e) {
        e.printStackTrace();
        throw new Exception(e.getMessage());
        } finally {
        IOUtils.closeQuietly(cursor);
        db.closeDatabase();
        }
        return list;
    }
    /**
     *   根据联系人Id 获取人员显示标志
     */
    public String getPersonDisplayFlag(String personId) {
        // Reads person_display_flag for one id, defaulting to "1" when no row matches or the query
        // fails.
        DbUtils db = MyDbUtil.getDbInstance(mContext);
        Cursor cursor = null;
        String displayFlag = "1";
        try {
        db.openDatabase();
        String sql = "select person_display_flag from person_table where  person_id = " +
        "'" + escapeSql(personId) + "'";
        cursor = db.execQuery(sql);
            if (null != cursor && cursor.moveToNext()) {
                displayFlag = cursor.getString(cursor.getColumnIndex("person_display_flag"));
            }
        } catch (DbException e) {
            e.printStackTrace();
            displayFlag = "1";
        } finally {
            IOUtils.closeQuietly(cursor);
            db.closeDatabase();
        }
        return displayFlag;
    }

    /**
     * Returns the single matching person regardless of display flag, or null when no row matches
     * or the instance is null; a DbException becomes a checked Exception.
     */
    public PersonBean getPersonInfo(String personID) throws Exception {
        PersonBean person = null;
        DbUtils db = MyDbUtil.getDbInstance(mContext);
        if (db == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            db.openDatabase();
        String selectSql = "select person_id, person_code, person_name, person_mobile," +
        "person_s_mobile, person_clx_state, person_jx_state, dept_name, head_img_id, person_name_jp" +
        " from person_table " +
        " where  person_id = " +
        "'" + escapeSql(personID) + "'";
        cursor = db.execQuery(selectSql);

            // Only the first row is mapped; person_id is expected to identify one row.
            if (null != cursor && cursor.moveToNext()) {
        		person = new PersonBean();
        		person.setPerson_id(cursor.getString(cursor.getColumnIndex("person_id")));
        		person.setCode(cursor.getString(cursor.getColumnIndex("person_code")));
        		person.setName(cursor.getString(cursor.getColumnIndex("person_name")));
            	String mobile = cursor.getString(cursor.getColumnIndex("person_mobile"));
     	    	// Decrypts the stored number before it reaches the bean, the same step as every
     	    	// other cursor-based reader.
     	    	person.setMobile(decMobile(mobile));

            	person.setSmobile(cursor
                        .getString(cursor.getColumnIndex("person_s_mobile")));
        		person.setDeptName((cursor.getString(cursor.getColumnIndex("dept_name"))));
        		person.setCylxrstate(cursor.getString(cursor
                        .getColumnIndex("person_clx_state")));
                person.setJxstate(cursor
                        .getString(cursor.getColumnIndex("person_jx_state")));
        		person.setHeadImgID(cursor.getString(cursor.getColumnIndex("head_img_id")));
        		person.setName_jp(cursor
                        .getString(cursor.getColumnIndex("person_name_jp")));
            }
        } catch (DbException e) {
        e.printStackTrace();
        throw new Exception(e.getMessage());
        } finally {
        IOUtils.closeQuietly(cursor);
        if (db != null) {
        db.closeDatabase();
        }
        }
        return person;
    }

    /**
     * 根据person_id 批量获取联系人对象 并且根据拼音排序
     */
    public List<PersonBean> getPersonInfoOrderByJp(String[] persons) throws Exception {
        // Like getPersonBeans but without the name filter, returning the given ids ordered by
        // person_name_jp ascending; ids not in the table are simply absent from the result.
        int count = persons.length;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < count; i++) {
            if (i == count - 1) {
                sb.append("'" + escapeSql(persons[i]) + "'");
            } else {
                sb.append("'" + escapeSql(persons[i]) + "', ");
            }
        }
        List<PersonBean> list = new ArrayList<>();
        DbUtils db = MyDbUtil.getDbInstance(mContext);
        if (db == null) {
            return null;
            }
        Cursor cursor = null;
        try {
        db.openDatabase();

        String selectSql = "select person_id, person_name, head_img_id, person_name_jp" +
        " from person_table" +
        " where person_id in (" + sb.toString() + ")" +
        " order by person_name_jp asc";
        cursor = db.execQuery(selectSql);
        // Same empty-safe moveToFirst and isAfterLast loop as getPersonBeans.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
                    PersonBean personBean = new PersonBean();
                    personBean.setPerson_id(cursor.getString(cursor.getColumnIndex("person_id")));
                    personBean.setName(cursor.getString(cursor.getColumnIndex("person_name")));
                    personBean.setHeadImgID(cursor.getString(cursor.getColumnIndex("head_img_id")));
                    personBean.setName_jp(cursor.getString(cursor.getColumnIndex("person_name_jp")));
                    list.add(personBean);
                    cursor.moveToNext();
        }
        } catch (DbException e) {
        e.printStackTrace();
        throw new Exception(e.getMessage());
        } finally {
        IOUtils.closeQuietly(cursor);
        db.closeDatabase();
        }
        return list;
    }

    /**
     * Returns displayed persons whose person_dep_id equals the argument, ordered by person_seq;
     * the value matches the person's department column, not dept_parent_id.
     */
    public List<PersonBean> getPersonsByDeptID(String parentID) {
        List<PersonBean> list = new ArrayList<>();
        DbUtils db = MyDbUtil.getDbInstance(mContext);
                String sql = "select person_id, person_display_flag, person_name, person_mobile," +
                "person_s_mobile, person_jx_state, person_dep_id, head_img_id" +
                " from person_table where " +
                "person_dep_id = '" + escapeSql(parentID) + "' and " +
                "person_display_flag =" +
                "'" + "1" + "'" +
                " order by person_seq asc";
        LogUtils.e("getPersonsByDeptID---->" + sql);
                Cursor cursor = null;
                try {
                // Returning null inside try still runs finally, which skips closeDatabase for a
                // null db.
                if (db == null) {
                    return null;
            }
                    db.openDatabase();
                    cursor = db.execQuery(sql);
                    if (cursor != null) {
                while (cursor.moveToNext()) {
                    PersonBean temp = new PersonBean();
                    temp.setPerson_id(cursor.getString(cursor.getColumnIndex("person_id")));
                    temp.setName(cursor.getString(cursor.getColumnIndex("person_name")));
                    // Because the query keeps only flag '1', this field is always "1" for beans
                    // built here.
                    temp.setDisplay_flag(cursor
                            .getString(cursor.getColumnIndex("person_display_flag")));
            String mobile = cursor.getString(cursor.getColumnIndex("person_mobile"));//已加密
                    temp.setMobile(decMobile(mobile));
                    temp.setSmobile(cursor.getString(cursor.getColumnIndex("person_s_mobile")));
                    temp.setJxstate(cursor.getString(cursor.getColumnIndex("person_jx_state")));
                    temp.setDep_id(cursor.getString(cursor.getColumnIndex("person_dep_id")));
                    temp.setHeadImgID(cursor.getString(cursor.getColumnIndex("head_img_id")));
                    list.add(temp);
                }
                    }
                } catch (DbException e) {
            // Failure is printed and the partly filled list returned, so callers get no exception
            // from this method.
            e.printStackTrace();
                } finally {
                    IOUtils.closeQuietly(cursor);
                    if (db != null) {
                db.closeDatabase();
                    }
                }
        return list;
            }
    /**
     * Searches displayed persons whose department name contains dept_name, optionally narrowed by
     * content, and returns at most 200 rows.
     */
    public List<PersonBean> getPersonsByGroupCondition(String dept_name, String content) throws Exception {
         DbUtils db = MyDbUtil.getDbInstance(mContext);
        if (db == null) {
            return null;
        }
        List<PersonBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
        db.openDatabase();
        StringBuffer stringBuffer = new StringBuffer();
        // The subquery keeps departments whose name contains dept_name and is aliased as
        // dept_table, so the outer join and ORDER BY use it instead of the full table.
        stringBuffer.append("select person_id, person_name, person_name_jp, person_mobile," +
        "person_s_mobile, person_clx_state, person_jx_state, person_seq, dept_name, head_img_id" +
        " from person_table, (select dept_table.dept_id, dept_table.dept_name, dept_table.dept_code" +
        " from dept_table where dept_table.dept_name like '%" +
        escapeSql(dept_name) + "%') as dept_table " +
        "where person_table.person_dep_id = dept_table.dept_id  " +
        "and person_display_flag='" + "1" +
        "' ");
        // The content "*" skips the extra filter and lists everyone in the matched departments;
        // any other text must appear in person_name, person_name_jp or person_mobile.
        if (!TextUtils.equals("*", content)) {
        String escapedContent = escapeSql(content);
        stringBuffer.append("and (person_name like '%" + escapedContent + "%' or person_name_jp like '%" +
        escapedContent + "%' or person_mobile like '%" + escapedContent + "%') ");
        }
        // Results are grouped by department code, then by person_seq, and limit 0, 200 keeps only
        // the first 200 of that order.
        stringBuffer.append("order by dept_table.dept_code, " +
        "person_table.person_seq limit 0, 200");
        // The finished statement is logged at error level under the tag "sql" on each call.
        Log.e("sql", stringBuffer.toString());
        cursor = db.execQuery(stringBuffer.toString());
        PersonBean person = null;
        if (null != cursor) {
            while (cursor.moveToNext()) {
                person = new PersonBean();
        		person.setPerson_id(cursor.getString(cursor.getColumnIndex("person_id")));
        		person.setName(cursor.getString(cursor.getColumnIndex("person_name")));
        		person.setName_jp(cursor.getString(cursor.getColumnIndex("person_name_jp")));
        		
        		String mobile = cursor.getString(cursor.getColumnIndex("person_mobile"));//已加密
        		person.setMobile(decMobile(mobile));
        		person.setSmobile((cursor.getString(cursor.getColumnIndex("person_s_mobile"))));
        		person.setDeptName((cursor.getString(cursor.getColumnIndex("dept_name"))));
        		person.setCylxrstate(cursor.getString(cursor.getColumnIndex("person_clx_state")));
        		person.setJxstate(cursor.getString(cursor.getColumnIndex("person_jx_state")));
        		person.setHeadImgID(cursor.getString(cursor.getColumnIndex("head_img_id")));
		        list.add(person);
            }
        }
        } catch (DbException e) {
        e.printStackTrace();
        throw new Exception(e.getMessage());
        } finally {
        IOUtils.closeQuietly(cursor);
        db.closeDatabase();
            }
        return list;
    }

    /**
     * 通过手机号查询通讯录联系人 使用模糊 手机号包含的需查找的号码均可
     *
     * @throws Exception 查询失败
     */
    public List<PersonBean> getPersonsByMobile(String mobile) throws Exception {
        // Searches displayed persons by mobile number, ordered by person_seq; because stored
        // numbers are ciphertext, the search text is encrypted with the same device key before it
        // is matched.
        DbUtils db = MyDbUtil.getDbInstance(mContext);
        if (db == null) {
            return null;
        }
        List<PersonBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
        db.openDatabase();

        // The ciphertext from encMobile is passed through escapeSql before it is placed inside the
        // quoted LIKE pattern.
        cursor = db.execQuery("select person_id, person_name, person_name_jp, person_mobile, person_s_mobile," +
        "person_clx_state, person_jx_state, dept_name, head_img_id" +
        " from person_table" +
        " where person_display_flag='" + "1" + "'" +
        "and person_mobile like '%" + escapeSql(encMobile(mobile, new DeviceUtil(mContext).getSM4Key())) + "%' order by person_seq");
        PersonBean person = null;
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    person = new PersonBean();
                    person.setPerson_id(cursor.getString(cursor.getColumnIndex("person_id")));
                    person.setName(cursor.getString(cursor.getColumnIndex("person_name")));
                    person.setName_jp(cursor.getString(cursor.getColumnIndex("person_name_jp")));
                    String mobileDec = cursor.getString(cursor.getColumnIndex("person_mobile"));//加密后的
                    // Each returned mobile is decrypted again, so callers see plain numbers.
                    person.setMobile(decMobile(mobileDec));
                    person.setSmobile(cursor.getString(cursor
                            .getColumnIndex("person_s_mobile")));
                    person.setDeptName((cursor.getString(cursor.getColumnIndex("dept_name"))));
                    person.setCylxrstate(cursor.getString(cursor.getColumnIndex("person_clx_state")));
                    person.setJxstate(cursor.getString(cursor.getColumnIndex("person_jx_state")));
                    person.setHeadImgID(cursor.getString(cursor.getColumnIndex("head_img_id")));
                    list.add(person);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
            throw new Exception(e.getMessage());
        } finally {
            IOUtils.closeQuietly(cursor);
            db.closeDatabase();
        }
        return list;
    }

    /**
     * 通过手机号或者联系人账号查询好友 使用模糊 手机号包含的需查找的号码均可 及联系人账号包含
     *
     * @throws Exception 查询失败
     */
    public List<PersonBean> getPersonsByMobileOrAccount(String content) throws Exception {
        // Matches displayed persons that also have a friend relation row, either by encrypted
        // mobile or by person_code containing the text, ordered by person_seq.
        DbUtils db = MyDbUtil.getDbInstance(mContext);
        if (db == null) {
            return null;
        }
        List<PersonBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
        db.openDatabase();
        SqlInfo sqlInfo = new SqlInfo();
        // person_table.person_id is qualified because friend_relation_table has the same column;
        // the two placeholders take the patterns bound below.
        sqlInfo.setSql("select person_table.person_id, person_name, person_name_jp, person_mobile," +
                        " person_s_mobile,person_clx_state, person_jx_state, dept_name, head_img_id" +
                        " from person_table, friend_relation_table " +
                        " where person_display_flag='" + "1" + "'" +
                        " and (person_mobile like ? or person_code like ?) and (person_table.person_id=friend_relation_table.person_id) order by person_seq");
        // The first argument wraps the encrypted number in % and the second wraps the raw text for
        // person_code; binding keeps quotes in either value from breaking the statement.
        sqlInfo.addBindArgs("%" + encMobile(content, new DeviceUtil(mContext).getSM4Key()) + "%", "%" + content + "%");
        cursor = db.execQuery(sqlInfo);
        PersonBean person = null;
        if (null != cursor) {
        while (cursor.moveToNext()) {
                person = new PersonBean();
                person.setPerson_id(cursor.getString(cursor.getColumnIndex("person_id")));
                person.setName(cursor.getString(cursor.getColumnIndex("person_name")));
                person.setName_jp(cursor.getString(cursor.getColumnIndex("person_name_jp")));
                String mobileDec = cursor.getString(cursor.getColumnIndex("person_mobile"));//加密后的
                person.setMobile(decMobile(mobileDec));
                person.setSmobile(cursor
                        .getString(cursor.getColumnIndex("person_s_mobile")));
                person.setDeptName((cursor.getString(cursor.getColumnIndex("dept_name"))));
                person.setCylxrstate(cursor.getString(cursor
                        .getColumnIndex("person_clx_state")));
                person.setJxstate(cursor.getString(cursor
                        .getColumnIndex("person_jx_state")));
                person.setHeadImgID(cursor.getString(cursor.getColumnIndex("head_img_id")));
                list.add(person);
            }
        }
        } catch (DbException e) {
        e.printStackTrace();
        throw new Exception(e.getMessage());
        } finally {
        IOUtils.closeQuietly(cursor);
        db.closeDatabase();
            }
        return list;
    }

    /**
     * 按姓名或姓名拼音查询好友
     *
     * @throws Exception 查询失败
     */
    public List<PersonBean> getPersonsByName(String name) throws Exception {
        // Matches displayed persons with a friend relation row whose person_name or person_name_jp
        // contains the text, ordered by person_seq.
        DbUtils db = MyDbUtil.getDbInstance(mContext);
        if (db == null) {
            return null;
        }
        List<PersonBean> list = new ArrayList<>();
        Cursor cursor = null;
        try{
        db.openDatabase();
        SqlInfo sqlInfo = new SqlInfo();
        sqlInfo.setSql("select person_table.person_id, person_name, person_name_jp, person_mobile," +
                        "person_s_mobile, person_clx_state, person_jx_state, dept_name, head_img_id " +
                        " from person_table,friend_relation_table " +
                        " where person_display_flag='" + "1" +
                        "' and (person_name like ? or person_name_jp like ?) " +
                        " and (person_table.person_id = friend_relation_table.person_id) order by person_seq");
        // The same pattern is bound to both placeholders; a name like it's needs no escaping here
        // because it travels as an argument.
        sqlInfo.addBindArgs("%" + name + "%", "%" + name + "%");
        cursor = db.execQuery(sqlInfo);
        PersonBean person = null;
        if (null != cursor) {
        while (cursor.moveToNext()) {
                person = new PersonBean();
                person.setPerson_id(cursor.getString(cursor.getColumnIndex("person_id")));
                person.setName(cursor.getString(cursor.getColumnIndex("person_name")));
                person.setName_jp(cursor.getString(cursor.getColumnIndex("person_name_jp")));
                String mobileDec = cursor.getString(cursor.getColumnIndex("person_mobile"));//加密后的
                person.setMobile(decMobile(mobileDec));
                person.setSmobile(cursor.getString(cursor
                        .getColumnIndex("person_s_mobile")));
                person.setDeptName((cursor.getString(cursor.getColumnIndex("dept_name"))));
                person.setCylxrstate(cursor.getString(cursor.getColumnIndex("person_clx_state")));
                person.setJxstate((cursor.getString(cursor.getColumnIndex("person_jx_state"))));
                person.setHeadImgID(cursor.getString(cursor.getColumnIndex("head_img_id")));
                list.add(person);
            }
        }
        } catch (DbException e) {
        e.printStackTrace();
        throw new Exception(e.getMessage());
        } finally {
        IOUtils.closeQuietly(cursor);
        db.closeDatabase();
            }
        return list;
    }

    /**
     * Checks only whether a row with the id exists in person_table, regardless of display flag.
     */
    public boolean hasPerson(String personId) {
        DbUtils db = MyDbUtil.getDbInstance(mContext);
        Cursor cursor = null;
        try {
        db.openDatabase();
        String sql = "select person_id from person_table where  person_id = " +
        "'" + escapeSql(personId) + "'";
        cursor = db.execQuery(sql);
        if (null != cursor) {
            // Returning from inside try still runs finally, so the cursor and database are closed
            // before true reaches the caller.
            if (cursor.getCount() > 0) {
                return true;
                    }
                }
        } catch (DbException e) {
        e.printStackTrace();
        return true;
        } finally {
        IOUtils.closeQuietly(cursor);
        db.closeDatabase();
        }
        return false;
    }
    /**
     * 保存联系人信息
     *
     * @param person 联系人
     */
    public void insertPerson(PersonBean person) {
        // Encrypts the bean's mobile in place before the insert, so after the call the caller's
        // bean holds ciphertext instead of the plain number.
        DbUtils db = MyDbUtil.getDbInstance(mContext);
        db.openDatabase();
        try {
            // Save failures are only printed and the caller is not told.
            //手机号先加密后再存入数据库
            encMobiles(Collections.singletonList(person));
            db.save(person);
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            db.closeDatabase();
        }
    }
    /**
     * 保存部门信息
     *
     * @param departs 部门集合
     */
    public void saveDeptAll(List<DeptBean> departs) {
        // saveAll only inserts, so rows whose ids already exist make it fail with JXException;
        // callers usually clear the table first with deleteDepartAll.
        DbUtils db = MyDbUtil.getDbInstance(mContext);
        try {
        db.openDatabase();
        db.saveAll(departs);
        } catch (DbException e) {
        throw new JXException("通讯录更新失败");
        } finally {
        db.closeDatabase();
        }
    }

    /**
     * 添加好友
     */
    public void saveFriend(FriendRelationBean friend) {
        // saveOrUpdate inserts a new relation or overwrites the one with the same id; failures are
        // only printed.
        DbUtils db = MyDbUtil.getDbInstance(mContext);
        try {
        db.openDatabase();
        db.saveOrUpdate(friend);
        } catch (DbException e) {
        e.printStackTrace();
        } finally {
        db.closeDatabase();
        }
    }
    /**
     * 保存部门信息
     *
     * @param departs 部门集合
     */
    public void saveOrUpdateDeptAll(List<DeptBean> departs) {
        // Unlike saveDeptAll, existing department rows are updated instead of causing a failure.
        DbUtils db = MyDbUtil.getDbInstance(mContext);
        try {
        db.openDatabase();
        db.saveOrUpdateAll(departs);
        } catch (DbException e) {
        throw new JXException("通讯录更新失败");
        } finally {
        db.closeDatabase();
        }
    }
    /**
     * 添加好友
     *
     * @param friends 好友集合
     */
    public void saveOrUpdateFriendAll(List<FriendRelationBean> friends) {
        // Upserts each relation; a failure on any item raises JXException after the database is
        // closed.
        DbUtils db = MyDbUtil.getDbInstance(mContext);
        try {
        db.openDatabase();
        db.saveOrUpdateAll(friends);
        } catch (DbException e) {
        throw new JXException("通讯录更新失败");
        } finally {
        db.closeDatabase();
        }
    }
    /**
     * 保存联系人信息
     *
     * @param persons 联系人集合
     */
    public void saveOrUpdatePersonAll(List<PersonBean> persons) {
        // encMobiles rewrites each bean's mobile before saving, so the same beans must not be
        // passed in twice, or their numbers would be encrypted a second time.
        DbUtils db = MyDbUtil.getDbInstance(mContext);
        try {
            //手机号先加密后再存入数据库
            encMobiles(persons);
        db.openDatabase();
        db.saveOrUpdateAll(persons);
        } catch (DbException e) {
        throw new JXException("通讯录更新失败");
        } finally {
        db.closeDatabase();
        }
    }
    /** Stores persons the server sent (getPersonInfoByIds), new or known. */
    public void insertPersonsFromS(List<PersonBean> persons) {
        // Uses the same in-place encryption and upsert path, so a DbException surfaces here as
        // JXException.
        saveOrUpdatePersonAll(persons);
    }

    /**
     * 保存联系人信息
     *
     * @param persons 联系人集合
     */
    public void savePersonAll(List<PersonBean> persons) {
        // Same in-place encryption as saveOrUpdatePersonAll, but saveAll only inserts, so persons
        // already stored make the save fail.
        DbUtils db = MyDbUtil.getDbInstance(mContext);
        try {
            //手机号先加密后再存入数据库
            encMobiles(persons);
        db.openDatabase();
        db.saveAll(persons);
        } catch (DbException e) {
        throw new JXException("通讯录更新失败");
        } finally {
        db.closeDatabase();
        }
    }

    /**
     * Writes the bean's Cylxrstate into person_clx_state for its person_id; a missing id changes
     * no rows and raises no error.
     */
    public void setCylxr(PersonBean person) throws Exception {
        String sql = "update person_table set person_clx_state = '" + escapeSql(person.getCylxrstate()) + "' " +
        "where person_id = '" + escapeSql(person.getPerson_id()) + "'";
        DbUtils db = MyDbUtil.getDbInstance(mContext);
        if (db == null) {
            return;
        }
        try {
        db.openDatabase();
        db.execNonQuery(sql);
        } catch (DbException e) {
        e.printStackTrace();
        throw new Exception(e.getMessage());
        } finally {
        db.closeDatabase();
        }
    }
    /**
     * 更新联系人头像ID
     *
     * @param personID 联系人ID
     * @param headImgID 头像ID
     */
    public void updateHeadImg(String personID, String headImgID) {
        // Replaces the head image id of one person; a null db returns quietly, while a DbException
        // becomes JXException.
        DbUtils db = MyDbUtil.getDbInstance(mContext);
        if (db == null) {
            return;
        }
        try {
        db.openDatabase();
        db.execNonQuery("update person_table set head_img_id = '" + escapeSql(headImgID) + "' where person_id = '" + escapeSql(personID) + "'");
        } catch (DbException e) {
            throw new JXException("更新头像失败");
        } finally {
            db.closeDatabase();
        }
    }
    /**
     * 把新联系人的状态设置成常联系人
     *
     * @param personBeans 联系人集合
     */
    public void updatePersonBeans2Cylxr(List<PersonBean> personBeans) {
        // Null or empty input returns before any database access, so no empty IN clause is ever
        // run.
        if (personBeans == null || personBeans.size() <= 0) {
            return;
        }
        DbUtils db = MyDbUtil.getDbInstance(mContext);
        if (db == null) {
            return;
        }
        StringBuffer updateSql = new StringBuffer();
        updateSql.append("update person_table set person_clx_state = '1' where person_id in (");
        // For beans with ids a and b the statement becomes ... where person_id in ('a', 'b'),
        // setting clx state '1' on both in one update.
        for (int i = 0; i < personBeans.size(); i++) {
            if (i == personBeans.size() - 1) {
                updateSql.append("'" + escapeSql(personBeans.get(i).getPerson_id()) + "'");
            } else {
                updateSql.append("'" + escapeSql(personBeans.get(i).getPerson_id()) + "', ");
            }
        }
        updateSql.append(")");
        try {
        db.openDatabase();
        db.execNonQuery(updateSql.toString());
        } catch (DbException e) {
            throw new JXException("获取常用联系人失败");
        } finally {
            db.closeDatabase();
        }
    }
    /**
     * 更新联系人是否通讯录内状态
     *
     * @param personBean 联系人ID
     */
    public void updatePersonIsDisplay(String personBean) {
        // The argument is a person id; setting its flag to '2' removes the person from every
        // reader that filters on '1' and makes getPeopleIsShow return false.
        if (TextUtils.isEmpty(personBean)) {
            return;
        }
        DbUtils db = MyDbUtil.getDbInstance(mContext);
        if (db == null) {
            return;
        }
        StringBuffer updateSql = new StringBuffer();
        updateSql.append("update person_table set person_display_flag = '2' where person_id = '");
        updateSql.append(escapeSql(personBean));
        updateSql.append("'");
        try {
            db.openDatabase();
            db.execNonQuery(updateSql.toString());
        } catch (DbException e) {
            throw new JXException("获取常用联系人失败");
        } finally {
            db.closeDatabase();
        }
    }


    /**
     * 更新人员状态为是常联系人 通过person_id
     * @param personBeans 联系人ID集合
     */
    public void updatePersons2Cylxr(List<String> personBeans) {
        // Same update as updatePersonBeans2Cylxr, but takes the ids directly instead of reading
        // them from beans.
        if(personBeans == null || personBeans.size() <= 0) {
            return;
        }
        DbUtils db = MyDbUtil.getDbInstance(mContext);
        if (db == null) {
            return;
        }
        StringBuffer updateSql = new StringBuffer();
        updateSql.append("update person_table set person_clx_state = '1' where person_id in (");
        for (int i = 0; i < personBeans.size(); i++) {
            if (i == personBeans.size() - 1) {
                updateSql.append("'" + escapeSql(personBeans.get(i)) + "'");
            } else {
                updateSql.append("'" + escapeSql(personBeans.get(i)) + "', ");
            }
        }
        updateSql.append(")");
        try {
            db.openDatabase();
            db.execNonQuery(updateSql.toString());
        } catch (DbException e) {
            throw new JXException("获取常用联系人失败");
        } finally {
            db.closeDatabase();
        }
    }

    //手机号 解密
    private String decMobile(String mobileDec) {
        // Null or empty ciphertext maps to "" without calling the decryptor, so empty stored
        // numbers read back as empty strings.
        if(TextUtils.isEmpty(mobileDec))
            return "";
        DataMessage deMsg = new DataMessage();
        // The key comes from DeviceUtil on every call, as bytes from String.getBytes, and
        // DataEncryption writes the result into deMsg instead of returning it.
        DataEncryption.deciphString(mobileDec, deMsg, new DeviceUtil(mContext).getSM4Key().getBytes(), DataEncryption.SM4_INIT_IV, (byte)0);
        return deMsg.getMessage();
    }
    //加密方法
    private void encMobiles(List<PersonBean> persons) {
        // Null or empty lists return at once; the key is fetched once and used for every bean in
        // the list.
        if(persons == null || persons.isEmpty()) return;
        String key = new DeviceUtil(mContext).getSM4Key();

        for (PersonBean person : persons) {
            // Beans with an empty mobile keep it unchanged, so no ciphertext is stored for missing
            // numbers.
            if(!TextUtils.isEmpty(person.getMobile())){
                person.setMobile(encMobile(person.getMobile(), key));
            }
        }
    }

    //加密一个手机号，与库中所存相同（同一明文得同一密文），查询时以之比较
    private String encMobile(String mobile, String key) {
        // Uses the same key material as decMobile, so the values saved here and the search terms
        // built for getPersonsByMobile can be compared with each other.
        DataMessage encMsg = new DataMessage();
        DataEncryption.encryptString(mobile, encMsg, key.getBytes(), 1);
        return encMsg.getMessage();
    }

    //转义SQL字符串字面量中的单引号
    private String escapeSql(String value) {
        // Null passes through unchanged, leaving it to the caller to decide how a null value is
        // written into the SQL.
        if (value == null) {
            return null;
        }
        // Doubling each single quote keeps the value a single SQL literal; for example it's
        // becomes it''s, which SQLite reads back as it's.
        return value.replace("'", "''");
    }
}
