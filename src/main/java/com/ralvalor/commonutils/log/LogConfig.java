/*
 * Holds one compile-time debug flag, set to true.
 */
package com.ralvalor.commonutils.log;

public class LogConfig {
    /** 测试模式. */
    public final static boolean DEBUG = true;
}
