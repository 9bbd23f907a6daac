/*
 * Stores and looks up user rows keyed by wxUser, taking a fresh handle from MyDbUtil in each call.
 * Every method opens the database, does one operation and closes the database (and any cursor) in
 * finally, and the stored context is the only state shared between calls. The queries read
 * wxuser_table by raw SQL, and createWxUserBean is what makes that table exist. DbException is
 * printed and swallowed, leaving a default result, except in getWxUserInfo, which rethrows it.
 */
package com.ralvalor.commonutils.jydownload;

import android.content.Context;
import android.database.Cursor;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.IOUtils;
import com.ralvalor.commonutils.bean.WxUserBean;
import com.ralvalor.commonutils.db.MyDbUtil;

import java.util.ArrayList;
import java.util.List;

public class WxUserDao {

	private Context mContext;

	public WxUserDao(Context context) {
		this.mContext = context;
	}

	/**
	 * 建表
	 */
	public void createWxUserBean() {
		DbUtils dbInstance = MyDbUtil.getDbInstance(mContext);
		try {
			dbInstance.openDatabase();
			// Does nothing if the table already exists, so repeated calls are harmless;
			// closeDatabase in finally runs even when creation fails.
			dbInstance.createTableIfNotExist(WxUserBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			dbInstance.closeDatabase();
		}
	}

	/**
	 * 保存一条 WxUserBean数据
	 */
	public void saveWxUser(WxUserBean contactBean) {
		DbUtils dbInstance = MyDbUtil.getDbInstance(mContext);
		if (dbInstance == null) {
			return;
		}
		try {
			dbInstance.openDatabase();
			// Choosing between insert and update is left to the library in this one call.
			dbInstance.saveOrUpdate(contactBean);
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			dbInstance.closeDatabase();
		}
	}

	/**
	 * 保存多条 WxUserBean数据
	 */
	public void saveOrUpdateWxUserAll(List<WxUserBean> contactBeans) {
		DbUtils dbInstance = MyDbUtil.getDbInstance(mContext);
		if (dbInstance == null) {
			return;
		}
		try {
			dbInstance.openDatabase();
			dbInstance.saveOrUpdateAll(contactBeans);
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			dbInstance.closeDatabase();
		}
	}


	/**
	 * 查询微信是否存在数据库
	 * 
	 * @param wxUser
	 *          微信号
	 */
	public boolean existWxUser(String wxUser) {
		DbUtils dbInstance = MyDbUtil.getDbInstance(mContext);
		// Stays false for no row, a null cursor or a DbException, so a failed query reads as
		// absent.
		boolean flag = false;
		if (dbInstance != null) {
			Cursor cursor = null;
			try {
				dbInstance.openDatabase();
				// String.valueOf turns a null wxUser into the text "null", which is then matched
				// as that text.
				cursor = dbInstance
						.execQuery(new SqlInfo("select wxUser  from wxuser_table  where  wxUser = ?",
								String.valueOf(wxUser)));
				if (cursor != null && cursor.moveToNext()) {
					flag = true;
				}
			} catch (DbException e) {
				e.printStackTrace();
			} finally {
				IOUtils.closeQuietly(cursor);
				if (dbInstance != null) {
					dbInstance.closeDatabase();
				}
			}
		}
		return flag;
	}

	/**
	 * 查询微信数据库存在的所给微信
	 * 
	 * @param wxUsers
	 *          微信号  "wx1,wx2,wx3"
	 * @return 返回存在的微信号
	 */
	public List<String> existWxUserIds(String wxUsers) {
		DbUtils dbInstance = MyDbUtil.getDbInstance(mContext);
		if (dbInstance == null) {
			return null;
		}
		
		// For "wx1,wx2,wx3" this yields three ids and the loop builds "?,?,?"; trailing empty
		// pieces are dropped, while an empty input gives one empty id.
		String wxs[] = wxUsers.split(",");
		// 每个微信号一个绑定参数占位符
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < wxs.length; i++) {
			if (i == wxs.length -1) {
				sb.append("?");
			} else {
				sb.append("?,");
			}
		}
		String selectWxUser = sb.toString();

		// The list is created only when rows exist, so no match, a failed query or the early
		// return above all give null, not an empty list; callers must check for null.
		List<String> wxuserList = null;
		Cursor cursor = null;
		try {
			dbInstance.openDatabase();

			// The Object[] cast spreads the ids over the varargs, one bind value per placeholder,
			// so ids are never spliced into the SQL text.
			cursor = dbInstance
					.execQuery(new SqlInfo("select wxUser  from wxuser_table  where  wxUser in (" +selectWxUser+ ")",
							(Object[]) wxs));
			if (cursor != null && cursor.getCount() > 0) {
				wxuserList = new ArrayList<String>();
				while (cursor.moveToNext()) {
					wxuserList.add(cursor.getString(0));
				}
			}

		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(cursor);
			if (dbInstance != null) {
				dbInstance.closeDatabase();
			}
		}
		return wxuserList;
	}

