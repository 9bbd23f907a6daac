/*
 * Adapts a list of statistics items to a ListView, one row per item showing month, invoice count,
 * amount, a count for one supplier, and a ratio. The list is held by reference, not copied, so its
 * owner changes it and calls notifyDataSetChanged, while getCount and getItem read it live.
 * getView inflates a row only when no recycled view is given, and otherwise reuses the ViewHolder
 * stored in the view's tag.
 */
package com.ralvalor.jxclient.taxpicture.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvalor.commonutils.StringUtils;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.taxpicture.model.TaxPictureModel;

import java.util.List;

public class TaxPictureTJListAdpater extends BaseAdapter {
    private Context ctx;
    private List<TaxPictureModel.TaxStaticalInfo> lists;
    /**
     * Reassigned on every getView call to the holder of the row being bound, so it carries no
     * state between calls.
     */
    private ViewHolder holder = null;

    public TaxPictureTJListAdpater(Context ctx, List<TaxPictureModel.TaxStaticalInfo> lists) {
        this.ctx = ctx;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row pays for inflation and the five findViewById lookups; a recycled row
        // gets its views back from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(ctx).inflate(R.layout.listview_taxpicture_tj, null);
            holder.monthItem = (TextView) convertView.findViewById(R.id.monthItem);//月份
            holder.numsItem = (TextView) convertView.findViewById(R.id.numsItem);//发票张数
            holder.valueItem = (TextView) convertView.findViewById(R.id.valueItem);//金额
            holder.topNumsItem = (TextView) convertView.findViewById(R.id.topNumsItem);//同一供货方张数
            holder.proportionItem = (TextView) convertView.findViewById(R.id.proportionItem);//比率
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A field that StringUtils.isEmpty treats as empty is shown as blank text in its
        // TextView.
        if (!StringUtils.isEmpty(lists.get(position).getmMonths())) {
            holder.monthItem.setText(lists.get(position).getmMonths());
        } else {
            holder.monthItem.setText("");
        }
        if (!StringUtils.isEmpty(lists.get(position).getmTaxFens())) {
            holder.numsItem.setText(lists.get(position).getmTaxFens());
        } else {
            holder.numsItem.setText("");
        }
        if (!StringUtils.isEmpty(lists.get(position).getmMoney())) {
            holder.valueItem.setText(lists.get(position).getmMoney());
        } else {
            holder.valueItem.setText("");
        }
        if (!StringUtils.isEmpty(lists.get(position).getmDGKJFS())) {
            holder.topNumsItem.setText(lists.get(position).getmDGKJFS());
        } else {
            holder.topNumsItem.setText("");
        }
        if (!StringUtils.isEmpty(lists.get(position).getmBiLV())) {
            // The ratio is shown with a percent sign appended, so a value of "12.5" shows as
            // "12.5%". The blank-text else branches matter because a recycled row would otherwise
            // keep the previous item's text.
            holder.proportionItem.setText(lists.get(position).getmBiLV()+"%");
        } else {
            holder.proportionItem.setText("");
        }
        return convertView;
    }

    private class ViewHolder {
        TextView monthItem;
        TextView numsItem;
        TextView valueItem;
        TextView topNumsItem;
        TextView proportionItem;
    }
}
