/*
 * Integer codes for alarm types; DEFAULT and the two limit-message codes are distinct values.
 */
package com.ralvalor.commonutils;

/**
 * 告警类型
 */
public class AlarmType {
    public static final int DEFAULT = 0;
    public static final int ALARM_TYPE_LIMITMSG_SHOW_BOMBANIM = 0x01;
    public static final int ALARM_TYPE_LIMITMSG_DESTORY = 0X02;
}
