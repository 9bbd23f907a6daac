package com.ralvalor.jxclient.jingxin.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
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
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.CircleProgressBar;
import com.ralvalor.jxclient.common.view.MyProgressWheel;
import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;
import com.ralvalor.jxclient.jingxin.bean.TalkDetailBean;
import com.ralvalor.jxclient.utils.BitmapUtils;
import com.ralvalor.jxclient.utils.JXAPPFunctions;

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
 * Its click handlers are the files TalkDetailAdapter$1 to $14, $10$1 and $MyURLSpan, its row
 * holder TalkDetailAdapter$ViewHolder; they reach its state through the static getters below.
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
        TalkDetailAdapter$ViewHolder holder;
        if (convertView == null) {
            int layout = rowType == TYPE_NOTICE ? R.layout.chat_row_notice
                    : rowType == TYPE_SENT ? R.layout.chat_row_sent : R.layout.chat_row_received;
            convertView = LayoutInflater.from(activity).inflate(layout, parent, false);
            holder = newHolder(convertView, message);
            convertView.setTag(holder);
        } else {
            holder = (TalkDetailAdapter$ViewHolder) convertView.getTag();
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

    private TalkDetailAdapter$ViewHolder newHolder(View row, TalkMessageBean message) {
        TalkDetailAdapter$ViewHolder holder = new TalkDetailAdapter$ViewHolder(message);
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
    private void bindWriter(TalkDetailAdapter$ViewHolder holder, TalkDetailBean bean, TalkMessageBean message) {
        Glide.with(activity).load(bean.getUserHeadImg()).placeholder(R.drawable.img_jx_person)
                .error(R.drawable.img_jx_person).into(holder.head_iv);
        if (message.isMine()) {
            holder.head_iv.setOnClickListener(new TalkDetailAdapter$2(this));
            return;
        }
        holder.head_iv.setOnClickListener(new TalkDetailAdapter$1(this, message));
        holder.head_iv.setOnLongClickListener(chatType == ChatType.P2G_CHAT && headAvatarLongClickListener != null
                ? new TalkDetailAdapter$4(this, bean) : null);
        holder.tv_userId.setVisibility(chatType == ChatType.P2G_CHAT ? View.VISIBLE : View.GONE);
        holder.tv_userId.setText(bean.getMsgFromUserName());
    }

    /** Text with its emoji as pictures and its links clickable. */
    private void bindText(TalkDetailAdapter$ViewHolder holder, TalkMessageBean message, int position) {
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
            text.setSpan(new TalkDetailAdapter$MyURLSpan(this, links.group()), links.start(), links.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.tv.setText(text);
        holder.tv.setMovementMethod(LinkMovementMethod.getInstance());
        holder.tv.setOnLongClickListener(new TalkDetailAdapter$12(this, message, position));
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
    private void bindDestroyed(TalkDetailAdapter$ViewHolder holder) {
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
    private void bindPicture(TalkDetailAdapter$ViewHolder holder, FileTalkMessageBean message, int position) {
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
        holder.iv.setOnClickListener(video ? new TalkDetailAdapter$8(this, message)
                : new TalkDetailAdapter$9(this, message, talkId));
        if (video) {
            holder.iv.setOnLongClickListener(new TalkDetailAdapter$5(this, message, position));
        } else if (message.isMine()) {
            holder.iv.setOnLongClickListener(new TalkDetailAdapter$7(this, message, position));
        } else {
            holder.iv.setOnLongClickListener(new TalkDetailAdapter$6(this, position, message));
        }
    }

    /** A voice note: its length, a dot while not heard, played on a tap. */
    private void bindVoice(TalkDetailAdapter$ViewHolder holder, FileTalkMessageBean message, int position) {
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
        holder.ll_container.setOnLongClickListener(new TalkDetailAdapter$13(this, position, message));
    }

    /** A file card: name and size; a tap downloads and opens it. */
    private void bindFile(TalkDetailAdapter$ViewHolder holder, FileTalkMessageBean message, int position) {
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
        holder.clickArea.setOnLongClickListener(new TalkDetailAdapter$14(this, message, position));
    }

    /** A link card: its title and summary, opened in the browser. */
    private void bindUrl(TalkDetailAdapter$ViewHolder holder, UrlTalkMessageBean message, int position) {
        holder.clickArea.setVisibility(View.VISIBLE);
        holder.tv_file_size.setVisibility(View.GONE);
        holder.tv_describe.setVisibility(View.VISIBLE);
        UrlInfo url = message.getUrls() == null || message.getUrls().isEmpty() ? new UrlInfo() : message.getUrls().get(0);
        holder.tv_title.setText(url.getTitle());
        holder.tv_describe.setText(url.getIntro());
        holder.clickArea.setOnClickListener(new TalkDetailAdapter$10(this, url, message));
        holder.clickArea.setOnLongClickListener(new TalkDetailAdapter$11(this, position, message));
    }

    private void showProgress(TalkDetailAdapter$ViewHolder holder, FileTalkMessageBean message) {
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
    private void bindState(TalkDetailAdapter$ViewHolder holder, TalkMessageBean message, int position) {
        if (!message.isMine()) {
            return;
        }
        Object state = message.getMessageState();
        holder.pb.setVisibility(state == SenderMessageState.SEND_SENDING ? View.VISIBLE : View.GONE);
        boolean failed = state == SenderMessageState.SEND_SENDFAILED || state == SenderMessageState.NOT_FRIEND
                || state == SenderMessageState.NOT_IN_GROUP;
        holder.staus_iv.setVisibility(failed ? View.VISIBLE : View.GONE);
        holder.staus_iv.setOnClickListener(failed ? new TalkDetailAdapter$3(this, position, message) : null);
        boolean shown = chatType == ChatType.P2P_CHAT && (state == SenderMessageState.SEND_TOOTHER
                || state == SenderMessageState.SEND_READED || state == SenderMessageState.SEND_DESTORYED);
        holder.tv_status.setVisibility(shown ? View.VISIBLE : View.GONE);
        holder.tv_status.setText(shown ? message.getMessageState().getDescription() : "");
    }
}
