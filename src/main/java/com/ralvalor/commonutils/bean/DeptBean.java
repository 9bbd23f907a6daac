/*
 * Maps one department row of dept_table for the xUtils database layer, using a caller-supplied
 * dept_id as a primary key with no auto-increment. Each @Column field is read from and written to
 * the named column, while deleteFlag is marked @Transient, so it lives only in memory and is never
 * stored or loaded. The seven-argument constructor fills every field except display_flag, which
 * stays null until its setter runs.
 */
package com.ralvalor.commonutils.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

/**
 * 部门信息bean
 */
@Table(name="dept_table")
public class DeptBean {
	//部门id
	@Id
    @NoAutoIncrement
	private String dept_id;
    //部门名称
	@Column(column="dept_name")
	private String name;
	//显示顺序
	@Column(column="dept_seq")
	private Integer seq;
	/**
	 * The Java field is deptType but its accessors are getDept_type and setDept_type.
	 */
	@Column(column="dept_type")
	private Integer deptType;
	@Column(column="dept_code")
	private String code;
	@Column(column="dept_parent_id")
	private String parentID;
	/**
	 * Excluded from the table, so a bean loaded from the database always has a null deleteFlag.
	 */
	@Transient
	private String deleteFlag;
	@Column(column="dept_display_flag")
	private String display_flag;
	public DeptBean(){
	}
	/**
	 *
	 * @param dept_id 部门id
     * @param name 部门名称
     * @param code 部门code
     * @param parentID 父部门ID
     * @param seq 显示顺序
     * @param deptType 部门类型
     * @param deleteFlag 删除标志
	 */
	public DeptBean(String dept_id, String name, String code, String parentID, Integer seq, Integer deptType, String deleteFlag){
		// display_flag is not an argument, so it stays null after this constructor.
		this.dept_id=dept_id;
		this.name=name;
		this.code=code;
		this.parentID=parentID;
		this.seq=seq;
		this.deptType=deptType;
		this.deleteFlag=deleteFlag;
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
	public Integer getDept_type() {
		return deptType;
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
	/**
	 * Integer rather than int, so a department with no display order returns null, and unboxing
	 * it, for example when sorting, would throw NullPointerException.
	 */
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
	public void setDept_type(Integer type) {
		this.deptType = type;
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
