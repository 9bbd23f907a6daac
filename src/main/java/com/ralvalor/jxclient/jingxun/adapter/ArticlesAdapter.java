/*
 * Feeds a ListView with article rows, one per ArticleSubBean in the list given to the constructor.
 * Each row inflates jingxun_article_list_item once, keeps its time and title TextViews in a
 * ViewHolder set as the view's tag, and is refilled from the bean at its position on every bind.
 */
package com.ralvalor.jxclient.jingxun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxun.bean.ArticleSubBean;

import java.util.List;

public class ArticlesAdapter extends BaseAdapter {

    private Context mContext;
    private List<ArticleSubBean> articlesList;

    public ArticlesAdapter(Context context, List<ArticleSubBean> list) {
        this.mContext = context;
        this.articlesList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows at all.
        return articlesList == null ? 0 : articlesList.size();
    }

    @Override
    public Object getItem(int position) {
        return articlesList == null ? null : articlesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.jingxun_article_list_item, null);
            holder = new ViewHolder();
            holder.timeTv = (TextView) convertView.findViewById(R.id.jingyuan_article_time);
            holder.titleTv = (TextView) convertView.findViewById(R.id.jingyuan_article_title);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the ViewHolder from its first inflation, so the
            // findViewById lookups are skipped.
            holder = (ViewHolder) convertView.getTag();
        }

        ArticleSubBean dataBean = articlesList.get(position);
        // A null entry leaves the row's text untouched, so a recycled row keeps showing its
        // previous article.
        if (null != dataBean) {
            holder.timeTv.setText(dataBean.getTime());
            holder.titleTv.setText(dataBean.getTitle());
        }

        return convertView;
    }

    class ViewHolder {
        TextView timeTv;
        TextView titleTv;
    }
}
