/*
 * Guards the cached-command table with the lock and db inherited from BaseBusiness: insert and
 * delete run inside the lock, and the query returns a live Cursor that the caller must close.
 */
package xdja.com.simccontentprovider.dbBusiness;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import xdja.com.simccontentprovider.BaseBusiness;
import xdja.com.simccontentprovider.tableDataControl.CacheCommandTableDC;

public class CacheMessageBusiness extends BaseBusiness {

	public CacheMessageBusiness(Context context) {
		super(context);
	}
	/**
	 * Shared table helper that holds no data: delete always replaces it, while the query creates
	 * it only when it is still null.
	 */
	CacheCommandTableDC dc;
	public int deleteCacheCommands(String commandId,int ownerType)
	{
		dc = new CacheCommandTableDC();
	    synchronized (lock) {
			return dc.delete(db,  commandId,ownerType);
			
		}
	}
	public long insertCacheCommand(ContentValues values)
	{
		
		synchronized (lock) {
			return insert(db,"t_simc_cacheCommand", values);
		}
		
	}
	public Cursor queryCacheCommand()
	{
		synchronized (lock) {
			if(dc==null)
				dc=new CacheCommandTableDC();
			return dc.queryAll(db);
		}
		
	}
}
