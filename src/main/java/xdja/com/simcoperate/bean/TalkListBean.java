/*
 * Represents one row of the conversation list, filled either through setters or straight from a
 * database Cursor. The Cursor constructor reads the required columns directly and reads the
 * optional ones only when the cursor has them, so one class serves queries with different column
 * sets. equals treats two beans as the same conversation when their owner ids match, and it also
 * lets a bean match a plain owner id string. talkShowContent is never read from the cursor and
 * must be set separately.
 */
package xdja.com.simcoperate.bean;

import android.database.Cursor;
import android.text.TextUtils;

import xdja.com.simcoperate.bean.enumerate.ChatType;

/**
 * @description 消息列表实体类
 */
public class TalkListBean {
    private String ownerId;//属主ID
    private String csSessionId;//多客服会话Id
    private String customServiceOwnerId;//多客服属主id
    private ChatType talkType; // 消息所属的类型
    private boolean isShowOnTop;//是否置顶
    private boolean newMessageIsNotify;//新消息是否提醒
    private int notReadCount;//未读消息数量
    private int notReceiveCount;//未接收消息数量
    private boolean isAtMe;//是否有@我的消息
    private String contentId;//消息id
    private Object talkShowContent;//非必须，需要显示的内容
    private boolean isHasDraft;//是否存在草稿
    private long time;//最终更新时间
    /**
     * Filled from n_chatState or n_isfinish, whichever of the two the cursor supplies last.
     */
    private int chatState;

    public TalkListBean() {
    }

    public TalkListBean(Cursor cursor) {
        // A null cursor leaves every field at its default: null ids and type, false flags, and
        // zero counts and time.
        if (cursor != null) {
            this.setOwnerId(cursor.getString(cursor.getColumnIndex("c_ownerId")));
            this.setTalkType(ChatType.getMessageType(cursor.getInt(cursor.getColumnIndex("n_talkType"))));
            // Flags are true only when the stored value is 1; 0 or any other number gives false.
            this.setShowOnTop(cursor.getInt(cursor.getColumnIndex("n_showOnTop")) == 1);
            this.setNewMessageIsNotify(cursor.getInt(cursor.getColumnIndex("n_newMsgIsNotify")) == 1);
            this.setNotReadCount(cursor.getInt(cursor.getColumnIndex("n_notReadCount")));
            this.setNotReceiveCount(cursor.getInt(cursor.getColumnIndex("n_notReceiveCount")));
            this.setContentId(cursor.getString(cursor.getColumnIndex("c_messageId")));
            this.setTime(cursor.getLong(cursor.getColumnIndex("n_time")));
            this.setIsHasDraft(cursor.getInt(cursor.getColumnIndex("n_hasDraft")) == 1);
	        // getColumnIndex returns -1 for a column absent from the result set, so each optional
	        // column is checked before it is read.
	        if (cursor.getColumnIndex("n_chatState") > -1) {
	        	this.setChatState(cursor.getInt(cursor.getColumnIndex("n_chatState")));
			}

			if (cursor.getColumnIndex("n_hasAt") > -1) {
				this.setIsAtMe(cursor.getInt(cursor.getColumnIndex("n_hasAt")) == 1);
			}
			if (cursor.getColumnIndex("c_cssessionId") > -1) {
				this.setCsSessionId(cursor.getString(cursor.getColumnIndex("c_cssessionId")));
			}
			if (cursor.getColumnIndex("c_prepareColumn1") > -1) {
				this.setCustomServiceOwnerId(cursor.getString(cursor.getColumnIndex("c_prepareColumn1")));
			}
			// Read after n_chatState, so when both columns exist n_isfinish wins and chatState
			// holds its value.
			if (cursor.getColumnIndex("n_isfinish") > -1) {
				this.setChatState(cursor.getInt(cursor.getColumnIndex("n_isfinish")));
			}
			// In the same way this overrides c_cssessionId: if both columns are present,
			// csSessionId ends up with the c_prepareColumn2 value.
			if (cursor.getColumnIndex("c_prepareColumn2") > -1) {
				this.setCsSessionId(cursor.getString(cursor.getColumnIndex("c_prepareColumn2")));
			}
        }
    }

    @Override
    public boolean equals(Object o) {
        // An empty or null ownerId makes the bean unequal to everything, itself included.
        if (TextUtils.isEmpty(ownerId) || o == null) {
            return false;
        }
        if (o instanceof TalkListBean) {
            // Beans with the same ownerId are equal whatever their other fields hold; with
            // different ids the check falls back to Object identity.
            if (ownerId.equals(((TalkListBean) o).getOwnerId())) {
                return true;
            } else {
                return super.equals(o);
            }
        } else if (o instanceof String) {
            // A bean with ownerId "a" equals the string "a", though "a".equals(bean) stays false.
            return ((String) o).equals(ownerId);
        }
        return false;
    }

    public int getChatState() {
        return chatState;
    }

    public String getContentId() {
        return contentId;
    }

    public String getCsSessionId() {
        return csSessionId;
    }

    public String getCustomServiceOwnerId() {
		return customServiceOwnerId;
	}

	public int getNotReadCount() {
        return notReadCount;
    }

    public int getNotReceiveCount() {
        return notReceiveCount;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public Object getTalkShowContent() {
        return talkShowContent;
    }

    public ChatType getTalkType() {
        return talkType;
    }

    public long getTime() {
        return time;
    }

    public boolean isAtMe() {
        return isAtMe;
    }

    public boolean isHasDraft() {
        return isHasDraft;
    }

    public boolean isNewMessageIsNotify() {
        return newMessageIsNotify;
    }

    public boolean isShowOnTop() {
        return isShowOnTop;
    }

    public void setChatState(int chatState) {
        this.chatState = chatState;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setCsSessionId(String csSessionId) {
        this.csSessionId = csSessionId;
    }

    public void setCustomServiceOwnerId(String customServiceOwnerId) {
		this.customServiceOwnerId = customServiceOwnerId;
	}

	public void setIsAtMe(boolean isAtMe) {
        this.isAtMe = isAtMe;
    }

    public void setIsHasDraft(boolean isHasDraft) {
        this.isHasDraft = isHasDraft;
    }

    public void setNewMessageIsNotify(boolean newMessageIsNotify) {
        this.newMessageIsNotify = newMessageIsNotify;
    }

    public void setNotReadCount(int notReadCount) {
        this.notReadCount = notReadCount;
    }

    public void setNotReceiveCount(int notReceiveCount) {
        this.notReceiveCount = notReceiveCount;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setShowOnTop(boolean isShowOnTop) {
        this.isShowOnTop = isShowOnTop;
    }

    public void setTalkShowContent(Object talkShowContent) {
        this.talkShowContent = talkShowContent;
    }

    public void setTalkType(ChatType talkType) {
        this.talkType = talkType;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
