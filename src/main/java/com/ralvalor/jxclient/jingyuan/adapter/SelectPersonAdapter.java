package com.ralvalor.jxclient.jingyuan.adapter;

import android.content.Context;

import com.ralvalor.commonutils.bean.PersonBean;

import java.util.List;

/**
 * The person picker's list: the letter-sorted person rows with their check boxes.
 */
public class SelectPersonAdapter extends CylxrAdapter {

    public SelectPersonAdapter(List<PersonBean> list, Context context) {
        super(list, context);
    }
}
