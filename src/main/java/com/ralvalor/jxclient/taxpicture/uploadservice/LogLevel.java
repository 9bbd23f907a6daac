package com.ralvalor.jxclient.taxpicture.uploadservice;

/**
 * 定义了日志级别
 */
public enum LogLevel {
	DEBUG,		// 表明所有级别的记录应当被记录
	INFO,		// 只有`info`,`error`级别的将被记录,`debug`日志数据将被跳过
	ERROR,		// only `error`级别日志数据将被发送到logger delegate
	OFF			// 不发送任何数据
}
