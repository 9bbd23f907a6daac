package com.ralvalor.jxclient.ydsw.hysq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.common.CommenAdapter;
import com.ralvalor.jxclient.ydsw.hysq.bean.UserItemBean;

import java.util.List;

/**
 * Rows of people to hand an application to, each with a check box showing whether it is chosen.
 */
public class PersonListAdapter extends CommenAdapter {

    public PersonListAdapter(Context context, List<UserItemBean> users) {
        super(context, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.choose_dialog_list_item, null);
        }
        UserItemBean user = (UserItemBean) datas.get(position);
        ((TextView) convertView.findViewById(R.id.dialog_lable)).setText(user.getText());
        ((CheckBox) convertView.findViewById(R.id.dialog_checkbox)).setChecked(user.isChoose());
        return convertView;
    }
}
