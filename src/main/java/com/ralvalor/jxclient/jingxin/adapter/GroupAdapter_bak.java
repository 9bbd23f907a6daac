/*
 * Holds a context, a list of PersonParam entries and a remove-mode flag for a member grid, with a
 * ViewHolder that fills one tile. Unlike GroupAdapter, refresh chooses the add and delete icons by
 * position (size - 2 and size - 1) while GroupActivity.isGroupManagement is set. It fills the name
 * and avatar by looking up each entry's person id through ContactsDao. The values found are
 * written back into the list entry. Delete badges follow the same rule as the other grid: never on
 * the first tile or on the two trailing tiles.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.commonutils.db.ContactsDao;
import com.ralvalor.groupoperate.param.PersonParam;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.activity.GroupActivity;
import com.ralvalor.jxclient.utils.GlideRoundTransform;

import java.util.List;

public class GroupAdapter_bak {

    private Context mContext;
    public List<PersonParam> mDatas = null;
    private boolean removeState = false;

    public GroupAdapter_bak(Context context, List<PersonParam> datas) {
        mContext = context;
        mDatas = datas;
    }

    public boolean isRemoveState() {
        return removeState;
    }

    public void setRemoveState(boolean removeState) {
        this.removeState = removeState;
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
        private PersonParam headBean;
        private ContactsDao mDao;

        public ViewHolder(PersonParam bean) {
            this.headBean = bean;
            // A ContactsDao is created here and created again on every refresh, which replaces
            // this one.
            mDao = new ContactsDao(mContext);
        }

        public void refresh(View view, int position, int size) {
            imageView.setAdjustViewBounds(false);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // With five entries, position 3 gets the add icon and position 4 the delete icon.
            // Outside management mode they show the default person image.
            if (position == size - 2 && GroupActivity.isGroupManagement) {
                imageView.setImageResource(R.drawable.jingxin_add_btn_selector);
            } else if (position == size - 1 && GroupActivity.isGroupManagement) {
                imageView.setImageResource(R.drawable.jingxin_del_btn_selector);
            } else {
                imageView.setImageResource(R.drawable.img_jx_person);
            }


            if (position <= size) {

                imageView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);

                if (mDatas != null && mDatas.get(position) != null) {
                    mDao = new ContactsDao(mContext);
                    PersonBean personBean = null;
                    try {

                        // The name and avatar come from the contacts store, keyed by the list
                        // entry's person id, not from headBean.
                        personBean = mDao.getPersonInfo(mDatas.get(position).getPersonId());

                        if (personBean != null) {
                            textView.setText(personBean.getName());
                            // Copies the stored id and name back into the list entry, so later
                            // readers of mDatas see the values from the database.
                            mDatas.get(position).setPersonId(personBean.getPerson_id());
                            mDatas.get(position).setPersonName(personBean.getName());
                            // Only a null id skips the load. An empty id still requests the bare
                            // file agent path, and the default drawable covers failure.
                            if (personBean.getHeadImgID() != null) {
                                Glide.with(mContext)
                                        .load(AddressManager.getInstance().getAddress().getFileAgent_Path() + personBean.getHeadImgID())
                                        .transform(new GlideRoundTransform(mContext, 16))
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.img_jx_person)
                                        .error(R.drawable.img_jx_person)
                                        .into(imageView);
                            }

                        } else {
                            JXLog.e("swbg", "personBean为null==>" + personBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    JXLog.e("swbg", "数据为null==========>" + mDatas);
                }

                if (isRemoveState()) {
                    deleteImg.setVisibility(View.VISIBLE);
                    if (position == size - 2 || position == size - 1 || position == 0) {
                        JXLog.e("swbg", "自己和+—号==========>");
                        deleteImg.setVisibility(View.GONE);
                    }
                } else {
                    deleteImg.setVisibility(View.GONE);
                    // Outside remove mode the whole tile view is also forced visible.
                    view.setVisibility(View.VISIBLE);
                }


            } else {
                imageView.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
                deleteImg.setVisibility(View.GONE);
            }
        }

        public void update(View view, PersonParam bean, int position, int size) {
            this.headBean = bean;
            refresh(view, position, size);
        }
    }
}
