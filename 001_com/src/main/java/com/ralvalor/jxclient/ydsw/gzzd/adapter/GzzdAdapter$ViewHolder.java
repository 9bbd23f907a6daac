package com.ralvalor.jxclient.ydsw.gzzd.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvalor.jxclient.ydsw.gzzd.bean.GzzdInfo;

/**
 * Holds one row's container and title views, plus the GzzdInfo bound to that row.
 */
class ViewHolder {
  public LinearLayout rl_item;
  public TextView tvName;

  public GzzdInfo gzzdInfo;
}
