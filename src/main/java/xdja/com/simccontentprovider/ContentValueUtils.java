/*
 * Builds fresh ContentValues maps for specific tables out of a caller's ContentValues, copying
 * only the keys each table uses. Every method starts from an empty map and copies a key only when
 * the source contains it, so keys the caller left out stay out of the result. The voice, video,
 * file and image helpers copy a shared set of attachment columns. The chat-list helpers derive the
 * talk type and owner id, and the detail helpers return null when a required key is missing. The
 * getTalkListBy helpers build a fixed list row for one ChatType, and getUrlValues parses a JSON
 * list of UrlInfo.
 */
package xdja.com.simccontentprovider;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import xdja.com.simccontentprovider.bean.ChatType;
import xdja.com.simccontentprovider.bean.UrlInfo;

/**
 * Has only static methods and no fields besides one constant, so each call depends only on its
 * argument and the map it builds.
 */
public class ContentValueUtils {
    /**
     * Source key under which callers pass the whole URL list as one JSON array string.
     * getUrlValues reads only this key.
     */
    public static final String KEY_URSL = "key_urls";
    /**
     * Returns null when key_urls is missing, null or an empty string, since TextUtils.isEmpty is
     * true for all three. Otherwise it returns whatever Gson builds from the text, and malformed
     * JSON makes Gson throw JsonSyntaxException out of this method.
     */
    public static List<UrlInfo> getUrlValues(final ContentValues values) {
        final ContentValues result = new ContentValues();
        String urlsJson = values.getAsString(KEY_URSL);
        List<UrlInfo> urlInfoList = null;
        if (!TextUtils.isEmpty(urlsJson)) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type List<UrlInfo> past erasure,
            // so Gson builds UrlInfo elements instead of generic maps.
            Type listType = new TypeToken<List<UrlInfo>>() {
            }.getType();
            // A JSON array with two objects yields a two-element list, and each object's fields
            // are matched to UrlInfo fields by name.
            urlInfoList =  gson.fromJson(urlsJson, listType);
        }
        return urlInfoList;
    }
    /**
     * Copies twelve attachment keys, reading the numeric ones with getAsInteger and the rest with
     * getAsString. A key that is present with a null value is still copied, as null.
     */
    public static ContentValues getVoiceValues(final ContentValues values) {
        final ContentValues result = new ContentValues();
        if (values.containsKey("c_messageId")) {
            result.put("c_messageId", values.getAsString("c_messageId"));
        }
        if (values.containsKey("n_voiceTime")) {
            // getAsInteger turns a numeric String such as "12" into 12. Text that does not parse
            // comes back null, and the null is stored under the key.
            result.put("n_voiceTime", values.getAsInteger("n_voiceTime"));
        }
        if (values.containsKey("c_upLoadUrl")) {
            result.put("c_upLoadUrl", values.getAsString("c_upLoadUrl"));
        }
        if (values.containsKey("c_downLoadUrl")) {
            result.put("c_downLoadUrl", values.getAsString("c_downLoadUrl"));
        }
        if (values.containsKey("c_name")) {
            result.put("c_name", values.getAsString("c_name"));
        }
        if (values.containsKey("c_ext")) {
            result.put("c_ext", values.getAsString("c_ext"));
        }
        if (values.containsKey("n_size")) {
            result.put("n_size", values.getAsInteger("n_size"));
        }
        if (values.containsKey("n_length")) {
            result.put("n_length", values.getAsInteger("n_length"));
        }
        if (values.containsKey("c_secKey")) {
            result.put("c_secKey", values.getAsString("c_secKey"));
        }
        if (values.containsKey("c_sec")) {
            result.put("c_sec", values.getAsString("c_sec"));
        }
        if (values.containsKey("c_encVersion")) {
            result.put("c_encVersion", values.getAsInteger("c_encVersion"));
        }
        if (values.containsKey("c_digest")) {
            result.put("c_digest", values.getAsString("c_digest"));
        }
        return result;
    }
    /**
     * Copies the same twelve keys as getVoiceValues, plus c_miniMap.
     */
    public static ContentValues getVideoValues(final ContentValues values) {
        final ContentValues result = new ContentValues();
        if (values.containsKey("c_messageId")) {
            result.put("c_messageId", values.getAsString("c_messageId"));
        }
        if (values.containsKey("c_upLoadUrl")) {
            result.put("c_upLoadUrl", values.getAsString("c_upLoadUrl"));
        }
        if (values.containsKey("c_downLoadUrl")) {
            result.put("c_downLoadUrl", values.getAsString("c_downLoadUrl"));
        }
        if (values.containsKey("c_name")) {
            result.put("c_name", values.getAsString("c_name"));
        }
        if (values.containsKey("c_ext")) {
            result.put("c_ext", values.getAsString("c_ext"));
        }
        if (values.containsKey("n_size")) {
            result.put("n_size", values.getAsInteger("n_size"));
        }
        if (values.containsKey("n_length")) {
            result.put("n_length", values.getAsInteger("n_length"));
        }
        if (values.containsKey("c_secKey")) {
            result.put("c_secKey", values.getAsString("c_secKey"));
        }
        if (values.containsKey("c_sec")) {
            result.put("c_sec", values.getAsString("c_sec"));
        }
        if (values.containsKey("c_encVersion")) {
            result.put("c_encVersion", values.getAsInteger("c_encVersion"));
        }
        if (values.containsKey("c_miniMap")) {
            // c_miniMap is the only key in this method dropped when its value is null. An explicit
            // null in the source never reaches the result, while every other key here copies a
            // null through.
            String value = values.getAsString("c_miniMap");
            if (value != null) {
                result.put("c_miniMap", values.getAsString("c_miniMap"));
            }
        }
        if (values.containsKey("n_voiceTime")) {
            result.put("n_voiceTime", values.getAsInteger("n_voiceTime"));
        }
        if (values.containsKey("c_digest")) {
            result.put("c_digest", values.getAsString("c_digest"));
        }
        return result;
    }
    /**
     * Copies the voice keys except n_voiceTime, eleven in all, with the same present-then-copy
     * rule and no null filtering.
     */
    public static ContentValues getFileValues(final ContentValues values) {
        final ContentValues result = new ContentValues();
        if (values.containsKey("c_messageId")) {
            result.put("c_messageId", values.getAsString("c_messageId"));
        }
        if (values.containsKey("c_upLoadUrl")) {
            result.put("c_upLoadUrl", values.getAsString("c_upLoadUrl"));
        }
        if (values.containsKey("c_downLoadUrl")) {
            result.put("c_downLoadUrl", values.getAsString("c_downLoadUrl"));
        }
        if (values.containsKey("c_name")) {
            result.put("c_name", values.getAsString("c_name"));
        }
        if (values.containsKey("c_ext")) {
            result.put("c_ext", values.getAsString("c_ext"));
        }
        if (values.containsKey("n_size")) {
            result.put("n_size", values.getAsInteger("n_size"));
        }
        if (values.containsKey("n_length")) {
            result.put("n_length", values.getAsInteger("n_length"));
        }
        if (values.containsKey("c_secKey")) {
            result.put("c_secKey", values.getAsString("c_secKey"));
        }
        if (values.containsKey("c_sec")) {
            result.put("c_sec", values.getAsString("c_sec"));
        }
        if (values.containsKey("c_encVersion")) {
            result.put("c_encVersion", values.getAsInteger("c_encVersion"));
        }
        if (values.containsKey("c_digest")) {
            result.put("c_digest", values.getAsString("c_digest"));
        }
        return result;
    }

    /**
     * Copies the same eleven keys as getFileValues, plus c_miniMap, which again is skipped when
     * its value is null.
     */
    public static ContentValues getImageValues(final ContentValues values) {
        final ContentValues result = new ContentValues();
        if (values.containsKey("c_messageId")) {
            result.put("c_messageId", values.getAsString("c_messageId"));
        }
        if (values.containsKey("c_upLoadUrl")) {
            result.put("c_upLoadUrl", values.getAsString("c_upLoadUrl"));
        }
        if (values.containsKey("c_downLoadUrl")) {
            result.put("c_downLoadUrl", values.getAsString("c_downLoadUrl"));
        }
        if (values.containsKey("c_name")) {
            result.put("c_name", values.getAsString("c_name"));
        }
        if (values.containsKey("c_ext")) {
            result.put("c_ext", values.getAsString("c_ext"));
        }
        if (values.containsKey("n_size")) {
            result.put("n_size", values.getAsInteger("n_size"));
        }
        if (values.containsKey("n_length")) {
            result.put("n_length", values.getAsInteger("n_length"));
        }
        if (values.containsKey("c_secKey")) {
            result.put("c_secKey", values.getAsString("c_secKey"));
        }
        if (values.containsKey("c_sec")) {
            result.put("c_sec", values.getAsString("c_sec"));
        }
        if (values.containsKey("c_encVersion")) {
            result.put("c_encVersion", values.getAsInteger("c_encVersion"));
        }
        if (values.containsKey("c_miniMap")) {
            String value = values.getAsString("c_miniMap");
            if (value != null) {
                result.put("c_miniMap", values.getAsString("c_miniMap"));
            }
        }
        if (values.containsKey("c_digest")) {
            result.put("c_digest", values.getAsString("c_digest"));
        }
        return result;
    }

    /**
     * Always writes n_talkType and c_ownerId. The rest is copied only when present. The talk type
     * defaults to the P2P_CHAT key when the source has none.
     */
    public static ContentValues getCustomListValue(final ContentValues values) {
        final ContentValues result = new ContentValues();
        int type = ChatType.P2P_CHAT.getKey();
        if (values.containsKey("n_talkType")) {
            // getAsInteger returns an Integer, and unboxing it into the int type throws
            // NullPointerException when the stored value is null or does not parse.
            type = values.getAsInteger("n_talkType");
        }
        result.put("n_talkType", type);
        String ownerId = "";
        // The owner id comes from c_ownerId for a P2P chat and from c_groupId for a P2G chat. Any
        // other talk type keeps the empty string. For example, the P2G key with c_groupId "g1"
        // gives c_ownerId "g1", and any c_ownerId in the source is ignored.
        if (type == ChatType.P2P_CHAT.getKey()) {
            if (values.containsKey("c_ownerId")) {
                ownerId = values.getAsString("c_ownerId");
            }
        } else if (type == ChatType.P2G_CHAT.getKey()) {
            if (values.containsKey("c_groupId")) {
                ownerId = values.getAsString("c_groupId");
            }
        }
        result.put("c_ownerId", ownerId);
        if (values.containsKey("n_notReadCount")) {
            result.put("n_notReadCount", values.getAsInteger("n_notReadCount"));
        }
        if (values.containsKey("n_notReceiveCount")) {
            result.put("n_notReceiveCount", values.getAsString("n_notReceiveCount"));
        }
        if (values.containsKey("c_messageId")) {
            result.put("c_messageId", values.getAsString("c_messageId"));
        }
        // n_time wins when both keys are present. n_sortTime is used, under the name n_time, only
        // when n_time is missing. Either is read with getAsString, so a number 1700 is stored as
        // the text "1700".
        if (values.containsKey("n_time")) {
            result.put("n_time", values.getAsString("n_time"));
        }else if (values.containsKey("n_sortTime")) {
            result.put("n_time", values.getAsString("n_sortTime"));
        }
        // Kept under its own name here, whereas getListContentValue stores the same value as
        // c_prepareColumn2.
        if (values.containsKey("c_cssessionId")) {
            result.put("c_cssessionId", values.getAsString("c_cssessionId"));
        }
        return result;
    }

    /**
     * Same talk-type, owner-id, count, message-id and time handling as getCustomListValue. It
     * differs only in the at-me flag and in where the session id goes.
     */
    public static ContentValues getListContentValue(final ContentValues values) {
        final ContentValues result = new ContentValues();
        int type = ChatType.P2P_CHAT.getKey();
        if (values.containsKey("n_talkType")) {
             type = values.getAsInteger("n_talkType");
        }
        result.put("n_talkType", type);
        String ownerId = "";
        if (type == ChatType.P2P_CHAT.getKey()) {
            if (values.containsKey("c_ownerId")) {
                ownerId = values.getAsString("c_ownerId");
            }
        } else if (type == ChatType.P2G_CHAT.getKey()) {
            if (values.containsKey("c_groupId")) {
                ownerId = values.getAsString("c_groupId");
            }
        }
        result.put("c_ownerId", ownerId);
        if (values.containsKey("n_notReadCount")) {
            result.put("n_notReadCount", values.getAsInteger("n_notReadCount"));
        }
        if (values.containsKey("n_notReceiveCount")) {
            result.put("n_notReceiveCount", values.getAsString("n_notReceiveCount"));
        }
        if (values.containsKey("c_messageId")) {
            result.put("c_messageId", values.getAsString("c_messageId"));
        }
        if (values.containsKey("n_time")) {
            result.put("n_time", values.getAsString("n_time"));
        }else if (values.containsKey("n_sortTime")) {
            result.put("n_time", values.getAsString("n_sortTime"));
        }
        // n_hasAt is written only when n_isAtMe equals 1, so the stored value is always 1. A value
        // of 0 or 2 leaves n_hasAt out, and a present but null n_isAtMe throws
        // NullPointerException when it is unboxed for the comparison.
        if (values.containsKey("n_isAtMe")
                && values.getAsInteger("n_isAtMe") == 1) {
            result.put("n_hasAt", values.getAsInteger("n_isAtMe"));
        }
        if (values.containsKey("c_cssessionId")) {
            // The session id is stored under the generic column c_prepareColumn2, not under
            // c_cssessionId.
            result.put("c_prepareColumn2", values.getAsString("c_cssessionId"));
        }
        return result;
    }
    /**
     * Requires both c_messageId and c_ownerId. If either is missing it returns null before copying
     * anything else, so callers must check for null before using the result.
     */
    public static ContentValues getDetailContentValue(final ContentValues values) {
        final ContentValues result = new ContentValues();
        if (values.containsKey("c_messageId")) {
            result.put("c_messageId",
                    values.getAsString("c_messageId"));
        } else {
            // Returning null, not an empty map, is what tells the caller the row could not be
            // built.
            return null;
        }
        if (values.containsKey("c_ownerId")) {
            result.put("c_ownerId",
                    values.getAsString("c_ownerId"));
        } else {
            return null;
        }
        if (values.containsKey("c_content")) {
            result.put("c_content",
                    values.getAsString("c_content"));
        }
        if (values.containsKey("n_msgType")) {
            result.put("n_msgType",
                    values.getAsString("n_msgType"));
        }
        if (values.containsKey("n_msgSource")) {
            result.put("n_msgSource",
                    values.getAsInteger("n_msgSource"));
        }
        if (values.containsKey("n_isMine")) {
            result.put("n_isMine",
                    values.getAsInteger("n_isMine"));
        }
        // The three time columns are read with getAsLong, so values beyond int range keep their
        // full width, unlike the int columns around them.
        if (values.containsKey("n_showTime")) {
            result.put("n_showTime",
                    values.getAsLong("n_showTime"));
        }
        if (values.containsKey("n_sortTime")) {
            result.put("n_sortTime",
                    values.getAsLong("n_sortTime"));
        }
        if (values.containsKey("n_needUpdateTime")) {
            result.put("n_needUpdateTime",
                    values.getAsLong("n_needUpdateTime"));
        }
        if (values.containsKey("n_state")) {
            result.put("n_state",
                    values.getAsInteger("n_state"));
        }
        if (values.containsKey("n_limitTime")) {
            result.put("n_limitTime",
                    values.getAsInteger("n_limitTime"));
        }
        if (values.containsKey("n_stateLevel")) {
            result.put("n_stateLevel",
                    values.getAsInteger("n_stateLevel"));
        }
        if (values.containsKey("c_cssessionId")) {
            result.put("c_cssessionId",
                    values.getAsString("c_cssessionId"));
        }
        return result;
    }
    /**
     * Requires c_messageId, c_groupId and c_account, checked in that order, and returns null at
     * the first one missing. Unlike getDetailContentValue it has no n_msgSource. It adds c_atList,
     * n_isAtMe and the five prepare columns.
     */
    public static ContentValues getGroupDetailContentValue(final ContentValues values) {
        final ContentValues result = new ContentValues();
        if (values.containsKey("c_messageId")) {
            result.put("c_messageId",
                    values.getAsString("c_messageId"));
        } else {
            return null;
        }
        if (values.containsKey("c_groupId")) {
            result.put("c_groupId",
                    values.getAsString("c_groupId"));
        } else {
            return null;
        }
        if (values.containsKey("c_account")) {
            result.put("c_account",
                    values.getAsString("c_account"));
        } else {
            return null;
        }
        if (values.containsKey("c_content")) {
            result.put("c_content",
                    values.getAsString("c_content"));
        }
        if (values.containsKey("n_msgType")) {
            result.put("n_msgType",
                    values.getAsString("n_msgType"));
        }
        if (values.containsKey("n_isMine")) {
            result.put("n_isMine",
                    values.getAsInteger("n_isMine"));
        }
        if (values.containsKey("n_showTime")) {
            result.put("n_showTime",
                    values.getAsLong("n_showTime"));
        }
        if (values.containsKey("n_sortTime")) {
            result.put("n_sortTime",
                    values.getAsLong("n_sortTime"));
        }
        if (values.containsKey("n_needUpdateTime")) {
            result.put("n_needUpdateTime",
                    values.getAsLong("n_needUpdateTime"));
        }
        if (values.containsKey("n_state")) {
            result.put("n_state",
                    values.getAsInteger("n_state"));
        }
        if (values.containsKey("n_limitTime")) {
            result.put("n_limitTime",
                    values.getAsInteger("n_limitTime"));
        }
        if (values.containsKey("n_stateLevel")) {
            result.put("n_stateLevel",
                    values.getAsInteger("n_stateLevel"));
        }
        if (values.containsKey("c_atList")) {
            result.put("c_atList",
                    values.getAsString("c_atList"));
        }
        if (values.containsKey("n_isAtMe")) {
            // n_isAtMe is copied whatever its value, while getListContentValue only reacts when it
            // is 1.
            result.put("n_isAtMe",
                    values.getAsInteger("n_isAtMe"));
        }
        // The five prepare columns are read with getAsString, so text values such as a session
        // id are kept as sent.
        if (values.containsKey("c_prepareColumn1")) {
            result.put("c_prepareColumn1",
                    values.getAsString("c_prepareColumn1"));
        }
        if (values.containsKey("c_prepareColumn2")) {
            result.put("c_prepareColumn2",
                    values.getAsString("c_prepareColumn2"));
        }
        if (values.containsKey("c_prepareColumn3")) {
            result.put("c_prepareColumn3",
                    values.getAsString("c_prepareColumn3"));
        }
        if (values.containsKey("c_prepareColumn4")) {
            result.put("c_prepareColumn4",
                    values.getAsString("c_prepareColumn4"));
        }
        if (values.containsKey("c_prepareColumn5")) {
            result.put("c_prepareColumn5",
                    values.getAsString("c_prepareColumn5"));
        }
        return result;
    }


    /**
     * Builds a fixed row for SBWH_CHAT. c_ownerId is the type key as decimal text (a key of 7
     * becomes "7"), the unread count is 1, the not-received count is 0 and c_messageId is "1". The
     * only input used is n_date, renamed to n_time.
     */
    public static ContentValues getTalkListBySbwh(final ContentValues values) {
        final ContentValues result = new ContentValues();
        result.put("c_ownerId", ChatType.SBWH_CHAT.getKey()+"");
        result.put("n_talkType", ChatType.SBWH_CHAT.getKey());
        result.put("n_notReadCount", 1);
        result.put("n_notReceiveCount", 0);
        result.put("c_messageId", "1");
        if (values.containsKey("n_date")) {
            result.put("n_time", values.getAsLong("n_date"));
        }
        return result;
    }

    /**
     * Same fixed row as getTalkListBySbwh, built for SPHY_CHAT, again taking only n_date as
     * n_time.
     */
    public static ContentValues getTalkListBySphy(final ContentValues values) {
        final ContentValues result = new ContentValues();
        result.put("c_ownerId", ChatType.SPHY_CHAT.getKey()+"");
        result.put("n_talkType", ChatType.SPHY_CHAT.getKey());
        result.put("n_notReadCount", 1);
        result.put("n_notReceiveCount", 0);
        result.put("c_messageId", "1");
        if (values.containsKey("n_date")) {
            result.put("n_time", values.getAsLong("n_date"));
        }
        return result;
    }
      /**
       * Same fixed row as getTalkListBySbwh, built for ChatType.YWTZ_CHAT.
       */
      public static ContentValues getTalkListByDbgw(final ContentValues values) {
        final ContentValues result = new ContentValues();
        result.put("c_ownerId", ChatType.YWTZ_CHAT.getKey()+"");
        result.put("n_talkType", ChatType.YWTZ_CHAT.getKey());
        result.put("n_notReadCount", 1);
        result.put("n_notReceiveCount",0);
        result.put("c_messageId", "1");
        if (values.containsKey("n_date")) {
            result.put("n_time", values.getAsLong("n_date"));
        }
        return result;
    }
    /**
     * Builds a row for GTZ_CHAT with both counts set to 0. c_messageId is taken from the source
     * _id and is left out of the result when _id is absent.
     */
    public static ContentValues getTalkListByGroupVerify(final ContentValues values) {
        final ContentValues result = new ContentValues();
        result.put("c_ownerId", ChatType.GTZ_CHAT.getKey()+"");
        result.put("n_talkType", ChatType.GTZ_CHAT.getKey());
        result.put("n_notReadCount", 0);
        result.put("n_notReceiveCount",0);
        if (values.containsKey("_id")) {
            result.put("c_messageId", values.getAsString("_id"));
        }
        if (values.containsKey("n_date")) {
            result.put("n_time", values.getAsLong("n_date"));
        }
        return result;
    }
    /**
     * Same as getTalkListByGroupVerify but for UTZ_CHAT, with _id and n_date handled the same way.
     */
    public static ContentValues getTalkListByFriendVerify(final ContentValues values) {
        final ContentValues result = new ContentValues();
        result.put("c_ownerId", ChatType.UTZ_CHAT.getKey()+"");
        result.put("n_talkType", ChatType.UTZ_CHAT.getKey());
        result.put("n_notReadCount", 0);
        result.put("n_notReceiveCount",0);
        if (values.containsKey("_id")) {
            result.put("c_messageId", values.getAsString("_id"));
        }
        if (values.containsKey("n_date")) {
            result.put("n_time", values.getAsLong("n_date"));
        }
        return result;
    }
    /**
     * Builds a row for KQTZ_CHAT with an unread count of 1. The time comes from createTime rather
     * than n_date.
     */
    public static ContentValues getTalkListByCheckRule(final ContentValues values) {
        final ContentValues result = new ContentValues();
        result.put("c_ownerId", ChatType.KQTZ_CHAT.getKey()+"");
        result.put("n_talkType", ChatType.KQTZ_CHAT.getKey());
        result.put("n_notReadCount", 1);
        result.put("n_notReceiveCount",0);
        // _id is read without a containsKey check, and getAsString returns null for an absent key,
        // so c_messageId is then written as null.
        result.put("c_messageId", values.getAsString("_id"));
        if (values.containsKey("createTime")) {
            result.put("n_time", values.getAsLong("createTime"));
        }
        return result;
    }

}
