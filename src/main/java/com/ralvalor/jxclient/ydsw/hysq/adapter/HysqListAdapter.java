package com.ralvalor.jxclient.ydsw.hysq.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.common.CommenAdapter;
import com.ralvalor.jxclient.ydsw.hysq.bean.DbrwItemBean;

import java.util.List;

/**
 * Rows of the meeting-request lists: applicant, meeting name, start time and the state (draft,
 * the current approval step, archived).
 */
public class HysqListAdapter extends CommenAdapter {

    public HysqListAdapter(Context context, List<DbrwItemBean> list) {
        super(context, list);
    }

    private class ViewHolder {
        TextView title;
        TextView name;
        TextView time;
        TextView state;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.ydsw_sbsq_comm_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.name = (TextView) convertView.findViewById(R.id.ydsw_request_info_receive_time);
            holder.time = (TextView) convertView.findViewById(R.id.ydsw_name);
            holder.state = (TextView) convertView.findViewById(R.id.ydsw_request_info_tip_hyzt);
            ((CheckBox) convertView.findViewById(R.id.ydsw_state_checkbox)).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DbrwItemBean item = (DbrwItemBean) datas.get(position);
        holder.title.setText("申请人：" + item.getApplyPersonName());
        holder.name.setText(item.getName());
        holder.time.setText(item.getStartDate());
        if (YdswCache.DbrwState.WTJ.equals(item.getState())) {
            holder.state.setText("待提交审批");
        } else if (YdswCache.DbrwState.YGD.equals(item.getState())) {
            holder.state.setText("已归档");
        } else {
            holder.state.setText(TextUtils.isEmpty(item.getTaskname()) ? "" : item.getTaskname());
        }
        return convertView;
    }
}
