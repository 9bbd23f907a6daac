/*
 * Lists LiuYanBanBean entries with the user's name, head image, a one-line summary chosen by
 * content type, a creation time and a tv_jiedan button. getView inflates or reuses a row and the
 * private setData fills it. A tap on tv_jiedan is passed, as the row's position, to the
 * LiuYanBanItemClick given to the constructor. The TYPE_ constants decide the summary: type 1
 * shows the raw text, and types 2 to 6 each show a fixed string resource. setData(ArrayList)
 * replaces the list and redraws.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.DateUtil;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.activity.LiuYanBanListActivity;
import com.ralvalor.jxclient.jingxin.bean.LiuYanBanBean;
import com.ralvalor.jxclient.utils.GlideRoundTransform;

import java.util.ArrayList;
import java.util.Date;

/**
 * 类描述: 留言板adapter
 */
public class LiuYanBanAdapter extends BaseAdapter {

	private LiuYanBanListActivity context;
	private ArrayList<LiuYanBanBean> datas = null;
	/**
	 * Must be non-null, since every tv_jiedan click calls it without a check.
	 */
	private LiuYanBanItemClick callBack;

	public LiuYanBanAdapter(LiuYanBanListActivity context, ArrayList<LiuYanBanBean> datas, LiuYanBanItemClick callBack) {
		this.context = context;
		this.datas = datas;
		this.callBack = callBack;
	}

	/**
	 * Content type codes compared against getContentType in setData.
	 */
	public static final int TYPE_TEXT = 1;// 文字
	public static final int TYPE_IMG = 2;// 图片
	public static final int TYPE_VOICE = 3;// 音频
	public static final int TYPE_FILE = 4;// 文件
	public static final int TYPE_VIDEO = 5;// 视频
	public static final int TYPE_URL = 6;// 链接

	private void setData(LiuYanBanViewHolder holder, final LiuYanBanBean liuyanbanBean, final int position) {
		if (liuyanbanBean != null) {
			holder.rl_item.setBackgroundResource(R.drawable.sessionlist_item);

			holder.talkName.setText(liuyanbanBean.getWxUserName());
			JXLog.d("test", "setData: " + liuyanbanBean.getWxUserName());
			// The head image URL is the file agent path with getHeadImg appended. It is loaded
			// with a 16 corner transform, and the person drawable serves as placeholder and error
			// image.
			String url = AddressManager.getInstance().getAddress().getFileAgent_Path() + liuyanbanBean.getHeadImg();
			if (url != null) {

				Glide.with(context).load(url).transform(new GlideRoundTransform(context, 16)).placeholder(R.drawable.img_jx_person).error(R.drawable.img_jx_person)
						.diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.headerImgUrl);

			} else {
				holder.headerImgUrl.setBackgroundResource(R.drawable.img_jx_person);
			}

			// Example: type 1 shows getContent as it is, while type 3 shows the voice_message
			// string. A type outside 1 to 6 sets nothing, so a recycled row keeps the previous
			// row's summary.
			if (liuyanbanBean.getContentType() == TYPE_TEXT) {
				holder.showContent.setText(liuyanbanBean.getContent());

			} else if (liuyanbanBean.getContentType() == TYPE_IMG) {

				holder.showContent.setText(context.getString(R.string.image_message));

			} else if (liuyanbanBean.getContentType() == TYPE_VOICE) {

				holder.showContent.setText(context.getString(R.string.voice_message));

			} else if (liuyanbanBean.getContentType() == TYPE_FILE) {

				holder.showContent.setText(context.getString(R.string.file_message));
			} else if (liuyanbanBean.getContentType() == TYPE_VIDEO) {

				holder.showContent.setText(context.getString(R.string.video_message));
			} else if (liuyanbanBean.getContentType() == TYPE_URL) {
				holder.showContent.setText(context.getString(R.string.url_message));
			}

			// Only positive times are shown. With 0 or less, the time view keeps whatever the
			// recycled row held.
			if (liuyanbanBean.getCreateTime() > 0) {
				holder.tvTime.setText(DateUtil.getTimestampString(new Date(liuyanbanBean.getCreateTime()), false));

			}

			// The listener captures this bind's position, so a click reports the index of the row
			// as currently bound. After setData replaces the list, that index refers to the new
			// list.
			holder.tvJiedan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					callBack.onClick(position);
				}
			});

			// The holder records which entry it now shows; a null entry leaves the row unchanged.
			holder.liuyanbanBean = liuyanbanBean;
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		if (datas == null) {
			return 0;
		}
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final LiuYanBanBean bean = datas.get(position);
		LiuYanBanViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.jingxin_liuyanban_list_item, null);
			holder = new LiuYanBanViewHolder();
			holder.talkName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.headerImgUrl = (ImageView) convertView.findViewById(R.id.header_img);
			holder.showContent = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tvJiedan = (TextView) convertView.findViewById(R.id.tv_jiedan);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_unread_count = (TextView) convertView.findViewById(R.id.tv_unread_count);
			holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
			holder.msgState = (ImageView) convertView.findViewById(R.id.msg_state_img);

			convertView.setTag(holder);
		} else {
			holder = (LiuYanBanViewHolder) convertView.getTag();
		}
		setData(holder, bean, position);
		return convertView;
	}

	/**
	 * Replaces the list by reference and calls notifyDataSetChanged so the visible rows rebind.
	 */
	public void setData(ArrayList<LiuYanBanBean> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}
}
