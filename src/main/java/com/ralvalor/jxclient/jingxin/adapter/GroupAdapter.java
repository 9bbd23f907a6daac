/*
 * Feeds a group member grid whose last two entries are the add and delete tiles. refreshData
 * stores the list and records its size in the static dataSize. getAddItemPosition,
 * getDelItemPosition and remove all work from that size. getView builds a ViewHolder for each new
 * tile, and the holder's refresh chooses the tile icon, loads the member's name and avatar, and
 * shows delete badges while removeState is on. The add and delete icons appear only while
 * GroupActivity.isGroupManagement is set.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.activity.GroupActivity;
import com.ralvalor.jxclient.jingyuan.bean.GroupMemberBean;
import com.ralvalor.jxclient.utils.GlideRoundTransform;

import java.util.List;

public class GroupAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    private static final String TAG = "GroupAdapter";
    private boolean removeState = false;

    public List<GroupMemberBean> mDatas = null;

    /**
     * Being static, this count is shared by every GroupAdapter instance, so the latest refreshData
     * or remove on any instance sets it for all.
     */
    private static int dataSize = 0;

    public GroupAdapter(Context context, List<GroupMemberBean> datas) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        refreshData(datas);
    }

    /**
     * The list must be non-null because its size is read at once. No redraw is requested here.
     */
    public void refreshData(List<GroupMemberBean> datas) {
        this.mDatas = datas;
        dataSize = mDatas.size();

    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getSize() {
        return dataSize;
    }

    /**
     * With five entries, the add tile is at position 3 and the delete tile at position 4.
     */
    public int getAddItemPosition() {
        return dataSize - 2;
    }

    public int getDelItemPosition() {
        return dataSize - 1;
    }

    /**
     * A new tile's holder gets its bean in the constructor, and a reused tile's holder gets it
     * through update. In both cases headBean matches the position before refresh runs.
     */
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        GroupMemberBean bean = mDatas.get(arg0);
        if (arg1 == null) {
            arg1 = inflater.inflate(R.layout.group_grid_item, null);
            viewHolder = new ViewHolder(bean);
            ViewUtils.inject(viewHolder, arg1);
            arg1.setTag(viewHolder);
            viewHolder.refresh(arg1, arg0, dataSize);
        } else {
            viewHolder = (ViewHolder) arg1.getTag();
            viewHolder.update(arg1, bean, arg0, dataSize);
        }
        return arg1;
    }

    public class ViewHolder {
        @ViewInject(R.id.grid_item_image)
        ImageView imageView;
        @ViewInject(R.id.grid_item_label)
        TextView textView;
        @ViewInject(R.id.deleteLayout)
        View deleteImg;

        @ViewInject(R.id.desktop_news_count_bg)
        LinearLayout mLyout;
        private GroupMemberBean headBean;

        public ViewHolder(GroupMemberBean bean) {
            this.headBean = bean;
        }

        public void refresh(View view, int position, int size) {
            imageView.setAdjustViewBounds(false);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Cancels any Glide load still pending for this reused view, so a late image for an
            // earlier member cannot overwrite the new one.
            Glide.clear(imageView);

            // The add and delete entries are marked by fixed person ids
            if (TextUtils.equals("2130838350", mDatas.get(position).getPersonId()) && GroupActivity.isGroupManagement) {
                imageView.setImageResource(R.drawable.jingxin_add_btn_selector);
            } else if (TextUtils.equals("2130838352", mDatas.get(position).getPersonId()) && GroupActivity.isGroupManagement) {
                imageView.setImageResource(R.drawable.jingxin_del_btn_selector);
            } else {
                imageView.setImageResource(R.drawable.img_jx_person);
            }


            // getView positions stay below the list size, so this branch is taken whenever
            // dataSize has not fallen behind the list.
            if (position <= size) {

                imageView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);

                if (mDatas != null && mDatas.get(position) != null) {
                    try {
                        // Any exception while setting the name or starting the load is printed,
                        // and the tile keeps the drawable chosen above.
                        textView.setText(headBean.getPersonName());

                        String headImgUrl = headBean.getHeadImgID();
                        // Without a head image id, no request is made and the tile keeps the icon
                        // set earlier in this method.
                        if (!TextUtils.isEmpty(headImgUrl)) {
                            Glide.with(mContext)
                                    .load(AddressManager.getInstance().getAddress().getFileAgent_Path() + headImgUrl)
                                    .transform(new GlideRoundTransform(mContext,16))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.img_jx_person)
                                    .error(R.drawable.img_jx_person)
                                    .into(imageView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    JXLog.e("swbg", "数据为null==========>" + mDatas);
                }

                if (isRemoveState()) {
                    deleteImg.setVisibility(View.VISIBLE);
                    // The first tile and the two trailing tiles never get a delete badge. With six
                    // entries, positions 0, 4 and 5 stay without one.
                    if(position==size-2||position==size-1||position==0){
                        JXLog.e("swbg", "自己和+—号==========>");
                        deleteImg.setVisibility(View.GONE);
                    }
                } else {
                    deleteImg.setVisibility(View.GONE);
                }
            } else {
                imageView.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
                deleteImg.setVisibility(View.GONE);
            }
        }

        public void update(View view, GroupMemberBean bean, int position, int size) {
            this.headBean = bean;
            refresh(view, position, size);
        }

    }

    /**
     * 获取编辑状态标识符
     *
     * @return
     */
    public boolean isRemoveState() {
        return removeState;
    }

    /**
     * 设置编辑状态标识符
     */
    public void setRemoveState(boolean removeState) {
        // Only stores the flag. The grid shows the change once it is redrawn.
        this.removeState = removeState;
    }

    /**
     * Only member positions below dataSize - 2 can be removed, so the add and delete tiles stay.
     * With dataSize 6, positions 0 to 3 qualify. The entry is taken out of the same list object
     * given to refreshData, and dataSize is decreased to keep the tile positions aligned.
     */
    public void remove(int position) {
        if (position < dataSize - 2) {
            mDatas.remove(position);
            dataSize--;
            notifyDataSetChanged();
        }
    }

}
