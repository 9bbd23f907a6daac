package com.ralvalor.jxclient.jingxin.entity;

/**
 * 消息表实体
 *
 */
public class MsgEntity {
    /**
     * 消息ID
     */
    private String c_messageId;
    /**
     * 消息类型
     */
    private String n_msgType;
    /**
     * 排序时间
     */
    private String n_sortTime;
    /**
     * 显示时间
     */
    private String n_showTime;
    /**
     * 内容
     */
    private String c_content;
    /**
     * 消息来源
     */
    private String n_msgSource;
    /**
     * 消息状态
     */
    private String n_state;
    /**
     * 消息等级状态
     */
    private String n_stateLevel;
    /**
     * 是否是自己消息
     */
    private String b_isMine;
    /**
     * 限时消息时间
     */
    private String n_limitTime;
    /**
     * 是否需要更新过显示消息
     */
    private String b_needUpdateTime;
}
