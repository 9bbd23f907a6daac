/*
 * Maps one person row of person_table for the xUtils database layer and also acts as an item that
 * can be listed and selected in memory. The caller-supplied person_id is the primary key with no
 * auto-increment, and each other @Column field maps to its named column, including dept_name and
 * head_img_id. The two booleans isEnable (starting true) and isChoosed (starting false) carry the
 * xUtils @Transient annotation, so they are never stored in the table, and every bean loaded from
 * the database starts enabled and unselected. That annotation is not the Java transient keyword,
 * so both flags are still included when the Serializable bean is written out.
 */
package com.ralvalor.commonutils.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

/**
 * 用户信息bean
 */
@Table(name="person_table")
public class PersonBean implements Serializable{ 
	//用户ID
	@Id
    @NoAutoIncrement
    private String  person_id;
	//姓名
	@Column(column="person_name")
	private String name;
	//警号
    @Column(column="person_code")
    private String code;
    //名字缩写
    @Column(column="person_name_jp")
    private String name_jp;
    //部门ID
    @Column(column="person_dep_id")
    private String dep_id;
    //办公电话
    @Column(column="person_office_phone")
    private String office_phone;
    //短号
    @Column(column="person_s_mobile")
    private String smobile;
    //常联系人状态
    @Column(column="person_clx_state")
    private String cylxrstate;
    //JX状态
    @Column(column="person_jx_state")
    private String jxstate;
    //顺序
    @Column(column="person_seq")
    private Integer seq;
    //手机号码
    @Column(column="person_mobile")
    private String mobile;
    //显示标记
    @Column(column="person_display_flag")
    private String display_flag;
    //人员是否可用（Server端控制是否可用）
    @Transient
    private boolean isEnable=true;
    //部门名称
    @Column(column="dept_name")
    private String deptName;
    //是否选中
    @Transient
    private boolean isChoosed=false;
    //头像id
    @Column(column="head_img_id")
    private String headImgID;
    
    public PersonBean(){}
    /**
     * 用户信息bean
     * @param person_id 用户ID
     * @param name 姓名
     * @param code 警号
     * @param name_jp 名字缩写
     * @param dep_id 部门ID
     * @param office_phone 办公电话
     * @param smobile 短号
     * @param cylxrstate 常联系人状态
     * @param jxstate JX状态
     * @param seq 顺序
     * @param mobile 手机号码
     * @param display_flag 显示标记
     */
    public PersonBean(String person_id, String name, String code, String name_jp, String dep_id, String office_phone, String smobile, String cylxrstate, String jxstate, Integer seq, String mobile, String display_flag){
    	// deptName and headImgID are not arguments, so after this constructor they are null, while
    	// the flags keep their true and false starting values.
    	this.person_id=person_id;
    	this.name=name;
    	this.code=code;
    	this.name_jp=name_jp;
    	this.dep_id=dep_id;
    	this.office_phone=office_phone;
    	this.smobile=smobile;
    	this.cylxrstate=cylxrstate;
    	this.jxstate=jxstate;
    	this.seq=seq;
    	this.mobile=mobile;
    	this.display_flag=display_flag;
    }
    public String getCode() {
		return code;
	}
    public String getCylxrstate() {
		return cylxrstate;
	}
    public String getDep_id() {
		return dep_id;
	}
    /**
     * Read from its own dept_name column, so it is whatever text was saved with the person row,
     * not a lookup through dep_id.
     */
    public String getDeptName() {
		return deptName;
	}
    public String getDisplay_flag() {
		return display_flag;
	}
    public String getHeadImgID() {
		return headImgID;
	}
    public String getJxstate() {
		return jxstate;
	}
    public String getMobile() {
		return mobile;
	}
    public String getName() {
		return name;
	}
    public String getName_jp() {
		return name_jp;
	}
    public String getOffice_phone() {
		return office_phone;
	}
    public String getPerson_id() {
		return person_id;
	}
   /**
    * Integer rather than int, so a person with no order returns null and unboxing it would throw
    * NullPointerException.
    */
   public Integer getSeq() {
		return seq;
	}
   public String getSmobile() {
		return smobile;
	}
   /**
    * In-memory selection state only; it resets to false on every bean loaded from the table.
    */
   public boolean isChoosed() {
		return isChoosed;
	}
   /**
    * Defaults to true and is set only through setIsEnable; it is never loaded from the table.
    */
   public boolean isEnable() {
		return isEnable;
	}
   public void setChoosed(boolean isChoosed) {
		this.isChoosed = isChoosed;
	}
   public void setCode(String code) {
		this.code = code;
	}
   public void setCylxrstate(String cylxrstate) {
		this.cylxrstate = cylxrstate;
	}
   public void setDep_id(String dep_id) {
		this.dep_id = dep_id;
	}
   public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
   public void setDisplay_flag(String display_flag) {
		this.display_flag = display_flag;
	}
   public void setHeadImgID(String headImgID) {
		this.headImgID = headImgID;
	}
   /**
    * Named setIsEnable while the getter is isEnable, so JavaBeans introspection treats them as two
    * properties, isEnable and enable, rather than as one pair.
    */
   public void setIsEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}
   public void setJxstate(String jxstate) {
		this.jxstate = jxstate;
	}
   public void setMobile(String mobile) {
		this.mobile = mobile;
	}
   public void setName(String name) {
		this.name = name;
	}
   public void setName_jp(String name_jp) {
		this.name_jp = name_jp;
	}
   public void setOffice_phone(String office_phone) {
		this.office_phone = office_phone;
	}
   public void setPerson_id(String person_id) {
		this.person_id = person_id;
	}
   public void setSeq(Integer seq) {
		this.seq = seq;
	}
   public void setSmobile(String smobile) {
		this.smobile = smobile;
	}  

}
