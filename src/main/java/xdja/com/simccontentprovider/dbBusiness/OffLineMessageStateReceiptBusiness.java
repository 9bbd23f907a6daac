package xdja.com.simccontentprovider.dbBusiness;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import xdja.com.simccontentprovider.BaseBusiness;
import xdja.com.simccontentprovider.tableDataControl.OffLineMessageStateReceiptTableDC;

public class OffLineMessageStateReceiptBusiness extends BaseBusiness {

    private OffLineMessageStateReceiptTableDC dc;

    public OffLineMessageStateReceiptBusiness(Context context) {
        super(context);
    }

    public int deleteOffLineMessageStateReceipt(String id) {
        dc = new OffLineMessageStateReceiptTableDC();
        synchronized (lock) {
            return dc.delete(db, id);
        }
    }

    public Cursor getOffLineMessageStateReceipt(String id) {
        dc = new OffLineMessageStateReceiptTableDC();
        Cursor cursor;
        synchronized (lock) {
            cursor = dc.queryById(db, id);
        }
        return cursor;
    }

    /**
     * @param id 以“#”分隔的多个 ownerId
     */
    public long insert(String id) {
        dc = new OffLineMessageStateReceiptTableDC();
        long result=0;
        //以“#"分割
        String[] ids = id.split("#");
        synchronized (lock) {
            db.beginTransaction();
            try {
                /**清空表内的数据*/
                clearTable(db, "t_simc_offlineMsgStateReceipt");
                for (String ownerId : ids){
                    ContentValues values = new ContentValues();
                    values.put("c_ownerId", ownerId);
                    result = super.insert(db, "t_simc_offlineMsgStateReceipt", values);
                    if(result == -1){
                        return result;
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                db.endTransaction();
            }

        }
        return result;
    }
}
