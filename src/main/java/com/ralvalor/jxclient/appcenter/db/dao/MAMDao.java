/*
 * Reads and writes DownLoadBean records in the download-queue table through the db handle
 * inherited from BaseMAMDao, building a fresh DownLoadTable helper on each call. Every public
 * method first checks that handle and returns null, false or nothing when it is null, so a null or
 * false result can mean "no database" as well as "no row". Inserts and single-row updates, deletes
 * and lookups go through BaseTable methods keyed by the file id column. The package-name lookup
 * and the batch state update build their own SQL with bound arguments. Cursors are closed in
 * finally blocks, and each row becomes a bean through the DownLoadBean(Cursor) constructor.
 */
package com.ralvalor.jxclient.appcenter.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralvalor.jxclient.appcenter.bean.DownLoadBean;
import com.ralvalor.jxclient.appcenter.db.table.DownLoadTable;

import java.util.ArrayList;
import java.util.List;

public class MAMDao extends BaseMAMDao {

    public MAMDao(Context context) {
        super(context);
    }

    /**
     * 插入下载信息
     * @param downLoadBean DownLoadBean
     * @return true 插入成功  false 插入失败
     */
    public boolean insertDownLoadInfo(DownLoadBean downLoadBean){
        if(db == null){
            return false;
        }

        try {
            DownLoadTable downLoadTable = new DownLoadTable();
            ContentValues contentValues = new ContentValues();
            // Six bean fields are mapped to their columns; _id is filled by AUTOINCREMENT and the
            // spare columns stay NULL.
            contentValues.put(DownLoadTable.FILE_ID,downLoadBean.getFileId());
            contentValues.put(DownLoadTable.FILE_SIZE,downLoadBean.getFileSize());
            contentValues.put(DownLoadTable.PACKAGE,downLoadBean.getPackageName());
            contentValues.put(DownLoadTable.PROGRESS,downLoadBean.getProgress());
            contentValues.put(DownLoadTable.VERSION_CODE,downLoadBean.getVersionCode());
            contentValues.put(DownLoadTable.STATE,downLoadBean.getState());

            long row = downLoadTable.insert(db,contentValues);
            // The row id comes from BaseTable.insert, which gives -1 when SQLite rejects the row
            // or an exception is caught, so any non-negative id counts as success.
            return row > -1;
        } catch (Exception e){
            // Exceptions thrown while building the values, such as a null bean, also give false.
            return false;
        }
    }

    /**
     * 获取所有的下载信息
     * @return 下载信息列表
     */
    public ArrayList<DownLoadBean> getDownloadInfo(){
        if(db == null){
            // Null means there is no database here, but an empty table also ends with a null list,
            // because the list is only created when the cursor has rows.
            return null;
        }

        DownLoadTable downLoadTable = new DownLoadTable();
        Cursor cursor = null;
        ArrayList<DownLoadBean> list = null;
        try {
            cursor = downLoadTable.queryAll(db);
            // queryAll returns null if the query threw, and that case leaves the result null as
            // well.
            if(cursor != null && cursor.getCount() > 0){
                list = new ArrayList<>();
                while (cursor.moveToNext()){
                    DownLoadBean downLoadBean = new DownLoadBean(cursor);
                    cursor.getString(cursor.getColumnIndex(DownLoadTable.FILE_ID));
                    list.add(downLoadBean);
                }

            }
        } catch (Exception e){
            e.printStackTrace();
            // On any failure while reading, the rows collected so far are discarded and null is
            // returned.
            list = null;
        } finally {
            if(cursor != null){
                cursor.close();
            }

        }

        return list;
    }


