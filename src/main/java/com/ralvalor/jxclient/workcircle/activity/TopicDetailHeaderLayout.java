/*
 * Fills the header of a topic detail screen from one TopicBean: author avatar and name, time,
 * pictures, an attachment or web-link card, praise state and names, body text with clickable
 * links, and the location line. The constructor only inflates the layout; nothing is bound until
 * initView is called with the owning TopicDetailActivity, which is kept for later clicks. After a
 * praise action, setPraiseStatus adds or removes the current user in the praise list. Links found
 * in the body become MyURLSpan spans, which open pages through toWeb and makeUrl. The nested
 * listeners open attachments and map locations.
 */
package com.ralvalor.jxclient.workcircle.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralvalor.commonutils.FileUtils;
import com.ralvalor.commonutils.constants.JXClientConstans;
import com.ralvalor.commonutils.constants.JXClientConstans.PUBLIC;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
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
import com.ralvalor.jxclient.workcircle.entity.AvatarBean;
import com.ralvalor.jxclient.workcircle.entity.CommentBean;
import com.ralvalor.jxclient.workcircle.entity.TopicBean;
import com.ralvalor.jxclient.workcircle.manager.FaceManager;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 话题详情头部布局
 * 布局文件：layout_topic.xml
 */
public class TopicDetailHeaderLayout extends LinearLayout {
    public ImageView avator;
    public ImageView avator_mark;
    public TextView review_count_btn;
    public PraiseTextView zan_count_btn;
    private TextView location;
    /**
     * Set only in initView. toWeb, setHeadImg and the praise callbacks use it, so they rely on
     * initView having run first.
     */
    private TopicDetailActivity context;
    public TextView commentLabel;
    /**
     * Set by the long-press handler when the body text has a selection; the next link click resets
     * it and is ignored.
     */
    private boolean longClick;
    private ClipboardManager clipboard;

