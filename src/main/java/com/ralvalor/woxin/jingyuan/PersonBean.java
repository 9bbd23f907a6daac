/*
 * Maps one row of the person_table database table through xUtils annotations, so the library can
 * read and write instances field by field. Each annotated field is stored under the column named
 * in its @Column, while the two @Transient fields exist only in memory. The getters and setters
 * read and write the fields directly, with no checks or conversions.
 */
package com.ralvalor.woxin.jingyuan;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

@Table(name = "person_table")
public class PersonBean {

    @Id
    @NoAutoIncrement
    private String person_id;

    @Column(column = "head_img_id")
    private String headImgID;

    @Column(column = "person_name")
    private String name;

    @Column(column = "person_code")
    private String code;

    @Column(column = "person_name_jp")
    private String name_jp;

    @Column(column = "person_dep_id")
    private String dep_id;

    @Column(column = "person_office_phone")
    private String office_phone;

    @Column(column = "person_s_mobile")
    private String smobile;

    @Column(column = "person_clx_state")
    private String cylxrstate;

    @Column(column = "person_jx_state")
    private String jxstate;

    /**
     * Boxed, so unlike an int it can hold null when the column has no value.
     */
    @Column(column = "person_seq")
    private Integer seq;

    @Column(column = "person_mobile")
    private String mobile;

    /**
     * Not stored, so it is null for every new or loaded bean until setDeptName is called.
     */
    @Transient
    private String deptName;

    @Column(column = "person_display_flag")
    private String display_flag;


   /**
    * Not stored; an in-memory selection flag that starts as false on every instance.
    */
   @Transient
   private boolean isChoosed = false;

    /**
     * Leaves every field null and isChoosed false.
     */
    public PersonBean(){}

    /**
     * Sets every stored column except headImgID, which stays null until setHeadImgID is called;
     * deptName and isChoosed keep their defaults.
     */
    public PersonBean(String person_id, String name, String code, String name_jp, String dep_id, String office_phone, String smobile, String cylxrstate, String jxstate, Integer seq, String mobile, String display_flag) {
        this.person_id = person_id;
        this.name = name;
        this.code = code;
        this.name_jp = name_jp;
        this.dep_id = dep_id;
        this.office_phone = office_phone;
        this.smobile = smobile;
        this.cylxrstate = cylxrstate;
        this.jxstate = jxstate;
        this.seq = seq;
        this.mobile = mobile;
        this.display_flag = display_flag;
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

    public String getDeptName() {
        return deptName;
    }

    public String getDisplay_flag() {
        return display_flag;
    }

    public String getHeadImgID() {
        return headImgID;
    }

    public boolean isChoosed() {
        return isChoosed;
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

    public Integer getSeq() {
        return seq;
    }

    public String getSmobile() {
        return smobile;
    }

    /**
     * Changes only the in-memory flag, which is never written to the table.
     */
    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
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
