/*
 * Stores, deletes, updates and reads video file records through a content provider, matching each
 * record by its message id in the c_messageId column. The bean supplies its own ContentValues for
 * writes and builds itself from the cursor on reads.
 */
package xdja.com.simcoperate.business.proxy;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import xdja.com.simcoperate.bean.file.VideoFileInfo;
import xdja.com.simcoperate.uri.UriBuilder;

public class VideoFileInfoProxy {

	/**
	 * @category 持久化到数据库
	 * @param context
	 * @param videoFileInfo
	 * @return
	 *       -1     插入失败
     *  	 其他   插入结果
	 */
	public long insertToDb(Context context, VideoFileInfo videoFileInfo) {
		Uri inserUri = context.getContentResolver().insert(Uri.parse("content://com.ralvalor.swbg.base.jx/videoFileInfo"),videoFileInfo.getContentValues());
		// A null URI from insert means the provider inserted nothing, which is reported as -1.
		// Otherwise getInsertResult reads the result back out of the returned URI.
		if ( inserUri != null ) {
			return UriBuilder.getInsertResult(inserUri);
		}
		return -1;
	}

	/**
	 * @category 删除视频
	 * @param context
	 * @param videoFileInfo
	 * @return
	 *     -1    传入参数不合法
     *  	0        表示失败或者表示删除0条数据
     *  	>0    表示影响数据库的数量
	 */
	public int deleteVoiceFileInfo(Context context,VideoFileInfo videoFileInfo){
		// A missing bean or an empty message id returns -1 without calling the provider. Otherwise
		// every row with that message id is deleted and the provider's count is returned.
		if ( videoFileInfo == null || TextUtils.isEmpty(videoFileInfo.getMessageId())) {
			return -1;
		}
		return
		context.getContentResolver().delete(Uri.parse("content://com.ralvalor.swbg.base.jx/videoFileInfo"),"c_messageId=?",new String[]{videoFileInfo.getMessageId()});
	} 

	/**
	 * @category 更新视频
	 * @param context
	 * @param videoFileInfo
	 * @return 
	 *         -1     传入参数不合法
     *  	   0      没有数据更新成功
     *  	   >0    表示成功
	 */
	public int updateVideoFileInfo(Context context,VideoFileInfo videoFileInfo){
		if ( videoFileInfo == null || TextUtils.isEmpty(videoFileInfo.getMessageId())) {
			return -1;
		}
		return
		context.getContentResolver().update(Uri.parse("content://com.ralvalor.swbg.base.jx/videoFileInfo"),videoFileInfo.getContentValues(),"c_messageId=?",new String[]{videoFileInfo.getMessageId()});
	} 

	/**
	 * @param context
	 * @param messageId
	 */
	public VideoFileInfo getVideoFileInfo(Context context, String messageId) {
		if (TextUtils.isEmpty(messageId)) {
			return null;
		}
		VideoFileInfo videoFileInfo = null;
		Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.ralvalor.swbg.base.jx/videoFileInfo"), null, "c_messageId=?", new String[]{messageId}, null);
		// The constructor gets the cursor before any move, so any positioning happens there. A
		// non-null cursor always produces an object, even when it holds no rows.
		if (cursor != null) {
			videoFileInfo = new VideoFileInfo(cursor);
			cursor.close();
		}
		return videoFileInfo;
	}

}
