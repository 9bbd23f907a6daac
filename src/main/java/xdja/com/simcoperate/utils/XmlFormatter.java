/*
 * Builds the XML request bodies for file download and upload as plain strings. Each body is an XML
 * declaration, a Root element, a Version element taken from SimcConfig.version, and then the
 * request fields in a fixed order. The class also holds integer version codes for the message and
 * emoticon-index variants named by the constants.
 */
package xdja.com.simcoperate.utils;

import android.annotation.SuppressLint;

public class XmlFormatter {

	private static String xmlHeader = "<?xml version = \"1.0\" encoding =\"utf-8\"?>";

	public static final String entryFileVersion = "20130807";//表情索引文件版本
	public static int version = 20130327;

	// 下载文件的xml包
	public static String getDownLoadFile_Xml(String id, int range,String to) {
		StringBuffer xml = new StringBuffer();
		xml.append(xmlHeader);
		xml.append("<Root>");
		// For id f1, range 0 and receiver r1, the result is the declaration followed by
		// <Root><Version>v</Version><Receiver>r1</Receiver><FileID>f1</FileID><FileRange>0</FileRange></Root>,
		// where v comes from SimcConfig.
		xml.append("<Version>").append(SimcConfig.version).append("</Version>");
		xml.append("<Receiver>").append(to).append("</Receiver>");
		xml.append("<FileID>").append(id).append("</FileID>");
		xml.append("<FileRange>").append(range).append("</FileRange>");
		xml.append("</Root>");
		return xml.toString();
	}

	// 上传文件的xml包
	@SuppressLint("DefaultLocale")
	public static String getUpLoadFile_Xml(String from, String fileID,
			int length, String fileType) {
		StringBuffer xml = new StringBuffer();
		xml.append(xmlHeader);
		xml.append("<Root>");
		xml.append("<Version>").append(SimcConfig.version).append("</Version>");
		// The sender is lowercased with the default locale, hence the DefaultLocale suppression; a
		// null from throws NullPointerException here.
		xml.append("<Sender>").append(from.toLowerCase()).append("</Sender>");
		xml.append("<FileID>").append(fileID).append("</FileID>");
		xml.append("<FileLength>").append(length).append("</FileLength>");
		xml.append("<FileType>").append(fileType).append("</FileType>");
		xml.append("</Root>");

		return xml.toString();
	}

	/**
	 * Each chat variant has its own distinct code, with single, group and batch chats split
	 * further by the card cases that the inline comments describe.
	 */
	public static final int VERSION_FRIEND_CHAT_TFCARD = 2013080301;//单聊中发送图片、语音等扩展消息(包括文本消息)
	public static final int VERSION_GROUP_CHAT_TFCARD = 2013080302;//群聊中发送图片、语音等扩展消息(包括文本消息)
	public static final int VERSION_FRIEND_CHAT_NOCARD = 2013080303;//单聊中发送文本消息 
	public static final int VERSION_GROUP_CHAT_NOCARD = 2013080304;//群聊中发送文本消息 
	public static final int VERSION_FRIEND_CHAT_OA = 2013080305;//单聊中发送图片、语音等扩展消息(不带SD卡)
	public static final int VERSION_GROUP_CHAT_OA = 2013080306;//群聊中发送图片、语音等扩展消息(不带SD卡)
	public static final int VERSION_BATCH_CHAT_TFCARD = 2013080307;
	public static final int VERSION_BATCH_CHAT_NOCARD = 2013080308;
	
    public static final int VERSION_NOCARD_ENTRY = 2013090501;// 无SD卡情况下的最新表情版本
}
