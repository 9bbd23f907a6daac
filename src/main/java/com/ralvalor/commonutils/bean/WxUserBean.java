/*
 * Maps one row of wxuser_table holding a WeChat account's profile: nickname, sex, avatar ID,
 * country, province, city, the public account's name and description, and the subscription time.
 * The caller-supplied wxUser string is the primary key, with no auto-increment. Every field is a
 * String, so sex and subscription time are kept as text and never parsed or checked. The
 * ten-argument constructor sets every field at once, while the empty constructor leaves all of
 * them null for filling through setters. The class implements Serializable, so an instance can be
 * written out and read back as one object.
 */
package com.ralvalor.commonutils.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 微信用户信息bean
 */
@Table(name="wxuser_table")
public class WxUserBean implements Serializable {
    //微信用户ID
    @Id
    @NoAutoIncrement
    private String wxUser;
    //昵称
    @Column(column="nick_name")
    private String nickname;
    //性别
    @Column(column="sex")
    private String sex;
    //头像id
    @Column(column="headimg_url")
    private String headimg_id;
    //国家
    @Column(column="country")
    private String country;
    //省
    @Column(column="province")
    private String province;
    //市
    @Column(column="city")
    private String city;
    //公共号名称
    @Column(column="publicName")
    private String publicName;
    //公共号介绍
    @Column(column="publicInfo")
    private String publicInfo;
    //关注时间
    @Column(column="subcribeTime")
    private String subcribeTime;

    public WxUserBean(){}
    /**
     * 微信用户信息bean
     * @param wxUser  微信用户ID
     * @param nickname 昵称
     * @param sex 性别
     * @param headimg_id 头像id
     * @param country 国家
     * @param province 省
     * @param city 市
     * @param publicName 公共号名称
     * @param publicInfo 公共号介绍
     * @param subcribeTime 关注时间
     */
    public WxUserBean(String wxUser, String nickname, String sex, String headimg_id, String country, String province, String city, String publicName, String publicInfo, String subcribeTime){
    	// Arguments are stored exactly as given, with no checks, so any of them, including the
    	// key, may be null.
    	this.wxUser=wxUser;
    	this.nickname=nickname;
    	this.sex=sex;
    	this.headimg_id=headimg_id;
    	this.country=country;
    	this.province=province;
    	this.city=city;
    	this.publicName=publicName;
        this.publicInfo=publicInfo;
        this.subcribeTime=subcribeTime;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    /**
     * The value is stored in the headimg_url column and returned exactly as it was set.
     */
    public String getHeadimg_id() {
        return headimg_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProvince() {
        return province;
    }

    public String getPublicInfo() {
        return publicInfo;
    }

    public String getPublicName() {
        return publicName;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Kept as plain text, so no date format is enforced and ordering by it is string ordering.
     */
    public String getSubcribeTime() {
        return subcribeTime;
    }

    public String getWxUser() {
        return wxUser;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setHeadimg_id(String headimg_id) {
        this.headimg_id = headimg_id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setPublicInfo(String publicInfo) {
        this.publicInfo = publicInfo;
    }

    public void setPublicName(String publicName) {
        this.publicName = publicName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSubcribeTime(String subcribeTime) {
        this.subcribeTime = subcribeTime;
    }

    /**
     * The key has no auto-increment, so its value comes only from this setter or the ten-argument
     * constructor.
     */
    public void setWxUser(String wxUser) {
        this.wxUser = wxUser;
    }
}
