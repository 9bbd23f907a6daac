package com.ralvalor.jxclient.ydsw.sbsq.bean;

import com.ralvalor.jxclient.ydsw.hysq.bean.DbrwItemBean;

/**
 * A device-repair application: the same record as a meeting request (type, scope, demand, state,
 * applicant, task), listed by queryJsjsbwx.
 */
public class SbsqItemBean extends DbrwItemBean {
}
