/*
 * Shows a list of ImageBean pictures, one thumbnail per item, with Glide loading each bean's
 * getPath into an ImageView held by a ViewHolder tag on the recycled row. A null list counts as
 * empty.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.bean.ImageBean;

import java.util.List;

public class HeadImgAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Created once from the constructor's context and reused for every row.
	 */
	private LayoutInflater inflater;
	private List<ImageBean> pics;

	public HeadImgAdapter(List<ImageBean> pics, Context context) {
		super();
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		this.pics = pics;
	}

	@Override
	public int getCount() {
		if (pics != null) {
			return pics.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (pics != null) {
			return pics.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids do not tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.talk_thumbnail_pic_item, null);
			holder = new ViewHolder();

			holder.img = (ImageView) convertView.findViewById(R.id.img_pic);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The load runs on every bind, so a recycled view's pending request is replaced by the new
		// path. The default picture shows while loading and on failure.
		Glide.with(mContext).load(pics.get(position).getPath()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.img_pic_default)
				.error(R.drawable.img_pic_default).into(holder.img);
		return convertView;
	}
}
