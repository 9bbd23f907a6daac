package xdja.com.simccontentprovider.dbBusiness;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import xdja.com.simccontentprovider.BaseBusiness;
import xdja.com.simccontentprovider.ContentValueUtils;
import xdja.com.simccontentprovider.bean.ChatType;
import xdja.com.simccontentprovider.tableDataControl.ChatListTableDC;
import xdja.com.simccontentprovider.tableDataControl.SbwhTableDC;

public class SbwhBusiness extends BaseBusiness {
    public SbwhBusiness(Context context) {
        super(context);
    }

    public Cursor getSbwh() {
        SbwhTableDC dc = new SbwhTableDC();
        synchronized (lock) {
            return dc.query(db);
        }
    }

    public long insertSbwh(ContentValues values) {
        synchronized (lock) {
            long result = -1;
            if (db != null) {
                try {
                    db.beginTransaction();
                    SbwhTableDC dc = new SbwhTableDC();
                    dc.delete(db);
                    long id = super.insert(db, "t_simc_sbwh", values);
                    result = id;
                    if (id > 0) {
                        ContentValues talkListvalues = ContentValueUtils.getTalkListBySbwh(values);
                        ChatListTableDC chatListDc = new ChatListTableDC();
                        Cursor cursor = chatListDc.queryByownerId(db, ChatType.SBWH_CHAT.getKey() + "");
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToNext();
                            talkListvalues.put("n_notReadCount",
                                    cursor.getInt(cursor.getColumnIndex("n_notReadCount")) + 1);
                            result = chatListDc.update(db, talkListvalues);
                        } else {
                            result = chatListDc.insertTalkListCommon(db, talkListvalues);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (result > 0) {
                            db.setTransactionSuccessful();
                        }
                    }
                } catch (Exception e) {
                    result = -1;
                } finally {
                    db.endTransaction();
                }
            }
            return result;
        }
    }
}
