package com.ralvalor.xmppservice.iq.verify;

/**
 * A group invitation verification handled on another of my devices (xdja:g:attend:sync).
 */
public class ResponseGroupSync extends VerifyResponseIQ {
}
