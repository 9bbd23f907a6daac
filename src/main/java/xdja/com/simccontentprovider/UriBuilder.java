package xdja.com.simccontentprovider;

import android.net.Uri;

/**
 * Each append method returns a new Uri from buildUpon, leaving the input unchanged, and each
 * getter reads the same key back from UriParameterKey. Appending one key twice adds a second
 * value, and getQueryParameter returns only the first.
 */
public class UriBuilder {
    /**
     * 在Uri中拼接表名
     * @param uri que发送出去的 uri
     * @param tName 表名
     * @return 拼接的Uri 地址
     */
    public static Uri appendTableName(Uri uri,String tName){
        // The table name travels as the tableName query parameter, read back by
        // getUriTableParameter.
        return uri.buildUpon().appendQueryParameter(UriParameterKey.TABLE_NAME, tName).build();
    }
    /**
     * 在Uri中拼接Id，当 Id 需要封装在Uri 中传递的时候使用 
     * @param uri que发送出去的 uri
     * @param id id
     * @return 拼接的Uri 地址
     */
    public static Uri appendId(Uri uri,String id){
        return uri.buildUpon().appendQueryParameter(UriParameterKey.ID, id).build();
    }

    /**
     * 在Uri中拼接时间
     * @param uri que发送出去的 uri
     * @param time
     * @return
     */
    public static Uri appTime(Uri uri,long time){
        // The long is written as decimal text, e.g. 1500 gives time=1500, and getTime parses it
        // back.
        return uri.buildUpon()
                .appendQueryParameter(UriParameterKey.TIME, time+"")
                .build();
    }

    /**
     * 在Uri中拼接命令类型
     *
     * @param uri
     * @param type
     * @return
     */

    public static Uri appTime(Uri uri,int type) {
        // This overload writes commandType, not time, and getCommandType reads it. An int argument
        // selects this one and a long selects the time overload, so changing the argument's type
        // changes which key is written.
        return uri.buildUpon()
                .appendQueryParameter(UriParameterKey.COMMAND_TYPE, type+"")
                .build();
    }
/**
     * 在Uri中拼接插入结果
     * @param uri que发送出去的 uri
     * @param owner 插入结果
     * @return 拼接的Uri 地址
     */
    public static Uri appendInsertResult(Uri uri, long owner){
        // Stored as decimal text and read back with Long.parseLong in getInsertResult.
        return uri.buildUpon().appendQueryParameter(UriParameterKey.INSERT_RESULT, String.valueOf(owner)).build();
    }

    /**
     * 在Uri中拼接chattype
     * @param uri que发送出去的 uri
     * @param chatType
     * @return 拼接的Uri 地址
     */
    public static Uri appendChatType(Uri uri,int chatType){
        return uri.buildUpon().appendQueryParameter(UriParameterKey.CHATTYPE, chatType+"").build();
    }
    /**
     * 在Uri中拼接MessageId，当 MessageId 需要封装在Uri 中传递的时候使用
     * @param uri que发送出去的 uri
     * @param messageId
     * @return 拼接的Uri 地址
     */
    public static Uri appendMessageId(Uri uri,String messageId){
        return uri.buildUpon().appendQueryParameter(UriParameterKey.MESSAGEID, messageId).build();
    }
    /**
     * 在Uri中拼接MessageIds，当 MessageIds 需要封装在Uri 中传递的时候使用
     * @param uri que发送出去的 uri
     * @param messageIds
     * @return 拼接的Uri 地址
     */
    public static Uri appendMessageIds(Uri uri,String messageIds){
        // Several ids go in as one string value; any separator is left to the caller and the
        // reader of getMessageIds.
        return uri.buildUpon().appendQueryParameter(UriParameterKey.MESSAGEIDS, messageIds).build();
    }

