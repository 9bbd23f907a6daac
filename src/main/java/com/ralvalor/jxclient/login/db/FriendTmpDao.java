/*
 * Keeps a FriendTmpBean table in the DbUtils database from MyDbUtil, and supports creating it,
 * clearing it, querying it by delete flag and bulk save-or-update. Each method opens the database,
 * makes one xUtils call and closes it in finally. Any DbException comes out as an unchecked
 * JXException with a fixed message, and the original cause is not attached.
 */
package com.ralvalor.jxclient.login.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.ralvalor.commonutils.bean.base.FriendTmpBean;
import com.ralvalor.commonutils.db.MyDbUtil;
import com.ralvalor.commonutils.exception.JXException;

import java.util.List;

public class FriendTmpDao {
	private Context mContext;
	
	public FriendTmpDao(Context context){
		this.mContext = context;
	}
	
	public void createFriendTemp(){
		DbUtils db = null;
		try {
			db = MyDbUtil.getDbInstance(mContext);
			db.openDatabase();
			db.createTableIfNotExist(FriendTmpBean.class);
		} catch (DbException e) {
			throw new JXException("通讯录更新失败");
		} finally{
			if(db != null)
				db.closeDatabase();
		}
	}
	
	/**
	 * Removes every FriendTmpBean row. No throws clause is needed because JXException is
	 * unchecked.
	 */
	public void deleteFriendAll() {
		DbUtils db = null;
		try {
			db = MyDbUtil.getDbInstance(mContext);
			db.openDatabase();
			db.deleteAll(FriendTmpBean.class);
		} catch (DbException e) {
			throw new JXException("通讯录更新失败");
		} finally {
			if (db != null)
				db.closeDatabase();
		}
	}
	
	public List<FriendTmpBean> findFriendByDelFlag(String deleteFlag) {
		DbUtils db = null;
		try {
			db = MyDbUtil.getDbInstance(mContext);
			db.openDatabase();
			// This query matches the column named deleteFlag by equality with the argument.
			return db.findAll(Selector.from(FriendTmpBean.class).where("deleteFlag", "=", deleteFlag));
		} catch (DbException e) {
			throw new JXException("通讯录更新失败");
		} finally {
			if (db != null)
				db.closeDatabase();
		}
	}
	
	public void saveOrUpdateTmpFriends(List<FriendTmpBean> list) throws JXException{
		DbUtils db = null;
		try {
			db = MyDbUtil.getDbInstance(mContext);
			db.openDatabase();
			// Inserts or updates every bean in list in a single call.
			db.saveOrUpdateAll(list);
		} catch (DbException e) {
			throw new JXException("通讯录更新失败");
		} finally{
			if(db != null)
				db.closeDatabase();
		}
	}
}
