package com.ralvalor.jxclient.taxpicture.uploadservice;

/**
 * The upload service's log: messages at or above the level go to the delegate (Android's log by
 * default).
 */
public class Logger {

    private LoggerDelegate delegate = new DefaultLoggerDelegate();
    private LogLevel level = LogLevel.INFO;

    Logger() {
    }

    public static void setLogLevel(LogLevel level) {
        SingletonHolder.instance.level = level;
    }

    public static void setLoggerDelegate(LoggerDelegate delegate) {
        SingletonHolder.instance.delegate = delegate;
    }

    public static void debug(String tag, String message) {
        if (SingletonHolder.instance.level == LogLevel.DEBUG) {
            SingletonHolder.instance.delegate.debug(tag, message);
        }
    }

    public static void info(String tag, String message) {
        LogLevel level = SingletonHolder.instance.level;
        if (level == LogLevel.DEBUG || level == LogLevel.INFO) {
            SingletonHolder.instance.delegate.info(tag, message);
        }
    }

    public static void error(String tag, String message, Throwable e) {
        if (SingletonHolder.instance.level != LogLevel.OFF) {
            SingletonHolder.instance.delegate.error(tag, message, e);
        }
    }
}