    /**
     * 通过文件id获取下载信息
     * @param fid 文件id
     * @return DownLoadBean
     */
    public DownLoadBean getDownLoadInfoByFileId(String fid){
        if(db == null){
            return null;
        }

        DownLoadTable downLoadTable = new DownLoadTable();
        Cursor cursor = null;
        DownLoadBean downLoadBean = null;
        try {
            cursor = downLoadTable.getItemById(db,fid);
            // Only the first matching row is used; file ids are not unique in the schema, so other
            // rows with the same id are ignored.
            if(cursor != null && cursor.getCount() > 0 && cursor.moveToNext()){
                downLoadBean = new DownLoadBean(cursor);
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }

        return downLoadBean;
    }

    /**
     * 通过包名获取下载信息
     * @param packageName packageName
     * @return DownLoadBean
     */
    public DownLoadBean getDownLoadInfoByPackageName(String packageName){
        if(db == null){
            return null;
        }

        DownLoadTable downLoadTable = new DownLoadTable();

        Cursor cursor = null;
        DownLoadBean downLoadBean = null;
        try {
            // The table and column names are constants, and the package name is passed as a bound
            // argument rather than concatenated.
            String sql = "select * from "+ DownLoadTable.TABLE_NAME + " where " + DownLoadTable.PACKAGE + " = ?";
            cursor = db.rawQuery(sql,new String[]{packageName});
            if(cursor != null && cursor.getCount() > 0 && cursor.moveToNext()){
                downLoadBean = new DownLoadBean(cursor);
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }

        return downLoadBean;
    }

    /**
     * 更新下载进度
     * @param fileId fileId
     * @param progress 进度
     * @return true 更新成功  false 更新失败
     */
    public boolean updateProgress(String fileId,long progress){
        if(db == null){
            return false;
        }
        try {
            DownLoadTable downLoadTable = new DownLoadTable();
            ContentValues contentValues = new ContentValues();
            contentValues.put(DownLoadTable.PROGRESS,progress);
            int row = downLoadTable.update(db,contentValues,fileId);
            // update returns the number of rows changed, which is 0 when no row has this file id,
            // so that case also gives true; -1 comes only from BaseTable's null and exception
            // paths.
            return row > -1;
        } catch (Exception e){
            return false;
        }

    }

    /**
     * 更新下载状态
     * @param fileId fileId
     * @param state 状态
     * @return true 更新成功  false 更新失败
     */
    public boolean updateState(String fileId,int state){
        if(db == null){
            return false;
        }
        try {
            DownLoadTable downLoadTable = new DownLoadTable();
            ContentValues contentValues = new ContentValues();
            contentValues.put(DownLoadTable.STATE,state);
            int row = downLoadTable.update(db,contentValues,fileId);
            // As in updateProgress, a file id that matches no row still gives true.
            return row > -1;
        } catch (Exception e){
            return false;
        }

    }

    /**
     * 更新下载状态
     * @param inParam 形如（"附件1","附件2","附件3"...）的文件字符串
     * @param state 状态
     */
    public void updateDownLoadStateByInParam(String inParam,int state){
        if(db == null){
            return ;
        }
        try {
            DownLoadTable downLoadTable = new DownLoadTable();
            ContentValues contentValues = new ContentValues();
            contentValues.put(DownLoadTable.STATE,state);
            // For example, the input ("a","b") becomes the ids [a, b]; when no ids are found, the
            // method returns before touching the table.
            List<String> fileIds = parseInParam(inParam);
            if (fileIds.isEmpty()) {
                return;
            }
            // One placeholder is added per id, so three ids give "n_fileId in (?,?,?)" and each id
            // is bound rather than spliced into the SQL.
            StringBuilder placeholders = new StringBuilder();
            for (int i = 0; i < fileIds.size(); i++) {
                placeholders.append(i == 0 ? "?" : ",?");
            }
            // Every row whose file id is in the list gets the new state; any exception is
            // swallowed, so the caller gets no sign of failure.
            db.update(DownLoadTable.TABLE_NAME, contentValues,
                    DownLoadTable.FILE_ID + " in (" + placeholders + ")",
                    fileIds.toArray(new String[fileIds.size()]));
        } catch (Exception e){
        }

    }

    /**
     * 解析形如（"附件1","附件2","附件3"...）的文件字符串
     * @param inParam 文件字符串
     * @return 文件id列表
     */
    private static List<String> parseInParam(String inParam) {
        // Null input gives an empty list.
        List<String> values = new ArrayList<>();
        if (inParam == null) {
            return values;
        }
        String s = inParam.trim();
        // The parentheses are stripped only when both ends are present; a lone "(" stays part of
        // the first token.
        if (s.startsWith("(") && s.endsWith(")")) {
            s = s.substring(1, s.length() - 1);
        }
        int i = 0;
        int n = s.length();
        while (i < n) {
            char c = s.charAt(i);
            // Separators are skipped between tokens, so repeated commas such as "a,,b" produce no
            // empty entries.
            if (Character.isWhitespace(c) || c == ',') {
                i++;
                continue;
            }
            StringBuilder sb = new StringBuilder();
            // A token that opens with a double or single quote runs to the matching quote. Inside
            // it, doubled quote characters stand for one literal quote. For example, "b""c" yields
            // b"c.
            if (c == '"' || c == '\'') {
                i++;
                while (i < n) {
                    char ch = s.charAt(i);
                    if (ch == c) {
                        if (i + 1 < n && s.charAt(i + 1) == c) {
                            sb.append(c);
                            i += 2;
                            continue;
                        }
                        i++;
                        // If the closing quote is missing, the loop stops at the end of the string
                        // and the text read so far is still added.
                        break;
                    }
                    sb.append(ch);
                    i++;
                }
                values.add(sb.toString());
            } else {
                // An unquoted token runs to the next comma and keeps inner spaces and quote
                // characters, with spaces trimmed only at its ends; for example, ( d ) yields d.
                while (i < n && s.charAt(i) != ',') {
                    sb.append(s.charAt(i));
                    i++;
                }
                values.add(sb.toString().trim());
            }
        }
        return values;
    }

    /**
     * 删除下载队列
     *
     * @param fileId fileId
     * @return 是否删除成功
     */
    public boolean deleteDownLoad(String fileId) {
        if (db == null) {
            return false;
        }

        try {
            DownLoadTable downLoadTable = new DownLoadTable();
            int row = downLoadTable.deleteItemById(db, fileId);
            // deleteItemById returns the number of rows deleted, so true also covers a file id
            // with no row; -1 means a null database or a caught exception.
            return row > -1;
        } catch (Exception e) {
            return false;
        }
    }
}
