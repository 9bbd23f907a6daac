/*
 * Keeps a PersonTempBean table in the DbUtils database from MyDbUtil. It supports creating the
 * table, deleting by condition, by entity, by id or all rows, querying, and bulk saving. Each
 * public method opens the database, makes one xUtils call and closes it in finally, turning a
 * DbException into an unchecked JXException with a fixed message. saveOrUpdatePersons first runs
 * the beans through encMobiles, which replaces each non-empty mobile with its encrypted form,
 * while savePersons stores mobiles as given.
 */
package com.ralvalor.jxclient.login.db;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.commonutils.db.MyDbUtil;
import com.ralvalor.commonutils.enc.DataEncryption;
import com.ralvalor.commonutils.enc.DataMessage;
import com.ralvalor.commonutils.enc.DeviceUtil;
import com.ralvalor.commonutils.exception.JXException;
import com.ralvalor.jxclient.login.bean.PersonTempBean;

import java.util.List;

public class PersonTempDao {
	private Context mContext;
	
	public PersonTempDao(Context context){
		this.mContext = context;
	}
	
	/**
	 * Encrypts mobile numbers in place. A null or empty list returns at once, without fetching a
	 * key. Otherwise the key is fetched once, and each bean with a non-empty mobile gets it
	 * replaced by the message from a fresh DataMessage. Because the caller's beans are changed, a
	 * bean passed through twice is encrypted twice.
	 */
	private void encMobiles(List<PersonTempBean> persons) {
		if (persons != null && !persons.isEmpty()) {
			// Fetched once, outside the loop, so every bean in one batch is encrypted with the
			// same key bytes.
			String sm4Key = new DeviceUtil(mContext).getSM4Key();

			for (PersonTempBean person : persons) {
				if (!TextUtils.isEmpty(person.getMobile())) {
					// A new DataMessage for each person, so one person's result never carries into
					// the next.
					DataMessage dataMessage = new DataMessage();

					DataEncryption.encryptString(person.getMobile(), dataMessage,
							sm4Key.getBytes(), 1);
					person.setMobile(dataMessage.getMessage());

					JXLog.e("swbg", "加密后手机号："+person.getMobile());
				}
			}
		}
	}
	
	public void createPersonTemp(){
		DbUtils db = null;
		try {
			db = MyDbUtil.getDbInstance(mContext);
			db.openDatabase();
			db.createTableIfNotExist(PersonTempBean.class);
		} catch (DbException e) {
			throw new JXException("通讯录更新失败");
		} finally{
			if(db != null)
				db.closeDatabase();
		}
	}
	
	/**
	 * Deletes only the PersonTempBean rows that match the conditions in builder.
	 */
	public void delete(WhereBuilder builder) throws JXException{
		DbUtils db = null;
		try {
			db = MyDbUtil.getDbInstance(mContext);
			db.openDatabase();
			db.delete(PersonTempBean.class, builder);
		} catch (DbException e) {
			throw new JXException("通讯录更新失败");
		} finally{
			if(db != null)
				db.closeDatabase();
		}
	}

	/**
	 * Accepts any Object; db.delete works out the table and row from the entity itself, not from
	 * PersonTempBean.
	 */
	public void delete(Object entity) throws JXException{
		DbUtils db = null;
		try {
			db = MyDbUtil.getDbInstance(mContext);
			db.openDatabase();
			db.delete(entity);
		} catch (DbException e) {
			throw new JXException("通讯录更新失败");
		} finally{
			if(db != null)
				db.closeDatabase();
		}
	}
	
	public void deleteAll() throws JXException{
		DbUtils db = null;
		try {
			db = MyDbUtil.getDbInstance(mContext);
			db.openDatabase();
			db.deleteAll(PersonTempBean.class);
		} catch (DbException e) {
			throw new JXException("通讯录更新失败");
		} finally{
			if(db != null)
				db.closeDatabase();
		}
	}
	
	/**
	 * Deletes the PersonTempBean row whose id equals idValue.
	 */
	public void deleteById(Object idValue) throws JXException{
		DbUtils db = null;
		try {
			db = MyDbUtil.getDbInstance(mContext);
			db.openDatabase();
			db.deleteById(PersonTempBean.class, idValue);
		} catch (DbException e) {
			throw new JXException("通讯录更新失败");
		} finally{
			if(db != null)
				db.closeDatabase();
		}
	}

	public List<PersonTempBean> findPersons() throws JXException{
		DbUtils db = null;
		try {
			db = MyDbUtil.getDbInstance(mContext);
			db.openDatabase();
			return db.findAll(PersonTempBean.class);
		} catch (DbException e) {
			throw new JXException("通讯录更新失败");
		} finally{
			if(db != null)
				db.closeDatabase();
		}
	}
	
	public List<PersonTempBean> findPersons(String delFlag) throws JXException{
		DbUtils db = null;
		try {
			db = MyDbUtil.getDbInstance(mContext);
			db.openDatabase();
			// Keeps only rows whose delete_flag column equals delFlag.
			return db.findAll(Selector.from(PersonTempBean.class)
					.where("delete_flag", "=", delFlag));
		} catch (DbException e) {
			throw new JXException("通讯录更新失败");
		} finally{
			if(db != null)
				db.closeDatabase();
		}
	}
	
	public void saveOrUpdatePersons(List<PersonTempBean> persons) throws JXException{
		DbUtils db = null;
		try {
			db = MyDbUtil.getDbInstance(mContext);

			// Runs before openDatabase and changes the caller's beans. If encryption throws
			// something other than a DbException, it passes through unwrapped, though finally
			// still closes db.
			encMobiles(persons);//加密手机号

			db.openDatabase();
			db.saveOrUpdateAll(persons);
		} catch (DbException e) {
			throw new JXException("通讯录更新失败");
		} finally{
			if(db != null)
				db.closeDatabase();
		}
	}
	
	public void savePersons(List<PersonTempBean> persons) throws JXException{
		DbUtils db = null;
		try {
			db = MyDbUtil.getDbInstance(mContext);
			db.openDatabase();
			// Inserts the beans as they are, without calling encMobiles.
			db.saveAll(persons);
		} catch (DbException e) {
			throw new JXException("通讯录更新失败");
		} finally{
			if(db != null)
				db.closeDatabase();
		}
	}
}
