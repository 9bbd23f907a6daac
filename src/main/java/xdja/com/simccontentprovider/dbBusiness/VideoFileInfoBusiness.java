/*
 * Inserts, looks up by id, and updates video file info rows. Inserts and updates run under the
 * shared lock, while the lookup does not. Each lookup or update builds a new VideoFileTableDC and
 * stores it in the field.
 */
package xdja.com.simccontentprovider.dbBusiness;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import xdja.com.simccontentprovider.BaseBusiness;
import xdja.com.simccontentprovider.tableDataControl.VideoFileTableDC;

public class VideoFileInfoBusiness extends BaseBusiness {

	/**
	 * This field is null until queryFileInfo or updateVideoFileInfo runs, and after that it holds
	 * the last helper created.
	 */
	VideoFileTableDC videoFileTableDC;
	
	public VideoFileInfoBusiness(Context context) {
		super(context);
	}

	
	//插入视频文件信息
	public long insertVideoFileInfo(ContentValues contentValues) {
		long requestStatus = -1;
		synchronized (lock) {
			requestStatus = insert(db, "t_simc_video_fileInfo", contentValues);
		}
		return requestStatus;
	}

	//通过id获取视频文件信息
	public Cursor queryFileInfo(String id) {
		videoFileTableDC = new VideoFileTableDC();
		Cursor cursor = null;
		cursor = videoFileTableDC.queryById(db, id);
		// The cursor is passed to the caller, who must close it.
		return cursor;
	}

	public int updateVideoFileInfo(ContentValues contentValues) {
		videoFileTableDC = new VideoFileTableDC();
		int result = -1;
		synchronized (lock) {
			result = videoFileTableDC.update(db, contentValues);
		}
		return result;
	}




}
