package xdja.com.simcoperate.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ralvalor.commonutils.bean.FriendRelationBean;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.commonutils.db.ContactsDao;
import com.ralvalor.commonutils.jydownload.WxUserUtils;
import com.ralvalor.util.PersonUtils;
import com.ralvalor.util.SharePreferenceCommonUtils;
import com.ralvalor.xmppservice.iq.OfflineMessageListIQ;
import com.ralvalor.xmppservice.iq.UrlExtension;
import com.ralvalor.xmppservice.iq.UrlTalkExtension;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.w3c.dom.Document;

import xdja.com.simcoperate.bean.FileInfo;
import xdja.com.simcoperate.bean.OffLineTalkMessageBean;
import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.UrlInfo;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.enumerate.ReceiverMessageState;
import xdja.com.simcoperate.bean.enumerate.SenderMessageState;
import xdja.com.simcoperate.bean.file.ImageFileInfo;
import xdja.com.simcoperate.bean.file.VideoFileInfo;
import xdja.com.simcoperate.bean.file.VoiceFileInfo;
import xdja.com.simcoperate.bean.group.GroupFileTalkMessageBean;
import xdja.com.simcoperate.bean.group.GroupTextTalkMessageBean;
import xdja.com.simcoperate.bean.group.GroupUrlTalkMessageBean;
import xdja.com.simcoperate.bean.param.IntInOutParam;
import xdja.com.simcoperate.bean.single.ChatFileTalkMessageBean;
import xdja.com.simcoperate.bean.single.ChatTextTalkMessageBean;
import xdja.com.simcoperate.bean.single.ChatUrlTalkMessageBean;

public class MessageParse {

    public static String getFrom(Message message) {
        String from = message.getFrom();
        int indexOfslash = from.lastIndexOf("/");
        if(indexOfslash != -1){
            from = from.substring(0,indexOfslash);
        }
        return Utils.getPersonIdFromKakaId(from);
    }

