/*
 * Groups the four text views that make up one list row.
 */
package com.ralvalor.jxclient.ydsw.dbgw.adapter;

import android.widget.TextView;

class LdpsAdviceViewHolder {
    public TextView dbgw_ldps_name;
    public TextView ldps_clyj;
    public TextView ldps_clyj_time;
    public TextView ldps_spsm;
}
