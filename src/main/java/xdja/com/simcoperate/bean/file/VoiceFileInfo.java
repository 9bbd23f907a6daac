/*
 * Voice-message file record built on FileInfo that adds a recording length. A Cursor row fills the
 * length from column n_voiceTime, getContentValues writes it back to that column, and
 * getFileXmppOtherMsg renders the type key and the length as XML fragments.
 */
package xdja.com.simcoperate.bean.file;

import android.content.ContentValues;
import android.database.Cursor;

import xdja.com.simcoperate.bean.FileInfo;
import xdja.com.simcoperate.bean.enumerate.MessageType;

public class VoiceFileInfo extends FileInfo{

	/**
	 * Stays 0 until set, and any value of 0 or below makes fileInfoIsAvailable return false.
	 */
	private int recorderLength = 0;

	public VoiceFileInfo() {
		super();
	}

	public VoiceFileInfo(Cursor cr){
		super(cr);
		// With a null cursor, the message type and length are not set here.
		if(cr != null){
			setMsgType(MessageType.VOICE.getKey());
			setRecorderLength(cr.getInt(cr.getColumnIndex("n_voiceTime")));
		}
	}

	@Override
	public boolean fileInfoIsAvailable() {
		boolean res = super.fileInfoIsAvailable();
		if(!res){
			return res;
		}
		// A record that passes the base checks is still rejected if its length is not positive.
		if(this.recorderLength<=0){
			res = false;
		}
		return res;
	}

	public String getContent() {
		return "[语音]";
	}

	@Override
	public ContentValues getContentValues() {
		ContentValues values = super.getContentValues();
		// A length of 0 or below is left out, so n_voiceTime is not written for it.
		if(recorderLength>0){
			values.put("n_voiceTime", recorderLength);
		}
		return values;
	}

	public String getFileXmppOtherMsg() {
		StringBuffer sb = new StringBuffer();
		// For a length of 5 this yields a type element holding the VOICE key followed by
		// <recorderLength>5</recorderLength>, with no enclosing element.
		sb.append("<type>"
				+ MessageType.VOICE.getKey()
				+ "</type>");
		sb.append("<recorderLength>"
				+ recorderLength
				+ "</recorderLength>");
		return sb.toString();
	}

	/**
	 * 获取语音时长
	 */
	public int getRecorderLength() {
		return this.recorderLength;
	}

	/**
	 * 设置语音时长
	 * @param recorderLength 语音时长
	 */
	public void setRecorderLength(int recorderLength) {
		this.recorderLength = recorderLength;
	}

}
