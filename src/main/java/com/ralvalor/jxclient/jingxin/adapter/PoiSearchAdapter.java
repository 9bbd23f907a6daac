/*
 * Binds PoiItem search results to rows that show the title and the snippet. A row's radio button
 * is visible and checked only when its item is the very object held in the static
 * LocationActivity.selectedItem.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.adapter.CommonAdapter;
import com.ralvalor.jxclient.common.adapter.ViewHolder;
import com.ralvalor.jxclient.jingxin.activity.LocationActivity;

import java.util.List;

public class PoiSearchAdapter extends CommonAdapter<PoiItem> {
    public PoiSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_layout;
    }

    @Override
    public void onBindView(ViewHolder holder, PoiItem poiItem) {
        TextView address = (TextView) holder.getView(R.id.address);
        TextView title = (TextView) holder.getView(R.id.title);
        RadioButton radioBtn = (RadioButton) holder.getView(R.id.radioBtn);
        title.setText(poiItem.getTitle() );
        address.setText(poiItem.getSnippet());
        // This is a reference comparison, so a PoiItem with equal content from another search does
        // not count as selected.
        if(poiItem == LocationActivity.selectedItem){
            radioBtn.setChecked(true);
            radioBtn.setVisibility(View.VISIBLE);
        }else{
            radioBtn.setChecked(false);
            radioBtn.setVisibility(View.GONE);
        }
    }

    public void setData(List<PoiItem> list) {
        // Only the list reference is replaced; this method itself does not refresh any views.
        this.listData = list;
    }
}
