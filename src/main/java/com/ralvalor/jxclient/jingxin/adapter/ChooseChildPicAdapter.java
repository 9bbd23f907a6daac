/*
 * Backs a list of one album group's pictures and videos, letting the user tick pictures into
 * ChooseChangeManager's shared picture selection list. The constructor and refresh take the
 * group's list from the manager's group map by name. getView loads each thumbnail through Glide
 * and wires a check box whose listener adds or removes the bean in the PICTRUE list and then calls
 * OnSelectedChanged. Selection controls are hidden when isScan is set or the item is a video. The
 * number of selections is capped by comparing the manager's total with
 * ChooseChangeManager.MAX_NUM.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.bean.ImageBean;
import com.ralvalor.jxclient.jingxin.manage.ChooseChangeManager;

import java.io.File;
import java.util.List;

public class ChooseChildPicAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The manager's list for the group, used directly; it is null when the map has no entry for
	 * the name, which getCount turns into zero rows.
	 */
	private List<ImageBean> pics;
	private LayoutInflater inflater;
	private OnSelectedChanged onSelectedChanged;
    private boolean isFlash = false;
    /**
     * When true, every row hides its check box and tap area, so the adapter only displays.
     */
    private boolean isScan;
    /**
     * Called after each change to the shared picture list so the host can refresh counts or
     * buttons.
     */
    public interface OnSelectedChanged {
        public void onChanged();
    }

    /**
     * Caches the row's child views on the convertView tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView img;
        ImageView imgVideo;
        LinearLayout ll_click_area;
        CheckBox cb;
    }

    public ChooseChildPicAdapter(Context context, String groupName,OnSelectedChanged onSelectedChanged, boolean isScan) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		pics = ChooseChangeManager.getInstance().getmGroupMap().get(groupName);
		this.onSelectedChanged = onSelectedChanged;
		this.isScan = isScan;
	}

	@Override
	public int getCount() {
		if (pics != null) {
			return pics.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int arg0) {
		if (pics != null) {
			return pics.get(arg0);
		}
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.choose_pic_item, null);
			viewHolder = new ViewHolder();
			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.img_pic);
			viewHolder.imgVideo = (ImageView) convertView.findViewById(R.id.img_video);
			viewHolder.ll_click_area = (LinearLayout) convertView.findViewById(R.id.ll_click_area);
			viewHolder.cb = (CheckBox) convertView.findViewById(R.id.cb_pic);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final  ImageBean bean = pics.get(position);
		// Videos never get a check box here, so only images can be added to the picture list from
		// this adapter.
		if (isScan || bean.getType() == ImageBean.TYPE.VIDEO) {
			viewHolder.ll_click_area.setVisibility(View.GONE);
			viewHolder.cb.setVisibility(View.GONE);
		} else {
			viewHolder.ll_click_area.setVisibility(View.VISIBLE);
			viewHolder.cb.setVisibility(View.VISIBLE);
		}
		if (bean.getType() == ImageBean.TYPE.IMAGE) {
			viewHolder.imgVideo.setVisibility(View.GONE);
			// Images load from their path with source-level disk caching; videos below load a
			// frame from a file Uri with a video placeholder.
			Glide.with(mContext).load(bean.getPath()).asBitmap()
					.placeholder(R.drawable.img_pic_default).diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.error(R.drawable.img_pic_default).into(viewHolder.img);
		} else {
			viewHolder.imgVideo.setVisibility(View.VISIBLE);
			File file = new File(bean.getPath());
			Glide.with(mContext).load(Uri.fromFile(file)).asBitmap()
					.placeholder(R.drawable.img_video_default_big)
					.error(R.drawable.img_video_default_big).into(viewHolder.img);
		}
		// Final copy so the click listener can toggle this same box.
		final CheckBox cb = viewHolder.cb;
		// 点击图标区域也可以使图片选中或未选中
		viewHolder.ll_click_area.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 如果是选中的则反选，非选中状态则选中
				if (cb.isChecked()) {
					// Toggling through setChecked fires the check listener below, so tapping the
					// area follows the same limit and list logic as tapping the box.
					cb.setChecked(false);
				} else {
					cb.setChecked(true);
				}
			}
		});

		// The reused checkbox takes this bean's state with no listener attached, so binding does not
		// add this bean to or remove it from the shared list.
		viewHolder.cb.setOnCheckedChangeListener(null);
		viewHolder.cb.setChecked(bean.isSelected());
		viewHolder.cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (isChecked) {
					// 选中状态下
					if (ChooseChangeManager.getInstance().getmChoosePicTotal() < ChooseChangeManager.MAX_NUM) {
							List<ImageBean> list = ChooseChangeManager
									.getInstance().getPathListByType(ChooseChangeManager.AddType.PICTRUE);
					// 过滤已经存在的数据
					if (!list.contains(bean)) {
						// The contains check keeps a bean from being added twice when its row is
						// rebound and ticked again.
						list.add(bean);
					}

					onSelectedChanged.onChanged();
				} else {
					// At the limit the tick is undone: this call re-enters the listener with
					// isChecked false, which removes the bean (no change if absent) and calls
					// onChanged before the toast shows.
					cb.setChecked(false);
					Toast.makeText(mContext,
							mContext.getString(R.string.choose_up_to_limit),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// 取消选中状态下
				List<ImageBean> list = ChooseChangeManager
						.getInstance().getPathListByType(ChooseChangeManager.AddType.PICTRUE);
				list.remove(bean);

				onSelectedChanged.onChanged();
			}
			}
		});
		// The box already holds this state from the earlier setChecked, and setChecked with an
		// unchanged value does not call the listener, so this makes no list change.
		viewHolder.cb.setChecked(bean.isSelected());
		return convertView;
	}

	/**
	 * 刷新适配器，从管理器重新获取数据
	 * 
	 * @param groupName 分组名
	 */
	public void refresh(String groupName) {
		pics = ChooseChangeManager.getInstance().getmGroupMap().get(groupName);
		notifyDataSetChanged();
	}

    public void setIsFlash(boolean isFlash) {
        this.isFlash = isFlash;
    }
}
