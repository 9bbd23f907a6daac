package com.ralvalor.jxclient.jingxin.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.text.TextUtils;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.commonutils.DateUtil;
import com.ralvalor.jxclient.jingxin.bean.TalkBean;
import com.ralvalor.jxclient.jingxin.manage.NewMsgArrivedNotice;

import java.util.Date;
import java.util.List;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.DraftBean;
import xdja.com.simcoperate.bean.TalkListBean;
import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.verify.FriendVerify;
import xdja.com.simcoperate.bean.verify.GroupVerify;

/**
 * 消息适配器
 * <p/>
 */
public class TalkListAdapter extends BaseAdapter {
    /**
     * This list is shared with the caller and not copied. A null list shows as empty.
     */
    private List<TalkBean> talkBeans; // 消息集合
    private LayoutInflater inflater;
    private Activity mContext;

    public TalkListAdapter(Activity mContext, List<TalkBean> talkBeans) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(this.mContext);
        this.talkBeans = talkBeans;
    }

    /**
     * 显示提示框 1.置顶/取消置顶。 2.删除
     */
    private void showDialog(final boolean isTop, final String talkId, final ChatType chatType) {
        // The dialog offers two actions: toggle the top state, whose label follows isTop, and
        // delete the talk. Either click closes the dialog with cancel().
        final SimcService simcService = JXClientApplication.getJXApplication().getSimcService();
        final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
        // show() comes before setContentView on the window. An AlertDialog from create() installs
        // its own content when first shown, which would replace the custom layout.
        dlg.show();
        Window window = dlg.getWindow();
        // 设置窗口的内容页面
        window.setContentView(R.layout.choise_item_dialog);
        TextView topTv = (TextView) window.findViewById(R.id.choise_item_btn1);
        if (isTop) {
            topTv.setText(R.string.msgCancelTopMsgContactBook);
        } else {
            topTv.setText(R.string.msgTopMsgContactBook);
        }
        topTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This sends the opposite of the current state, so the same entry toggles between
                // on top and not.
                simcService.setTalkIsShowOnTop(mContext, talkId, !isTop, chatType);
                dlg.cancel();
            }
        });

        TextView deleteTv = (TextView) window.findViewById(R.id.choise_item_btn2);
        deleteTv.setText(R.string.msgDelMsg);
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simcService.deleteTalk(mContext, talkId, chatType, false);
                dlg.cancel();
            }
        });
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getView reads the list without a null check, so it relies
        // on never being called when the count is 0.
        return talkBeans != null ? talkBeans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return talkBeans != null ? talkBeans.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        TalkBean talkBean = talkBeans.get(position);
        if (contentView == null) {
            // The row is inflated without a parent, so layout params on the item root are not
            // applied.
            contentView = inflater.inflate(R.layout.item_talk, null);
            ViewHolder viewHolder = new ViewHolder(talkBean);
            // xUtils fills the @ViewInject fields by their ids from the inflated row.
            ViewUtils.inject(viewHolder, contentView);
            contentView.setTag(viewHolder);
            viewHolder.refresh();
        } else {
            // A recycled row reuses the holder stored in its tag and only swaps in the new bean.
            ViewHolder vh = (ViewHolder) contentView.getTag();
            vh.update(talkBean);
        }
        return contentView;
    }

    private class ViewHolder {

        private TalkBean talkBean;

        @ViewInject(R.id.item_talk_avacter)
        ImageView avatar; // 头像

        @ViewInject(R.id.item_talk_title)
        TextView talkName;// 消息名

        @ViewInject(R.id.item_talk_last_time)
        TextView lastTime; // 最后一条消息时间

        @ViewInject(R.id.item_talk_message)
        TextView message;// 消息摘要

        @ViewInject(R.id.msgStateIcon)
        TextView msgStateIcon;

        public ViewHolder(TalkBean talkBean) {
            this.talkBean = talkBean;
        }

        public void update(TalkBean talkBean) {
            this.talkBean = talkBean;
            refresh();
        }

        public void refresh() {
            SimcService simcService = JXClientApplication.getJXApplication()
                    .getSimcService();
            // This returns early when the application has no SimcService yet.
            if (simcService == null) {
                return;
            }
            TalkListBean talk = talkBean.getTalkListBean();
            ChatType type = talk.getTalkType();
            talkName.setText(TextUtils.isEmpty(talkBean.getTalkName()) ? type.getDescription() : talkBean.getTalkName());
            String[] head = talkBean.getHeaderImgUrl();
            int defaultHead = type == ChatType.P2G_CHAT ? R.drawable.img_group : R.drawable.img_jx_person;
            Glide.with(mContext).load(head != null && head.length > 0 ? head[0] : null)
                    .placeholder(defaultHead).error(defaultHead).into(avatar);
            Object last = talk.getTalkShowContent();
            String text;
            if (last instanceof TalkMessageBean) {
                text = NewMsgArrivedNotice.getSummary(mContext, (TalkMessageBean) last);
                if (!TextUtils.isEmpty(talkBean.getLastMsgName()) && !((TalkMessageBean) last).isMine()) {
                    text = talkBean.getLastMsgName() + ": " + text;
                }
            } else if (last instanceof FriendVerify) {
                text = ((FriendVerify) last).getContent();
            } else if (last instanceof GroupVerify) {
                text = ((GroupVerify) last).getGroupName();
            } else {
                text = last == null ? "" : last.toString();
            }
            if (talk.isAtMe()) {
                text = mContext.getString(R.string.talk_at_me) + text;
            } else if (talk.isHasDraft()) {
                DraftBean draft = simcService.getDraft(mContext, talk.getOwnerId());
                text = mContext.getString(R.string.talk_draft) + (draft == null ? "" : draft.getDraftString());
            }
            message.setText(text);
            lastTime.setText(talk.getTime() > 0 ? DateUtil.getTimestampString(new Date(talk.getTime()), false) : "");
            showUnread(msgStateIcon, talk.getNotReadCount() + talk.getNotReceiveCount());
        }
    }

    /** The long-press menu of a row: put on top (or back) or delete the conversation. */
    public void showTalkMenu(int position) {
        TalkListBean talk = talkBeans.get(position).getTalkListBean();
        showDialog(talk.isShowOnTop(), talk.getOwnerId(), talk.getTalkType());
    }

    /** The unread badge: the count, or nothing when all is read. */
    public static void showUnread(TextView badge, int unread) {
        badge.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        badge.setText(String.valueOf(unread));
    }
}
