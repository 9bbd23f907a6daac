/*
 * Feeds a list widget from a list of WxCutsLanguageBean items, numbering each row from 1 by
 * position and showing the bean's content. Each row is inflated once and then reused through a
 * holder stored as the view's tag. Calling setData with a list swaps the backing list and triggers
 * a redraw, and a null list shows as zero rows.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.bean.WxCutsLanguageBean;

import java.util.ArrayList;

public class WxCutsLanguageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<WxCutsLanguageBean> datas = null;
    private int typeState;

    public WxCutsLanguageAdapter(Context context,
                                 ArrayList<WxCutsLanguageBean> languageBean, int typeState) {
        this.context = context;
        this.datas = languageBean;
        this.typeState = typeState;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        if (datas == null)
            return 0;
        else
            return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        WxCutsLanguageBean wxCutsLanguageBeanT = datas.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // Because the parent passed is null, the item root's own layout attributes get no
            // parent to apply them.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.wx_cuts_language_listview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tvNum = (TextView) convertView
                    .findViewById(R.id.tv_num);
            viewHolder.tvContent = (TextView) convertView
                    .findViewById(R.id.tv_content);
            viewHolder.rl_item = (LinearLayout) convertView
                    .findViewById(R.id.rl_item);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder as its tag, so the findViewById lookups
            // run only once per row.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setData(viewHolder, wxCutsLanguageBeanT, position);
        return convertView;
    }

    private void setData(ViewHolder viewHolder,
                         WxCutsLanguageBean wxCutsLanguageBeanT, int position) {
        if (wxCutsLanguageBeanT != null) {
            viewHolder.rl_item.setBackgroundResource(R.drawable.wxcuts_list_language);
            // Both typeState values render the same way: a 1-based number and the content.
            // Position 0 shows "1." followed by its content.
            if (typeState == 0) {
                viewHolder.tvNum.setText((position + 1) + ".");
                viewHolder.tvContent.setText(wxCutsLanguageBeanT.getContent());
            } else if (typeState == 1) {
                viewHolder.tvNum.setText((position + 1) + ".");
                viewHolder.tvContent.setText(wxCutsLanguageBeanT.getContent());
            }
            // The holder keeps the bean, so code that has the row can reach the item it shows.
            viewHolder.languageBean = wxCutsLanguageBeanT;
        }
    }

    /**
     * 对外提供setData方法达到动态设置数据
     */
    public void setData(ArrayList<WxCutsLanguageBean> datas) {
        // The list is kept by reference, so later changes made to it by the caller appear after
        // the next notify.
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    /**
     * Inside this adapter, this member class shadows the package's top-level ViewHolder, so the
     * casts and fields above refer to it.
     */
    public class ViewHolder {
        public TextView tvNum;
        public TextView tvContent;
        public WxCutsLanguageBean languageBean;
        public LinearLayout rl_item;
    }
}
