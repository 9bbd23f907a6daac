/*
 * Maps one row of the dept_temp_table database table through the xUtils annotations, binding each
 * annotated field to its named column. The department id is the primary key and is marked as not
 * generated by the database, so a caller has to set it before saving.
 */
package com.ralvalor.commonutils.bean.base;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 部门临时表
 */
@Table(name = "dept_temp_table")
public class DeptTempBean {
    @Id
    @NoAutoIncrement
    private String dept_id;
    @Column(column = "dept_name")
    private String name;
    @Column(column = "delete_flag")
    private String deleteFlag;
    @Column(column = "dept_code")
    private String code;
    @Column(column = "dept_parent_id")
    private String parentID;
    /**
     * Boxed Integer, so seq can be null, and unboxing a null value from getSeq into an int throws
     * NullPointerException.
     */
    @Column(column = "dept_seq")
    private Integer seq;
    @Column(column = "dept_type")
    private Integer dept_type;
    @Column(column = "dept_display_flag")
    private String display_flag;

    public DeptTempBean(){}

    /**
     * Fills six fields; deleteFlag and display_flag stay null until their setters are called, so a
     * row built only through this constructor carries null in those columns.
     */
    public DeptTempBean(String dept_id,String name,String code,String parentID,Integer seq,Integer dept_type){
        this.dept_id = dept_id;
        this.name = name;
        this.code = code;
        this.parentID = parentID;
        this.seq = seq;
        this.dept_type = dept_type;
    }

    public String getCode() {
        return code;
    }

    public String getDeleteFlag() {
        return deleteFlag;
    }

    public String getDept_id() {
        return dept_id;
    }

    public String getDisplay_flag() {
        return display_flag;
    }

    public String getName() {
        return name;
    }

    public String getParentID() {
        return parentID;
    }

    public Integer getSeq() {
        return seq;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    public void setDisplay_flag(String display_flag) {
        this.display_flag = display_flag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }
}
