package com.ralvalor.xmppservice.iq.verify;

/**
 * A friend verification pushed by the server (iq:xdja:friend): a request, or the answer to one.
 */
public class ResponseFriend extends VerifyResponseIQ {
}
