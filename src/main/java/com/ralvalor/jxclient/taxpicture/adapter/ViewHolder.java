/*
 * Caches five TextView references for one list row, so each row's lookups run once.
 */
package com.ralvalor.jxclient.taxpicture.adapter;

import android.widget.TextView;

class ViewHolder {

    TextView monthItem;

    TextView proportionItem;

    TextView numsItem;

    TextView valueItem;

    TextView topNumsItem;

}
