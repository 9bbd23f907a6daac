/*
 * Maps one row of friend_tmp_table, holding a person id as the primary key, which the database
 * does not generate, plus a delete flag.
 */
package com.ralvalor.commonutils.bean.base;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 好友临时表
 */
@Table(name = "friend_tmp_table")
public class FriendTmpBean {
    @Id
    @NoAutoIncrement
    @Column(column = "person_id")
    private String userId;
    @Column(column = "deleteFlag")
    private String deleteFlag;

    public  FriendTmpBean(){}

    public FriendTmpBean(String userId) {
        this.userId = userId;
    }

    public String getDeleteFlag() {
        return deleteFlag;
    }

    /**
     * Returns userId, which is stored in the person_id column; the accessor names, the field name
     * and the column name each differ.
     */
    public String getUser_id() {
        return userId;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setUser_id(String userId) {
        this.userId = userId;
    }
}
