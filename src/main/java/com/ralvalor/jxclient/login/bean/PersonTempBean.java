/*
 * Maps each row of person_temp_table to one bean through xUtils DB annotations. Each field is
 * bound to a named column, and every field has a getter and setter that the rest of the program
 * fills and reads.
 */
package com.ralvalor.jxclient.login.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "person_temp_table")
public class PersonTempBean
{
    /**
     * The string primary key is not generated by the database, so person_id must be set before a
     * bean is saved.
     */
    @Id
    @NoAutoIncrement
    private String person_id;

    /**
     * Java field names differ from the column names (name is stored as person_name), so raw SQL
     * must use the column names given in the annotations.
     */
    @Column(column = "person_name")
    private String name;

    @Column(column = "person_code")
    private String code;

    @Column(column = "person_name_jp")
    private String name_jp;

    @Column(column = "person_dep_id")
    private String dep_id;

    /**
     * dept_name, delete_flag and head_img_id lack the person_ prefix that the other columns carry.
     */
    @Column(column = "dept_name")
    private String deptName;

    @Column(column = "person_office_phone")
    private String office_phone;

    @Column(column = "person_s_mobile")
    private String smobile;

    @Column(column = "person_clx_state")
    private String cylxrstate;

    @Column(column = "person_jx_state")
    private String jxstate;

    /**
     * Boxed, so the column can hold no value; callers that unbox it must check for null first.
     */
    @Column(column = "person_seq")
    private Integer seq;


    @Column(column = "person_mobile")
    private String mobile;

    @Column(column = "person_display_flag")
    private String display_flag;

    @Column(column = "delete_flag")
    private String deleteFlag;

    @Column(column = "head_img_id")
    private String headImgID;

    /**
     * Lets a bean be created empty and then filled field by field through its setters.
     */
    public PersonTempBean()
    {
        super();
    }

    /**
     * Sets every field except deptName, deleteFlag and headImgID, which stay null until their
     * setters run. The arguments follow field order except that deptName is skipped, so
     * office_phone comes straight after dep_id.
     */
    public PersonTempBean(String person_id, String name, String code, String name_jp, String dep_id, String office_phone, String smobile, String cylxrstate, String jxstate, Integer seq, String mobile, String display_flag)
    {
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

    public String getPerson_id()
    {
        return person_id;
    }

    public void setPerson_id(String person_id)
    {
        this.person_id = person_id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public String getName_jp()
    {
        return name_jp;
    }

    public void setName_jp(String name_jp)
    {
        this.name_jp = name_jp;
    }

    public String getDep_id()
    {
        return dep_id;
    }

    public void setDep_id(String dep_id)
    {
        this.dep_id = dep_id;
    }

    public String getOffice_phone()
    {
        return office_phone;
    }

    public void setOffice_phone(String office_phone)
    {
        this.office_phone = office_phone;
    }

    public String getSmobile()
    {
        return smobile;
    }

    public void setSmobile(String smobile)
    {
        this.smobile = smobile;
    }

    public String getCylxrstate()
    {
        return cylxrstate;
    }

    public void setCylxrstate(String cylxrstate)
    {
        this.cylxrstate = cylxrstate;
    }

    public String getJxstate()
    {
        return jxstate;
    }

    public void setJxstate(String jxstate)
    {
        this.jxstate = jxstate;
    }

    /**
     * May return null, since the field is boxed and the full constructor accepts a null seq.
     */
    public Integer getSeq()
    {
        return seq;
    }

    public void setSeq(Integer seq)
    {
        this.seq = seq;
    }

    public String getMobile()
    {
        return mobile;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public String getDisplay_flag()
    {
        return display_flag;
    }

    public void setDisplay_flag(String display_flag)
    {
        this.display_flag = display_flag;
    }

    public String getDeleteFlag()
    {
        return deleteFlag;
    }

    public void setDeleteFlag(String deleteFlag)
    {
        this.deleteFlag = deleteFlag;
    }

    /**
     * Only setHeadImgID fills this field; neither constructor does.
     */
    public String getHeadImgID()
    {
        return headImgID;
    }

    public void setHeadImgID(String headImgID)
    {
        this.headImgID = headImgID;
    }

    public String getDeptName()
    {
        return deptName;
    }

    public void setDeptName(String deptName)
    {
        this.deptName = deptName;
    }
}
