/*
 * Maps one row of friend_relation_table, keyed by a caller-supplied person_id, and records whether
 * the user was added automatically or by hand. isManual starts as "0" both in the field and in the
 * column default, which equals ADD_TYPE_AUTO, so a bean built from only a user ID counts as added
 * automatically. The flag is text, so compare it with equals against the constants.
 */
package com.ralvalor.commonutils.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 常联系人用户bean
 */
@Table(name="friend_relation_table")
public class FriendRelationBean {
	//用户ID
	@Id
    @NoAutoIncrement
	@Column(column="person_id")
    private String userId;
    //删除标记
    @Column(column="deleteFlag")
    private String deleteFlag;
    //是否人为添加
    @Column(column="isManual",defaultValue="0")
    private String isManual="0";
    /**
     * Values intended for isManual: "0" for added automatically and "1" for added by hand.
     */
    public final static String ADD_TYPE_AUTO="0";
    public final static String ADD_TYPE_MANUAL="1";
    
    public FriendRelationBean(){}
    /**
     * 常联系人用户bean
     * @param userId  用户ID
     */
    public FriendRelationBean(String userId){
    	this.userId=userId;
    }
    /**
     * 常联系人用户bean
     * @param userId  用户ID
     * @param isManual  是否人为添加
     */
    public FriendRelationBean(String userId,String isManual){
    	// Any string is accepted as is, so passing null here replaces the "0" default with null.
    	this.userId=userId;
    	this.isManual=isManual;
    }
  
	public String getDeleteFlag() {
		return deleteFlag;
	}
	public String getIsManual() {
		return isManual;
	}

	/**
	 * The accessors are named user_id while the field is userId and the column is person_id.
	 */
	public String getUser_id() {
		return userId;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public void setIsManual(String isManual) {
		this.isManual = isManual;
	}
	public void setUser_id(String userId) {
		this.userId = userId;

	}
    
}
