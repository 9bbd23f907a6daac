/*
 * Maps file-attachment records to four content URIs by media kind (image, voice, video and generic
 * file) and reads, inserts or updates them. Reads pick the URI and the concrete FileInfo subclass
 * from a MessageType. Writes pick the URI from the runtime class of the given FileInfo. The
 * subclasses are tested before the base FileInfo, so each subtype reaches its own table. Empty or
 * null input returns null or -1 without calling the resolver.
 */
package xdja.com.simcoperate.business.proxy;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import xdja.com.simcoperate.bean.FileInfo;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.file.ImageFileInfo;
import xdja.com.simcoperate.bean.file.VideoFileInfo;
import xdja.com.simcoperate.bean.file.VoiceFileInfo;
import xdja.com.simcoperate.uri.UriBuilder;

public class FileInfoProxy {
    /**
     * Returns null for an empty message id, a null type, a type outside the four media cases, or
     * when no row matches.
     */
    public static FileInfo getFileInfo(Context context, String messageId, MessageType messageType){
        if(!TextUtils.isEmpty(messageId) && messageType!=null){
            ContentResolver resolver=context.getContentResolver();
            Uri uri=null;
            FileInfo fileInfo=null;
            switch (messageType){
                case IMAGE:
                    uri=Uri.parse("content://com.ralvalor.swbg.base.jx/imageFileInfo");
                    break;
                case VOICE:
                    uri=Uri.parse("content://com.ralvalor.swbg.base.jx/voiceFileInfo");
                    break;
                case VIDEO:
                    uri=Uri.parse("content://com.ralvalor.swbg.base.jx/videoFileInfo");
                    break;
                case FILE:
                    uri=Uri.parse("content://com.ralvalor.swbg.base.jx/fileInfo");
                    break;
            }
            // For any other MessageType the uri stays null, so the query is skipped.
            if(uri!=null){
                uri=UriBuilder.appendMessageId(uri,messageId);
                Cursor cursor=resolver.query(uri,null,null,null,null);
                // Only the first row is used; the subclass constructor builds the object from the
                // cursor's current position.
                if(cursor!=null && cursor.getCount()>0){
                    cursor.moveToFirst();
                    switch (messageType){
                        case IMAGE:
                            fileInfo=new ImageFileInfo(cursor);
                            break;
                        case VOICE:
                            fileInfo=new VoiceFileInfo(cursor);
                            break;
                        case VIDEO:
                            fileInfo=new VideoFileInfo(cursor);
                            break;
                        case FILE:
                            fileInfo=new FileInfo(cursor);
                            break;
                    }
                }
                // The cursor is closed after reading, whether or not a row was found.
                if(cursor!=null){
                    cursor.close();
                }
                return fileInfo;
            }
        }
        return null;
    }

    /**
     * Returns -1 for a null value; otherwise it returns the number that getInsertResult gives for
     * the inserted Uri.
     */
    public static long insertToDb(Context context, FileInfo value){
        if(value!=null){
            ContentResolver resolver=context.getContentResolver();
            Uri uri=null;
            // The order of these tests matters: each subtype is also a FileInfo, so testing
            // FileInfo first would send images, voice and video to the generic file table.
            if(value instanceof ImageFileInfo){
                uri=Uri.parse("content://com.ralvalor.swbg.base.jx/imageFileInfo");
                uri=resolver.insert(uri,value.getContentValues());
            }else if (value instanceof VoiceFileInfo){
                uri=Uri.parse("content://com.ralvalor.swbg.base.jx/voiceFileInfo");
                uri=resolver.insert(uri,value.getContentValues());
            }else if(value instanceof VideoFileInfo){
                uri=Uri.parse("content://com.ralvalor.swbg.base.jx/videoFileInfo");
                uri=resolver.insert(uri,value.getContentValues());
            }else if(value instanceof FileInfo){
                uri=Uri.parse("content://com.ralvalor.swbg.base.jx/fileInfo");
                uri=resolver.insert(uri,value.getContentValues());
            }
            // If the insert returns a null Uri, the method falls through to -1.
            if(uri!=null){
                return UriBuilder.getInsertResult(uri);
            }
        }
        return -1;
    }

    public static int updateFileInfo(Context context,FileInfo value){
        // Both a non-null value and a non-empty message id are required; otherwise -1 is returned.
        if(value!=null && !TextUtils.isEmpty(value.getMessageId())){
            ContentValues values=value.getContentValues();
            ContentResolver resolver=context.getContentResolver();
            String where=null;
            String[] whereArgs=null;
            Uri uri=null;
            // Every branch uses the same selection, c_messageId=? bound to the value's message id;
            // only the table URI differs.
            if(value instanceof ImageFileInfo){
                uri=Uri.parse("content://com.ralvalor.swbg.base.jx/imageFileInfo");
                where="c_messageId=?";
                whereArgs=new String[]{value.getMessageId()};
            }else if (value instanceof VoiceFileInfo){
                uri=Uri.parse("content://com.ralvalor.swbg.base.jx/voiceFileInfo");
                where="c_messageId=?";
                whereArgs=new String[]{value.getMessageId()};
            }else if(value instanceof VideoFileInfo){
                uri=Uri.parse("content://com.ralvalor.swbg.base.jx/videoFileInfo");
                where="c_messageId=?";
                whereArgs=new String[]{value.getMessageId()};
            }else if(value instanceof FileInfo){
                uri=Uri.parse("content://com.ralvalor.swbg.base.jx/fileInfo");
                where="c_messageId=?";
                whereArgs=new String[]{value.getMessageId()};
            }
            // Returns the number of rows the resolver reports as updated.
            return resolver.update(uri,values,where,whereArgs);
        }
        return -1;
    }


    /**
     * Writes a length into n_length of the media table chosen by type, and returns -1 for an empty
     * message id or a null type.
     */
    public static int updateFileProcess(Context context, String messageId, MessageType messageType, int length){
        if(!TextUtils.isEmpty(messageId) && messageType!=null){
            ContentValues contentValues=new ContentValues();
            ContentResolver resolver=context.getContentResolver();
            Uri uri=null;
            switch (messageType){
                case IMAGE:
                    // The message id is sent as a column value, not as a selection; update is
                    // called with a null where clause, so which rows change depends on the
                    // provider.
                    contentValues.put("n_length",length);
                    contentValues.put("c_messageId",messageId);
                    uri=Uri.parse("content://com.ralvalor.swbg.base.jx/imageFileInfo");
                    break;
                case VOICE:
                    contentValues.put("n_length",length);
                    contentValues.put("c_messageId",messageId);
                    uri=Uri.parse("content://com.ralvalor.swbg.base.jx/voiceFileInfo");
                    break;
                case VIDEO:
                    contentValues.put("n_length",length);
                    contentValues.put("c_messageId",messageId);
                    uri=Uri.parse("content://com.ralvalor.swbg.base.jx/videoFileInfo");
                    break;
                case FILE:
                    contentValues.put("n_length",length);
                    contentValues.put("c_messageId",messageId);
                    uri=Uri.parse("content://com.ralvalor.swbg.base.jx/fileInfo");
                    break;
            }
            return resolver.update(uri,contentValues,null,null);
        }
        return -1;
    }
}
