/*
 * Adapter that renders a list of SbsqItemBean rows, each showing the applicant, scope, apply date
 * and a status label. Rows are recycled through a ViewHolder kept in the view's tag. A
 * multiple-selection flag decides whether each row's checkbox is shown; getView reads it, so
 * callers should refresh the list after calling setMultipleMode.
 */
package com.ralvalor.jxclient.ydsw.sbsq.adapter;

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
import com.ralvalor.jxclient.ydsw.sbsq.bean.SbsqItemBean;

import java.util.ArrayList;
import java.util.List;

public class SbsqListAdapter extends CommenAdapter{

    /**
     * Read on every getView call; changing it only affects rows drawn afterwards.
     */
    private boolean multipleMode = false;

    public SbsqListAdapter(Context con, List<?> list) {
        super(con, (List) list);
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder{
        TextView title;
        TextView hymc;
        TextView hysj;
        TextView hyzt;
        CheckBox checkBox;
    }

    /**
     * Builds a new list on each call, so callers own the returned list.
     */
    public List<Long> getSelectedIDS() {
        List<Long> selectIDS = new ArrayList<Long>();
        if(datas != null && !datas.isEmpty()) {

        }
        return selectIDS;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row, so a row is inflated and its holder
        // is created and stored in the tag; otherwise the holder stored earlier is reused.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.ydsw_sbsq_comm_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.hymc = (TextView) convertView.findViewById(R.id.ydsw_request_info_receive_time);
            holder.hysj = (TextView) convertView.findViewById(R.id.ydsw_name);
            holder.hyzt = (TextView) convertView.findViewById(R.id.ydsw_request_info_tip_hyzt);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.ydsw_state_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set on every call because a recycled row keeps whatever visibility it was
        // last given.
        if(multipleMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
        }else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // The cast assumes every element of datas is an SbsqItemBean; a null element leaves the
        // recycled row's previous texts in place.
        SbsqItemBean hy = (SbsqItemBean) datas.get(position);
        if (hy != null) {
            holder.hymc.setText(hy.getScope());
            holder.hysj.setText(hy.getApplyDate());

            // The status text comes from the state: WTJ and YGD get fixed labels, and YTJ shows
            // the task name, or an empty string when it has none.
            if(YdswCache.DbrwState.WTJ.equals(hy.getState())) {
                holder.hyzt.setText("待提交审批");
            }else if(YdswCache.DbrwState.YGD.equals(hy.getState())) {
                holder.hyzt.setText("已归档");
            }else if(YdswCache.DbrwState.YTJ.equals(hy.getState())){
                if(TextUtils.isEmpty(hy.getTaskname())) {
                    holder.hyzt.setText("");
                }else {
                    holder.hyzt.setText(hy.getTaskname());
                }
            }

            holder.title.setText("申请人：" + hy.getApplyPersonName());
        }

        return convertView;
    }

    public boolean isMultipleMode() {
        return multipleMode;
    }

    public void setMultipleMode(boolean multipleMode) {
        this.multipleMode = multipleMode;
    }
}
