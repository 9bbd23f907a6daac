package com.ralvalor.jxclient.jingxin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.Base64;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ta.util.extend.FileSizeFormat;
import com.ralvalor.commonutils.DateUtil;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.CircleProgressBar;
import com.ralvalor.jxclient.common.view.MyProgressWheel;
import com.ralvalor.jxclient.jingxin.activity.AlertDialogActivity;
import com.ralvalor.jxclient.jingxin.activity.ContextMenu;
import com.ralvalor.jxclient.jingxin.activity.PersonDataActivity;
import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;
import com.ralvalor.jxclient.jingxin.activity.TalkShowImageActivity;
import com.ralvalor.jxclient.jingxin.bean.TalkDetailBean;
import com.ralvalor.jxclient.jingyuan.activity.PersonActivity;
import com.ralvalor.jxclient.jingyuan.activity.SelectPersonsActivity;
import com.ralvalor.jxclient.utils.BitmapUtils;
import com.ralvalor.jxclient.utils.JXAPPFunctions;
import com.ralvalor.jxclient.web.WebHelper;
import com.ralvalor.jxclient.web.webinterface.ITransmitWebInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;

import xdja.com.simcoperate.bean.FileTalkMessageBean;
import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.UrlTalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.enumerate.ReceiverMessageState;
import xdja.com.simcoperate.bean.enumerate.SenderMessageState;
import xdja.com.simcoperate.bean.file.ImageFileInfo;
import xdja.com.simcoperate.bean.file.VideoFileInfo;
import xdja.com.simcoperate.bean.file.VoiceFileInfo;
import xdja.com.simcoperate.bean.UrlInfo;

/**
 * 会话消息列表：the rows of a conversation (TalkDetailBean), received ones on the left with the
 * writer's head image (and name in a group), own ones on the right with their sending state. A
 * row shows its time when it opens a time group. Text shows with its links; pictures and videos
 * as their thumbnails, opening the big picture; voice notes play on a tap; files download and
 * open; link cards open in the browser. A long press opens the message menu (ContextMenu), a
 * failed own message asks to be resent. A burn-after-reading text counts down once shown, and a
 * destroyed message shows as destroyed.
 * <p/>
 * Its click handlers are the nested listener classes and MyURLSpan at its end, its row holder
 * ViewHolder; they reach its state through the static getters below.
 */
public class TalkDetailAdapter extends BaseAdapter {

    /** A long press on someone's head image in a group (to mention them). */
    public interface TalkDetailHeadAvatarLongClickListener {
        void headAvatarLongClick(String userId, String userName);
    }

    private static final int TYPE_RECEIVED = 0;
    private static final int TYPE_SENT = 1;
    private static final int TYPE_NOTICE = 2;

    private Activity activity;
    private List<TalkDetailBean> list;
    private ListView listView;
    private ChatType chatType;
    private String talkId;
    private boolean gsService;
    private String sessionId;
    private TalkDetailHeadAvatarLongClickListener headAvatarLongClickListener;
    /** Set by a long press on a text so that the link click that follows is ignored. */
    private boolean longClicked;

    public TalkDetailAdapter(Activity activity, List<TalkDetailBean> list, ListView listView,
                             ChatType chatType, String talkId) {
        this.activity = activity;
        this.list = list;
        this.listView = listView;
        this.chatType = chatType;
        this.talkId = talkId;
    }

    public void setGsService(boolean gsService) {
        this.gsService = gsService;
    }

