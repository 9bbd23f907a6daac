package com.ralvalor.jxclient.jingxin.adapter;

import android.app.Activity;
import android.view.View;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.bean.TalkBean;

import java.util.ArrayList;

/**
 * A tab of the customer-service list (in progress or finished): the rows of the search list,
 * each with its session's state.
 */
public class CustomerServiceAdapter extends SearchCustomerAdapter {

    private boolean finish;

    public CustomerServiceAdapter(Activity context, ArrayList<TalkBean> datas) {
        super(context, datas);
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    @Override
    protected void bind(SearchCustomerViewHolder holder, TalkBean bean) {
        super.bind(holder, bean);
        holder.tvStatus.setVisibility(View.VISIBLE);
        holder.tvStatus.setText(mContext.getString(finish ? R.string.text_wxlist_finished : R.string.text_wxList_doing));
    }
}
