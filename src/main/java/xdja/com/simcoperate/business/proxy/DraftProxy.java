/*
 * Saves, reads and deletes chat drafts through content URIs, choosing the single-chat or group
 * draft URI from the isGroup flag. On insert, the mention list is packed into one '#'-joined
 * string in c_atList, and getDraft splits it back into a list, so both sides must use the same
 * separator. getDraft always reads the single-chat draft URI and returns null when no row matches
 * or the query throws.
 */
package xdja.com.simcoperate.business.proxy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import xdja.com.simcoperate.bean.DraftBean;
import xdja.com.simcoperate.bean.param.SaveDraftParam;
import xdja.com.simcoperate.uri.UriBuilder;

public class DraftProxy {
    /**
     * 插入草稿
     *
     * @return 插入结果
     */
    public static long insert(Context context,SaveDraftParam draftParam,boolean isGroup){
        ContentValues values=new ContentValues();
        values.put("c_ownerId",draftParam.getTalkId());
        values.put("c_content",draftParam.getDraftString());
        values.put("n_talkType",draftParam.getChatType().getKey());
        values.put("n_time",draftParam.getTime());
        // When the mention list is null or empty, c_atList is left out of the values entirely.
        if(draftParam.getAtPersonList()!=null&&draftParam.getAtPersonList().size()>0){
            String atPerson="";
            for(int i=0;i<draftParam.getAtPersonList().size();i++){
                // The last element gets no trailing separator, so ["a","b","c"] becomes "a#b#c".
                if(i==draftParam.getAtPersonList().size()-1){
                    atPerson+=draftParam.getAtPersonList().get(i);
                }else {
                    atPerson+=draftParam.getAtPersonList().get(i)+"#";
                }
            }
            values.put("c_atList",atPerson);
        }
        Uri uri=null;
        if(!isGroup){
            uri=Uri.parse("content://com.ralvalor.swbg.base.jx/chatDraft");
        }else {
            uri=Uri.parse("content://com.ralvalor.swbg.base.jx/customerChatDraft");
        }
        Uri insertUri = context.getContentResolver().insert(uri, values);
        // The Uri returned by the provider is converted to a number by UriBuilder.getInsertResult,
        // and that number is the method's result.
        return UriBuilder.getInsertResult(insertUri);
    }

    /**
     * 得到草稿
     * @param ownerId 所属id
     * @return DraftBean 草稿
     */
    public static DraftBean getDraft(Context context,String ownerId){
        Uri uri= UriBuilder.appendOwnerId(Uri.parse("content://com.ralvalor.swbg.base.jx/chatDraft"),ownerId);
        Cursor cursor=null;
        try{
            cursor=context.getContentResolver().query(uri,null,null,null,null);
            // Only the first row is read, even if several rows match the owner id.
            if(cursor!=null && cursor.getCount()>0){
                cursor.moveToFirst();
                DraftBean draftBean=new DraftBean();
                String content=cursor.getString(cursor.getColumnIndex("c_content"));
                draftBean.setDraftString(content);
                String atPersonStr=cursor.getString(cursor.getColumnIndex("c_atList"));
                // When c_atList is null or empty, the bean's mention list stays unset rather than
                // becoming an empty list.
                if(!TextUtils.isEmpty(atPersonStr)){
                    String[] strArray=atPersonStr.split("#");
                    List<String> atPersonList=new ArrayList<>();
                    for(int i=0;i<strArray.length;i++){
                        atPersonList.add(strArray[i]);
                    }
                    draftBean.setAtPersonList(atPersonList);
                }
                return draftBean;
            }
        }catch (Exception e){
            return null;
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return null;
    }
    /**
     * 删除草稿
     */
    public static long delete(Context context,String ownerId,int chatType,boolean isGroup){
        Uri uri=null;
        if(!isGroup){
            uri=Uri.parse("content://com.ralvalor.swbg.base.jx/chatDraft");
        }else {
            uri=Uri.parse("content://com.ralvalor.swbg.base.jx/customerChatDraft");
        }
        // Both the owner id and the chat type are appended to the URI before deleting; the method
        // returns the resolver's count of deleted rows.
        uri= UriBuilder.appendOwnerId(uri,ownerId);
        uri = UriBuilder.appendChatType(uri,chatType);
        return context.getContentResolver().delete(uri,null,null);
    }
}
