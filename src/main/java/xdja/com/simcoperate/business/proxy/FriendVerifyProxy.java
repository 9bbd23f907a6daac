/*
 * Wraps content-provider access to friend verification records: saving, lookup by id, listing,
 * updating and clearing. Each write that changes rows is followed by an update on the chat-list
 * refresh URI. It also builds a presentation text message with a random UUID id for a friend and
 * hands it to MessageSendBusiness for insertion. The lookup methods return null, not an empty
 * list, when nothing matches.
 */
package xdja.com.simcoperate.business.proxy;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.enumerate.SenderMessageState;
import xdja.com.simcoperate.bean.single.ChatTextTalkMessageBean;
import xdja.com.simcoperate.bean.verify.FriendVerify;
import xdja.com.simcoperate.business.MessageSendBusiness;
import xdja.com.simcoperate.uri.UriBuilder;

/**
 * 好友校验表访问类
 */
public class FriendVerifyProxy {
    /**
     * 保存 FriendVerify
     *
     * @param context Context
     * @param verify  FriendVerify
     * @return  long
     */
    public static long saveFriendVerify(Context context,FriendVerify verify){
        Uri uri=Uri.parse("content://com.ralvalor.swbg.base.jx/FriendVerify");
        Uri id_verify= context.getContentResolver().insert(uri,verify.getContentValues());
        // The refresh only fires for an id above 0, which is stricter than the greater-than -1
        // test used elsewhere.
        long id=UriBuilder.getInsertResult(id_verify);
        if(id>0){
            Uri refreshUri=Uri.parse("content://com.ralvalor.swbg.base.jx/chatListRefresh");
            context.getContentResolver().update(refreshUri,null,null,null);
        }
        return id;
    }
    /**
     * 插入好友提示消息
     * @param context Context
     * @param friendId 好友id
     * @param welcomepreValue 欢迎语
     * @return 插入结果
     */
    public static long insertPresentationMessage(Context context,String friendId,String welcomepreValue){
        ChatTextTalkMessageBean textTalkMessageBean=new ChatTextTalkMessageBean();
        // A random UUID gives each presentation message its own id.
        String messageId=UUID.randomUUID().toString();
        textTalkMessageBean.setOwnerId(friendId);
        textTalkMessageBean.setMessageId(messageId);
        textTalkMessageBean.setContent(welcomepreValue);
        textTalkMessageBean.setMessageType(MessageType.PRESENTATION);
        // The message is marked with isMine 1 and the default send state before insertion.
        textTalkMessageBean.setIsMine(1);
        textTalkMessageBean.setMessageState(SenderMessageState.SEND_DEFAULT);
        MessageSendBusiness business=new MessageSendBusiness(context);
        // The group-named insert is used here with false as its flag; its insert id is returned
        // unchanged.
        long insertId=business.insertGroupPresentationMessage(textTalkMessageBean,false);
        return insertId;
    }
    /**
     * 根据id得到 FriendVerify
     *
     * @param context Context
     * @param id String
     * @return FriendVerify
     */
    public static FriendVerify getFriendVerifyById(Context context, String id){
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/queryFriendVerifyById");
        // The id goes into the URI path rather than into a selection.
        uri = UriBuilder.appendId(uri, id);
        Cursor cursor = resolver.query(uri, null, null, null, null);
        FriendVerify friendVerify=null;
        // From the cursor's initial position, moveToNext lands on the first row; only that row is
        // read.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToNext();
            friendVerify = new FriendVerify(cursor);
        }
        if(cursor!=null){
            cursor.close();
        }
        return friendVerify;
    }
    /**
     * 得到所有 FriendVerify
     *
     * @param context Context
     * @return 所有的好友校验
     */
    public static List<FriendVerify> getFriendVerifyList(Context context){
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/queryFriendVerifyList");
        Cursor cursor = resolver.query(uri, null, null, null, null);
        List<FriendVerify> verifyList=null;
        // The result is null when the cursor is null or empty, so callers must check for null
        // before iterating.
        if (cursor != null && cursor.getCount() > 0) {
            verifyList = new ArrayList<>();
            while (cursor.moveToNext()){
                verifyList.add(new FriendVerify(cursor));
            }
        }
        if(cursor!=null){
            cursor.close();
        }
        return verifyList;
    }
    /**
     * 更新 FriendVerify
     *
     * @param context Context
     * @param verify FriendVerify
     */
    public static int updateFriendVerify(Context context, FriendVerify verify){
        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/FriendVerify");
        // No selection is passed, so which rows match depends on the provider and on the values
        // from verify.getContentValues().
        int result = context.getContentResolver().update(uri,verify.getContentValues(), null, null);
        if(result>0){ Uri refreshUri=Uri.parse("content://com.ralvalor.swbg.base.jx/chatListRefresh");
            context.getContentResolver().update(refreshUri,null,null,null);
        }
        return result;
    }
    /**
     * 删除 FriendVerify
     */
    public static boolean clearFriendVerify(Context context) {
        Uri uri = Uri.parse("content://com.ralvalor.swbg.base.jx/FriendVerify");
        int result = context.getContentResolver().delete(uri,null,null);
        if(result>0){ Uri refreshUri=Uri.parse("content://com.ralvalor.swbg.base.jx/chatListRefresh");
            context.getContentResolver().update(refreshUri,null,null,null);
        }
        // Any non-negative count counts as success, including 0 when there was nothing to delete.
        if(result>-1){
            return true;
        }else {
            return false;
        }
    }
}
