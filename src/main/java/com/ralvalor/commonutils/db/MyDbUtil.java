/*
 * Creates the xUtils database handle at the current schema version and upgrades older databases by
 * adding columns. DbUtils.create receives a shared listener that, on upgrade, runs the steps in
 * order, so a version-1 database gets the 1-to-2 change and then the 2-to-3 change.
 */
package com.ralvalor.commonutils.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.DbUtils.DbUpgradeListener;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

public class MyDbUtil {

	public static final String DB_NAME = "jxclient.mp3";
	/**
	 * 第一版
	 */

	public static final int DB_VERSION1 = 1;

	public static final int DB_VERSION2 = 2;
	/**
	 * 设置好友支持手动类型
	 */
	public static final int DB_VERSION3 = 3;

	/**
	 * 当前版本
	 */
	public static final int CUR_DB_VERSION = DB_VERSION3;

	/**
	 * Every DAO call gets its handle here, so all share one name, version and listener.
	 */
	public static DbUtils getDbInstance(Context context) {
		return DbUtils.create(context, DB_NAME, CUR_DB_VERSION,dbUpgradeListener);
	}

	private static DbUpgradeListener dbUpgradeListener = new DbUpgradeListener() {
		@Override
		public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
			updateDB(db, oldVersion, newVersion);
		}
	};

	private static void updateDB(DbUtils db, int oldVersion, int newVersion) {
		// Version 2 runs only the last step; 3 or any other value matches no case, and newVersion
		// is never read.
		switch (oldVersion) {
		case DB_VERSION1:// 版本1
			updateDB1To2(db);
			updateDB2To3(db);
			break;
		case DB_VERSION2:// 版本2
			updateDB2To3(db);
			break;
		}
	}

	/**
	 * 数据库从版本1升级到2 1.部门表、临时部门表添加显示标志
	 */
	public static void updateDB1To2(DbUtils db) {
		// Existing rows take the column default; a DbException is logged and not rethrown, so the
		// next step still runs.
		try {
			db.openDatabase();
			// 部门表
			db.execNonQuery("ALTER TABLE dept_table ADD COLUMN dept_display_flag TEXT DEFAULT 1");
			// 临时部门表
			db.execNonQuery("ALTER TABLE dept_temp_table ADD COLUMN dept_display_flag TEXT DEFAULT 1");
			db.closeDatabase();
		} catch (DbException e) {
			LogUtils.e("数据库升级失败：" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 数据库从版本2升级到3 1.好友关系表，添加好友支持手动标志
	 */
	public static void updateDB2To3(DbUtils db) {
		try {
			db.openDatabase();
			// 好友关系表
			db.execNonQuery("ALTER TABLE friend_relation_table ADD COLUMN isManual TEXT DEFAULT 0");
			db.closeDatabase();
		} catch (DbException e) {
			LogUtils.e("数据库升级失败：" + e.getMessage());
			e.printStackTrace();
		}
	}
}