    /**
     * 在Uri中拼接ownerId，当 ownerId 需要封装在Uri 中传递的时候使用
     * @param uri que发送出去的 uri
     * @param ownerId
     * @return 拼接的Uri 地址
     */
    public static Uri appendOwnerId(Uri uri,String ownerId){
        return uri.buildUpon().appendQueryParameter(UriParameterKey.OWNERID, ownerId).build();
    }
    /**
     * 在Uri中拼接ownerIds，当 ownerIds 需要封装在Uri 中传递的时候使用
     * @param uri que发送出去的 uri
     * @param ownerIds
     * @return 拼接的Uri 地址
     */
    public static Uri appendOwnerIds(Uri uri,String ownerIds){
        return uri.buildUpon().appendQueryParameter(UriParameterKey.OWNERIDS, ownerIds).build();
    }
    /**
     * 在Uri中拼接是否删除，当 是否删除 需要封装在Uri 中传递的时候使用
     * @param uri que发送出去的 uri
     * @param isDeleteMessage
     * @return 拼接的Uri 地址
     */
    public static Uri appendIsDeleteMessage(Uri uri,boolean isDeleteMessage){
        // Booleans are written as exactly "true" or "false" to match the readers, which accept
        // only "true".
        return uri.buildUpon().appendQueryParameter(UriParameterKey.ISDELETE_MESSAGE, isDeleteMessage?"true":"false").build();
    }   	
    /**
     * 在Uri中拼接是否删除，当 是否删除 需要封装在Uri 中传递的时候使用
     * @param uri que发送出去的 uri
     * @param isDeleteTalk
     * @return 拼接的Uri 地址
     */
    public static Uri appendIsDeleteTalk(Uri uri,boolean isDeleteTalk){
        return uri.buildUpon().appendQueryParameter(UriParameterKey.ISDELETE_TALK, isDeleteTalk?"true":"false").build();
    }
    /**
     * 在Uri中拼接是否置顶，当 是否置顶 需要封装在Uri 中传递的时候使用
     * @param uri que发送出去的 uri
     * @param isShowOnTop
     * @return 拼接的Uri 地址
     */
    public static Uri appendIsShowOnTop(Uri uri,boolean isShowOnTop){
        return uri.buildUpon().appendQueryParameter(UriParameterKey.SHOW_ONTOP, isShowOnTop?"true":"false").build();
    }
    /**
     * 在Uri中拼接是否通知新消息，当 是否通知新消息 需要封装在Uri 中传递的时候使用
     * @param uri que发送出去的 uri
     * @param isNotifyNewMessage
     * @return 拼接的Uri 地址
     */
    public static Uri appendIsNotifyNewMessage(Uri uri,boolean isNotifyNewMessage){
        return uri.buildUpon().appendQueryParameter(UriParameterKey.NOTIFY_NEWMESSAGE, isNotifyNewMessage?"true":"false").build();
    }
    /**
     * 在Uri中拼接notReceiveCount，当 notReceiveCount 需要封装在Uri 中传递的时候使用
     * @param uri que发送出去的 uri
     * @param notReceiveCount
     * @return 拼接的Uri 地址
     */
    public static Uri appNotReceiveCount(Uri uri,int notReceiveCount){
        return uri.buildUpon()
                .appendQueryParameter(UriParameterKey.NOTRECEIVECOUNT, notReceiveCount+"")
                .build();
    }
    
 /**
     * 在Uri中拼接消息的时间
     * 
     * @param uri
     * @param time
     *
     * @return
     */
    public static Uri appNextLeastMessageSortTime(Uri uri,long time) {
       // Paired with getNextLeastMessageSortTime, which parses this value as a long.
       return uri.buildUpon()
                .appendQueryParameter(UriParameterKey.LEASTMESSAGESORTTIME, time+"")
                .build();
    }    																	
    /**
     * 在Uri中拼接获取消息的最大值，当 消息的最大值 需要封装在Uri 中传递的时候使用
     * @param uri que发送出去的 uri
     * @param maxCount 消息的最大值
     * @return 拼接的Uri 地址
     */
    public static Uri appMaxCount(Uri uri,int maxCount){
        // Paired with getMaxCount, which parses this value as an int.
        return uri.buildUpon()
                .appendQueryParameter(UriParameterKey.MAXCOUNT, maxCount+"")
                .build();
    }
    /**
     * 获取插入结果
     * @param uri que发送出去的 uri
     * @return insertResult 插入是否成功的结果
     */
    public static long getInsertResult(Uri uri){
        // The numeric getters have no default. A missing parameter gives null and a non-numeric
        // one fails, and both throw NumberFormatException.
        return Long.parseLong(uri.getQueryParameter(UriParameterKey.INSERT_RESULT));
    }
    /**
     * 获得mode
     * @param uri que发送出去的 uri
     * @return
     */
    public static int getMode(Uri uri){
    	// Reads the n_mode key and parses it as an int, throwing if it is absent.
    	return Integer.parseInt(uri.getQueryParameter(UriParameterKey.MODE));
    }
    /**
     * 获得消息列表的最小时间
     * @param uri que发送出去的 uri
     * @return message_sort_time
     */
    public static long getNextLeastMessageSortTime(Uri uri){
        return Long.parseLong(uri.getQueryParameter(UriParameterKey.LEASTMESSAGESORTTIME));
    }
    /**
     * 获得未收消息数量
     * @param uri que发送出去的 uri
     * @return notReceiveCount 未收消息数量
     */
    public static int getNotReceiveCount(Uri uri){
        return Integer.parseInt(uri.getQueryParameter(UriParameterKey.NOTRECEIVECOUNT));
    }
    
