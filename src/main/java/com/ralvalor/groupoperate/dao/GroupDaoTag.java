/*
 * Holds the names shared by the group data layer: the database file and version, the two table
 * names, their column names, and a content authority with query codes. GroupDbHelper builds its
 * CREATE TABLE statements from these names. Some column names appear in both tables, notably the
 * id, group id and operate columns.
 */
package com.ralvalor.groupoperate.dao;

public class GroupDaoTag {

    // 数据库版本
    public static final int DbVersion = 1;

    // 数据库名字
    public static final String DbName = "group.db";

    // group表
    public static final String TABLE_GROUP_INFO = "t_groupinfo";

    // 列
    public static final String COLUMN_ID = "c_id";

    /**
     * Used in both the group table and the member table, so member rows can be matched to their
     * group by this value.
     */
    public static final String COLUMN_GROUPID = "c_groupId";

    public static final String COLUMN_GROUPNAME = "c_groupname";

    public static final String COLUMN_OWNER = "c_owner";

    /**
     * The member count is created as a TEXT column, like every group-table column except the id,
     * so it is read back as a string.
     */
    public static final String COLUMN_GROUP_MEMBERS_NUM = "c_group_members_num";

    public static final String COLUMN_MMD5 = "c_mmd5";

    public static final String COLUMN_MAXMID = "c_maxMID";

    public static final String COLUMN_MUT = "c_mut";

    public static final String COLUMN_OPERATE = "c_operate";

    public static final String COLUMN_GROUP_STATE = "c_group_state";

    public static final String COLUMN_JP = "c_jp";

    public static final String COLUMN_QP = "c_qp";
    
    // group_member表
    public static final String TABLE_GROUP_MEMBER = "t_groupMember";

    // 列
    public static final String COLUMN_ACCOUNT = "c_account";

    public static final String COLUMN_NICKNAME = "c_nickName";

    /**
     * In the member table this column and the member state column are created as integer, unlike
     * the text columns around them.
     */
    public static final String COLUMN_MID = "c_mid";
    
    public static final String COLUMN_PICTUREHASH = "c_pictureHash";
    
    public static final String COLUMN_MEMBERS_STATE = "c_member_state";
    
    public static final String COLUMN_EXTEND_FIRST = "c_extendFirst";
    
    public static final String COLUMN_EXTEND_SECOND = "c_extendSecond";
    
    public static final String COLUMN_EXTEND_THIRD = "c_extendThird";
    
    public static final String COLUMN_EXTEND_FOURTH = "c_extendFourth";
    
    public static final String COLUMN_EXTEND_FIFTH = "c_extendFifth";
    
    // group表和group_member表共用的authority
    public static final String AUTHORITY = "com.ralvalor.simc.groupopreate";
    
    // 查询群列表
    public static final int GROUP_QUERY_LIST = 1;

    // 根据id查询群信息
    public static final int GROUP_QUERY_INFO_BY_ID = 2;
    
    // 根据id查询群成员列表
    public static final int GROUP_QUERY_MEMBERS_LIST_BY_ID = 3;
    
    // 根据id查询群名
    public static final int GROUP_QUERY_NAME_BY_ID = 4;
    
    // 所有群列表查询
    private final String QUERY_ALL_GROUP = "content://" + AUTHORITY + "/queryGroupList";
    
    // 查询群信息
    private final String QUERY_CONTACT_BY_CONTACT_ID = "content://" + AUTHORITY
            + "/queryGroupInfo";
    
    // 查询群成员列表
    private final String QUERY_GROUP_MEMBERS_LIST_BY_ID = "content://" + AUTHORITY
            + "/queryGroupMembersList";
    
    // 根据群ID查询群名
    private final String QUERY_GROUP_NAME_BY_CONTACT_ID = "content://" + AUTHORITY
            + "/queryGroupNameByID";
    
    
    
}