    /**
     * @param jyConference Room name
     * @param operation   q - quit；a - add；d - delete；
     * @param users Member IDs
     * @return
     */
    public static String getGroupOperationMsg(Context context,
                                              String jyConference,
                                              String ownerAccount,
                                              String operation,
                                              String users) {
        StringBuffer msg = new StringBuffer();
        ContactsDao contactsDao = new ContactsDao(context);
        try {
            PersonBean ownerInfo = contactsDao.getPersonInfo(ownerAccount);
            if (operation.equals("q")) { // quit
                PersonBean member = contactsDao.getPersonInfo(users);
                msg.append(member != null ? member.getName() : users).append("已经退出").append(jyConference);
            } else if (operation.equals("a")|| operation.equals("d")) { //add(a) delete(d)
                String[] member_accounts = users.split(",");
                if (member_accounts.length > 0) {
                    String member_names = "";
                    for (int i = 0; i < member_accounts.length; i++){
                        PersonBean member = contactsDao.getPersonInfo(member_accounts[i]);
                        String member_name = member != null ? member.getName() : member_accounts[i];
                        if (i == member_accounts.length - 1){
                            member_names += member_name;
                        }else {
                            member_names += (member_name + ",");
                        }
                    }
                    if (operation.equals("a")){
                        msg.append(ownerInfo != null ? ownerInfo.getName() : ownerAccount).append("将").append(member_names).append("加入").append(jyConference);
                    }else if(operation.equals("d")){
                        msg.append(member_names).append("已被").append(ownerInfo != null ? ownerInfo.getName() : ownerAccount).append("移出了").append(jyConference);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg.toString();
    }

    /**
     * Get mgs ID from Message
     *
     * @param msg
     * @return msg id
     */
    public static String getMsgID(Message msg) {
        String msgid = msg.getPacketID();
        int indexOfslash = msgid.indexOf("#");
        if (indexOfslash != -1) {
            msgid = msgid.substring(0, indexOfslash);
        }
        return msgid;
    }

    /**
     * Get Date in  Message extension
     *
     * @param msg
     * @return Date
     */
    public static long getMessageDate(Message msg) {
        String date = null;
        try {
            PacketExtension xpacketEx = msg.getExtension("msg:x:extension");
            if (xpacketEx != null) {
                String xML = xpacketEx.toXML();
                if (xML != null) {
                    date = Utils.parseData(xML, "date");
                }
            }
        } catch (Exception e) {
        } finally {
            if (date == null) {
                date = TimeRender.getTimeDate();
            }
        }
        return Long.parseLong(date);
    }

    /**
     * Get SessinID in Message extension
     *
     * @param msg
     * @return SessinID
     */
    public static String getSessionId(Message msg) {
        String csSessionId = "";
        PacketExtension webchatPacket = msg
                .getExtension("msg:wc:extension");
        if (webchatPacket != null) {
            csSessionId = Utils.parseData(
                    webchatPacket.toXML(),"sessionId");

        }
        return csSessionId;
    }

    /**
     * Get GroupID or Owner Account
     *
     * @param talkmsg
     * @return group jid or owner account
     */
    public static String getGroupIDorOwnerID(TalkMessageBean talkmsg) {
        return talkmsg.getGroupIDorOwnerID();
    }

    /**
     * parse normal message
     *
     * @param message
     * @param isGroupChat is group chat or not
     * @return TalkMessageBean
     */
    private static TalkMessageBean parseCommonMessage(Context context,Message message, boolean isGroupChat) {
        TalkMessageBean talkMessageBean = null;
        talkMessageBean = parseFileMessage(context,message, isGroupChat);
        if (talkMessageBean == null) {
            return null;
        }
        PacketExtension webchatPacket = message
                .getExtension("msg:wc:extension");
        if (webchatPacket != null) {
            String csSessionId = Utils.parseData(
                    webchatPacket.toXML(),"sessionId");
            if (!TextUtils.isEmpty(csSessionId)){
                talkMessageBean.setCsSessionId(csSessionId);
            }

        }
        PacketExtension xpacketEx = message
                .getExtension("msg:x:extension");
        if (xpacketEx != null) {
            String xML = xpacketEx.toXML();
            String showTimeStr = Utils.parseData(xML,"date");
            if (showTimeStr == null) {
                showTimeStr = TimeRender.getTimeDate();
            }
            talkMessageBean.setShowTime(Long.parseLong(showTimeStr));
            talkMessageBean.setMessageId(message.getPacketID());
            String fromSender = getFrom(message);
            talkMessageBean.setContent(message.getBody());
            talkMessageBean.setIsMine(0);
            talkMessageBean.setSortTime(Long.parseLong(showTimeStr));
            int limitTime = processLimitMessage(message);
            talkMessageBean.setLimitTime(limitTime);
            PacketExtension rosterExch = message
                    .getExtension("msg:r:extension");
            if (isGroupChat && rosterExch != null) {
                talkMessageBean.setMessageType(MessageType.PRESENTATION);
                talkMessageBean.setContent(rosterExch.toXML());
            }
            PacketExtension rosterExtension = message
                    .getExtension("msg:k:extension");
            if (rosterExtension != null) {
                talkMessageBean.setMessageType(MessageType.PRESENTATION);
            }
            return talkMessageBean;
        } else {
            return null;
        }
    }

    /**
     * parse file message
     *
     * @param message
     * @param isGroupChat is group chat or not
     * @return
     */
    private static TalkMessageBean parseFileMessage(Context context,Message message, boolean isGroupChat) {
        MessageType messageType = MessageType.TEXT;
        TalkMessageBean talkMessageBean = null;
        PacketExtension fileExt = message.getExtension("urn:xmpp:xdja:file");
        PacketExtension urlExt = message.getExtension("urn:xmpp:xdja:url");
        if (fileExt != null) { // file content messge
            IntInOutParam messageTypeInt = new IntInOutParam(
                    MessageType.TEXT.getKey());
            FileInfo fileInfo = null;
            if (!isGroupChat) { // p2p chat
                talkMessageBean = new ChatFileTalkMessageBean();
                ((ChatFileTalkMessageBean) talkMessageBean)
                        .setOwnerId(getFrom(message));
            } else { // p2g chat
                talkMessageBean = new GroupFileTalkMessageBean();
                ((GroupFileTalkMessageBean) talkMessageBean)
                        .setGroupId(message.getThread());
            }
            fileInfo = parseExtendFile(context,talkMessageBean,
                    fileExt, message.getPacketID(), messageTypeInt);
            if (fileInfo == null) {
                return null;
            }
            if (!isGroupChat) { // p2p chat
                ((ChatFileTalkMessageBean) talkMessageBean)
                        .setFileInfo(fileInfo);
                messageType = MessageType
                        .getMessageType(messageTypeInt.getParam());
            } else { // p2g chat
                ((GroupFileTalkMessageBean) talkMessageBean).setAccount(getFrom(message));
                messageType = MessageType
                        .getMessageType(messageTypeInt.getParam());
                ((GroupFileTalkMessageBean) talkMessageBean)
                        .setFileInfo(fileInfo);
            }
        } else if( urlExt !=null ){//url message
            List<UrlInfo> urlInfos = parseExtendUrl(urlExt);
            if (urlInfos == null){
                return null;
            }else {
            if (!isGroupChat) { // p2p chat
                talkMessageBean = new ChatUrlTalkMessageBean();
                ((ChatUrlTalkMessageBean) talkMessageBean)
                        .setOwnerId(getFrom(message)); // ownerId
                ((ChatUrlTalkMessageBean) talkMessageBean)
                        .setUrls(urlInfos);
                messageType = MessageType.URL;
            } else { // p2g chat
                talkMessageBean = new GroupUrlTalkMessageBean();
                ((GroupUrlTalkMessageBean) talkMessageBean)
                        .setGroupId(message.getThread());
                ((GroupUrlTalkMessageBean) talkMessageBean).setAccount(getFrom(message));
                ((GroupUrlTalkMessageBean) talkMessageBean)
                        .setUrls(urlInfos);
                messageType = MessageType.URL;
            }
            }
        } else {
            if (!isGroupChat) { // p2p chat
                talkMessageBean = new ChatTextTalkMessageBean();
                ((ChatTextTalkMessageBean) talkMessageBean)
                        .setOwnerId(Utils.getPersonIdFromKakaId(getFrom(message)));
            } else { // p2g chat
                talkMessageBean = new GroupTextTalkMessageBean();
                ((GroupTextTalkMessageBean) talkMessageBean)
                        .setGroupId(message.getThread());
                ((GroupTextTalkMessageBean) talkMessageBean).setAccount(getFrom(message));
                    /*判断新消息是否包含At extensions*/
                PacketExtension atExtensions = message.getExtension("msg:a:extension");
                if (atExtensions != null) {
                    String atExtensionsXml = atExtensions.toXML();
                    if (!TextUtils.isEmpty(atExtensionsXml)) {
                        String user = new SharePreferenceCommonUtils(context).getSharedDataStr("userId");
                        String atListStr = Utils.parseData(atExtensionsXml, "users");
                        String[] atList = atListStr.split("#");
                        for (int i = 0; i < atList.length; i++) {
                            if ("ALL".equals(atList[i])) {
                                ((GroupTextTalkMessageBean) talkMessageBean).setIs_AtMe(1);//新的@信息，显示@ME
                                break;
                            }
                            if (user.equals(atList[i])) {
                                ((GroupTextTalkMessageBean) talkMessageBean).setIs_AtMe(1);//新的@信息，显示@ME
                                break;
                            }
                        }
                        ((GroupTextTalkMessageBean) talkMessageBean).setAtListString(atListStr);
                    }
                }

            }
        }
        talkMessageBean.setMessageType(messageType);
        talkMessageBean.setMessageState(ReceiverMessageState.getMessageType(ReceiverMessageState.RECV_INIT.getKey()));
        return talkMessageBean;
    }

    /**
     * message limit
     *
     * @param message
     * @return limit seconds
     */
    public static int processLimitMessage(Message message) {
        int limitTime = -1;
        PacketExtension limitExtension = message
                .getExtension("urn:xmpp:xdja:limit");
        if (limitExtension != null) {
            String strLimitTime =
                    Utils.parseData(limitExtension.toXML(),"limittime");
            if (!TextUtils.isEmpty(strLimitTime)) {
                limitTime = Integer.parseInt(strLimitTime);
            }
        }
        return limitTime;
    }

    /**
     * 接受来自群聊的`提示群人员变更`消息
     *
     * @param context
     * @param message
     * @return
     */
    public static TalkMessageBean processPresentionMsg(Context context, TalkMessageBean message) {
        TalkMessageBean talkmsg = null;
        StringBuffer presentionMsg = new StringBuffer();
        String content = message.getContent();
        DocumentBuilderFactory domFactory = DocumentBuilderFactory
                .newInstance();
        try {
            Document doc = domFactory.newDocumentBuilder()
                    .parse(new ByteArrayInputStream(content.getBytes("UTF-8")));
            String type = Utils.getTagContentsFromDocument(doc, "type");
            String users = Utils.getTagContentsFromDocument(doc, "users");
            String oid = Utils.getTagContentsFromDocument(doc, "oid");

            PersonUtils.downLoadPerson(context, users + "," + oid);

            presentionMsg.append(getGroupOperationMsg(context, "群", oid, type, users));
        } catch (Exception e) {
            return null;
        }
        talkmsg = new GroupTextTalkMessageBean();
        talkmsg.setMessageId(message.getMessageId());
        ((GroupTextTalkMessageBean) talkmsg).setGroupId(message
                .getGroupIDorOwnerID());
        talkmsg.setContent(presentionMsg.toString());
        talkmsg.setMessageType(MessageType.PRESENTATION);
        talkmsg.setIsMine(1);
        ((GroupTextTalkMessageBean) talkmsg).setAccount("111");
        talkmsg.setMessageState(SenderMessageState.SEND_DEFAULT);
        talkmsg.setShowTime(message.getShowTime());
        talkmsg.setSortTime(message.getSortTime());
        return talkmsg;
    }

    /**
     * 收到撤回信息的处理
     *
     * @param context
     * @param message
     * @return
     */
    public static TalkMessageBean processRevokeMsg(Context context, TalkMessageBean message) {
        TalkMessageBean talkmsg = null;
        String content = "";
        String messageId = message.getMessageId();
        if (message.getChatType() == ChatType.P2P_CHAT) {
            content = "对方已撤回了一条消息";
            talkmsg = new ChatTextTalkMessageBean();
            ((ChatTextTalkMessageBean) talkmsg).setOwnerId(message.getGroupIDorOwnerID());
        } else if (message.getChatType() == ChatType.P2G_CHAT) {
            PersonUtils.downLoadPerson(context, message.getMessageSender());
            ContactsDao contactsDao = new ContactsDao(context);
            PersonBean summaster = null;
            try {
                summaster = contactsDao.getPersonInfo(message.getMessageSender());
                if (summaster != null) {
                    content = summaster.getName() + "已撤回了一条消息";
                } else {
                    content = message.getMessageSender() + "已撤回了一条消息";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            talkmsg = new GroupTextTalkMessageBean();
            ((GroupTextTalkMessageBean) talkmsg).setGroupId(message.getGroupIDorOwnerID());
            ((GroupTextTalkMessageBean) talkmsg).setAccount(message.getMessageSender());
        }
        if (talkmsg != null) {
            talkmsg.setMessageId(messageId);
            talkmsg.setContent(content);
            talkmsg.setMessageType(MessageType.PRESENTATION);
            talkmsg.setIsMine(1);
            talkmsg.setMessageState(SenderMessageState.SEND_DEFAULT);
            talkmsg.setShowTime(message.getShowTime());
            talkmsg.setSortTime(message.getSortTime());
        }
        return talkmsg;
    }

    /**
     * parse extend file
     *
     * @param fileExt file extension
     * @param type
     * @return FileInfor
     */
    public static FileInfo parseExtendFile(Context context,TalkMessageBean talkMessageBean,
                                           PacketExtension fileExt, String messageId, IntInOutParam type) {
        String xml = fileExt.toXML();
        if (fileExt instanceof DefaultPacketExtension) { // its toXML writes the parsed values back unescaped
            DefaultPacketExtension escaped = new DefaultPacketExtension(fileExt.getElementName(), fileExt.getNamespace());
            for (String name : ((DefaultPacketExtension) fileExt).getNames()) {
                escaped.setValue(name, TextUtils.htmlEncode(((DefaultPacketExtension) fileExt).getValue(name)));
            }
            xml = escaped.toXML();
        }
        String elementName = null;
        String value = null;
        Document doc = null;
        FileInfo fileinfo = null;
        DocumentBuilderFactory domFactory = DocumentBuilderFactory
                .newInstance();
        DocumentBuilder builder = null;
        try {
            builder = domFactory.newDocumentBuilder();
            doc = builder.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
            String tag = "type";
            String result = Utils.getTagContentsFromDocument(doc, tag);
            int typeInt = Integer.parseInt(result);
            type.setParam(typeInt);
            MessageType messageType = MessageType.getMessageType(typeInt);
            switch (messageType) {
                case IMAGE:
                    fileinfo = new ImageFileInfo();
                    elementName = "miniMap";
                    value = Utils.getTagContentsFromDocument(doc,
                            elementName);
                    ((ImageFileInfo) fileinfo).setMiniMap(value);
                    break;
                case FILE:
                    fileinfo = new FileInfo();
                    break;
                case VIDEO:
                    fileinfo = new VideoFileInfo();
                    elementName = "recorderLength";
                    value = Utils.getTagContentsFromDocument(doc,
                            elementName);
                    ((VideoFileInfo) fileinfo).setRecorderLength(Integer
                            .parseInt(value));
                    elementName = "miniMap";
                    value = Utils.getTagContentsFromDocument(doc,
                            elementName);
                    ((VideoFileInfo) fileinfo).setMiniMap(value);
                    break;
                case VOICE:
                    fileinfo = new VoiceFileInfo();
                    elementName = "recorderLength";
                    value = Utils.getTagContentsFromDocument(doc,
                            elementName);
                    ((VoiceFileInfo) fileinfo).setRecorderLength(Integer
                            .parseInt(value));
                    break;
            }
            if (fileinfo != null) {
                fileinfo.setMessageId(messageId);
                elementName = "name";
                value = Utils.getTagContentsFromDocument(doc, elementName);
                fileinfo.setFileName(value);
                elementName = "size";
                value = Utils.getTagContentsFromDocument(doc, elementName);
                fileinfo.setFileSize(Integer.parseInt(value));
                elementName = "ext";
                value = Utils.getTagContentsFromDocument(doc, elementName);
                fileinfo.setFileExt(value);
                elementName = "d";
                value = Utils.getTagContentsFromDocument(doc, elementName);
                fileinfo.setDownLoadUrl(value);
                elementName = "sec";
                value = Utils.getTagContentsFromDocument(doc, elementName);
                fileinfo.setSecKey(value);
                int encVersionInt = -1;
                elementName = "version";
                value = Utils.getTagContentsFromDocument(doc, elementName);
                if(value!=null&&!value.equals(""))
                    encVersionInt = Integer.parseInt(value);
                fileinfo.setEncVersion(encVersionInt);
                elementName = "digest";
                value = Utils.getTagContentsFromDocument(doc, elementName);
                fileinfo.setDigest(value);
            }
        } catch (Throwable e) {
            return null;
        }
        return fileinfo;
    }

    private static List<UrlInfo> parseExtendUrl(PacketExtension urlExt) {
        UrlTalkExtension ext = (UrlTalkExtension) urlExt;
        List<UrlInfo> Urls = null;
        if(ext.getUrls() != null){
            Urls = new ArrayList<UrlInfo>();
            for (UrlExtension url :ext.getUrls()){
                Urls.add(new UrlInfo(url.getUrl(),url.getTitle(),url.getIntro(),url.getMiniMap()));
            }
        }
        return Urls;
    }


    public static TalkMessageBean parseMessage(Context context, Message message) {
        return parseCommonMessage(context,message, false);
    }

    public static void parseOfflineMessage(Context context, OfflineMessageListIQ.MessageInfo mes, List<OffLineTalkMessageBean> groupMsg) {
        ChatType chatType  = ChatType.P2P_CHAT;
        TalkMessageBean messageBean = null;
        if(mes.getMessage().getType() == Message.Type.chat){ // p2p
            messageBean = parseMessage(context,mes.getMessage());
            if (messageBean == null) {
                return;
            }
            if (!messageBean.isWxMessage()) {
                ContactsDao contactsDao = new ContactsDao(context);
                if (contactsDao.getIsFriend(messageBean.getGroupIDorOwnerID()) == false){
                    //初始形成好友关系
                    FriendRelationBean friendRelation = new FriendRelationBean(messageBean.getGroupIDorOwnerID());
                    contactsDao.saveFriend(friendRelation);
                }
                PersonUtils.downLoadPerson(context, messageBean.getGroupIDorOwnerID());
            } else {
                SharePreferenceCommonUtils sharePreferenceUtils = new SharePreferenceCommonUtils(context);
                String userId = sharePreferenceUtils.getSharedDataStr("userId");
                WxUserUtils.downLoadWxUser(context, userId, messageBean.getGroupIDorOwnerID());
            }
            chatType = ChatType.P2P_CHAT;
            if (messageBean.getMessageType() == MessageType.PRESENTATION){
                if (mes.getMessage().getExtension("msg:k:extension") != null){
                    messageBean = processRevokeMsg(context, messageBean);
                }
            }
        } else if(mes.getMessage().getType() == Message.Type.groupchat){ // p2g
            messageBean = processGroupMessage(context, mes.getMessage());
            if (messageBean == null) {
                return;
            }
            PersonUtils.downLoadPerson(context, messageBean.getMessageSender());

            chatType = ChatType.P2G_CHAT;
            //对于群聊天时，会有变更、撤回消息
            if (messageBean.getMessageType() == MessageType.PRESENTATION){
                if (mes.getMessage().getExtension("msg:r:extension") != null){
                    messageBean = processPresentionMsg(context, messageBean);
                }else if (mes.getMessage().getExtension("msg:k:extension") != null){
                    messageBean = processRevokeMsg(context, messageBean);
                }
            }
        }

        OffLineTalkMessageBean offline = null;
        offline = new OffLineTalkMessageBean();
        offline.setTalkMessageBean(messageBean);
        offline.setNotReceiveCount(mes.getNum());
        offline.setChatType(chatType);
        groupMsg.add(offline);
    }


    public static TalkMessageBean processGroupMessage(Context context,
                                                      Message message) {
        return parseCommonMessage(context,message, true);
    }
}
