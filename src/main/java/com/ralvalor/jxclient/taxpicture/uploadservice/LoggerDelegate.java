package com.ralvalor.jxclient.taxpicture.uploadservice;

/**
 * 用来给UploadService提供自定义logger的接口
 */
public interface LoggerDelegate {
    /**
     * 处理debug级别消息
     *
     * @param tag     用于识别调试消息的标签
     * @param message 日志消息
     */
    void debug(String tag, String message);

    /**
     * 处理info级别消息
     *
     * @param tag     用于识别调试消息的标签
     * @param message 日志消息
     */
    void info(String tag, String message);

    /**
     * 处理error级别消息
     *
     * @param tag     用于识别调试消息的标签
     * @param message 日志消息
     */
    void error(String tag, String message);

    /**
     * 处理error级别消息
     *
     * @param tag     用于识别调试消息的标签
     * @param message 日志消息
     * @param e       可抛出的异常
     */
    void error(String tag, String message, Throwable e);
}
