/*
 * Wraps content-provider access to group verification records: saving, lookup by id, listing,
 * updating, clearing all records, and clearing by group. Each write that changes rows is followed
 * by an update on the chat-list refresh URI. It also inserts a presentation message into a group
 * through MessageSendBusiness. When that insert succeeds, it reads the stored message back through
 * ChatMessageProxy and broadcasts it as a new message. The lookup methods return null, not an
 * empty list, when nothing matches.
 */
package xdja.com.simcoperate.business.proxy;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.enumerate.SenderMessageState;
import xdja.com.simcoperate.bean.group.GroupTextTalkMessageBean;
import xdja.com.simcoperate.bean.verify.GroupVerify;
import xdja.com.simcoperate.business.MessageSendBusiness;
import xdja.com.simcoperate.uri.UriBuilder;

/**
 * 群校验表访问类
 */
public class GroupVerifyProxy {
    /**
     * 保存 GroupVerify
     *
     * @param context Context
     * @param verify  GroupVerify
     * @return  long
     */
    public static long saveGroupVerify(Context context,GroupVerify verify){
        Uri uri=Uri.parse("content://com.ralvalor.swbg.base.jx/GroupVerify");
        Uri id_verify= context.getContentResolver().insert(uri,verify.getContentValues());
        // The refresh only fires for an id above 0; an id of 0 or below skips it but is still
        // returned.
        long id=UriBuilder.getInsertResult(id_verify);
        if(id>0){
            Uri refreshUri=Uri.parse("content://com.ralvalor.swbg.base.jx/chatListRefresh");
            context.getContentResolver().update(refreshUri,null,null,null);
        }
        return id;
    }
    /**
     * 群插入Presentation消息
     */
    public static long insertGroupPresentationMessage(Context context,String groupId,
                                                      String welcomepreValue){
        // A convenience overload that passes false as the flag.
        return insertGroupPresentationMessage(context,groupId,welcomepreValue,false);
    }
    /**
     * 群插入Presentation消息，成功后发送新消息广播
     */
    public static long insertGroupPresentationMessage(Context context,String groupId,
                                                      String welcomepreValue,boolean doneNotifiou){
        GroupTextTalkMessageBean textTalkMessageBean=new GroupTextTalkMessageBean();
        // The generated id is kept in a local variable because it is needed again to read the
        // stored message back after insertion.
        String messageId=UUID.randomUUID().toString();
        textTalkMessageBean.setMessageId(messageId);
        textTalkMessageBean.setGroupId(groupId);
        textTalkMessageBean.setContent(welcomepreValue);
        textTalkMessageBean.setMessageType(MessageType.PRESENTATION);
        textTalkMessageBean.setIsMine(1);
        textTalkMessageBean.setAccount("111");
        textTalkMessageBean.setMessageState(SenderMessageState.SEND_DEFAULT);
        MessageSendBusiness business= new MessageSendBusiness(context);
        // The flag goes only to MessageSendBusiness; the broadcast below depends only on the
        // insert result, not on this flag.
        long insertId= business.insertGroupPresentationMessage(textTalkMessageBean,doneNotifiou);
        // After a successful insert (above -1), the message is fetched by group id, P2G_CHAT type
        // and message id, so the broadcast carries the row as stored.
        if(insertId>-1){
            GroupTextTalkMessageBean presentationMessageBean=(GroupTextTalkMessageBean)ChatMessageProxy.
                    getTalkMessage(context,groupId,ChatType.P2G_CHAT,messageId);
            Intent intent = new Intent();
            // The broadcast carries the fetched bean under "newChatMessage" and the group id under
            // "talkId".
            intent.setAction("com.ralvalor.swbg.base.action.new.msg.reached");
            intent.putExtra("newChatMessage",presentationMessageBean);
            intent.putExtra("talkId",groupId);
            context.sendBroadcast(intent);
        }
        return insertId;
    }



    /**
     * 根据id得到 GroupVerify
     *
     * @param context Context
     * @param id String
     * @return GroupVerify
     */
    public static GroupVerify getGroupVerifyById(Context context, String id){
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/queryGroupVerifyById");
        // The id goes into the URI path rather than into a selection.
        uri = UriBuilder.appendId(uri, id);
        Cursor cursor = resolver.query(uri, null, null, null, null);
        GroupVerify groupVerify=null;
        if (cursor != null && cursor.getCount() > 0) {
            // Only the first row is read, through moveToNext from the cursor's initial position.
            cursor.moveToNext();
            groupVerify = new GroupVerify(cursor);
        }
        if(cursor!=null){
            cursor.close();
        }
        return groupVerify;
    }
    /**
     * 得到所有 GroupVerify
     *
     * @param context Context
     * @return 所有的邀请
     */
    public static List<GroupVerify> getGroupVerifyList(Context context){
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/queryGroupVerifyList");
        Cursor cursor = resolver.query(uri, null, null, null, null);
        List<GroupVerify> verifyList=null;
        // The result is null when the cursor is null or empty, so callers must check for null
        // before iterating.
        if (cursor != null && cursor.getCount() > 0) {
            verifyList = new ArrayList<>();
            while (cursor.moveToNext()){
                verifyList.add(new GroupVerify(cursor));
            }
        }
        if(cursor!=null){
            cursor.close();
        }
        return verifyList;
    }
    /**
     * 删除 GroupVerify
     */
    public static boolean clearGroupVerify(Context context) {
        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/GroupVerify");
        int result = context.getContentResolver().delete(uri,null,null);
        if(result>0){
            Uri refreshUri=Uri.parse("content://com.ralvalor.swbg.base.jx/chatListRefresh");
            context.getContentResolver().update(refreshUri,null,null,null);
        }
        // Any non-negative count counts as success, including 0 when there was nothing to delete.
        if(result>-1){
            return true;
        }else {
            return false;
        }
    }
    /**
     * 删除某群的 GroupVerify
     */
    public static boolean clearGroupVerifyByGroupId(Context context,String groupId) {
        // The group id is appended as the owner id to a separate by-group URI, so only that
        // group's records are targeted; the refresh and result rules match clearGroupVerify.
        Uri uri = UriBuilder.appendOwnerId(Uri.parse("content://com.ralvalor.swbg.base.jx/GroupVerifyByGroupId"),groupId);
        int result = context.getContentResolver().delete(uri,null,null);
        if(result>0){
            Uri refreshUri=Uri.parse("content://com.ralvalor.swbg.base.jx/chatListRefresh");
            context.getContentResolver().update(refreshUri,null,null,null);
        }
        if(result>-1){
            return true;
        }else {
            return false;
        }

    }
    /**
     * 更新 GroupVerify
     *
     * @param context Context
     * @param verify GroupVerify
     */
    public static int updateGroupVerify(Context context, GroupVerify verify){
        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/GroupVerify");
        // No selection is passed, so which rows match depends on the provider and on the values
        // from verify.getContentValues(); the refresh only follows a positive count.
        int result = context.getContentResolver().update(uri,verify.getContentValues(), null, null);
        if(result>0){ Uri refreshUri=Uri.parse("content://com.ralvalor.swbg.base.jx/chatListRefresh");
            context.getContentResolver().update(refreshUri,null,null,null);
        }
        return result;
    }
}
