package com.ralvalor.xmppservice;

import org.jivesoftware.smack.packet.Message;

/**
 * Builds the state receipts that travel as messages of the receipt types.
 */
public class ReceiptMsgUtils {

    /**
     * A receipt for message msgId: the message keeps the id of the message it is about, and the
     * state number goes in the body (1 received, 2 delivered, 4 opened, 5 destroyed; -1 for the
     * opened and destroyed types). to may be null when the server routes it by id.
     */
    public static Message initReceiptMsg(String from, String to, String msgId, int state, Message.Type type) {
        Message message = new Message();
        message.setType(type);
        message.setPacketID(msgId);
        message.setFrom(from);
        if (to != null) {
            message.setTo(to);
        }
        message.setBody(String.valueOf(state));
        return message;
    }
}
