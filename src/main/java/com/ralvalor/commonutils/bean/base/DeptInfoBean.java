/*
 * Pairs one DeptBean held as the root with a list of DeptBean entries, set and read through plain
 * accessors that store and return the references as given. The string constants supply fixed ids
 * and names for a root department and a temporary root department.
 */
package com.ralvalor.commonutils.bean.base;

import com.ralvalor.commonutils.bean.DeptBean;

import java.util.List;

public class DeptInfoBean {
    private DeptBean rootDeptInfo;
    private List<DeptBean> deptList;

    public static final String TMP_ROOT_DEPT_ID = "tmp_root_dept_id";
    public static final String TMP_ROOT_DEPT_NAME = "tmp_root_dept_name";
    public static final String ROOT_DEPT_ID = "root_dept_id";
    public static final String ROOT_DEPT_NAME = "root_dept_name";

    public List<DeptBean> getDeptList() {
        return deptList;
    }

    public DeptBean getRootDeptInfo() {
        return rootDeptInfo;
    }

    public void setDeptList(List<DeptBean> deptList) {
        this.deptList = deptList;
    }

    public void setRootDeptInfo(DeptBean rootDeptInfo) {
        this.rootDeptInfo = rootDeptInfo;
    }
}
