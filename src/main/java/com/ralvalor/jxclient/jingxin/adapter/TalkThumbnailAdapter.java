/*
 * Shows one thumbnail per chat message in a list or grid. Each cell decodes the message's Base64
 * mini map to bytes and loads it into an ImageView through Glide. Video messages also show an
 * overlay icon. A received message whose state is destroyed gets a fixed placeholder instead.
 * After registerBReceiver, a message-state broadcast redraws the cells, and onDestory unregisters
 * that receiver on the same context.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralvalor.jxclient.R;

import java.util.List;

import xdja.com.simcoperate.bean.FileTalkMessageBean;
import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.enumerate.ReceiverMessageState;
import xdja.com.simcoperate.bean.file.ImageFileInfo;
import xdja.com.simcoperate.bean.file.VideoFileInfo;

public class TalkThumbnailAdapter extends BaseAdapter {

    private Context     mContext;
    private String      talkID;
    /**
     * The caller's list is used as it is, so changes made to it appear once notifyDataSetChanged
     * runs.
     */
    private List<TalkMessageBean> pics;
    private LayoutInflater inflater;
    /**
     * Stays null until registerBReceiver runs, which is why onDestory checks it before
     * unregistering.
     */
    private MsgStateChangedBReceiver msgStateChangedBReceiver;

    public TalkThumbnailAdapter(List<TalkMessageBean> list, Context mContext, String id) {
        this.mContext = mContext;
        this.talkID = id;

        this.inflater = LayoutInflater.from(mContext);
        this.pics = list;
    }

    @Override
    public int getCount() {
        // A null list shows zero cells rather than throwing.
        return pics == null ? 0 : pics.size();
    }

    @Override
    public Object getItem(int position) {
        return pics == null ? null : pics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row view is reused through its tag, so the two findViewById lookups happen once
            // per inflated view rather than on every bind.
            convertView = inflater.inflate(R.layout.talk_thumbnail_pic_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img_pic);
            holder.imgVideo = (ImageView) convertView.findViewById(R.id.img_video);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every item must be a FileTalkMessageBean, because the cast would fail otherwise.
        FileTalkMessageBean message = (FileTalkMessageBean) pics.get(position);

        // Only received messages are checked for the destroyed state, so a sent message always
        // gets its thumbnail.
        if (!message.isMine()) {
            // 阅后即焚是否消失
            if (message.getMessageState().getKey() == ReceiverMessageState.RECV_DESTORYED.getKey()) {
                Glide.with(mContext)
                        .load(R.drawable.bg_image_message_destoryed)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.img);
                // The video overlay is hidden because a recycled view may still show it from an
                // earlier video row; returning early skips the thumbnail decode.
                holder.imgVideo.setVisibility(View.GONE);
                return convertView;
            }
        }
        String miniMap = "";

        // Any type other than IMAGE is handled as video, so its file info must be a VideoFileInfo.
        if (message.getMessageType() == MessageType.IMAGE) {
            ImageFileInfo andInfo = (ImageFileInfo) message.getFileInfo();
            miniMap = andInfo.getMiniMap();
            holder.imgVideo.setVisibility(View.GONE);
        } else {
            VideoFileInfo andInfo = (VideoFileInfo) message.getFileInfo();
            miniMap = andInfo.getMiniMap();
            holder.imgVideo.setVisibility(View.VISIBLE);
        }
        // NO_WRAP decodes the mini map as one unbroken Base64 string into raw image bytes, which
        // Glide then loads directly.
        byte[] decode = Base64.decode(miniMap, Base64.NO_WRAP);
        if (decode != null) {
            Glide.with(mContext)
                    .load(decode)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.img);
        } else {
            Glide.with(mContext)
                    .load(R.drawable.pic_empty)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.img);
        }
        return convertView;
    }

    public void onDestory(){
        if(msgStateChangedBReceiver != null){
            mContext.unregisterReceiver(msgStateChangedBReceiver);
        }
    }


    /**
     * Each call creates and stores a new receiver, so it should be called once per onDestory;
     * otherwise only the latest receiver is unregistered.
     */
    public void registerBReceiver(){
        msgStateChangedBReceiver = new MsgStateChangedBReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ralvalor.swbg.base.action.msgState.changed");
        mContext.registerReceiver(msgStateChangedBReceiver, intentFilter);
    }

    /**
     * Holds the two image views found in a row so that recycled rows skip repeated lookups.
     */
    static class ViewHolder {
        public ImageView img;
        public ImageView imgVideo;
    }

    // 消息状态变化时刷新缩略图
    private class MsgStateChangedBReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebinding the visible cells lets getView pick up a new message state, for example
            // switching to the destroyed placeholder.
            notifyDataSetChanged();
        }
    }

}
