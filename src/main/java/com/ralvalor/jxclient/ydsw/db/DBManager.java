package com.ralvalor.jxclient.ydsw.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralvalor.commonutils.JXLog;

/**
 * 数据库帮助类<br/>
 * 改类主要用于数据库初始化和管理
 * 
 * 
 */
public class DBManager {
	/** 数据库操作变量 */
	private SQLiteDatabase db = null;
	/** 数据库帮助类，创建时的参数 */
	private SqliteHelper dbHelper = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public DBManager(Context context) {
		// 拷贝数据库文件
		DBUtils.moveDBFile(context);
		// The asset copy must run first, so the helper opens the copied file rather than creating
		// an empty one; onCreate adds no tables.
		dbHelper = new SqliteHelper(context, DBUtils.getDBFilePath(context),
				null, DBUtils.DB_VERSION);
	}

	/**
	 * 打开数据库
	 */
	public void openDB() {
		// Repeated calls reuse the same handle while it is open; a closed handle is reopened.
		if (db == null || !db.isOpen()) {
			db = dbHelper.getWritableDatabase();
		}

	}

	/**
	 * 关闭数据库
	 */
	public void closeDB() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	/**
	 * 开启事务
	 */
	public void beginTransaction() {
		// The transaction methods do nothing until openDB has been called.
		if (db != null) {
			db.beginTransaction();
		}

	}

	/**
	 * 事务标记为成功
	 */
	public void setTransactionSuccessful() {

		if (db != null) {
			db.setTransactionSuccessful();
		}
	}

	/**
	 * 结束事务，要先调用标记为成功后再结束事务
	 */
	public void endTransction() {
		if (db != null) {
			db.endTransaction();
		}

	}

	/**
	 * 执行sql语句
	 * 
	 * @param sql
	 *            sql语句
	 * @return 成功失败 0成功 -1失败
	 */
	public int execute(String sql) {
		// Returns 0 on success while the bindArgs overload returns 1, so callers should test for
		// -1 only.
		try {
			// Before openDB db is null; the resulting exception is caught too, and -1 is returned.
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
			// 发生异常是返回 -1
			return -1;
		}
		return 0;
	}

	/**
	 * 执行sql语句
	 * 
	 * @param sql
	 *            sql语句
	 * @param bindArgs
	 *            拼接参数的对象数组
	 * @return 成功失败 1成功 -1失败
	 */
	public int execute(String sql, Object[] bindArgs) {
		try {
			db.execSQL(sql, bindArgs);
		} catch (Exception e) {
			e.printStackTrace();
			// 发生异常是返回 -1
			return -1;
		}
		return 1;
	}

	/**
	 * 执行查询sql语句
	 * 
	 * @param querySql
	 *            查询sql语句
	 * @param args
	 *            拼接参数的字符串数组
	 * @return 结果集
	 */
	public Cursor query(String querySql, String[] args) {
		Cursor cursor = null;
		// Returns null on any error, including before openDB; the caller must close a returned
		// cursor.
		try {
			cursor = db.rawQuery(querySql, args);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return cursor;

	}

	/**
	 * 执行查询sql语句
	 * 
	 * @param querysql
	 *            sql语句
	 * @return 结果集
	 */
	public Cursor query(String querysql) {
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(querysql, null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return cursor;

	}

	/** 数据库帮助类 */
	private class SqliteHelper extends SQLiteOpenHelper {

		public SqliteHelper(Context context, String name,
				CursorFactory factory, int version) {
			super(context, name, factory, version);

		}

		/**
		 * Nothing is created here; the schema comes from the copied asset file.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			JXLog.e("DB","onCreate");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// With DB_VERSION at 1 this never runs; raising the version triggers no migration.
			JXLog.e("DB","onUpdate");
		}

	}
}
