package com.ralvalor.xmppservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketInterceptor;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.FileTalkMessageBean;
import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.enumerate.SenderMessageState;
import xdja.com.simcoperate.bean.enumerate.ReceiverMessageState;
import xdja.com.simcoperate.bean.param.DownLoadFileMsgParam;
import xdja.com.simcoperate.bean.param.SendExtendFileMsgParam;
import xdja.com.simcoperate.bean.param.SendTextMsgParam;
import xdja.com.simcoperate.utils.SimcConfig;

/** A file through queryFileAddr and the file agent, and a send that gets no answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileAndTimeoutJobsTest {
    @Rule
    public ChatSessionRule chat = new ChatSessionRule();
    private final SimcService simc = new SimcService();

    /** Writes a file of this text in the cache and sends it to p002, through the file agent. */
    private void sendFile(String name, String text) throws Exception {
        File file = new File(chat.app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        SendExtendFileMsgParam param = new SendExtendFileMsgParam();
        param.setTalkId("p002");
        param.setTalkType(ChatType.P2P_CHAT);
        param.setFileType(MessageType.FILE);
        param.setFilePath(file.getPath());
        assertTrue(simc.sendExtendFileMessage(chat.app, param));
    }

    /** The next message to the peer that carries a file. */
    private Message nextFileMessage(PacketCollector toPeer) {
        Message got;
        do {
            got = (Message) chat.next(toPeer);
        } while (got.getExtension("urn:xmpp:xdja:file") == null);
        return got;
    }

    /** The peer sends this message (its xml, id as sent) back to p001 as "back1": the file message stored. */
    private FileTalkMessageBean sendBack(XMPPConnection peer, String xml, String id) {
        String back = xml.replace("id=\"" + id + "\"", "id=\"back1\"")
                .replaceFirst("to=\"[^\"]*\"", "to=\"p001@127.0.0.1\"").replaceFirst(" from=\"[^\"]*\"", "");
        peer.sendPacket(ChatSessionRule.raw(back));
        chat.waitFor(() -> simc.getTalkMessage(chat.app, ChatType.P2P_CHAT, "p002", "back1") != null);
        return (FileTalkMessageBean) simc.getTalkMessage(chat.app, ChatType.P2P_CHAT, "p002", "back1");
    }

    @Test
    public void fileGoesThroughTheFileAgent() throws Exception {
        chat.signedIn("p001");
        XMPPConnection peer = chat.peer("p002");
        PacketCollector toPeer = peer.createPacketCollector(new PacketTypeFilter(Message.class));
        sendFile("report.txt", "quarterly figures");

        Message got = nextFileMessage(toPeer);
        final String id = got.getPacketID();
        String xml = got.getExtension("urn:xmpp:xdja:file").toXML();
        assertTrue(xml, xml.contains("/down/"));
        chat.waitFor(() -> {
            TalkMessageBean sent = simc.getTalkMessage(chat.app, ChatType.P2P_CHAT, "p002", id);
            return sent != null && sent.getMessageState() == SenderMessageState.SEND_TOSERVER;
        });
        FileTalkMessageBean sent = (FileTalkMessageBean) simc.getTalkMessage(chat.app, ChatType.P2P_CHAT, "p002", id);
        assertNotNull(sent.getFileInfo().getDownLoadUrl());
        assertEquals(17, sent.getFileInfo().getFileSize());

        // the peer sends the same file back: stored as a file message, then downloaded from the agent
        FileTalkMessageBean received = sendBack(peer, got.toXML(), id);
        assertEquals(MessageType.FILE, received.getMessageType());
        DownLoadFileMsgParam download = new DownLoadFileMsgParam();
        download.setMine(0);
        download.setTalkId("p002");
        download.setTalkType(ChatType.P2P_CHAT);
        download.setMessageType(MessageType.FILE);
        download.setMsgId("back1");
        assertTrue(simc.downLoadFileMsg(chat.app, download));
        chat.waitFor(() -> simc.getTalkMessage(chat.app, ChatType.P2P_CHAT, "p002", "back1").getMessageState()
                == ReceiverMessageState.RECV_DOWNSUCCEED);
        File downloaded = new File(SimcConfig.FILE_CACHE_PATH + "back1");
        assertEquals("quarterly figures", new String(java.nio.file.Files.readAllBytes(downloaded.toPath()), "UTF-8"));
    }

    @Test
    public void fileNameWithAmpersandGoesBothWays() throws Exception {
        chat.signedIn("p001");
        XMPPConnection peer = chat.peer("p002");
        PacketCollector toPeer = peer.createPacketCollector(new PacketTypeFilter(Message.class));
        sendFile("R&D.txt", "quarterly figures");
        Message got = nextFileMessage(toPeer);
        assertEquals("R&D", ((DefaultPacketExtension) got.getExtension("urn:xmpp:xdja:file")).getValue("name"));

        // the peer sends it back, its name escaped as on the wire
        FileTalkMessageBean received = sendBack(peer, got.toXML().replace("R&D", "R&amp;D"), got.getPacketID());
        assertEquals("R&D", received.getFileInfo().getFileName());
    }

    @Test
    public void unansweredSendFails() {
        chat.signedIn("p001");
        XmppService.timeout = 1000;
        // the server ignores messages of type normal: this one gets no acknowledgement
        XmppService.getConnection().addPacketInterceptor(new PacketInterceptor() {
            @Override
            public void interceptPacket(Packet packet) {
                ((Message) packet).setType(Message.Type.normal);
            }
        }, new PacketTypeFilter(Message.class));
        SendTextMsgParam param = new SendTextMsgParam();
        param.setTalkId("p002");
        param.setTalkType(ChatType.P2P_CHAT);
        param.setText("lost");
        simc.sendTextMessage(chat.app, param);
        chat.waitFor(() -> {
            for (Intent i : chat.broadcasts()) {
                if ("com.ralvalor.swbg.base.action.msgState.changed".equals(i.getAction())
                        && i.getIntExtra("msgState", 0) == SenderMessageState.SEND_SENDFAILED.getKey()) {
                    return true;
                }
            }
            return false;
        });
        TalkMessageBean failed = simc.getTalkList(chat.app).isEmpty() ? null
                : simc.getTalkMessage(chat.app, ChatType.P2P_CHAT, "p002", simc.getTalkList(chat.app).get(0).getContentId());
        assertEquals(SenderMessageState.SEND_SENDFAILED, failed.getMessageState());
    }

    @Test
    public void uploadedFileWhoseMessageFailedIsResent() throws Exception {
        chat.signedIn("p001");
        XMPPConnection peer = chat.peer("p002");
        PacketCollector toPeer = peer.createPacketCollector(new PacketTypeFilter(Message.class));
        XmppService.timeout = 1000;
        // the upload goes through, but the server ignores the chat message that carries the file
        PacketInterceptor lost = new PacketInterceptor() {
            @Override
            public void interceptPacket(Packet packet) {
                ((Message) packet).setType(Message.Type.normal);
            }
        };
        XmppService.getConnection().addPacketInterceptor(lost, new PacketTypeFilter(Message.class));
        sendFile("minutes.txt", "meeting minutes");
        final String[] id = new String[1];
        chat.waitFor(() -> {
            for (Intent i : chat.broadcasts()) {
                if ("com.ralvalor.swbg.base.action.msgState.changed".equals(i.getAction())
                        && i.getIntExtra("msgState", 0) == SenderMessageState.SEND_SENDFAILED.getKey()) {
                    id[0] = i.getStringExtra("msgId");
                    return true;
                }
            }
            return false;
        });
        FileTalkMessageBean failed = (FileTalkMessageBean) simc.getTalkMessage(chat.app, ChatType.P2P_CHAT, "p002", id[0]);
        assertEquals(failed.getFileInfo().getFileSize(), failed.getFileInfo().getTransmitLength());

        // resent once the server answers again: the file is not uploaded again, its message goes out
        XmppService.getConnection().removePacketInterceptor(lost);
        simc.reSendMsg(chat.app, failed, null, null);
        Message got = nextFileMessage(toPeer);
        assertEquals(id[0], got.getPacketID());
        chat.waitFor(() -> simc.getTalkMessage(chat.app, ChatType.P2P_CHAT, "p002", id[0]).getMessageState()
                == SenderMessageState.SEND_TOSERVER);
    }
}
