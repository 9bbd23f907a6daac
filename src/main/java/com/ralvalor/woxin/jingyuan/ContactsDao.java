/*
 * Looks up one person in the local person_table by person_id and copies its columns into a
 * PersonBean. The DbUtils handle comes from MyDbUtil for the Context given to the constructor. It
 * is opened before the query, and the finally block closes both the cursor and the database on
 * every path out of the method.
 */
package com.ralvalor.woxin.jingyuan;

import android.content.Context;
import android.database.Cursor;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.IOUtils;
import com.ralvalor.commonutils.db.MyDbUtil;

public class ContactsDao {

    /**
     * 获取联系人对象
     */
    public PersonBean getPersonInfo(String other_user_id) throws Exception {
        // 联系人信息类 PersonBean
        DbUtils db = MyDbUtil.getDbInstance(mContext);
        // Declared outside the try block so that the finally block can reach it.
        Cursor cursor = null;
        try {
            db.openDatabase();
            // 创建游标
            cursor = db.execQuery(new SqlInfo("select person_id, person_code, person_name, person_mobile, person_clx_state,person_jx_state,dept_name,head_img_id,person_name_jp from "
                    + "person_table " + " where " + " person_id" + " = ?",
                    String.valueOf(other_user_id)));
            if (cursor != null) {
                // Only the first matching row is mapped, because the return inside the loop leaves
                // at once; the finally block still runs first.
                while (cursor.moveToNext()) {
                    // 初始化联系人信息

                    PersonBean person = new PersonBean();
                    person.setPerson_id(cursor.getString(cursor
                            .getColumnIndex("person_id")));
                    person.setCode(cursor.getString(cursor
                            .getColumnIndex("person_code")));
                    person.setName(cursor.getString(cursor
                            .getColumnIndex("person_name")));
                    person.setMobile(cursor.getString(cursor
                            .getColumnIndex("person_mobile")));
                    person.setDeptName(cursor.getString(cursor
                            .getColumnIndex("dept_name")));
                    person.setCylxrstate(cursor.getString(cursor
                            .getColumnIndex("person_clx_state")));
                    person.setJxstate(cursor.getString(cursor.getColumnIndex("person_jx_state")));
                    person.setHeadImgID(cursor.getString(cursor.getColumnIndex("head_img_id")));
                    person.setName_jp(cursor.getString(cursor.getColumnIndex("person_name_jp")));
                    return person;
                }

            }
        } catch (DbException e) {
            e.printStackTrace();
            // The DbException is rethrown as a plain Exception that carries only its message text.
            throw new Exception(e.getMessage());
        } finally {
            IOUtils.closeQuietly(cursor);
            db.closeDatabase();
        }
        // Reached when the cursor is null or when no row has the given id.
        return null;
    }

    /**
     * Used only to obtain the DbUtils instance in getPersonInfo.
     */
    private Context mContext;

    public ContactsDao(Context context) {
        this.mContext = context;
    }
}
