/*
 * Gives direct access to the file-info table. Inserts and updates run under the inherited lock,
 * while the lookup by id runs without it. queryFileInfo and updateFileInfo each replace the shared
 * helper field before use.
 */
package xdja.com.simccontentprovider.dbBusiness;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import xdja.com.simccontentprovider.BaseBusiness;
import xdja.com.simccontentprovider.tableDataControl.FileInfoTableDC;

/**
 * Module Desc:
 * 	文件操作：FileinfoTable表业务逻辑类
 */
public class FileInfoBusiness extends BaseBusiness{

	FileInfoTableDC fileInfoTableDC;
	
	public FileInfoBusiness(Context context) {
		super(context);
	}

	/**
	 * 添加文件信息
	 * @param values
	 * @return
	 */
	public long insertFileInfo(ContentValues values) {
		long rId;
		synchronized(lock){
			rId=insert(db, "t_simc_fileInfo", values);
		}
		return rId;
	}
	
	/**
	 * 查询某个文件的信息
	 * @param id
	 * @return
	 */
	public Cursor queryFileInfo(String id) {
		Cursor c=null;
		fileInfoTableDC=new FileInfoTableDC();
		// This query is not synchronized, unlike insert and update, and the open cursor is
		// returned to the caller.
		c=fileInfoTableDC.queryById(db, id);
		return c;
	}

	/**
	 * 更新文件信息
	 * @param values
	 * @return
	 */
	public int updateFileInfo(ContentValues values) {
		long rId=-1;
		fileInfoTableDC=new FileInfoTableDC();
		
		synchronized (lock) {
			rId=fileInfoTableDC.update(db, values);
		}
		// The update count is narrowed from long to int.
		return (int) rId;
	}

}