    public TopicDetailHeaderLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_topic, this, true);
        // Used only by the long-press handler, which copies the body text.
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }


    public void initView(TopicDetailActivity context, final TopicBean topicBean) {
        this.context = context;
        avator = (ImageView) findViewById(R.id.avator);
        avator_mark = (ImageView) findViewById(R.id.avator_mark);
        TextView timeView = (TextView) findViewById(R.id.header_time);
        final TextView contentView = (TextView) findViewById(R.id.content);
        TextView headerName = (TextView) findViewById(R.id.header_name);
        PictureGridLayout pictureGridLayout = (PictureGridLayout) findViewById(R.id.pictureGridLayout);
        View bottom_praise_ll = findViewById(R.id.bottom_praise_ll);
        zan_count_btn = (PraiseTextView) findViewById(R.id.zan_count_btn);
        review_count_btn = (TextView) findViewById(R.id.review_count_btn);
        commentLabel = (TextView) findViewById(R.id.comment_label);

        TextView tv_file_name = (TextView) findViewById(R.id.tv_file_name);
        ImageView img_file_type = (ImageView) findViewById(R.id.img_file_type);
        ImageView img_loadingbg = (ImageView) findViewById(R.id.img_loadingbg);
        View ly_accessory = findViewById(R.id.ly_accessory);

        MyProgressWheel pb_sending_file = (MyProgressWheel) findViewById(R.id.pb_sending_file);

        // A topic with no user id leaves the views with their layout defaults and sets no
        // listeners, although the lookups above have already run.
        if (TextUtils.isEmpty(topicBean.getUserId())) {
            return;
        }

        review_count_btn.setText(topicBean.getCommentCount() + "");
        // self is false here, so a null small URL is not replaced with the signed-in user's image.
        setHeadImg(false, topicBean.getUserAvatar().findSmallUrl());
        avator_mark.setVisibility(topicBean.getUserAvatar().isAuxPolice() ? VISIBLE : GONE);
        headerName.setText(topicBean.getUserName());
        timeView.setText(topicBean.getTimeString());
        pictureGridLayout.setPictures(context, topicBean.getPhoto(), topicBean);

        String[] _arrs = null;
        if (topicBean.getContent() != null) {
            _arrs = topicBean.getContent().split("\\{");
        }

        // Types 1 and 2 hide the card, type 3 shows an attachment and type 4 shows a web link; any
        // other type leaves the card as the layout defines it.
        switch (topicBean.getTopicType()) {
            case 1:
            case 2:
                ly_accessory.setVisibility(GONE);
                break;

            // 附件
            case 3:
                // Only the first attachment is used. Music, text, zip and any other unlisted type
                // show an icon and the name, while images and videos hide the card; the click
                // listener is set in every case.
                if (topicBean.getAttachFile() != null && topicBean.getAttachFile().size() > 0) {
                    String fileName = topicBean.getAttachFile().get(0).getFileName();
                    FileTypeManager.FileType fileType = FileTypeManager.getType(FileUtils.getFileExtension(fileName));
                    if (fileType == FileTypeManager.FileType.MUSIC) {
                        img_file_type.setBackgroundResource(R.drawable.icon_type_music);
                        tv_file_name.setText(FileUtils.getFileName(fileName));
                        ly_accessory.setVisibility(VISIBLE);
                    } else if (fileType == FileTypeManager.FileType.TXT) {
                        img_file_type.setBackgroundResource(R.drawable.icon_type_txt);
                        tv_file_name.setText(FileUtils.getFileName(fileName));
                        ly_accessory.setVisibility(VISIBLE);
                    } else if (fileType == FileTypeManager.FileType.ZIP) {
                        img_file_type.setBackgroundResource(R.drawable.icon_type_zip);
                        tv_file_name.setText(FileUtils.getFileName(fileName));
                        ly_accessory.setVisibility(VISIBLE);
                    } else if (fileType == FileTypeManager.FileType.IMAGE) {
                        ly_accessory.setVisibility(GONE);
                    } else if (fileType == FileTypeManager.FileType.VIDEO) {
                        ly_accessory.setVisibility(GONE);
                    } else {
                        img_file_type.setBackgroundResource(R.drawable.icon_chat_item_file);
                        tv_file_name.setText(FileUtils.getFileName(fileName));
                        ly_accessory.setVisibility(VISIBLE);
                    }
                    // Opens a copy kept on the device, else downloads the attachment.
                    ly_accessory.setOnClickListener(new AttachmentClickListener(this, topicBean, context, fileName));
                }
                break;

            // 网络资源
            case 4:
                // Needs at least four '{' parts; with fewer, the card keeps its layout visibility
                // and gets no click listener.
                if (_arrs != null && _arrs.length >= 4) {
                    ly_accessory.setVisibility(VISIBLE);
                    Glide.with(context).load(_arrs[1]).transform(new GlideRoundTransform
                            (context)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable
                            .img_web_default).error(R.drawable.img_web_default).into(img_file_type);
                    tv_file_name.setText(_arrs[2]);
                    final String webUrl = _arrs[3];
                    ly_accessory.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //点击取得url进行跳转
                            toWeb(webUrl);
                        }
                    });
                }
                break;
        }
        // A praise tap sends the request through zan_count_btn, and the list of names below is
        // redrawn later by setPraiseStatus.
        zan_count_btn.setPraiseState(context, topicBean);
        findViewById(R.id.praise_ll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer updates the count and the praise list (onTopicPraiseSuccess).
                zan_count_btn.clickPraise(context, topicBean);
            }
        });
        ((SpannableTextView) findViewById(R.id.bottom_textview)).setPraiseText(topicBean.getPraiseList(), new SpannableTextView.OnParseClickListener() {
            @Override
            public void onNameClick(Context mContext, CommentBean comment) {
                ToPersonUtil.toPersonActivity(context, comment.getUserId());
            }
        });
        // The row of praise names is hidden while nobody has praised the topic.
        bottom_praise_ll.setVisibility(topicBean.getPraiseList().isEmpty() ? View.GONE : View.VISIBLE);
        avator.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping one's own avatar does nothing; any other author opens that person's
                // page. The name view below behaves the same way.
                if (!topicBean.getUserId().equals(JXClientApplication.getJXApplication().getAppConfig().getPersonId())) {
                    ToPersonUtil.toPersonActivity(context, topicBean.getUserId());
                }
            }
        });
        headerName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!topicBean.getUserId().equals(JXClientApplication.getJXApplication().getAppConfig().getPersonId())) {
                    ToPersonUtil.toPersonActivity(context, topicBean.getUserId());
                }
            }
        });
        if (TextUtils.isEmpty(topicBean.getContent())) {
            contentView.setVisibility(GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
        }
        FaceManager faceManager = JXClientApplication.getJXApplication().getFaceManager();
        // Part 0 of the content, or "" when the content is null, has its emoticon codes turned
        // into spans. BufferType.SPANNABLE lets the next line read it back as a SpannableString
        // and add link spans in place.
        contentView.setText(faceManager.convertNormalStringToSpannableString(JXClientApplication.getJXApplication(), _arrs == null || _arrs.length == 0 ? "" : _arrs[0]), TextView.BufferType.SPANNABLE);
        SpannableString spannable = ((SpannableString) contentView.getText());
        String StrPattern = "((http|https|rtsp)://)?(((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)|([A-Za-z0-9-_]+\\.)+([A-Za-z]{2,6}))(:[0-9]{1,5})?((/[\\S&&[^,;\\s\\u4E00-\\u9FA5]]+)+)?";
        Pattern p = Pattern.compile(StrPattern);
        Matcher m = p.matcher(spannable);
        while (m.find()) {
            spannable.setSpan(new MyURLSpan(m.group()), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The auto-link mask is cleared before setText, so Linkify does not replace the custom
        // spans. LinkMovementMethod is what delivers taps to the spans.
        contentView.setAutoLinkMask(0);
        contentView.setText(spannable, TextView.BufferType.SPANNABLE);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // 添加长按事件监听
        contentView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 长按链接后不再触发链接点击
                longClick = Selection.getSelectionStart(contentView.getText()) != Selection.getSelectionEnd(contentView.getText());
                // The whole body text is copied, not only the selection, and returning true
                // consumes the long press.
                String text = contentView.getText().toString();
                clipboard.setText(text);
                Toast.makeText(context, context.getString(R.string.text_copy_success, text),
                        Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        location = (TextView) findViewById(R.id.location_tv);
        // The address is stored as "name#detail" and this line shows only the name. For example
        // "Station#No. 5 Road" shows "Station". The line is hidden when the address is empty or
        // just "#"; "#" splits into zero parts, so its text is "".
        location.setText(!TextUtils.isEmpty(topicBean.getAddress()) && topicBean.getAddress().split("#").length > 0 ? topicBean.getAddress().split("#")[0] : "");
        location.setVisibility(TextUtils.isEmpty(topicBean.getAddress()) || TextUtils.equals("#", topicBean.getAddress()) ? View.GONE : View.VISIBLE);

        location.setOnClickListener(new LocationClickListener(this, topicBean, context));
    }

    // 跳转网页
    private void toWeb(final String url) {
        // Opens the URL in the in-app browser with a menu item that shares the page to the work
        // circle. The share callback sends the raw, unnormalized url and the page description to
        // TopicReleaseActivity.
        WebHelper webHelper = new WebHelper(context, "");
        // Called without a matcher or filter, so makeUrl only adds or normalizes the scheme.
        webHelper.setUrl(makeUrl(url, new String[]{
                "http://", "https://", "rtsp://"}, null, null));
        webHelper.setTransmitListener(new ITransmitWebInterface() {
            // Shares the page into the work circle (a new topic of type 5).
            public void share(Object description) {
                Intent intent = new Intent(context, TopicReleaseActivity.class);
                intent.putExtra("android.intent.bundle.TYPE", "5");
                intent.putExtra("android.intent.bundle.FILEPATH", url);
                intent.putExtra("android.intent.bundle.DESCRIPTION", description.toString());
                intent.putExtra("android.intent.bundle.THUMBDATA", "");
                intent.putExtra("android.intent.bundle.FROM", "");
                context.startActivity(intent);
            }

            public void transmit(Object bundle) {
            }
        });
        webHelper.setDisplayShareMenu(true, getResources().getString(R.string.menu_share_to_workcircle));
        webHelper.openExplorer();
    }

    private String makeUrl(String url, String[] prefixes, Matcher m, Linkify.TransformFilter filter) {
        String urlString = url;
        boolean ignoreCase = true;
        if (filter != null) {
            urlString = filter.transformUrl(m, urlString);
        }
        for (String prefix : prefixes) {
            if (urlString.regionMatches(ignoreCase, 0, prefix, 0, prefix.length())) {
                // Matched prefix
                if (!urlString.regionMatches(false, 0, prefix, 0, prefix.length())) {
                    // Prefix matches but not case-sensitively: canonicalize to lower case
                    urlString = prefix + urlString.substring(prefix.length());
                }
                return urlString;
            }
        }
        return prefixes[0] + urlString;
    }

    /**
     * 设置网络头像
     */
    public void setHeadImg(boolean self, String avatarUrl) {
        String imgId = avatarUrl;
        // The signed-in user's file-server image replaces the URL only when self is true and the
        // URL is null; otherwise the value passed in is loaded as given.
        if (self && avatarUrl == null) {
            imgId = JXClientConstans.PUBLIC.FILE_SERVER
                    + JXClientApplication.getJXApplication().getAppConfig().getHeadImgId();
        }
        // Glide is bound to the application context, so the request is not tied to the activity's
        // lifecycle.
        Glide.with(JXClientApplication.getJXApplication().getApplicationContext()).load(imgId).
                transform(new GlideCircleTransform(context)).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.img_person_defalt).error(R.drawable.img_person_defalt).
                into(avator);
    }

    //点赞切换状态
    public void setPraiseStatus(TopicBean topicBean) {
        // The loop checks whether the signed-in user is already in the praise list. If so, that
        // entry is removed, otherwise a new one is appended, and the names and row visibility are
        // then redrawn. The list returned by getPraiseList is changed in place.
        zan_count_btn.setPraiseState(context, topicBean);
        List<CommentBean> list = topicBean.getPraiseList();
        boolean hasPraised = false;
        for (CommentBean commentBean : list) {
            if (commentBean.getUserId().equals(JXClientApplication.getJXApplication().getAppConfig().getPersonId())) {
                topicBean.getPraiseList().remove(commentBean);
                hasPraised = true;
                // Breaking right after remove keeps the for-each iterator from advancing over the
                // changed list, which would throw ConcurrentModificationException.
                break;
            }
        }
        if (!hasPraised) {
            // The new entry carries the user id, name, full avatar URL and empty content, which is
            // what the list of names needs.
            CommentBean comment = new CommentBean();
            comment.setUserId(JXClientApplication.getJXApplication().getAppConfig().getPersonId());
            AvatarBean avatar = new AvatarBean();
            avatar.setOriginal(JXClientConstans.PUBLIC.FILE_SERVER + JXClientApplication.getJXApplication().getAppConfig().getHeadImgId());
            comment.setUserAvatar(avatar);
            comment.setUserName(JXClientApplication.getJXApplication().getAppConfig().getPoliceName());
            comment.setContent("");
            topicBean.getPraiseList().add(comment);
        }
        ((SpannableTextView) findViewById(R.id.bottom_textview)).setPraiseText(topicBean.getPraiseList(), new SpannableTextView.OnParseClickListener() {
            @Override
            public void onNameClick(Context mContext, CommentBean comment) {
                ToPersonUtil.toPersonActivity(context, comment.getUserId());
            }
        });
        View bottom_praise_ll = findViewById(R.id.bottom_praise_ll);
        bottom_praise_ll.setVisibility(topicBean.getPraiseList().isEmpty() ? View.GONE : View.VISIBLE);
    }

    // 正文中的链接，点击后跳转网页
    private class MyURLSpan extends ClickableSpan {
        /**
         * Holds the matched text exactly as found, possibly without a scheme; toWeb adds one
         * through makeUrl.
         */
        private final String url;

        MyURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // 长按触发的点击忽略
            if (longClick) {
                longClick = false;
                return;
            }
            toWeb(url);
        }
    }

    /**
     * 附件点击
     */
    static class AttachmentClickListener implements View.OnClickListener {
        final TopicDetailHeaderLayout layout;
        final String fileNameStr;
        final TopicBean topicBean;
        final TopicDetailActivity topicDetailActivity;

        AttachmentClickListener(TopicDetailHeaderLayout layout, final TopicBean topicBean, final TopicDetailActivity topicDetailActivity, final String fileNameStr) {
            this.layout = layout;
            this.topicBean = topicBean;
            this.topicDetailActivity = topicDetailActivity;
            this.fileNameStr = fileNameStr;
        }

        @Override
        public void onClick(final View view) {
            // The download URL is checked as a local file path. If a file exists there, it opens
            // with ACTION_VIEW and a wildcard type. Otherwise FileDownloadActivity gets the name,
            // id, size as a string and a file-server URL built from the file id.
            final File file = new File(this.topicBean.getAttachFile().get(0).getDownloadUrl());
            if (file.exists()) {
                final Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "*/*");
                this.topicDetailActivity.startActivity(intent);
                return;
            }
            final Intent downloadIntent = new Intent(this.topicDetailActivity, FileDownloadActivity.class);
            downloadIntent.putExtra("fileName", this.fileNameStr);
            downloadIntent.putExtra("fileID", this.topicBean.getAttachFile().get(0).getFileId());
            downloadIntent.putExtra("fileSize", this.topicBean.getAttachFile().get(0).getFileSize() + "");
            downloadIntent.putExtra("downloadUrl", PUBLIC.FILE_SERVER + this.topicBean.getAttachFile().get(0).getFileId());
            this.topicDetailActivity.startActivity(downloadIntent);
        }
    }

    /**
     * 地址点击
     */
    static class LocationClickListener implements View.OnClickListener {
        final TopicDetailHeaderLayout layout;
        final TopicBean topicBean;
        final TopicDetailActivity topicDetailActivity;

        LocationClickListener(final TopicDetailHeaderLayout layout, final TopicBean topicBean, final TopicDetailActivity topicDetailActivity) {
            this.layout = layout;
            this.topicBean = topicBean;
            this.topicDetailActivity = topicDetailActivity;
        }

        @Override
        public void onClick(final View view) {
            // Nothing happens unless both latitude and longitude are non-empty. The address splits
            // at '#' into address and addressdetail, each "" when missing. For example
            // "Station#No. 5 Road" sends "Station" and "No. 5 Road", and "Station" alone sends an
            // empty detail.
            if (!TextUtils.isEmpty(this.topicBean.getLatitude()) && !TextUtils.isEmpty(this.topicBean.getLongitude())) {
                final Intent intent = new Intent(this.topicDetailActivity, LocationDetailActivity.class);
                intent.putExtra("latitude", this.topicBean.getLatitude());
                intent.putExtra("longitude", this.topicBean.getLongitude());
                String address;
                if (!TextUtils.isEmpty(this.topicBean.getAddress()) && this.topicBean.getAddress().split("#").length > 0) {
                    address = this.topicBean.getAddress().split("#")[0];
                }
                else {
                    address = "";
                }
                intent.putExtra("address", address);
                if (!TextUtils.isEmpty(this.topicBean.getAddress()) && this.topicBean.getAddress().split("#").length >= 2) {
                    intent.putExtra("addressdetail", this.topicBean.getAddress().split("#")[1]);
                }
                else {
                    intent.putExtra("addressdetail", "");
                }
                this.topicDetailActivity.startActivity(intent);
            }
        }
    }
}
