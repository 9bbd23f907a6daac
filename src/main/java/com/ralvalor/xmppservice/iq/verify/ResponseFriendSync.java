package com.ralvalor.xmppservice.iq.verify;

/**
 * A friend verification handled on another of my devices (iq:xdja:friend:sync).
 */
public class ResponseFriendSync extends VerifyResponseIQ {
}