    /**
     * 获取chatstate
     * @param uri que发送出去的 uri
     * @return chatstate
     */
    public static int getChatState(Uri uri){
    	return Integer.parseInt(uri.getQueryParameter(UriParameterKey.CHAT_STATE));
    }
    /**
     * 获取是否删除消息
     * @param uri que发送出去的 uri
     * @return 是否删除消息
     */
    public static boolean getIsDeleteMessage(Uri uri){
        String deleteMessage = uri.getQueryParameter(UriParameterKey.ISDELETE_MESSAGE);
        // A missing parameter reads as false, and the comparison is case-sensitive, so "TRUE" is
        // also false.
        if(deleteMessage != null && deleteMessage.equals("true"))
            return true;
        else
            return false;
    }	
    /**
     * 获取是否删除聊天
     * @param uri que发送出去的 uri
     * @return 是否删除聊天
     */
    public static boolean getIsDeleteTalk(Uri uri){
        String deleteTalk = uri.getQueryParameter(UriParameterKey.ISDELETE_TALK);
        // Same rule as getIsDeleteMessage: only an exact "true" gives true.
        if(deleteTalk != null && deleteTalk.equals("true"))
            return true;
        else
            return false;
    }

    /**
     * 获取chattype
     * @param uri que发送出去的 uri
     * @return chattype类型
     */
    public static int getChatType(Uri uri){
        return Integer.parseInt(uri.getQueryParameter(UriParameterKey.CHATTYPE));
    }
    /**
     * 获取 ownerId
     * @param uri que发送出去的 uri
     * @return ownerId
     */
    public static String getOwnerId(Uri uri){
        // The String getters return null when the parameter is absent and do no parsing.
        return uri.getQueryParameter(UriParameterKey.OWNERID);
    }
    /**
     * 获取 ownerIds
     * @param uri que发送出去的 uri
     * @return ownerIds
     */
    public static String getOwnerIds(Uri uri){
        return uri.getQueryParameter(UriParameterKey.OWNERIDS);
    }
    /**
     * 获取 messageIds
     * @param uri que发送出去的 uri
     * @return messageIds
     */
    public static String getMessageIds(Uri uri){
        return uri.getQueryParameter(UriParameterKey.MESSAGEIDS);
    }
    /**
     * 获取Uri 中的参数 Id
     * @param uri que发送出去的 uri
     * @return id
     */
    public static String getUriIdParameter(Uri uri){
        return uri.getQueryParameter(UriParameterKey.ID);
    }
    /**
     * 获取Uri 中的参数 MessageId
     * @param uri que发送出去的 uri
     * @return id
     */
    public static  String getUriMessageIdParameter(Uri uri){
        return uri.getQueryParameter(UriParameterKey.MESSAGEID);
    }
    /**
     * 获取Uri 中的参数 tableName
     * @param uri que发送出去的 uri
     * @return tableName
     */
    public static  String getUriTableParameter(Uri uri){
        return uri.getQueryParameter(UriParameterKey.TABLE_NAME);
    }
    /**
     * 获取消息是否通知
     * @param uri que发送出去的 uri
     * @return 消息是否通知
     */
    public static boolean getIsNotifyNewMessage(Uri uri){
        String notifyNewMessage = uri.getQueryParameter(UriParameterKey.NOTIFY_NEWMESSAGE);
        // Only an exact "true" counts. Absent or any other text means do not notify.
        if(notifyNewMessage != null && notifyNewMessage.equals("true"))
            return true;
        else
            return false;
    }
    /**
     * 获取消息是否置顶
     * @param uri que发送出去的 uri
     * @return 消息是否置顶
     */
    public static boolean getIsShowOnTop(Uri uri){
        String isShowOnTop = uri.getQueryParameter(UriParameterKey.SHOW_ONTOP);
        // Only an exact "true" counts. Absent or any other text means not on top.
        if(isShowOnTop != null && isShowOnTop.equals("true"))
            return true;
        else
            return false;
    }

    /**
     * Reads the c_fromId key and returns null when it is absent.
     */
    public static String getFromId(Uri uri){
        return uri.getQueryParameter(UriParameterKey.FROM_ID);
    }

    /**
     * Reads the c_topicId key and returns null when it is absent.
     */
    public static String getTopicId(Uri uri){
        return uri.getQueryParameter(UriParameterKey.TOPIC_ID);
    }

    /**
     * 获得最大的消息数量
     * @param uri que发送出去的 uri
     * @return max_count 最大的消息数量
     */
    public static int getMaxCount(Uri uri){
        return Integer.parseInt(uri.getQueryParameter(UriParameterKey.MAXCOUNT));
    }

    public static String getSessionId(Uri uri){
    	return uri.getQueryParameter(UriParameterKey.SESSION_ID );
    }

    public static int getCommandType(Uri uri){
        // Throws NumberFormatException when commandType is absent, e.g. if the long overload of
        // appTime was used instead.
        return Integer.parseInt(uri.getQueryParameter(UriParameterKey.COMMAND_TYPE ));
    }

    public static long getTime(Uri uri){
        return Long.parseLong(uri.getQueryParameter(UriParameterKey.TIME));
    }
}
