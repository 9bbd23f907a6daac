package com.ralvalor.jxclient.ydsw.yhscx.bean;

import com.ralvalor.jxclient.ydsw.srcx.bean.ZhtjzxtBean;

/**
 * One series of the taxpayer's bar chart: name, colour and the values by month.
 */
public class BarCharttBean extends ZhtjzxtBean {
}
