/*
 * Backs a list of one group's video items from ChooseChangeManager and draws each thumbnail
 * through NativeImageLoader. The constructor and refresh take the group's list from the manager's
 * group map by name, and getView binds each row. Every row hides its check box and tap area, but
 * the check listener is still wired. Ticking adds the item to the manager's VIDEO list, unticking
 * removes it, and both call OnSelectedChanged. A tick is allowed while the total is below
 * ChooseChangeManager.MAX_NUM, or when the item is already in the VIDEO list.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.bean.ImageBean;
import com.ralvalor.jxclient.jingxin.manage.ChooseChangeManager;
import com.ralvalor.jxclient.utils.NativeImageLoader;

import java.util.List;

/**
 * 选择视频适配器
 */
public class ChooseChildVideoAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The manager's list for the group, not a copy made here; it is null when the map has no
     * entry, which getCount reports as zero rows.
     */
    private List<ImageBean> pics;
    private LayoutInflater inflater;
    private OnSelectedChanged onSelectedChanged;

    /**
     * Called after each change to the shared video list.
     */
    public interface OnSelectedChanged {
        public void onChanged();
    }

    static class ViewHolder {
        ImageView img;
        ImageView videoImg;
        LinearLayout ll_click_area;
        CheckBox cb;
    }

    public ChooseChildVideoAdapter(Context context, String groupName, OnSelectedChanged onSelectedChanged) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        pics = ChooseChangeManager.getInstance().getmGroupMap().get(groupName);
        this.onSelectedChanged = onSelectedChanged;
    }

    @Override public int getCount() {
        if (pics != null) {
            return pics.size();
        }
        return 0;
    }

    @Override public Object getItem(int arg0) {
        if (pics != null) {
            return pics.get(arg0);
        }
        return null;
    }

    @Override public long getItemId(int arg0) {
        return 0;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.choose_pic_item, null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img_pic);
            viewHolder.videoImg = (ImageView) convertView.findViewById(R.id.img_video);
            viewHolder.ll_click_area = (LinearLayout) convertView.findViewById(R.id.ll_click_area);
            viewHolder.cb = (CheckBox) convertView.findViewById(R.id.cb_pic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The default image is set before the async load so a recycled row does not keep the
        // previous item's thumbnail while loading.
        viewHolder.img.setImageResource(R.drawable.img_video_default_big);
        NativeImageLoader.getInstance()
            .loadNativeImage(viewHolder.img, pics.get(position).getPath(), new NativeImageLoader.NativeImageCallBack() {

                // The bitmap is set on the holder captured at bind time; a null bitmap leaves the
                // default image in place.
                @Override public void onImageLoader(Bitmap bitmap, ImageView imageView, String path) {
                    if (bitmap != null) {
                        viewHolder.img.setImageBitmap(bitmap);
                    }
                }

            }, 1);
        // Both controls are hidden for every row, so users cannot tick items from this adapter's
        // rows.
        viewHolder.cb.setVisibility(View.GONE);
        viewHolder.ll_click_area.setVisibility(View.GONE);
        final CheckBox cb = viewHolder.cb;
        // 点击图标区域也可以使图片选中或未选中
        viewHolder.ll_click_area.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                // 如果是选中的则反选，非选中状态则选中
                if (cb.isChecked()) {
                    cb.setChecked(false);
                } else {
                    cb.setChecked(true);
                }
            }
        });

        // The listener looks up pics.get(position) when it fires, so it reads whatever list pics
        // holds at that moment.
        viewHolder.cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // An item already in the VIDEO list passes even when the total has reached
                // MAX_NUM; for example, with the total equal to MAX_NUM, ticking a listed item
                // keeps it, while ticking an unlisted one is undone.
                if (isChecked) {
                    // 选中状态下
                    if (ChooseChangeManager.getInstance().getmChoosePicTotal() < ChooseChangeManager.MAX_NUM
                        || ((List<?>) ChooseChangeManager.getInstance()
                            .getPathListByType(ChooseChangeManager.AddType.VIDEO)).contains(pics.get(position))) {
                        @SuppressWarnings("unchecked")
                        List<ImageBean> list = ChooseChangeManager.getInstance()
                            .getPathListByType(ChooseChangeManager.AddType.VIDEO);
                        // 过滤已经存在的数据
                        if (!list.contains(pics.get(position))) {
                            // Reached only when the item is not listed yet, so the already-listed
                            // case never adds a duplicate.
                            list.add(pics.get(position));
                        }

                        onSelectedChanged.onChanged();
                    } else {
                        // Unticking here runs this listener again with isChecked false, which
                        // removes the item if present and calls onChanged before the toast
                        // appears.
                        cb.setChecked(false);
                        Toast.makeText(mContext, mContext.getString(R.string.choose_up_to_limit), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // 取消选中状态下
                    @SuppressWarnings("unchecked")
                    List<ImageBean> list = ChooseChangeManager.getInstance()
                        .getPathListByType(ChooseChangeManager.AddType.VIDEO);
                    list.remove(pics.get(position));

                    onSelectedChanged.onChanged();
                }
            }
        });
        // Applied after the listener is attached, so a change from the box's previous state runs
        // the listener and updates the VIDEO list.
        viewHolder.cb.setChecked(pics.get(position).isSelected());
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
}
