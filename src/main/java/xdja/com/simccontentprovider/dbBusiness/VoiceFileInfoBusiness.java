/*
 * Inserts, looks up by id, and updates voice file info rows in t_simc_voice_fileInfo through the
 * base insert and VoiceFileTableDC. Writes take the shared lock, and the id lookup runs without
 * it. Each lookup or update replaces the field with a new VoiceFileTableDC.
 */
package xdja.com.simccontentprovider.dbBusiness;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import xdja.com.simccontentprovider.BaseBusiness;
import xdja.com.simccontentprovider.tableDataControl.VoiceFileTableDC;

public class VoiceFileInfoBusiness extends BaseBusiness {

    /**
     * This field is null until a lookup or update assigns it, and it only keeps the most recently
     * created helper.
     */
    VoiceFileTableDC voiceFileTableDC;

    public VoiceFileInfoBusiness(Context context) {
        super(context);
    }


    //插入语音文件信息
    public long insertVoiceFileInfo(ContentValues contentValues) {
        long requestStatus = -1;
        synchronized (lock) {
            requestStatus = insert(db, "t_simc_voice_fileInfo", contentValues);
        }
        return requestStatus;
    }

    //通过id获取语音文件信息
    public Cursor queryFileInfo(String id) {
        voiceFileTableDC = new VoiceFileTableDC();
        Cursor cursor = null;
        cursor = voiceFileTableDC.queryById(db, id);
        // The caller owns the returned cursor and must close it.
        return cursor;
    }

    public int updateVoiceFileInfo(ContentValues contentValues) {
        voiceFileTableDC = new VoiceFileTableDC();
        int result = -1;
        synchronized (lock) {
            result = voiceFileTableDC.update(db, contentValues);
        }
        return result;
    }




}
