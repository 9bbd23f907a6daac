package com.ralvalor.commonutils;

import com.ralvalor.util.XdjaLog;

/**
 * The app's log: the same static v/d/i/e(tag, msg) calls as {@link XdjaLog}, whose level and file
 * settings it shares.
 */
public class JXLog extends XdjaLog {
}
