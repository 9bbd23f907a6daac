/*
 * Reads and writes image and video file metadata keyed by message id through a content provider.
 * The two getters append the message id to a table URI with UriBuilder, take the first row of the
 * cursor they get back and wrap it in a bean. Insert, update and delete work on the image table
 * only, and update and delete match rows on the c_messageId column. Each method returns null or -1
 * without calling the provider when its key input is missing.
 */
package xdja.com.simcoperate.business.proxy;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import xdja.com.simcoperate.bean.file.ImageFileInfo;
import xdja.com.simcoperate.bean.file.VideoFileInfo;
import xdja.com.simcoperate.uri.UriBuilder;

/**
 * 图片文件信息表操作类
 *
 */
public class ImageFileInfoProxy {

    /**
     * 根据messgaeId查询数据库 返回ImageFileInfo
     */
    public static ImageFileInfo getImageFileInfo(Context context, String messageId) {
        // A null or empty id returns null before any query, so a caller gets the same result for a
        // missing id as for a missing row.
        if (TextUtils.isEmpty(messageId)) {
            return null;
        }
        ImageFileInfo imageFileInfo = null;
        Uri uri = UriBuilder.appendMessageId(Uri.parse("content://com.ralvalor.swbg.base.jx/imageFileInfo"), messageId);
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        // Only the first row is turned into a bean; any further rows with the same message id are
        // ignored.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            imageFileInfo = new ImageFileInfo(cursor);
        }

        // The cursor is closed only after the bean has been built from its current row.
        if (cursor != null) {
            cursor.close();
        }
        return imageFileInfo;
    }

    /**
     * 根据messgaeId查询数据库 返回VideoFileInfo 视频信息
     */
    public  static VideoFileInfo getVideoFileInfo(Context context, String messageId) {
        if (TextUtils.isEmpty(messageId)) {
            return null;
        }
        VideoFileInfo videoFileInfo = null;
        // Same steps as getImageFileInfo, run against the video table.
        Uri uri = UriBuilder.appendMessageId(Uri.parse("content://com.ralvalor.swbg.base.jx/videoFileInfo"), messageId);
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            videoFileInfo = new VideoFileInfo(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return videoFileInfo;
    }


    /**
     * 插入一个图片信息至数据库
     * @param context      上下文环境
     * @param imageFileInfo 图片信息
     * @return Insert Result
     */
    public static long insertToDb(Context context, ImageFileInfo imageFileInfo) {
        if (imageFileInfo != null) {
            // Gives -1 for a null bean or when the provider returns no URI; otherwise the value
            // UriBuilder.getInsertResult takes from the returned URI.
            Uri uri = context.getContentResolver().insert(Uri.parse("content://com.ralvalor.swbg.base.jx/imageFileInfo"),
                    imageFileInfo.getContentValues());
            if (uri != null) {
                return UriBuilder.getInsertResult(uri);
            }
        }
        return -1;
    }

    /**
     * 修改数据库图片信息
     * @param context      上下参数
     * @param imageFileInfo 图片文件信息
     * @return Update Result
     */
    public static int updateImageFileInfo(Context context, ImageFileInfo imageFileInfo) {
        // The message id is the only bind argument of the where clause, so without it the method
        // returns -1 instead of updating; an id that matches nothing gives the provider's count,
        // normally 0.
        if (imageFileInfo == null || TextUtils.isEmpty(imageFileInfo.getMessageId())) {
            return -1;
        }
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/imageFileInfo");
        return cr.update(uri, imageFileInfo.getContentValues(), "c_messageId=?",
                new String[]{imageFileInfo.getMessageId()});
    }

    /**
     * 根据 MessageId 删除数据库图片信息
     * @param context      上下参数
     * @param imageFileInfo 图片文件信息
     * @return Delete Result
     */
    public static int deleteImageFileInfo(Context context, ImageFileInfo imageFileInfo) {
        // As in updateImageFileInfo, a missing message id gives -1, and a found id deletes every
        // row that carries it.
        if (imageFileInfo == null || TextUtils.isEmpty(imageFileInfo.getMessageId())) {
            return -1;
        }
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/imageFileInfo");
        return cr.delete(uri, "c_messageId=?",
                new String[]{imageFileInfo.getMessageId()});
    }
}
