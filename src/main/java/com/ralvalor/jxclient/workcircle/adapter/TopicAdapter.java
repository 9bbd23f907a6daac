/*
 * Binds a list of TopicBean entries to a ListView using two row layouts. A push row is used when
 * the topic id is empty: it shows pushed text with an avatar and opens CommentUnReadActivity. A
 * topic row shows the author, time, expandable content, pictures, praise, comment count, an
 * attachment or link card, and a location. getItemViewType and getViewTypeCount make the list
 * recycle views per layout, so getView can trust the ViewHolder stored in each view's tag. Links
 * in the content and on link cards go through toWeb, which adds a scheme with makeUrl and opens a
 * WebHelper browser with a share action. The longClick flag is shared between the long-press
 * listeners and MyURLSpan, and deletion is passed up through TopicBeanDeleteListener.
 */
package com.ralvalor.jxclient.workcircle.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralvalor.commonutils.FileUtils;
import com.ralvalor.commonutils.constants.JXClientConstans;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.ExpandableTextView;
import com.ralvalor.jxclient.common.view.JXAlertDialog;
import com.ralvalor.jxclient.common.view.MyProgressWheel;
import com.ralvalor.jxclient.common.view.PictureGridLayout;
import com.ralvalor.jxclient.common.view.PraiseTextView;
import com.ralvalor.jxclient.common.view.SpannableTextView;
import com.ralvalor.jxclient.jingxin.activity.LocationDetailActivity;
import com.ralvalor.jxclient.jingxin.manage.FileTypeManager;
import com.ralvalor.jxclient.utils.GlideCircleTransform;
import com.ralvalor.jxclient.utils.GlideRoundTransform;
import com.ralvalor.jxclient.utils.ToPersonUtil;
import com.ralvalor.jxclient.web.WebHelper;
import com.ralvalor.jxclient.web.webinterface.ITransmitWebInterface;
import com.ralvalor.jxclient.workcircle.activity.BasePraiseTopicActivity;
import com.ralvalor.jxclient.workcircle.activity.CommentUnReadActivity;
import com.ralvalor.jxclient.workcircle.activity.FileDownloadActivity;
import com.ralvalor.jxclient.workcircle.activity.TopicDetailActivity;
import com.ralvalor.jxclient.workcircle.activity.TopicReleaseActivity;
import com.ralvalor.jxclient.workcircle.entity.CommentBean;
import com.ralvalor.jxclient.workcircle.entity.TopicBean;
import com.ralvalor.jxclient.workcircle.manager.FaceManager;
import com.ralvalor.woxin.utils.ToastUtil;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicAdapter extends BaseAdapter {
    /**
     * View type ids must lie in 0 to getViewTypeCount() - 1 for ListView recycling, which is why
     * the two values are 0 and 1.
     */
    private static final int TOPIC_TYPE = 1;
    private static final int PUSH_TYPE = 0;
    /**
     * One map for the whole adapter, handed to ExpandableTextView.setText together with the row
     * position, so per-row state is keyed by position rather than by the recycled view.
     */
    private final SparseBooleanArray mCollapsedStatus;
    private BasePraiseTopicActivity mContext;
    /**
     * The text-based android.text.ClipboardManager, used by the copy dialog to put the topic text
     * on the clipboard.
     */
    private ClipboardManager clipboard;
    /**
     * Written by both long-press listeners from the current text selection, and read and reset by
     * MyURLSpan.onClick.
     */
    private boolean longClick;

    /**
     * The listener may stay null; the delete confirmation checks for null before calling it, so
     * without a listener deleting only closes the dialog.
     */
    public void setOnTopicBeanDeleteListener(TopicBeanDeleteListener onTopicBeanDeleteListener) {
        this.onTopicBeanDeleteListener = onTopicBeanDeleteListener;
    }

    public interface TopicBeanDeleteListener {
        void onTopicBeanDeleteClick(TopicBean topicBean);

    }

    public TopicBeanDeleteListener getOnTopicBeanDeleteListener() {
        return onTopicBeanDeleteListener;
    }

    private TopicBeanDeleteListener onTopicBeanDeleteListener;

    /**
     * Keeps the caller's list by reference, not a copy, so changes to it appear once the list view
     * is refreshed. The person id and FaceManager come from the application singleton and are read
     * once here.
     */
    public TopicAdapter(BasePraiseTopicActivity context, List<TopicBean> list) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
        mContext = context;
        userId = JXClientApplication.getJXApplication().getAppConfig().getPersonId();
        faceManager = JXClientApplication.getJXApplication().getFaceManager();
        mCollapsedStatus = new SparseBooleanArray();
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private List<TopicBean> list;
    private LayoutInflater mInflater;
    private String userId;
    private FaceManager faceManager;

    @Override
    public int getCount() {
        // Each TopicBean in the list is one row, push rows included.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the TopicBean; code that needs the bean must look it up in
        // the list by position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The same test getView uses to pick a layout: an empty or null topic id means a push row
        // (0), anything else a topic row (1). Keeping both tests identical is what makes the
        // ViewHolder cast on a recycled view safe.
        return TextUtils.isEmpty(list.get(position).getTopicId()) ? PUSH_TYPE : TOPIC_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, push and topic; raising the count without a matching type id would break
        // recycling.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final TopicBean bean = list.get(position);
        // A new holder only finds the views of the layout it inflates, so push-row holders leave
        // every topic field null and the reverse.
        if (convertView == null) {
            holder = new ViewHolder();
            if (TextUtils.isEmpty(bean.getTopicId())) {
                // Inflated with a null parent, so the list item's root layout parameters from XML
                // are not applied; both branches inflate this way.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.round_item_publish_push_layout, null);
                holder.unReadBubble = (LinearLayout) convertView.findViewById(R.id.noread_ll);
                holder.pushContent = (TextView) convertView.findViewById(R.id.push_content);
                holder.img_user_head = (ImageView) convertView.findViewById(R.id.img_user_head);
                holder.img_user_head_mark = (ImageView) convertView.findViewById(R.id.header_avata_mark);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_public_topic_layout, null);
                holder.avator = (ImageView) convertView.findViewById(R.id.header_avata);
                holder.avator_mark = (ImageView) convertView.findViewById(R.id.header_avata_mark);
                holder.header_name = (TextView) convertView.findViewById(R.id.header_name);
                holder.bottom_textview = (SpannableTextView) convertView.findViewById(R.id.bottom_textview);
                holder.header_time = (TextView) convertView.findViewById(R.id.header_time);
                holder.zan_count_btn = (PraiseTextView) convertView.findViewById(R.id.zan_count_btn);
                holder.review_count_btn = (TextView) convertView.findViewById(R.id.comment_str);
                holder.pictureGridLayout = (PictureGridLayout) convertView.findViewById(R.id.picture_grid_layout);
                holder.delete_btn = (TextView) convertView.findViewById(R.id.delete_btn);
                holder.bottom_praise_ll = convertView.findViewById(R.id.bottom_praise_ll);
                holder.praise_count_textview = (ImageView) convertView.findViewById(R.id.praise_str);
                holder.praise_ll = convertView.findViewById(R.id.praise_ll);
                holder.comment_ll = convertView.findViewById(R.id.comment_ll);
                holder.share_ll = convertView.findViewById(R.id.share_ll);
                holder.expandableTextView = (ExpandableTextView) convertView.findViewById(R.id.expandableTextView);
                holder.fileName = (TextView) convertView.findViewById(R.id.fileName);
                holder.resourseType = (ImageView) convertView.findViewById(R.id.resourseType);
                holder.img_loading = (ImageView) convertView.findViewById(R.id.loading);
                holder.ly_accessory = convertView.findViewById(R.id.ly_accessory);
                holder.myProgressWheel = (MyProgressWheel) convertView.findViewById(R.id.progress);
                holder.location = (TextView) convertView.findViewById(R.id.location);
            }
            // The holder travels with the view, so a recycled convertView skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The else branch is the push row. It falls back to the placeholder image when the avatar
        // is null.
        if (!TextUtils.isEmpty(bean.getTopicId())) {
            String imgUrl = "";
            // For the current user the avatar URL is built from the file server prefix and the
            // head image id in the app config, read fresh on each bind. For others it is the bean
            // avatar's small URL, and it stays an empty string when the bean has no avatar.
            if (JXClientApplication.getJXApplication().getAppConfig().getPersonId().equals(bean.getUserId())) {
                imgUrl = JXClientConstans.PUBLIC.FILE_SERVER + JXClientApplication.getJXApplication().getAppConfig().getHeadImgId();
            } else {
                if (bean.getUserAvatar() != null) {
                    imgUrl = bean.getUserAvatar().findSmallUrl();
                }
            }

            Glide
                    .with(mContext)
                    .load(imgUrl)
                    .transform(new GlideCircleTransform(mContext))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.chat_head_null)
                    .error(R.mipmap.chat_head_null)
                    .into(holder.avator);
            // The mark is shown only when an avatar exists and reports isAuxPolice; otherwise it
            // is GONE, so a recycled row never keeps a stale mark.
            holder.avator_mark.setVisibility(bean.getUserAvatar() != null && bean.getUserAvatar().isAuxPolice() ? View.VISIBLE : View.GONE);
        } else {
            holder.pushContent.setText(bean.getContent());
            Glide
                    .with(mContext)
                    .load(bean.getUserAvatar() != null ? bean.getUserAvatar().findSmallUrl() : "")
                    .transform(new GlideCircleTransform(mContext))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.chat_head_null)
                    .error(R.mipmap.chat_head_null)
                    .into(holder.img_user_head);
            holder.img_user_head_mark.setVisibility(bean.getUserAvatar() != null && bean.getUserAvatar().isAuxPolice() ? View.VISIBLE : View.GONE);
            // A tap anywhere on a push row opens the unread comment list; no topic data is passed
            // along.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(mContext, CommentUnReadActivity.class);
                    mContext.startActivity(it);
                }
            });
            // Push rows stop here, because none of the topic views below exist in the push layout.
            return convertView;
        }
        String[] splits = null;
        if (bean.getContent() != null) {
            // Content is parsed as parts separated by '{'. For example "hello{img{title{url" gives
            // ["hello","img","title","url"]: part 0 is the text shown, and for link topics parts 1
            // to 3 feed the link card. Content without '{' yields a one-element array.
            splits = bean.getContent().split("\\{");
        }
        // Faces in part 0 are converted to spans first; the result is read back so URL spans can
        // be added to the same spannable.
        holder.expandableTextView.setText(
                faceManager.convertNormalStringToSpannableString(
                        mContext.getApplicationContext(),
                        splits == null || splits.length == 0 ? "" : splits[0]),
                TextView.BufferType.SPANNABLE, mCollapsedStatus, position);
        // The cast relies on the text just set being held as a SpannableString, which the
        // SPANNABLE buffer type requests.
        SpannableString contentTxtSpan = (SpannableString) holder.expandableTextView.getText();
        if (contentTxtSpan != null) {
            String regex = "((http|https|rtsp)://)?(((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)|([A-Za-z0-9-_]+\\.)+([A-Za-z]{2,6}))(:[0-9]{1,5})?((/[\\S&&[^,;\\s\\u4E00-\\u9FA5]]+)+)?";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(contentTxtSpan);
            while (matcher.find()) {
                // Each match gets its own MyURLSpan carrying the matched text, which may lack a
                // scheme; toWeb adds one later when the link is tapped.
                contentTxtSpan.setSpan(new MyURLSpan(matcher.group()), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Turning off auto-link before the second setText keeps the TextView from running its own
        // link detection and replacing the MyURLSpan spans.
        holder.expandableTextView.setAutoLinkMask(0);
        holder.expandableTextView.setText(contentTxtSpan, TextView.BufferType.SPANNABLE, mCollapsedStatus, position);
        // LinkMovementMethod dispatches touches to the ClickableSpan under the finger; without it
        // MyURLSpan.onClick would never fire.
        holder.expandableTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // A long press on a link sets longClick. That makes the span's onClick, which can still
        // fire after the press, be ignored once. The flag is shared by every row of this adapter.
        holder.expandableTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Start and end differ only when the text holds a non-empty selection.
                // LinkMovementMethod selects a link's range when it is pressed, so this is true
                // when the long press landed on a link.
                longClick = Selection.getSelectionStart(holder.expandableTextView.getText()) != Selection.getSelectionEnd(holder.expandableTextView.getText());
                return true;
            }
        });

        holder.header_name.setText(bean.getUserName());
        holder.header_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToPersonUtil.toPersonActivity(mContext, bean.getUserId());
            }
        });
        holder.header_time.setText(bean.getTimeString());
        // Each name in the praise list is clickable and opens that member's person page.
        holder.bottom_textview.setPraiseText(bean.getPraiseList(), new SpannableTextView.MemberClickListener() {
            @Override
            public void onMemberClick(CommentBean member) {
                ToPersonUtil.toPersonActivity(mContext, member.getUserId());
            }

        });
        // The praise strip is hidden for an empty praise list; getPraiseList is expected to be
        // non-null here.
        holder.bottom_praise_ll.setVisibility(bean.getPraiseList().isEmpty() ? View.GONE : View.VISIBLE);
        // Appending an empty string makes the count a CharSequence, so a numeric value is never
        // taken as a string resource id by setText.
        holder.review_count_btn.setText(bean.getCommentCount() + "");
        // The picture grid receives the bean as well, alongside its photo list.
        holder.pictureGridLayout.setPictures(mContext, bean.getPhoto(), bean);
        //设置内容
        switch (bean.getTopicType()) {
            // Types 1 and 2 have no attachment card; 3 shows the first attached file and 4 a web
            // link built from the '{' parts.
            case 1:
            case 2:
                holder.ly_accessory.setVisibility(View.GONE);
                break;
            case 3:
                // Only the first attachment is shown; a null or empty attachment list hides the
                // card.
                if (bean.getAttachFile() != null && bean.getAttachFile().size() > 0) {
                    final String fileName = bean.getAttachFile().get(0).getFileName();
                    // The file type comes from the name's extension. Music, text and zip get their
                    // own icons, any other type gets a generic icon, and all of these show the
                    // card.
                    FileTypeManager.FileType type = FileTypeManager.getType(FileUtils.getFileExtension(fileName));
                    if (type == FileTypeManager.FileType.MUSIC) {
                        holder.resourseType.setBackgroundResource(R.mipmap.icon_music);
                        holder.fileName.setText(FileUtils.getFileName(fileName));
                        holder.ly_accessory.setVisibility(View.VISIBLE);
                    } else if (type == FileTypeManager.FileType.TXT) {
                        holder.resourseType.setBackgroundResource(R.mipmap.card_icon_txt);
                        holder.fileName.setText(FileUtils.getFileName(fileName));
                        holder.ly_accessory.setVisibility(View.VISIBLE);
                    } else if (type == FileTypeManager.FileType.ZIP) {
                        holder.resourseType.setBackgroundResource(R.mipmap.icon_zip);
                        holder.fileName.setText(FileUtils.getFileName(fileName));
                        holder.ly_accessory.setVisibility(View.VISIBLE);
                    } else if (type == FileTypeManager.FileType.IMAGE) {
                        // Image and video attachments hide the card, though the click listener
                        // below is still attached to it.
                        holder.ly_accessory.setVisibility(View.GONE);
                    } else if (type == FileTypeManager.FileType.VIDEO) {
                        holder.ly_accessory.setVisibility(View.GONE);
                    } else {
                        holder.resourseType.setBackgroundResource(R.mipmap.card_icon_other);
                        holder.fileName.setText(FileUtils.getFileName(fileName));
                        holder.ly_accessory.setVisibility(View.VISIBLE);
                    }
                    holder.ly_accessory.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            File file = new File(bean.getAttachFile().get(0).getDownloadUrl());
                            if (file.exists()) {
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction("android.intent.action.VIEW");
                                Uri uri = Uri.fromFile(file);
                                intent.setDataAndType(uri, "*/*");
                                mContext.startActivity(intent);
                            } else {
                                // With no local copy, FileDownloadActivity gets the name, id, size
                                // as a string, and a download URL built from the file server
                                // prefix plus the file id.
                                Intent intent = new Intent(mContext, FileDownloadActivity.class);
                                intent.putExtra("fileName", fileName);
                                intent.putExtra("fileID", bean.getAttachFile().get(0).getFileId());
                                intent.putExtra("fileSize", bean.getAttachFile().get(0).getFileSize() + "");
                                intent.putExtra("downloadUrl", JXClientConstans.PUBLIC.FILE_SERVER + bean.getAttachFile().get(0).getFileId());
                                mContext.startActivity(intent);
                            }
                        }
                    });
                } else {
                    holder.ly_accessory.setVisibility(View.GONE);
                }
                break;
            // The link card needs at least four parts: index 1 is the thumbnail URL, 2 the title,
            // and 3 the target URL. With fewer parts the card is hidden.
            case 4: {
                //链接样式
                if (splits != null && splits.length >= 4) {
                    holder.ly_accessory.setVisibility(View.VISIBLE);
                    Glide
                            .with(mContext)
                            .load(splits[1])
                            .transform(new GlideRoundTransform(mContext))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.card_link_icon)
                            .error(R.mipmap.card_link_icon)
                            .into(holder.resourseType);
                    holder.fileName.setText(splits[2]);
                    final String webUrl = splits[3];
                    holder.ly_accessory.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toWeb(webUrl);
                        }
                    });
                } else {
                    holder.ly_accessory.setVisibility(View.GONE);
                }
                break;
            }
        }
        // Resets the praise button to this bean's state, since the view may have shown another
        // topic before being recycled.
        holder.zan_count_btn.setPraiseState(mContext, bean);
        holder.praise_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the praise button inside the clicked container, so the tap updates the
                // button of the row that was actually pressed.
                PraiseTextView target = (PraiseTextView) v.findViewById(R.id.zan_count_btn);
                target.clickPraise(mContext, bean);
            }
        });
        holder.comment_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, TopicDetailActivity.class);
                intent.putExtra("TopicBean", bean);
                intent.putExtra("position", 1);
                intent.putExtra("enterByCommentBtn", true);
                // Started for a result under COMMENT_COUNT_CHANGE, so the reply reaches the
                // hosting activity. The extras mark that the detail screen was entered through the
                // comment button.
                mContext.startActivityForResult(intent, TopicDetailActivity.COMMENT_COUNT_CHANGE);
            }
        });
        holder.avator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToPersonUtil.toPersonActivity(mContext, bean.getUserId());
            }
        });
        holder.share_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The delete button shows only when the id read in the constructor equals the topic's
        // author id.
        holder.delete_btn.setVisibility(userId.equals(bean.getUserId()) ? View.VISIBLE : View.GONE);
        holder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final JXAlertDialog alertDialog = new JXAlertDialog();
                // The first listener only dismisses the dialog. The second dismisses it and then
                // hands the bean to the delete listener, which is where removal has to happen.
                alertDialog.show(mContext, "取消", "确定", "删除该话题？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        if(onTopicBeanDeleteListener!=null) {
                            onTopicBeanDeleteListener.onTopicBeanDeleteClick(bean);
                        }
                    }
                });
            }
        });
        // One listener that opens the topic detail with the whole bean; it is attached to the
        // content, to the text view and to the entire row.
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.setClass(mContext, TopicDetailActivity.class);
                it.putExtra("TopicBean", bean);
                mContext.startActivity(it);
            }
        };
        final View.OnLongClickListener longListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Records whether a link was selected before showing the copy dialog, so the
                // link's pending click is skipped once.
                final CharSequence text = holder.expandableTextView.getText();
                longClick = Selection.getSelectionStart(text) != Selection.getSelectionEnd(text);
                if (text == null) {
                    ToastUtil.showToast(mContext, "没有内容可以复制。。。");
                    return true;
                }
                final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
                // The custom layout is set after show(), since the dialog's window content is
                // created when it is shown.
                dlg.show();
                Window window = dlg.getWindow();
                window.setContentView(R.layout.copy_text_layout);
                TextView copy = (TextView) window.findViewById(R.id.txt_copy);
                copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dlg.dismiss();
                        // Copies the text captured when the dialog opened, spans included, as the
                        // clipboard's text.
                        clipboard.setText(text);
                    }
                });
                return true;
            }
        };


        // The same click and long-press behaviour is given to the expandable content area and to
        // the view itself, so taps on either open the detail screen.
        holder.expandableTextView.setContentOnClickListener(clickListener);
        holder.expandableTextView.setOnClickListener(clickListener);
        holder.expandableTextView.setContentOnLongClickListener(longListener); // 长按监听
        convertView.setOnClickListener(clickListener);
        // Address format is "place#detail". The row is hidden for an empty address or a bare "#";
        // "#".split("#") yields an empty array, which is why the text below also checks the
        // length.
        holder.location.setVisibility(TextUtils.isEmpty(bean.getAddress()) || TextUtils.equals("#", bean.getAddress()) ? View.GONE : View.VISIBLE);
        // Shows only the part before '#': "Street#Building 3" displays "Street".
        holder.location.setText(!TextUtils.isEmpty(bean.getAddress()) && (bean.getAddress().split("#").length > 0) ? (bean.getAddress()).split("#")[0] : "");
        holder.location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The location page opens only when both latitude and longitude are non-empty;
                // otherwise the tap does nothing.
                if (!TextUtils.isEmpty(bean.getLatitude()) && !TextUtils.isEmpty(bean.getLongitude())) {
                    Intent it = new Intent(mContext, LocationDetailActivity.class);
                    it.putExtra("latitude", bean.getLatitude());
                    it.putExtra("longitude", bean.getLongitude());
                    it.putExtra("address", !TextUtils.isEmpty(bean.getAddress()) && (bean.getAddress().split("#").length > 0) ? (bean.getAddress()).split("#")[0] : "");
                    // The detail part after the first '#' is sent only when there is one; "Street"
                    // alone gives an empty detail.
                    it.putExtra("addressdetail", (!TextUtils.isEmpty(bean.getAddress())) && (bean.getAddress().split("#").length >= 2) ? (bean.getAddress()).split("#")[1] : "");
                    mContext.startActivity(it);
                }
            }
        });
        return convertView;
    }

    /**
     * Opens the link in the in-app browser. The URL is first normalized so it always starts with a
     * lowercase scheme.
     */
    private void toWeb(String url) {
        WebHelper helper = new WebHelper(mContext, "");
        // No matcher or filter is passed, so makeUrl only fixes or adds the scheme, defaulting to
        // http.
        String mUrl = makeUrl(url, new String[]{"http://",
                "https://",
                "rtsp://"}, null, null);

        helper.setUrl(mUrl);

        helper.setTransmitListener(new ITransmitWebInterface() {

            // Share opens the topic release screen as type "5", passing the link as the file path
            // and the browser's description through toString; description must be non-null.
            public void share(
                    Object description) {
                Intent shareIntent = new Intent(
                        mContext, TopicReleaseActivity.class);
                shareIntent.putExtra(
                        "android.intent.bundle.TYPE", "5");
                // Shares the URL as it was passed in, not the scheme-normalized one given to the
                // browser.
                shareIntent.putExtra(
                        "android.intent.bundle.FILEPATH", url);
                shareIntent.putExtra(
                        "android.intent.bundle.DESCRIPTION", description.toString());
                shareIntent.putExtra(
                        "android.intent.bundle.THUMBDATA", "");
                shareIntent.putExtra(
                        "android.intent.bundle.FROM", "");
                mContext.startActivity(shareIntent);

            }

            @Override
            public void transmit(Object bundle) {

            }
        });
        helper.setDisplayShareMenu(true, mContext.getResources().getString(R.string
                .topic_share));
        helper.openExplorer();
    }

    public class MyURLSpan extends ClickableSpan {

        private String mUrl;

        MyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            // A click arriving right after a long press on a link is swallowed once and the flag
            // is reset, so the next tap opens the link again.
            if (longClick) {
                longClick = false;
                return;
            }
            toWeb(mUrl);
            // Clears focus after opening the link, so the text view does not stay in a focused
            // state.
            widget.clearFocus();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Links are drawn in a fixed color without underline, overriding the default link
            // look.
            ds.setColor(0xff0082cb);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Adds or fixes the URL scheme. When a filter is given it rewrites the URL first using the
     * matcher. The prefixes array must not be empty, because its first entry is the default.
     */
    private String makeUrl(String url, String[] prefixes,
                           Matcher matcher, Linkify.TransformFilter filter) {
        if (filter != null) {
            url = filter.transformUrl(matcher, url);
        }

        boolean hasPrefix = false;

        for (int i = 0; i < prefixes.length; i++) {
            // Compares case-insensitively against each prefix and stops at the first hit, so only
            // one scheme is ever applied.
            if (url.regionMatches(true, 0, prefixes[i], 0,
                    prefixes[i].length())) {
                hasPrefix = true;

                // Fix capitalization if necessary
                if (!url.regionMatches(false, 0, prefixes[i], 0,
                        prefixes[i].length())) {
                    url = prefixes[i] + url.substring(prefixes[i].length());
                }

                break;
            }
        }

        if (!hasPrefix) {
            url = prefixes[0] + url;
        }

        return url;
    }

    /**
     * Static so it holds no reference to the adapter; fields that a layout lacks stay null, for
     * example every topic field on a push row.
     */
    public static class ViewHolder {
        public void refreshProgress(int progress) {
            // Returns early on holders without these views, such as push rows.
            if (img_loading == null || myProgressWheel == null) {
                return;
            }
            // Exactly 100 hides the wheel and loading image; any other value shows them. The
            // wheel's progress is updated in both cases.
            if (progress == 100) {
                img_loading.setVisibility(View.GONE);
                myProgressWheel.setVisibility(View.GONE);
            } else {
                myProgressWheel.setVisibility(View.VISIBLE);
                img_loading.setVisibility(View.VISIBLE);
            }
            myProgressWheel.setProgress(progress);
        }

        private ImageView avator;
        private ImageView avator_mark;
        private TextView header_name;
        private TextView header_time;
        private TextView content;
        private TextView delete_btn;
        private TextView review_count_btn;
        private ImageView praise_count_textview;
        private PraiseTextView zan_count_btn;
        private SpannableTextView bottom_textview;
        private View bottom_praise_ll;
        private PictureGridLayout pictureGridLayout;
        private ExpandableTextView expandableTextView;
        private View ly_accessory;
        private ImageView img_loading;
        private TextView fileName;
        private ImageView resourseType;
        private MyProgressWheel myProgressWheel;
        private View praise_ll;
        private View comment_ll;
        private View share_ll;
        private TextView pushContent;
        private ImageView img_user_head;
        public LinearLayout unReadBubble;
        private ImageView img_user_head_mark;
        private TextView location;
    }
}
