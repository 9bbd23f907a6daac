package com.ralvalor.commonutils.bean.base;

import java.util.List;

/**
 * The temporary department tree: its root and a flat list, as DeptInfoBean holds the real one.
 */
public class DeptTempInfoBean {
    private DeptTempBean rootDeptInfo;
    private List<DeptTempBean> deptList;

    public DeptTempBean getRootDeptInfo() {
        return rootDeptInfo;
    }

    public List<DeptTempBean> getDeptList() {
        return deptList;
    }
}
