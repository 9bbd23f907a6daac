/*
 * Mirrors the video proxy for voice file records: insert, delete, update and lookup all go through
 * a content provider. Each write uses the bean's ContentValues, and each filtered write or read
 * matches the c_messageId column. Unlike the video insert, a null bean is caught here and reported
 * as -1.
 */
package xdja.com.simcoperate.business.proxy;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.file.VoiceFileInfo;
import xdja.com.simcoperate.uri.UriBuilder;

public class VoiceFileInfoProxy {

    /**
     * @category 持久化到数据库
     * @param context
     * @param voiceFileInfo
     * @return
     *       -1     传入参数不合法或插入失败
     *  	 其他   插入结果
     */
    public long insertToDb(Context context, VoiceFileInfo voiceFileInfo) {
        // Returns -1 both for a null bean and for a null URI from the provider, so callers cannot
        // tell these two cases apart.
        if (voiceFileInfo != null) {
            Uri inserUri = context.getContentResolver().insert(Uri.parse("content://com.ralvalor.swbg.base.jx/voiceFileInfo"),voiceFileInfo.getContentValues());
            if ( inserUri != null ) {
                return UriBuilder.getInsertResult(inserUri);
            }
        }
        return -1;
    }

    /**
     * @category 删除语音
     * @param context
     * @param voiceFileInfo
     * @return
     *     -1    传入参数不合法
     *  	0        表示失败或者表示删除0条数据
     *  	>0    表示影响数据库的数量
     */
    public int deleteVoiceFileInfo(Context context,VoiceFileInfo voiceFileInfo){
        // Every row sharing the message id is removed and the provider's count is returned; 0
        // means no row matched.
        if ( voiceFileInfo == null || TextUtils.isEmpty(voiceFileInfo.getMessageId())) {
            return -1;
        }
        return
                context.getContentResolver().delete(Uri.parse("content://com.ralvalor.swbg.base.jx/voiceFileInfo"),"c_messageId=?",new String[]{voiceFileInfo.getMessageId()});
    }

    /**
     * @category 更新语音
     * @param context
     * @param voiceFileInfo
     * @return
     *         -1     传入参数不合法
     *  	   0      没有数据更新成功
     *  	   >0    表示成功
     */
    public int updateVoiceFileInfo(Context context,VoiceFileInfo voiceFileInfo){
        // Rows are chosen by message id alone, so all rows with that id receive the same values.
        if (voiceFileInfo == null || TextUtils.isEmpty(voiceFileInfo.getMessageId())) {
            return -1;
        }
        return
                context.getContentResolver().update(Uri.parse("content://com.ralvalor.swbg.base.jx/voiceFileInfo"),voiceFileInfo.getContentValues(),"c_messageId=?",new String[]{voiceFileInfo.getMessageId()});
    }

    /**
     * @param context
     * @param messageId
     * @param messageType
     */
    public VoiceFileInfo getVoiceFileInfo(Context context, String messageId, MessageType messageType) {
        // Returns null before querying when the id is empty or the type is null.
        if (TextUtils.isEmpty(messageId) || messageType == null) {
            return null;
        }
        VoiceFileInfo voiceFileInfo = null;
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.ralvalor.swbg.base.jx/voiceFileInfo"), null, "c_messageId=?", new String[]{messageId}, null);
        if (cursor != null) {
            // The constructor gets the cursor before any move, so a non-null cursor yields an
            // object even when it has zero rows.
            voiceFileInfo = new VoiceFileInfo(cursor);
            cursor.close();
        }
        return voiceFileInfo;
    }
}
