/*
 * List adapter that shows one row per tax picture record, with code, number, amount and issuer
 * name. getView reuses inflated rows through a ViewHolder stored in the view tag and formats each
 * field as a localized label plus value. setData swaps in a new list and updateDatas appends to
 * the current one; both refresh the list.
 */
package com.ralvalor.jxclient.taxpicture.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvalor.commonutils.JXLog;
import com.ralvalor.commonutils.StringUtils;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.taxpicture.model.TaxPictureModel;

import java.util.List;

public class TaxPictureAdapter extends BaseAdapter {

    private Context context;

    private List<TaxPictureModel.TaxPictureInfo> mLists = null;

    /**
     * Shared across calls, so after each getView it refers to the holder of the row bound most
     * recently.
     */
    private ViewHolder viewHolder;

    public TaxPictureAdapter(List<TaxPictureModel.TaxPictureInfo> mLists, Context context) {
        this.mLists = mLists;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list is reported as empty rather than failing.
        return mLists == null ? 0 : mLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated only when there is no recycled view; otherwise the holder cached
        // in the tag avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tax_picture_info_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.tvFpDema = (TextView) convertView.findViewById(R.id.tv_fp_id);
            viewHolder.tvFpId = (TextView) convertView.findViewById(R.id.tv_fpid);
            viewHolder.tvCKFpValue = (TextView) convertView.findViewById(R.id.tv_checked_fpvalue);
            viewHolder.tvCKOutputName = (TextView) convertView.findViewById(R.id.tv_checked_outputname);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        JXLog.e("mgg", mLists.get(position).toString());
        mLists.get(position).getmTaxRevifyInfo();
        // A null code shows the label followed by the null_str resource instead of the text
        // "null".
        if (mLists.get(position).getmTaxCode() == null) {
            viewHolder.tvFpDema.setText(context.getString(R.string.fp_code_str) + context.getString(R.string.null_str));
        } else {
            viewHolder.tvFpDema.setText(context.getString(R.string.fp_code_str) + mLists.get(position).getmTaxCode());
        }
        if (mLists.get(position).getmTaxNumber() == null) {
            viewHolder.tvFpId.setText(context.getString(R.string.fp_id_str) + context.getString(R.string.null_str));
        } else {
            viewHolder.tvFpId.setText(context.getString(R.string.fp_id_str) + mLists.get(position).getmTaxNumber());
        }
        // The amount is shown only if it is non-empty and parses as a Double: for example "12.5"
        // shows the label plus "12.5", while "abc" or an empty value shows the label alone.
        if (!StringUtils.isEmpty(mLists.get(position).getmTaxMoney())) {
            try {
                // 校验金额是否为合法数字
                Double.valueOf(mLists.get(position).getmTaxMoney());
                viewHolder.tvCKFpValue.setText(context.getString(R.string.ck_fp_value) + mLists.get(position).getmTaxMoney());
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.tvCKFpValue.setText(context.getString(R.string.ck_fp_value));
            }

        } else
            viewHolder.tvCKFpValue.setText(context.getString(R.string.ck_fp_value));
        // An empty or missing issuer name leaves only the label, the same way as the amount.
        if (!StringUtils.isEmpty(mLists.get(position).getmInvoiceCreatorName())) {
            viewHolder.tvCKOutputName.setText(context.getString(R.string.ck_outputName) + mLists.get(position).getmInvoiceCreatorName());
        } else viewHolder.tvCKOutputName.setText(context.getString(R.string.ck_outputName));


        // Keeps the bound record on the holder so that code holding the row view can reach its
        // data through the tag.
        viewHolder.taxPictureInfoAdapter = mLists.get(position);

        return convertView;
    }

    public void setData(List<TaxPictureModel.TaxPictureInfo> lists) {
        // Replaces the list reference, so later updateDatas calls append to this list.
        mLists = lists;
        notifyDataSetChanged();
    }

    public void updateDatas(List<TaxPictureModel.TaxPictureInfo> lists) {
        // Appends into the existing list object, which is the one given to the constructor or
        // setData, so the caller's list also grows.
        mLists.addAll(lists);
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public TextView tvFpDema;
        public TextView tvFpId;
        public TextView tvCKFpValue;
        public TextView tvCKOutputName;
        public TaxPictureModel.TaxPictureInfo taxPictureInfoAdapter;
    }
}
