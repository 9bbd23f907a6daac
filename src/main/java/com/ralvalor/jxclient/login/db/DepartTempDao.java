/*
 * Keeps a DeptTempBean table in the shared DbUtils database from MyDbUtil, and supports creating
 * it, clearing it, reading it and bulk saving into it. Every method follows one pattern: fetch the
 * instance with the stored Context, open it, make a single xUtils call, then close it in finally,
 * so no connection stays open between calls. A DbException becomes a JXException with a fixed
 * message. Because createDepartTemp throws JXException without declaring it, JXException must be
 * unchecked.
 */
package com.ralvalor.jxclient.login.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.ralvalor.commonutils.bean.base.DeptTempBean;
import com.ralvalor.commonutils.db.MyDbUtil;
import com.ralvalor.commonutils.exception.JXException;

import java.util.List;

public class DepartTempDao {
	/**
	 * Passed to MyDbUtil.getDbInstance on every call and kept for the life of the DAO.
	 */
	private Context mContext;
	
	public DepartTempDao(Context context){
		this.mContext = context;
	}
	
	public void createDepartTemp(){
		DbUtils db = null;
		try {
			db = MyDbUtil.getDbInstance(mContext);
			db.openDatabase();
			db.createTableIfNotExist(DeptTempBean.class);
		} catch (DbException e) {
			throw new JXException("通讯录更新失败");
		} finally{
			// db is still null only when getDbInstance itself threw, so in that case there is
			// nothing to close.
			if(db != null)
				db.closeDatabase();
		}
	}
	
	public void deleteAll() throws JXException{
		DbUtils db = null;
		try {
			db = MyDbUtil.getDbInstance(mContext);
			db.openDatabase();
			db.deleteAll(DeptTempBean.class);
		} catch (DbException e) {
			throw new JXException("通讯录更新失败");
		} finally{
			if(db != null)
				db.closeDatabase();
		}
	}

	public List<DeptTempBean> findDeparts() throws JXException{
		DbUtils db = null;
		try {
			db = MyDbUtil.getDbInstance(mContext);
			db.openDatabase();
			// The list is returned from inside try, but finally still closes the database before
			// the caller gets it.
			return db.findAll(DeptTempBean.class);
		} catch (DbException e) {
			throw new JXException("通讯录更新失败");
		} finally{
			if(db != null)
				db.closeDatabase();
		}
	}
	
	public List<DeptTempBean> findDeparts(String delFlag) throws JXException{
		DbUtils db = null;
		try {
			db = MyDbUtil.getDbInstance(mContext);
			db.openDatabase();
			// Keeps only rows whose delete_flag column equals delFlag.
			return db.findAll(Selector.from(DeptTempBean.class)
					.where("delete_flag", "=", delFlag));
		} catch (DbException e) {
			throw new JXException("通讯录更新失败");
		} finally{
			if(db != null)
				db.closeDatabase();
		}
	}
	
	public void saveDeparts(List<DeptTempBean> depts) throws JXException{
		DbUtils db = null;
		try {
			db = MyDbUtil.getDbInstance(mContext);
			db.openDatabase();
			// saveAll inserts every bean in depts, while saveOrUpdateAll below writes over rows
			// whose id already exists.
			db.saveAll(depts);
		} catch (DbException e) {
			throw new JXException("通讯录更新失败");
		} finally{
			if(db != null)
				db.closeDatabase();
		}
	}
	
	public void saveOrUpdateDeparts(List<DeptTempBean> depts) throws JXException{
		DbUtils db = null;
		try {
			db = MyDbUtil.getDbInstance(mContext);
			db.openDatabase();
			db.saveOrUpdateAll(depts);
		} catch (DbException e) {
			throw new JXException("通讯录更新失败");
		} finally{
			if(db != null)
				db.closeDatabase();
		}
	}
}
