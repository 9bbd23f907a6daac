/*
 * Wraps the work-circle content provider. Pushes are inserted from a bean's ContentValues. The
 * same base URI is queried either in full or with topic, sender and mode appended, and two
 * separate URIs serve unread records and their count. Each read walks the cursor, builds one
 * WorkCirclePushBean per row, closes the cursor, and returns null rather than an empty list when
 * nothing comes back.
 */
package xdja.com.simcoperate.business.proxy;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import xdja.com.simcoperate.bean.WorkCirclePushBean;
import xdja.com.simcoperate.bean.param.TopicHasPraiseParam;
import xdja.com.simcoperate.uri.UriBuilder;

public class WorkCirclePushProxy {
    /**
     * 插入一条工作圈推送
     *
     * @param workCirclePushBean 推送内容
     * @return -1:参数无效 其他:插入结果
     */
    public static long insertWorkCirclePush(Context context, WorkCirclePushBean workCirclePushBean) {
        // The bean must pass its own beanIsAvailable check and must yield non-null ContentValues;
        // any failure returns -1 with no provider call.
        if (context == null || workCirclePushBean == null || !workCirclePushBean.beanIsAvailable()) {
            return -1;
        }
        ContentValues cv = workCirclePushBean.getContentValues();
        if (cv == null) {
            return -1;
        }
        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/workCircle");
        ContentResolver resolver = context.getContentResolver();
        Uri insertUri = resolver.insert(uri, cv);
        // The inserted URI goes to getInsertResult without the null check the file proxies make,
        // so what a refused insert returns depends on that method.
        return UriBuilder.getInsertResult(insertUri);
    }

    /**
     * 查询所有推送
     */
    public static List<WorkCirclePushBean> queryAll(Context context) {
        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/workCircle");
        ContentResolver resolver = context.getContentResolver();
        List<WorkCirclePushBean> workCircleBeans = null;
        Cursor cursor = resolver.query(uri, null, null, null, null);
        // getCount is checked first so that an empty table returns null; moveToNext then starts
        // from before the first row.
        if (cursor != null && cursor.getCount() > 0) {
            workCircleBeans = new ArrayList<>();
            while (cursor.moveToNext()) {
                WorkCirclePushBean workCirclePushBean = new WorkCirclePushBean(cursor);
                workCircleBeans.add(workCirclePushBean);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return workCircleBeans;
    }

    /**
     * 查询自己的点赞或者评论
     */
    public static List<WorkCirclePushBean> queryPraise(Context context, TopicHasPraiseParam param) {
    	
		// All three filters are required and the mode must be positive; otherwise the method
		// returns null without a query. A null param throws here.
		if(!TextUtils.isEmpty(param.getTopicId()) && !TextUtils.isEmpty(param.getFromId()) && param.getMode() > 0){
			
			// The URI is built inside out: the topic id is added to the base URI first, then the
			// sender id, then the mode.
			Uri uri = UriBuilder.appendMode(
					UriBuilder.appendFromId(
							UriBuilder.appendTopicId(
									Uri.parse("content://com.ralvalor.swbg.base.jx/workCircle"), param.getTopicId()),param.getFromId()),param.getMode());
			
			Cursor cursor = context.getContentResolver().query(uri,null, null, null, null);
	        // moveToFirst both tests for rows and places the cursor on the first one, which the
	        // do-while reads before it advances.
	        if(cursor != null && cursor.moveToFirst() ){
	        	ArrayList<WorkCirclePushBean> datas = new ArrayList<WorkCirclePushBean>();
	            do {
	                WorkCirclePushBean workCirclePushBean = new WorkCirclePushBean(cursor);
	                datas.add(workCirclePushBean);
	            } while (cursor.moveToNext());
	            // The cursor is closed here because the early return skips the close below.
	            cursor.close();
	            return datas;
	        }
	        if (cursor != null) {
	            cursor.close();
	        }
		}
        return null;
    }

    /**
     * 查询未读的消息
     */
    public static List<WorkCirclePushBean> queryUnRead(Context context) {
        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/workCircleUnread");
        ContentResolver resolver = context.getContentResolver();
        List<WorkCirclePushBean> workCircleBeans = null;
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            workCircleBeans = new ArrayList<>();
            do {
                WorkCirclePushBean workCirclePushBean = new WorkCirclePushBean(cursor);
                workCircleBeans.add(workCirclePushBean);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return workCircleBeans;
    }

    /**
     * 查询未读的消息的数量
     */
    public static int queryUnReadCount(Context context) {
        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/workCircleUnreadCount");
        ContentResolver resolver = context.getContentResolver();
        // The count stays -1 when the cursor is null or empty, which keeps "no answer" apart from
        // a real count of 0.
        int count = -1;
        Cursor cursor = resolver.query(uri, null, null, null, null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The count column is read as a string and parsed. A non-numeric value throws
                // NumberFormatException, and the finally block still closes the cursor.
                count = Integer.valueOf(cursor.getString(cursor.getColumnIndex("n_notReadCount")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 更新工作圈推送
     */
    public static int updateWorkCirclePush(Context context) {

        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/workCircle");
        ContentResolver resolver = context.getContentResolver();
        // No values, selection or arguments are passed, so the provider alone decides what changes
        // for this URI; its affected-row count is returned.
        return resolver.update(uri, null, null, null);
    }

}
