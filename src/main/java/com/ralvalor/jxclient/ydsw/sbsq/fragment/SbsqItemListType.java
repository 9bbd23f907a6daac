/*
 * Gson TypeToken that keeps the List<SbsqItemBean> element type despite erasure.
 */
package com.ralvalor.jxclient.ydsw.sbsq.fragment;

import com.google.gson.reflect.TypeToken;
import com.ralvalor.jxclient.ydsw.sbsq.bean.SbsqItemBean;

import java.util.List;

class SbsqItemListType extends TypeToken<List<SbsqItemBean>> {

}