	/**
	 * 获取微信 WxUserBean 信息
	 */
	public WxUserBean getWxUserInfo(String wxUser) throws Exception {

		DbUtils dbInstance = MyDbUtil.getDbInstance(mContext);
		if (dbInstance == null) {
			return null;
		}

		// Remains null when no row matches; only the first matching row is read.
		WxUserBean bean = null;
		Cursor cursor = null;
		try {
			dbInstance.openDatabase();

			cursor = dbInstance
					.execQuery(new SqlInfo("select wxUser, nick_name, sex, headimg_url, country, province, city, publicName, publicInfo,subcribeTime from wxuser_table  where  wxUser = ?",
							String.valueOf(wxUser)));
			if (cursor != null && cursor.moveToNext()) {
				bean = new WxUserBean();
				bean.setWxUser(cursor.getString(cursor
						.getColumnIndex("wxUser")));
				bean.setNickname(cursor.getString(cursor
						.getColumnIndex("nick_name")));
				bean.setSex(cursor.getString(cursor.getColumnIndex("sex")));
				// The headimg_url column goes into the bean through setHeadimg_id.
				bean.setHeadimg_id(cursor.getString(cursor
						.getColumnIndex("headimg_url")));
				bean.setCountry(cursor.getString(cursor
						.getColumnIndex("country")));
				bean.setCity(cursor.getString(cursor.getColumnIndex("city")));
				bean.setProvince(cursor.getString(cursor
						.getColumnIndex("province")));

				bean.setPublicName(cursor.getString(cursor
						.getColumnIndex("publicName")));
				bean.setPublicInfo(cursor.getString(cursor
						.getColumnIndex("publicInfo")));
				bean.setSubcribeTime(cursor.getString(cursor
						.getColumnIndex("subcribeTime")));

			}
		} catch (DbException e) {
			e.printStackTrace();
			// Only the message is carried into a plain Exception; finally still closes the cursor
			// and the database.
			throw new Exception(e.getMessage());
		} finally {
			IOUtils.closeQuietly(cursor);
			dbInstance.closeDatabase();
		}

		return bean;
	}

	/**
	 * 微信名-用户名模糊查询
	 */
	public List<String> queryWxUserByName(String nickName) {
		DbUtils dbInstance = MyDbUtil.getDbInstance(mContext);
		// Created up front, so the result is never null: it is empty when nothing matches or the
		// query fails.
		List<String> wxUserList = new ArrayList<String>();
		if (dbInstance != null) {
			Cursor cursor = null;
			try {
				dbInstance.openDatabase();
				// The pattern matches nickName anywhere in nick_name, so "Li" finds both "Lily"
				// and "Ali"; % or _ inside nickName also act as wildcards.
				cursor = dbInstance
						.execQuery(new SqlInfo("select wxUser  from wxuser_table  where  nick_name like ?",
								"%" + nickName + "%"));
				if (cursor != null) {
					while (cursor.moveToNext()) {
						String wxUser = cursor.getString(cursor
								.getColumnIndex("wxUser"));
						wxUserList.add(wxUser);
					}
				}
			} catch (DbException e) {
				e.printStackTrace();
			} finally {
				IOUtils.closeQuietly(cursor);
				if (dbInstance != null) {
					dbInstance.closeDatabase();
				}
			}
		}
		return wxUserList;
	}


}
