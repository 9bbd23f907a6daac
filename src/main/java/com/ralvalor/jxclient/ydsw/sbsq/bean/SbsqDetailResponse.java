package com.ralvalor.jxclient.ydsw.sbsq.bean;

import com.ralvalor.jxclient.ydsw.hysq.bean.DbrwDetailResponse;

/**
 * Detail of a device-repair application (getJsjsbwx): the application, the buttons of the
 * current step and the approval records, as for a meeting request.
 */
public class SbsqDetailResponse extends DbrwDetailResponse {
}