    public boolean isGsService() {
        return gsService;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTalkDetailHeadAvatarLongClickListener(TalkDetailHeadAvatarLongClickListener listener) {
        this.headAvatarLongClickListener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    static Activity getActivity(TalkDetailAdapter adapter) {
        return adapter.activity;
    }

    static ChatType getChatType(TalkDetailAdapter adapter) {
        return adapter.chatType;
    }

    static String getTalkId(TalkDetailAdapter adapter) {
        return adapter.talkId;
    }

    static TalkDetailHeadAvatarLongClickListener getHeadAvatarLongClickListener(TalkDetailAdapter adapter) {
        return adapter.headAvatarLongClickListener;
    }

    static String getSessionId(TalkDetailAdapter adapter) {
        return adapter.sessionId;
    }

    static boolean isLongClicked(TalkDetailAdapter adapter) {
        return adapter.longClicked;
    }

    static void setLongClicked(TalkDetailAdapter adapter, boolean longClicked) {
        adapter.longClicked = longClicked;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        TalkMessageBean message = list.get(position).getTalkMessageBean();
        if (message.getMessageType() == MessageType.PRESENTATION) {
            return TYPE_NOTICE;
        }
        return message.isMine() ? TYPE_SENT : TYPE_RECEIVED;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TalkDetailBean bean = list.get(position);
        TalkMessageBean message = bean.getTalkMessageBean();
        int rowType = getItemViewType(position);
        ViewHolder holder;
        if (convertView == null) {
            int layout = rowType == TYPE_NOTICE ? R.layout.chat_row_notice
                    : rowType == TYPE_SENT ? R.layout.chat_row_sent : R.layout.chat_row_received;
            convertView = LayoutInflater.from(activity).inflate(layout, parent, false);
            holder = newHolder(convertView, message);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.setTalkMessageBean(message);
        }
        TextView time = (TextView) convertView.findViewById(R.id.tv_time);
        time.setVisibility(bean.isShowTime() ? View.VISIBLE : View.GONE);
        time.setText(DateUtil.getTimestampString(new Date(message.getShowTime()), false));
        if (rowType == TYPE_NOTICE) {
            holder.tv.setText(message.getContent());
            return convertView;
        }
        bindWriter(holder, bean, message);
        holder.tv.setVisibility(View.GONE);
        holder.sendImageLayout.setVisibility(View.GONE);
        holder.ll_container.setVisibility(View.GONE);
        holder.clickArea.setVisibility(View.GONE);
        Object state = message.getMessageState();
        boolean destroyed = state == ReceiverMessageState.RECV_DESTORYING || state == ReceiverMessageState.RECV_DESTORYED
                || state == SenderMessageState.SEND_DESTORYED;
        holder.textBoomImageView.setVisibility(message.isFire() && !destroyed ? View.VISIBLE : View.GONE);
        MessageType type = message.getMessageType();
        if (destroyed) {
            bindDestroyed(holder);
        } else if (type == MessageType.IMAGE || type == MessageType.VIDEO) {
            bindPicture(holder, (FileTalkMessageBean) message, position);
        } else if (type == MessageType.VOICE) {
            bindVoice(holder, (FileTalkMessageBean) message, position);
        } else if (type == MessageType.FILE) {
            bindFile(holder, (FileTalkMessageBean) message, position);
        } else if (type == MessageType.URL) {
            bindUrl(holder, (UrlTalkMessageBean) message, position);
        } else {
            bindText(holder, message, position);
        }
        bindState(holder, message, position);
        return convertView;
    }

    private ViewHolder newHolder(View row, TalkMessageBean message) {
        ViewHolder holder = new ViewHolder(message);
        holder.tv = (TextView) row.findViewById(R.id.tv_chatcontent);
        holder.head_iv = (ImageView) row.findViewById(R.id.iv_userhead);
        holder.tv_userId = (TextView) row.findViewById(R.id.tv_userid);
        holder.textBoomImageView = (ImageView) row.findViewById(R.id.iv_fire);
        holder.sendImageLayout = (FrameLayout) row.findViewById(R.id.fl_picture);
        holder.iv = (ImageView) row.findViewById(R.id.iv_picture);
        holder.playBtn = (ImageView) row.findViewById(R.id.iv_video_play);
        holder.sendFilePg = (MyProgressWheel) row.findViewById(R.id.pw_send_file);
        holder.sendFilePgBg = (ImageView) row.findViewById(R.id.iv_send_file_bg);
        holder.circleProgressBar = (CircleProgressBar) row.findViewById(R.id.cpb_file);
        holder.ll_container = (LinearLayout) row.findViewById(R.id.ll_voice);
        holder.timeLength = (TextView) row.findViewById(R.id.tv_voice_length);
        holder.iv_read_status = (ImageView) row.findViewById(R.id.iv_unread_voice);
        holder.clickArea = row.findViewById(R.id.ll_card);
        holder.tv_title = (TextView) row.findViewById(R.id.tv_card_title);
        holder.tv_describe = (TextView) row.findViewById(R.id.tv_card_describe);
        holder.tv_file_size = (TextView) row.findViewById(R.id.tv_card_size);
        holder.pb = (ProgressBar) row.findViewById(R.id.pb_sending);
        holder.staus_iv = (ImageView) row.findViewById(R.id.msg_state_img);
        holder.tv_status = (TextView) row.findViewById(R.id.tv_msg_state);
        return holder;
    }

    /** Head image (a tap opens the person, or my own data), and the writer's name in a group. */
    private void bindWriter(ViewHolder holder, TalkDetailBean bean, TalkMessageBean message) {
        Glide.with(activity).load(bean.getUserHeadImg()).placeholder(R.drawable.img_jx_person)
                .error(R.drawable.img_jx_person).into(holder.head_iv);
        if (message.isMine()) {
            holder.head_iv.setOnClickListener(new OpenOwnDataClickListener(this));
            return;
        }
        holder.head_iv.setOnClickListener(new OpenPersonClickListener(this, message));
        holder.head_iv.setOnLongClickListener(chatType == ChatType.P2G_CHAT && headAvatarLongClickListener != null
                ? new HeadMentionLongClickListener(this, bean) : null);
        holder.tv_userId.setVisibility(chatType == ChatType.P2G_CHAT ? View.VISIBLE : View.GONE);
        holder.tv_userId.setText(bean.getMsgFromUserName());
    }

    /** Text with its emoji as pictures and its links clickable. */
    private void bindText(ViewHolder holder, TalkMessageBean message, int position) {
        holder.tv.setVisibility(View.VISIBLE);
        String content = message.getContent() == null ? "" : message.getContent();
        SpannableString text;
        try {
            text = BitmapUtils.formatSpanContentAdapter(content, activity);
        } catch (Exception e) {
            text = new SpannableString(content);
        }
        Matcher links = Patterns.WEB_URL.matcher(content);
        while (links.find()) {
            text.setSpan(new MyURLSpan(this, links.group()), links.start(), links.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.tv.setText(text);
        holder.tv.setMovementMethod(LinkMovementMethod.getInstance());
        holder.tv.setOnLongClickListener(new TextMenuLongClickListener(this, message, position));
        if (!message.isMine() && message.isFire()
                && message.getMessageState().getKey() < ReceiverMessageState.RECV_REAED.getKey()) {
            // 阅后即焚: a burn text shown is read, and its countdown starts
            message.setMessageState(ReceiverMessageState.RECV_REAED);
            String owner = gsService ? sessionId : talkId;
            ((TalkDetailActivity) activity).sendReadReceipt(activity, MessageType.TEXT, owner, chatType,
                    message.getMessageId(), ReceiverMessageState.RECV_REAED);
            JXAPPFunctions.startDestroyAlarm(activity, owner, message, true);
        }
    }

    /** A burnt message: the picture the viewer shows for a destroyed one, in place of its content. */
    private void bindDestroyed(ViewHolder holder) {
        holder.sendImageLayout.setVisibility(View.VISIBLE);
        holder.iv.setImageResource(R.drawable.bg_image_message_destoryed);
        holder.iv.setOnClickListener(null);
        holder.iv.setOnLongClickListener(null);
        holder.playBtn.setVisibility(View.GONE);
        holder.sendFilePg.setVisibility(View.INVISIBLE);
        holder.sendFilePgBg.setVisibility(View.INVISIBLE);
        holder.circleProgressBar.setVisibility(View.INVISIBLE);
    }

    /** A picture or video as its thumbnail, with the upload progress over an own one. */
    private void bindPicture(ViewHolder holder, FileTalkMessageBean message, int position) {
        holder.sendImageLayout.setVisibility(View.VISIBLE);
        boolean video = message.getMessageType() == MessageType.VIDEO;
        String miniMap = null;
        if (message.getFileInfo() instanceof ImageFileInfo) {
            miniMap = ((ImageFileInfo) message.getFileInfo()).getMiniMap();
        } else if (message.getFileInfo() instanceof VideoFileInfo) {
            miniMap = ((VideoFileInfo) message.getFileInfo()).getMiniMap();
        }
        Bitmap thumbnail = null;
        if (!TextUtils.isEmpty(miniMap)) {
            byte[] bytes = Base64.decode(miniMap, Base64.NO_WRAP);
            thumbnail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        if (thumbnail != null) {
            holder.iv.setImageBitmap(thumbnail);
        } else {
            holder.iv.setImageResource(video ? R.drawable.img_video_default_big : R.drawable.img_pic_default);
        }
        holder.playBtn.setVisibility(video ? View.VISIBLE : View.GONE);
        holder.sendFilePg.setVisibility(View.INVISIBLE);
        holder.sendFilePgBg.setVisibility(View.INVISIBLE);
        holder.circleProgressBar.setVisibility(View.INVISIBLE);
        showProgress(holder, message);
        holder.iv.setOnClickListener(video ? new OpenVideoClickListener(this, message)
                : new OpenPictureClickListener(this, message, talkId));
        if (video) {
            holder.iv.setOnLongClickListener(new VideoMenuLongClickListener(this, message, position));
        } else if (message.isMine()) {
            holder.iv.setOnLongClickListener(new OwnImageMenuLongClickListener(this, message, position));
        } else {
            holder.iv.setOnLongClickListener(new ReceivedImageMenuLongClickListener(this, position, message));
        }
    }

    /** A voice note: its length, a dot while not heard, played on a tap. */
    private void bindVoice(ViewHolder holder, FileTalkMessageBean message, int position) {
        holder.ll_container.setVisibility(View.VISIBLE);
        VoiceFileInfo voice = (VoiceFileInfo) message.getFileInfo();
        holder.timeLength.setText((voice == null ? 0 : voice.getRecorderLength()) + "\"");
        ImageView voiceIcon = (ImageView) holder.ll_container.findViewById(R.id.iv_voice);
        voiceIcon.setImageResource(message.isMine() ? R.drawable.chatto_voice_playing
                : R.drawable.chatfrom_voice_playing);
        if (holder.iv_read_status != null) {
            holder.iv_read_status.setVisibility(!message.isMine()
                    && message.getMessageState() != ReceiverMessageState.RECV_REAED ? View.VISIBLE : View.GONE);
        }
        VoicePlayClickListener play = new VoicePlayClickListener(message, voiceIcon,
                holder.iv_read_status, this, activity, chatType, gsService ? sessionId : talkId);
        TalkDetailActivity.addDecode(message.getMessageId(), play);
        holder.ll_container.setOnClickListener(play);
        holder.ll_container.setOnLongClickListener(new VoiceMenuLongClickListener(this, position, message));
    }

    /** A file card: name and size; a tap downloads and opens it. */
    private void bindFile(ViewHolder holder, FileTalkMessageBean message, int position) {
        holder.clickArea.setVisibility(View.VISIBLE);
        holder.tv_title.setText(message.getFileInfo() == null ? "" : message.getFileInfo().getFileName());
        holder.tv_describe.setVisibility(View.GONE);
        holder.tv_file_size.setVisibility(View.VISIBLE);
        holder.tv_file_size.setText(message.getFileInfo() == null ? ""
                : FileSizeFormat.getSizeString(message.getFileInfo().getFileSize()));
        showProgress(holder, message);
        FileClickListener open = new FileClickListener(message, holder.sendFilePgBg, holder.sendFilePg, this,
                activity, chatType, gsService ? sessionId : talkId);
        open.setViewHolder(holder);
        TalkDetailActivity.addDecode(message.getMessageId(), open);
        holder.clickArea.setOnClickListener(open);
        holder.clickArea.setOnLongClickListener(new FileMenuLongClickListener(this, message, position));
    }

    /** A link card: its title and summary, opened in the browser. */
    private void bindUrl(ViewHolder holder, UrlTalkMessageBean message, int position) {
        holder.clickArea.setVisibility(View.VISIBLE);
        holder.tv_file_size.setVisibility(View.GONE);
        holder.tv_describe.setVisibility(View.VISIBLE);
        UrlInfo url = message.getUrls() == null || message.getUrls().isEmpty() ? new UrlInfo() : message.getUrls().get(0);
        holder.tv_title.setText(url.getTitle());
        holder.tv_describe.setText(url.getIntro());
        holder.clickArea.setOnClickListener(new UrlCardClickListener(this, url, message));
        holder.clickArea.setOnLongClickListener(new UrlMenuLongClickListener(this, position, message));
    }

    private void showProgress(ViewHolder holder, FileTalkMessageBean message) {
        if (message.isMine() && message.getMessageState() == SenderMessageState.SEND_SENDING
                && message.getFileInfo() != null) {
            holder.refresh(message.getMessageId(), message.getFileInfo().getFileSize(),
                    message.getFileInfo().getTransmitLength());
        }
    }

    /**
     * An own message's state: a spinner while it is sent, a mark that asks to resend when it
     * failed, and (1:1) whether it was delivered, read or destroyed.
     */
    private void bindState(ViewHolder holder, TalkMessageBean message, int position) {
        if (!message.isMine()) {
            return;
        }
        Object state = message.getMessageState();
        holder.pb.setVisibility(state == SenderMessageState.SEND_SENDING ? View.VISIBLE : View.GONE);
        boolean failed = state == SenderMessageState.SEND_SENDFAILED || state == SenderMessageState.NOT_FRIEND
                || state == SenderMessageState.NOT_IN_GROUP;
        holder.staus_iv.setVisibility(failed ? View.VISIBLE : View.GONE);
        holder.staus_iv.setOnClickListener(failed ? new ResendClickListener(this, position, message) : null);
        boolean shown = chatType == ChatType.P2P_CHAT && (state == SenderMessageState.SEND_TOOTHER
                || state == SenderMessageState.SEND_READED || state == SenderMessageState.SEND_DESTORYED);
        holder.tv_status.setVisibility(shown ? View.VISIBLE : View.GONE);
        holder.tv_status.setText(shown ? message.getMessageState().getDescription() : "");
    }

    /**
     * Click handler on a message's sender area that opens the person page.
     */
    static class OpenPersonClickListener implements View.OnClickListener {
        final TalkDetailAdapter adapter;
        final TalkMessageBean message;

        OpenPersonClickListener(TalkDetailAdapter adapter, TalkMessageBean message) {
            this.adapter = adapter;
            this.message = message;
        }

        public void onClick(View view) {
            // Only non-WX messages open the person page. A click on a WX message does nothing.
            if (!this.message.isWxMessage()) {
                Intent intent = new Intent(TalkDetailAdapter.getActivity(this.adapter), PersonActivity.class);
                // P2P chats pass the adapter's talkId as ID and group chats pass the
                // sender. Any other chat type starts the page with no ID extra.
                if (TalkDetailAdapter.getChatType(this.adapter) == ChatType.P2P_CHAT) {
                    intent.putExtra("ID", TalkDetailAdapter.getTalkId(this.adapter));
                } else if (TalkDetailAdapter.getChatType(this.adapter) == ChatType.P2G_CHAT) {
                    intent.putExtra("ID", this.message.getMessageSender());
                }
                TalkDetailAdapter.getActivity(this.adapter).startActivity(intent);
            }
        }
    }

    static class OpenOwnDataClickListener implements View.OnClickListener {
        final TalkDetailAdapter adapter;

        OpenOwnDataClickListener(TalkDetailAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Opens the person data page with no extras, so the result never depends on which row was
         * tapped.
         */
        public void onClick(View view) {
            Intent intent = new Intent(TalkDetailAdapter.getActivity(this.adapter), PersonDataActivity.class);
            TalkDetailAdapter.getActivity(this.adapter).startActivity(intent);
        }
    }

    static class ResendClickListener implements View.OnClickListener {
        final TalkDetailAdapter adapter;
        final TalkMessageBean message;
        final int position;

        ResendClickListener(TalkDetailAdapter adapter, int position, TalkMessageBean message) {
            this.adapter = adapter;
            this.position = position;
            this.message = message;
        }

        /**
         * Asks for confirmation before a resend and passes the row position along.
         */
        public void onClick(View view) {
            Intent intent = new Intent(TalkDetailAdapter.getActivity(this.adapter), AlertDialogActivity.class);
            intent.putExtra("msg", TalkDetailAdapter.getActivity(this.adapter).getString(2131296372));
            intent.putExtra("title", TalkDetailAdapter.getActivity(this.adapter).getString(2131296724));
            intent.putExtra("cancel", true);
            intent.putExtra("position", this.position);
            // The request code tells the caller which message type to resend
            if (this.message.getMessageType() == MessageType.TEXT) {
                TalkDetailAdapter.getActivity(this.adapter).startActivityForResult(intent, TalkDetailActivity.REQUEST_CODE_TEXT);
            } else if (this.message.getMessageType() == MessageType.VOICE) {
                TalkDetailAdapter.getActivity(this.adapter).startActivityForResult(intent, TalkDetailActivity.REQUEST_CODE_VOICE);
            } else if (this.message.getMessageType() == MessageType.IMAGE) {
                TalkDetailAdapter.getActivity(this.adapter).startActivityForResult(intent, TalkDetailActivity.REQUEST_CODE_PICTURE);
            } else if (this.message.getMessageType() == MessageType.FILE) {
                TalkDetailAdapter.getActivity(this.adapter).startActivityForResult(intent, TalkDetailActivity.REQUEST_CODE_FILE);
            } else if (this.message.getMessageType() == MessageType.VIDEO) {
                TalkDetailAdapter.getActivity(this.adapter).startActivityForResult(intent, TalkDetailActivity.REQUEST_CODE_VIDEO);
            } else if (this.message.getMessageType() == MessageType.URL) {
                TalkDetailAdapter.getActivity(this.adapter).startActivityForResult(intent, TalkDetailActivity.REQUEST_CODE_URL);
            }
        }
    }

    static class HeadMentionLongClickListener implements View.OnLongClickListener {
        final TalkDetailAdapter adapter;
        final TalkDetailBean talkDetailBean;

        HeadMentionLongClickListener(TalkDetailAdapter adapter, TalkDetailBean talkDetailBean) {
            this.adapter = adapter;
            this.talkDetailBean = talkDetailBean;
        }

        /**
         * A long press on someone else's avatar goes to the head avatar listener. On the user's own
         * avatar it returns false, which leaves the event unconsumed. TextUtils.equals treats two
         * nulls as equal.
         */
        public boolean onLongClick(View view) {
            boolean isSelf = TextUtils.equals(JXClientApplication.getJXApplication().getAppConfig().getPersonId(), this.talkDetailBean.getMsgFromUserId());
            boolean handled = false;
            if (!isSelf) {
                TalkDetailAdapter.getHeadAvatarLongClickListener(this.adapter).headAvatarLongClick(this.talkDetailBean.getMsgFromUserId(), this.talkDetailBean.getMsgFromUserName());
                handled = true;
            }
            return handled;
        }
    }

    static class VideoMenuLongClickListener implements View.OnLongClickListener {
        final TalkDetailAdapter adapter;
        final FileTalkMessageBean message;
        final int position;

        VideoMenuLongClickListener(TalkDetailAdapter adapter, FileTalkMessageBean message, int position) {
            this.adapter = adapter;
            this.message = message;
            this.position = position;
        }

        /**
         * Video variant of the file menu. An own video still sending swallows the long press.
         * Otherwise the menu opens with type VIDEO under request code 3.
         */
        public boolean onLongClick(View view) {
            if ((this.message.isMine()) && (this.message.getMessageState() == SenderMessageState.SEND_SENDING)) {
                return true;
            }
            TalkDetailAdapter.getActivity(this.adapter).startActivityForResult(new Intent(TalkDetailAdapter.getActivity(this.adapter), ContextMenu.class).putExtra("position", this.position).putExtra("type", MessageType.VIDEO.getKey()).putExtra("state", this.message.getMessageState().getKey()).putExtra("gs_service", this.adapter.isGsService()).putExtra("isMine", this.message.isMine()), TalkDetailActivity.REQUEST_CODE_CONTEXT_MENU);
            return true;
        }
    }

    static class ReceivedImageMenuLongClickListener implements View.OnLongClickListener {
        final TalkDetailAdapter adapter;
        final FileTalkMessageBean message;
        final int position;

        ReceivedImageMenuLongClickListener(TalkDetailAdapter adapter, int position, FileTalkMessageBean message) {
            this.adapter = adapter;
            this.position = position;
            this.message = message;
        }

        /**
         * This image menu has no SEND_SENDING check, unlike the other image listener, so it opens even
         * while an own image is sending. It also passes isFire.
         */
        public boolean onLongClick(View view) {
            TalkDetailAdapter.getActivity(this.adapter).startActivityForResult(new Intent(TalkDetailAdapter.getActivity(this.adapter), ContextMenu.class).putExtra("position", this.position).putExtra("type", MessageType.IMAGE.getKey()).putExtra("state", this.message.getMessageState().getKey()).putExtra("isMine", this.message.isMine()).putExtra("gs_service", this.adapter.isGsService()).putExtra("isFire", this.message.isFire()), TalkDetailActivity.REQUEST_CODE_CONTEXT_MENU);
            return true;
        }
    }

    static class OwnImageMenuLongClickListener implements View.OnLongClickListener {
        final TalkDetailAdapter adapter;
        final FileTalkMessageBean message;
        final int position;

        OwnImageMenuLongClickListener(TalkDetailAdapter adapter, FileTalkMessageBean message, int position) {
            this.adapter = adapter;
            this.message = message;
            this.position = position;
        }

        public boolean onLongClick(View view) {
            // Same guard as the file and video menus: an own image still sending swallows the long
            // press. Otherwise the image menu opens with isFire under request code 3.
            if ((this.message.isMine()) && (this.message.getMessageState() == SenderMessageState.SEND_SENDING)) {
                return true;
            }
            TalkDetailAdapter.getActivity(this.adapter).startActivityForResult(new Intent(TalkDetailAdapter.getActivity(this.adapter), ContextMenu.class).putExtra("position", this.position).putExtra("type", MessageType.IMAGE.getKey()).putExtra("state", this.message.getMessageState().getKey()).putExtra("gs_service", this.adapter.isGsService()).putExtra("isMine", this.message.isMine()).putExtra("isFire", this.message.isFire()), TalkDetailActivity.REQUEST_CODE_CONTEXT_MENU);
            return true;
        }
    }

    static class OpenVideoClickListener implements View.OnClickListener {
        final TalkDetailAdapter adapter;
        final FileTalkMessageBean message;

        OpenVideoClickListener(TalkDetailAdapter adapter, FileTalkMessageBean message) {
            this.adapter = adapter;
            this.message = message;
        }

        public void onClick(View view) {
            Intent intent = new Intent(TalkDetailAdapter.getActivity(this.adapter), TalkShowImageActivity.class);
            // Any type other than IMAGE is shown as VIDEO.
            if (this.message.getMessageType() == MessageType.IMAGE) {
                intent.putExtra("type", MessageType.IMAGE);
            } else {
                intent.putExtra("type", MessageType.VIDEO);
            }
            intent.putExtra("gs_service", this.adapter.isGsService());
            // When gsService is true, the sessionId becomes talkId. Otherwise the adapter's
            // talkId is used. OpenPictureClickListener differs only in this fallback.
            if (this.adapter.isGsService()) {
                intent.putExtra("talkId", TalkDetailAdapter.getSessionId(this.adapter));
            } else {
                intent.putExtra("talkId", TalkDetailAdapter.getTalkId(this.adapter));
            }
            intent.putExtra("messageId", this.message.getMessageId());
            intent.putExtra("chatType", TalkDetailAdapter.getChatType(this.adapter));
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            TalkDetailAdapter.getActivity(this.adapter).startActivity(intent);
        }
    }

    /**
     * Same as OpenVideoClickListener, except the fallback talkId is the one passed in at construction
     * rather than one read from the adapter.
     */
    static class OpenPictureClickListener implements View.OnClickListener {
        final TalkDetailAdapter adapter;
        final FileTalkMessageBean message;
        final String talkId;

        OpenPictureClickListener(TalkDetailAdapter adapter, FileTalkMessageBean message, String talkId) {
            this.adapter = adapter;
            this.message = message;
            this.talkId = talkId;
        }

        public void onClick(View view) {
            Intent intent = new Intent(TalkDetailAdapter.getActivity(this.adapter), TalkShowImageActivity.class);
            if (this.message.getMessageType() == MessageType.IMAGE) {
                intent.putExtra("type", MessageType.IMAGE);
            } else {
                intent.putExtra("type", MessageType.VIDEO);
            }
            intent.putExtra("gs_service", this.adapter.isGsService());
            // When gsService is true, the sessionId replaces the captured talkId.
            if (this.adapter.isGsService()) {
                intent.putExtra("talkId", TalkDetailAdapter.getSessionId(this.adapter));
            } else {
                intent.putExtra("talkId", this.talkId);
            }
            intent.putExtra("messageId", this.message.getMessageId());
            intent.putExtra("chatType", TalkDetailAdapter.getChatType(this.adapter));
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            TalkDetailAdapter.getActivity(this.adapter).startActivity(intent);
        }
    }

    /**
     * Opens the tapped URL card in the in-app browser with the card's title. The transmit menu there
     * forwards the whole message.
     */
    static class UrlCardClickListener implements View.OnClickListener {
        final TalkDetailAdapter adapter;
        final UrlTalkMessageBean message;
        final UrlInfo urlInfo;

        UrlCardClickListener(TalkDetailAdapter adapter, UrlInfo urlInfo, UrlTalkMessageBean message) {
            this.adapter = adapter;
            this.urlInfo = urlInfo;
            this.message = message;
        }

        public void onClick(View view) {
            WebHelper helper = new WebHelper(TalkDetailAdapter.getActivity(this.adapter), this.urlInfo.getTitle());
            helper.setUrl(this.urlInfo.getUrl());
            helper.setTransmitListener(new ForwardUrlMessageListener(this));
            helper.setDisplayTransmitMenu(true);
            helper.openExplorer();
        }

        /**
         * Transmit listener for the browser opened from a URL card. share does nothing.
         */
        static class ForwardUrlMessageListener implements ITransmitWebInterface {
            final UrlCardClickListener clickListener;

            ForwardUrlMessageListener(UrlCardClickListener clickListener) {
                this.clickListener = clickListener;
            }

            public void share(Object object) {
            }

            /**
             * Opens a single-choice person picker and passes the original URL message as forward_msg.
             */
            public void transmit(Object object) {
                Intent intent = new Intent(TalkDetailAdapter.getActivity(this.clickListener.adapter), SelectPersonsActivity.class);
                intent.putExtra("SINGLE_CHOOSE", true);
                intent.putExtra("forward_msg", this.clickListener.message);
                intent.putExtra("TYPE", "TYPE_TRANSMIT");
                TalkDetailAdapter.getActivity(this.clickListener.adapter).startActivity(intent);
            }
        }
    }

    static class UrlMenuLongClickListener implements View.OnLongClickListener {
        final TalkDetailAdapter adapter;
        final UrlTalkMessageBean message;
        final int position;

        UrlMenuLongClickListener(TalkDetailAdapter adapter, int position, UrlTalkMessageBean message) {
            this.adapter = adapter;
            this.position = position;
            this.message = message;
        }

        /**
         * Opens the URL message menu under request code 3, the code all long-click menus share.
         * Returning true consumes the event, so no click follows.
         */
        public boolean onLongClick(View view) {
            TalkDetailAdapter.getActivity(this.adapter).startActivityForResult(new Intent(TalkDetailAdapter.getActivity(this.adapter), ContextMenu.class).putExtra("position", this.position).putExtra("type", MessageType.URL.getKey()).putExtra("state", this.message.getMessageState().getKey()).putExtra("gs_service", this.adapter.isGsService()).putExtra("isMine", this.message.isMine()), TalkDetailActivity.REQUEST_CODE_CONTEXT_MENU);
            return true;
        }
    }

    static class TextMenuLongClickListener implements View.OnLongClickListener {
        final TalkDetailAdapter adapter;
        final TalkMessageBean message;
        final int position;

        TextMenuLongClickListener(TalkDetailAdapter adapter, TalkMessageBean message, int position) {
            this.adapter = adapter;
            this.message = message;
            this.position = position;
        }

        /**
         * Text message menu under request code 3. Unlike the URL, voice and file menus, it also passes
         * isFire.
         */
        public boolean onLongClick(View view) {
            // Marks the long click so the following link click is ignored
            TalkDetailAdapter.setLongClicked(this.adapter, true);
            TalkDetailAdapter.getActivity(this.adapter).startActivityForResult(new Intent(TalkDetailAdapter.getActivity(this.adapter), ContextMenu.class).putExtra("isFire", this.message.isFire()).putExtra("position", this.position).putExtra("type", MessageType.TEXT.getKey()).putExtra("gs_service", this.adapter.isGsService()).putExtra("state", this.message.getMessageState().getKey()).putExtra("isMine", this.message.isMine()), TalkDetailActivity.REQUEST_CODE_CONTEXT_MENU);
            return true;
        }
    }

    static class VoiceMenuLongClickListener implements View.OnLongClickListener {
        final TalkDetailAdapter adapter;
        final FileTalkMessageBean message;
        final int position;

        VoiceMenuLongClickListener(TalkDetailAdapter adapter, int position, FileTalkMessageBean message) {
            this.adapter = adapter;
            this.position = position;
            this.message = message;
        }

        /**
         * Voice messages get the menu in any state, even an own message still sending. The file, video
         * and image variants check SEND_SENDING before showing the menu.
         */
        public boolean onLongClick(View view) {
            TalkDetailAdapter.getActivity(this.adapter).startActivityForResult(new Intent(TalkDetailAdapter.getActivity(this.adapter), ContextMenu.class).putExtra("position", this.position).putExtra("type", MessageType.VOICE.getKey()).putExtra("state", this.message.getMessageState().getKey()).putExtra("gs_service", this.adapter.isGsService()).putExtra("isMine", this.message.isMine()), TalkDetailActivity.REQUEST_CODE_CONTEXT_MENU);
            return true;
        }
    }

    static class FileMenuLongClickListener implements View.OnLongClickListener {
        final TalkDetailAdapter adapter;
        final FileTalkMessageBean message;
        final int position;

        FileMenuLongClickListener(TalkDetailAdapter adapter, FileTalkMessageBean message, int position) {
            this.adapter = adapter;
            this.message = message;
            this.position = position;
        }

        public boolean onLongClick(View view) {
            // While an own file is still sending, the long press is consumed and no menu opens.
            // Received files always get the menu.
            if ((this.message.isMine()) && (this.message.getMessageState() == SenderMessageState.SEND_SENDING)) {
                return true;
            }
            TalkDetailAdapter.getActivity(this.adapter).startActivityForResult(new Intent(TalkDetailAdapter.getActivity(this.adapter), ContextMenu.class).putExtra("position", this.position).putExtra("type", MessageType.FILE.getKey()).putExtra("state", this.message.getMessageState().getKey()).putExtra("gs_service", this.adapter.isGsService()).putExtra("isMine", this.message.isMine()), TalkDetailActivity.REQUEST_CODE_CONTEXT_MENU);
            return true;
        }
    }

    /**
     * Link span inside message text. A click opens the link in the in-app browser, and the link can be
     * forwarded as a new URL message. It is drawn in a fixed color with no underline.
     */
    static class MyURLSpan extends ClickableSpan {
        final TalkDetailAdapter adapter;
        private String mUrl;

        MyURLSpan(TalkDetailAdapter adapter, String url) {
            this.adapter = adapter;
            this.mUrl = url;
        }

        // Normalizes a matching scheme prefix to the given case, or prepends the first prefix if none matches
        private final String makeUrl(String url, String[] prefixes, Matcher matcher, Linkify.TransformFilter filter) {
            String transformed = url;
            int i = 0;
            if (filter != null) {
                transformed = filter.transformUrl(matcher, url);
            }
            int k;
            for (int j = 0; ; j++) {
                k = i;
                url = transformed;
                if (j >= prefixes.length) {
                    break;
                }
                if (transformed.regionMatches(true, 0, prefixes[j], 0, prefixes[j].length())) {
                    k = 1;
                    url = transformed;
                    if (!transformed.regionMatches(false, 0, prefixes[j], 0, prefixes[j].length())) {
                        url = prefixes[j] + transformed.substring(prefixes[j].length());
                        k = 1;
                    }
                    break;
                }
            }
            if (k == 0) {
                return prefixes[0] + url;
            }
            return url;
        }

        public void onClick(View view) {
            // A click right after a long click is swallowed
            if (TalkDetailAdapter.isLongClicked(this.adapter)) {
                // The flag is cleared here, so only the one click after a long press is dropped.
                TalkDetailAdapter.setLongClicked(this.adapter, false);
                return;
            }
            WebHelper helper = new WebHelper(TalkDetailAdapter.getActivity(this.adapter), "");
            // Only the opened URL is normalized. The forwarded message built below keeps the raw mUrl.
            helper.setUrl(makeUrl(this.mUrl, new String[] {
                    "http://", "https://", "rtsp://"
            }, null, null));
            helper.setTransmitListener(new ITransmitWebInterface() {
                public void share(Object object) {
                }

                public void transmit(Object object) {
                    Intent intent = new Intent(TalkDetailAdapter.getActivity(MyURLSpan.this.adapter), SelectPersonsActivity.class);
                    intent.putExtra("SINGLE_CHOOSE", true);
                    intent.putExtra("TYPE", "TYPE_TRANSMIT");
                    UrlTalkMessageBean urlTalkMessageBean = new UrlTalkMessageBean();
                    urlTalkMessageBean.setMessageType(MessageType.URL);
                    ArrayList urls = new ArrayList();
                    UrlInfo urlInfo = new UrlInfo();
                    // The title is the object that the browser passes to transmit, converted to a
                    // string.
                    urlInfo.setTitle(object.toString());
                    urlInfo.setUrl(MyURLSpan.this.mUrl);
                    urlInfo.setIntro(MyURLSpan.this.mUrl);
                    urlInfo.setMiniMap("");
                    urls.add(urlInfo);
                    urlTalkMessageBean.setUrls(urls);
                    intent.putExtra("forward_msg", urlTalkMessageBean);
                    TalkDetailAdapter.getActivity(MyURLSpan.this.adapter).startActivity(intent);
                }
            });
            helper.setDisplayTransmitMenu(true);
            helper.openExplorer();
        }

        public void updateDrawState(TextPaint paint) {
            super.updateDrawState(paint);
            paint.setColor(-12723815);
            paint.setUnderlineText(false);
        }
    }

    /**
     * Holds the views of one message row plus the message it shows. A row has only some of these
     * views, so refresh null-checks each one before use.
     */
    public static class ViewHolder {
        CircleProgressBar circleProgressBar;
        View clickArea;
        LinearLayout container_status_btn;
        TextView flashLetterReceiverTv;
        ImageView head_iv;
        ImageView imageBoomImageView;
        ImageView iv;
        ImageView iv_read_status;
        LinearLayout ll_container;
        ProgressBar pb;
        ImageView playBtn;
        MyProgressWheel sendFilePg;
        ImageView sendFilePgBg;
        FrameLayout sendImageLayout;
        TextView size;
        ImageView staus_iv;
        TalkMessageBean talkMessageBean;
        ImageView textBoomImageView;
        TextView timeLength;
        TextView tv;
        TextView tv_describe;
        TextView tv_file_name;
        TextView tv_file_size;
        TextView tv_status;
        TextView tv_title;
        TextView tv_userId;
        ImageView videoBoomImageView;
        ImageView voiceBoomImageView;
        TextView voiceFlashLetterReceiverTv;

        public ViewHolder(TalkMessageBean talkMessageBean) {
            this.talkMessageBean = talkMessageBean;
        }

        // Hides the progress views once done, otherwise shows and updates them
        public void refresh(String messageId, int total, int progress) {
            // Progress for any other message is ignored. TextUtils.equals also matches two null IDs.
            if (TextUtils.equals(messageId, this.talkMessageBean.getMessageId())) {
                // The upload counts as done when progress equals total. total 0 with progress 0 also
                // lands here, so that case never divides.
                if (total == progress) {
                    if ((this.sendFilePg != null) && (this.sendFilePg.getVisibility() == View.VISIBLE)) {
                        this.sendFilePg.setVisibility(View.INVISIBLE);
                    }
                    if ((this.sendFilePgBg != null) && (this.sendFilePgBg.getVisibility() == View.VISIBLE)) {
                        this.sendFilePgBg.setVisibility(View.INVISIBLE);
                    }
                    if (this.circleProgressBar != null) {
                        this.circleProgressBar.setVisibility(View.INVISIBLE);
                    }
                    // A video's play button reappears only once the transfer is done. It is hidden
                    // again whenever progress restarts.
                    if ((this.talkMessageBean.getMessageType() == MessageType.VIDEO) && (this.playBtn != null) && (this.playBtn.getVisibility() == View.GONE)) {
                        this.playBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    if ((this.sendFilePgBg != null) && (this.sendFilePgBg.getVisibility() != View.VISIBLE)) {
                        this.sendFilePgBg.setVisibility(View.VISIBLE);
                    }
                    if (this.sendFilePg != null) {
                        if (this.sendFilePg.getVisibility() != View.VISIBLE) {
                            this.sendFilePg.setVisibility(View.VISIBLE);
                        }
                        // The wheel uses a 360 scale and the circle uses 100. For example, progress 50
                        // of total 200 gives 90 here and 25 on the circle.
                        this.sendFilePg.setProgress((int) ((float) progress / total * 360.0F));
                    }
                    if (this.circleProgressBar != null) {
                        if (this.circleProgressBar.getVisibility() != View.VISIBLE) {
                            this.circleProgressBar.setVisibility(View.VISIBLE);
                        }
                        this.circleProgressBar.setProgress((int) ((float) progress / total * 100.0F));
                    }
                    if ((this.talkMessageBean.getMessageType() == MessageType.VIDEO) && (this.playBtn != null) && (this.playBtn.getVisibility() == View.VISIBLE)) {
                        this.playBtn.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Rebinds the holder to a new message, so later refresh calls match that message's ID instead
         * of the old one.
         */
        public void setTalkMessageBean(TalkMessageBean talkMessageBean) {
            this.talkMessageBean = talkMessageBean;
        }
    }
}
