package xdja.com.simccontentprovider.dbBusiness;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import xdja.com.simccontentprovider.BaseBusiness;
import xdja.com.simccontentprovider.tableDataControl.ImageFileTableDC;

public class ImageFileInfoBusiness extends BaseBusiness {

    ImageFileTableDC imageFileTableDC;

    public ImageFileInfoBusiness(Context context) {
        super(context);
    }

    public long insertImageFileInfo(ContentValues values) {
        synchronized (lock) {
            return super.insert(db, "t_simc_picture_fileInfo", values);
        }
    }

    public Cursor queryImageFileInfo(String id) {
        imageFileTableDC = new ImageFileTableDC();
        return imageFileTableDC.queryById(db, id);
    }

    public Cursor queryImageFileList() {
        imageFileTableDC = new ImageFileTableDC();
        return imageFileTableDC.queryAll(db);
    }

    public int updateImageFileInfo(ContentValues values) {
        imageFileTableDC = new ImageFileTableDC();
        synchronized (lock) {
            return imageFileTableDC.update(db, values);
        }
    }
}
