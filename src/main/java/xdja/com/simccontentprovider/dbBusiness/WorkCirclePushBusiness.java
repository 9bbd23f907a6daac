package xdja.com.simccontentprovider.dbBusiness;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import xdja.com.simccontentprovider.BaseBusiness;
import xdja.com.simccontentprovider.bean.QueryTopicHasParise;
import xdja.com.simccontentprovider.tableDataControl.WorkCirclePushTableDC;

public class WorkCirclePushBusiness extends BaseBusiness {
	private Context _context = null;
	public WorkCirclePushBusiness(Context context) {
		super(context);
		_context = context;
	}

	/**
	 * @Description: 添加工作圈推送表数据
	 * @return long    返回类型
	 */
	public long addWorkCirclePush(ContentValues cv) {
		long result = -1;
		boolean inTransaction = false;
		WorkCirclePushTableDC  table = new WorkCirclePushTableDC();
		synchronized (lock) {
			try {
				if (db != null) {
					// 已存在相同评论id时不再插入
					Cursor cursor = table.exist(db, cv.getAsString("c_commentId"));
					boolean exists;
					try {
						exists = cursor != null && cursor.getCount() > 0;
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
					if(exists) {
						return -1;
					}
					db.beginTransaction();
					// Set only after beginTransaction succeeds, so finally never ends a
					// transaction that was not begun.
					inTransaction = true;
					result = insert(db, "t_simc_workcircle_push", cv);
					// Any non-negative row id commits.
					if (result > -1) {
						db.setTransactionSuccessful();
					}
				}
			} catch (Exception e) {
				// Errors are only printed. The method still returns result.
				e.printStackTrace();
			} finally {
				if (db != null && inTransaction) {
					db.endTransaction();
				}
			}
		}
		return result;
	}

	public Cursor queryAll() {
		Cursor cursor = null;
		WorkCirclePushTableDC table = new WorkCirclePushTableDC();
		synchronized (lock) {
			cursor = table.queryAll(db);
		}
		return cursor;
	}

	public Cursor queryTopics(QueryTopicHasParise params) {
		WorkCirclePushTableDC table = new WorkCirclePushTableDC();
		Cursor cursor = null;
		synchronized (lock) {
			cursor = table.queryPraise(db,params.getTopicId(), params.getFromId(), params.getMode());
		}
		return cursor;
	}

	public int update() {
		WorkCirclePushTableDC table = new WorkCirclePushTableDC();
		int result = -1;
		synchronized (lock) {
			try {
				db.beginTransaction();
				result = table.update(db);
				// Commits even when zero rows change. Only a negative result rolls back.
				if (result > -1) {
					db.setTransactionSuccessful();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.endTransaction();
				}
			}
		}
		return result;
	}

	public Cursor queryUnRead() {
		WorkCirclePushTableDC table = new WorkCirclePushTableDC();
		Cursor cursor = null;
		synchronized (lock) {
			cursor = table.queryUnRead(db);
		}
		return cursor;
	}

	public Cursor queryUnReadCount() {
		WorkCirclePushTableDC table = new WorkCirclePushTableDC();
		Cursor cursor = null;
		synchronized (lock) {
			cursor = table.queryUnReadCount(db);
		}
		return cursor;
	}

}
