package com.ralvalor.xmppservice.iq.verify;

/**
 * A group invitation verification pushed by the server (xdja:g:attend).
 */
public class ResponseGroup extends VerifyResponseIQ {
}
