/*
 * Empty entity type that the session DAO's getTalkSetting returns as a Class reference.
 */
package com.ralvalor.jxclient.jingxin.entity;

public class TalkSettingEntity {
}
