package com.ralvalor.jxclient.jingxin.entity;

/**
 * 会话对象
 *
 */
public class TalkEntity {
    /**
     * 会话ID
     */
    private String c_ownerId;
    /**
     * 会话类型
     */
    private int n_talkType;
    /**
     * 排序时间
     */
    private long n_time;
    /**
     * 未读消息数
     */
    private int n_notReadCount;
    /**
     * 未接收消息数
     */
    private int n_notReceiveCount;
    /**
     * 最后一条更新的消息，用于最新显示
     */
    private String c_messageId;
}
