/*
 * Reads and replaces saved login accounts in the local ydsw_user table, where each user type keeps
 * one account. Every method builds its own DBManager, opens it, runs its SQL and closes the
 * database in finally, so no connection outlives a call. A read looks up a row by type. A save
 * first deletes every row of its fixed type ('1', '2' or '3') and then inserts the bean, so a
 * later save replaces the earlier account of that type.
 */
package com.ralvalor.jxclient.ydsw.login;

import android.content.Context;
import android.database.Cursor;

import com.ralvalor.commonutils.JXLog;
import com.ralvalor.jxclient.ydsw.bean.UserAccountBean;
import com.ralvalor.jxclient.ydsw.db.DBManager;
import com.ralvalor.jxclient.ydsw.push.PushCache;

public class LoginDao {

	private Context mContext;

	public LoginDao(Context context) {
		mContext = context;
	}

	/**
	 * Returns the first row whose user_type equals userType, or null when no row matches or the
	 * query throws; a failure is only logged. If several rows share a type, only the first one is
	 * read.
	 */
	public UserAccountBean getUserInfo(String userType) {
		DBManager manager = new DBManager(mContext);
		Cursor cursor = null;
		UserAccountBean bean = null;

		try {
			manager.openDB();
			cursor = manager.query(
					"select user_id, user_no, user_pass, user_type, swjg_dm from ydsw_user where user_type = ? ",
					new String[] { userType });
			if (cursor != null && cursor.moveToNext()) {
				bean = new UserAccountBean();
				bean.setUser_id(cursor.getInt(cursor.getColumnIndex("user_id")));
				bean.setSwjgDm(cursor.getString(cursor.getColumnIndex("swjg_dm")));
				bean.setUserNo(cursor.getString(cursor.getColumnIndex("user_no")));
				bean.setUserPass(cursor.getString(cursor.getColumnIndex("user_pass")));
				bean.setUserType(cursor.getInt(cursor.getColumnIndex("user_type")));
			}
		} catch (Exception e) {
			JXLog.e(PushCache.FLAG, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			manager.closeDB();
		}
		return bean;
	}

	/**
	 * Replaces the type '1' account. The deleted type is fixed, but the inserted row takes
	 * bean.getUserType(), so the caller must set that to 1 for getUserInfo("1") to find the row
	 * again. Errors are logged, and the same bean is returned either way.
	 */
	public UserAccountBean saveDbgwAccount(UserAccountBean bean) {
		DBManager manager = new DBManager(mContext);
		try {
			manager.openDB();
			//删除旧的登录用户
			String delSql = "delete from ydsw_user where user_type = '1'";
			manager.execute(delSql);
			//插入新的登录用户
			String sql = "insert into ydsw_user(user_no, user_pass, user_type, swjg_dm) values(?, ?, ?, ?)";
			// The int user type is turned into text with + "" because the bind arguments here are
			// a String[].
			manager.execute(sql, new String[] { bean.getUserNo(), bean.getUserPass(), bean.getUserType() + "", bean.getSwjgDm() });
		} catch (Exception e) {
			JXLog.e(PushCache.FLAG, e.getMessage());
		} finally {
			manager.closeDB();
		}
		return bean;
	}
	
	/**
	 * Does the same replace as saveDbgwAccount, but for type '2'. It reports the outcome as a
	 * boolean instead of logging: false when opening, deleting or inserting throws.
	 */
	public boolean saveSrcxAccount(UserAccountBean bean) {
		DBManager manager = new DBManager(mContext);
		try {
			manager.openDB();
			//删除旧的登录用户
			String delSql = "delete from ydsw_user where user_type = '2'";
			manager.execute(delSql);
			//插入新的登录用户
			String sql = "insert into ydsw_user(user_no, user_pass, user_type, swjg_dm) values(?, ?, ?, ?)";
			manager.execute(sql, new String[] { bean.getUserNo(), bean.getUserPass(), bean.getUserType() + "", bean.getSwjgDm() });
		} catch (Exception e) {
			return false;
		} finally {
			manager.closeDB();
		}
		return true;
	}

	/**
	 * Type '3' counterpart of saveSrcxAccount, with the same boolean result.
	 */
	public boolean saveSzrsAccount(UserAccountBean bean) {
		DBManager manager = new DBManager(mContext);
		try {
			manager.openDB();
			//删除旧的登录用户
			String delSql = "delete from ydsw_user where user_type = '3'";
			manager.execute(delSql);
			//插入新的登录用户
			String sql = "insert into ydsw_user(user_no, user_pass, user_type, swjg_dm) values(?, ?, ?, ?)";
			manager.execute(sql, new String[] { bean.getUserNo(), bean.getUserPass(), bean.getUserType() + "", bean.getSwjgDm() });
		} catch (Exception e) {
			return false;
		} finally {
			manager.closeDB();
		}
		return true;
	}
}
