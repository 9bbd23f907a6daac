/*
 * Renders an ordinary topic row and wires its taps and long presses. onBindView splits the content
 * on '{' and shows the first part as expandable text. It then scans that text with a URL pattern
 * and attaches MyURLSpan links, which open through toWeb. The topic type decides the bottom frame:
 * a web share card for type 4, or a file card for type 3. The longClick field is shared: the
 * long-press listeners set it, and MyURLSpan reads and clears it, so a press that ends a long
 * click does not also open a link.
 */
package com.ralvalor.jxclient.workcircle.adapter.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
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
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralvalor.commonutils.FileUtils;
import com.ralvalor.commonutils.constants.JXClientConstans;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.adapter.ViewHolder;
import com.ralvalor.jxclient.common.view.ExpandableTextView;
import com.ralvalor.jxclient.common.view.PictureGridLayout;
import com.ralvalor.jxclient.jingxin.manage.FileTypeManager;
import com.ralvalor.jxclient.jingxin.manage.FileTypeManager.FileType;
import com.ralvalor.jxclient.utils.GlideRoundTransform;
import com.ralvalor.jxclient.web.WebHelper;
import com.ralvalor.jxclient.web.webinterface.ITransmitWebInterface;
import com.ralvalor.jxclient.workcircle.activity.FileDownloadActivity;
import com.ralvalor.jxclient.workcircle.activity.TopicDetailActivity;
import com.ralvalor.jxclient.workcircle.activity.TopicReleaseActivity;
import com.ralvalor.jxclient.workcircle.entity.TopicBean;
import com.ralvalor.jxclient.workcircle.manager.FaceManager;
import com.ralvalor.woxin.utils.ToastUtil;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NormalTopicView
  extends BaseTopicView<TopicBean>
{
  /**
   * Turns the first content part into the spannable text shown in the row.
   */
  private FaceManager faceManager = JXClientApplication.getJXApplication().getFaceManager();
  /**
   * Shared by every row this view binds, not kept per row. A long press sets it from whether the
   * text has a selection, and the next link click consumes it.
   */
  private boolean longClick;
  /**
   * Expand state passed with the row position on each setText, so it outlives a single bind.
   */
  private SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();
  /**
   * Fetched once in the constructor; the copy dialog writes the long-pressed text into it.
   */
  private ClipboardManager clipboard;

  /**
   * Link span for one URL match in the topic text. It keeps the text exactly as matched, which may
   * lack a scheme; toWeb adds one.
   */
  public class MyURLSpan extends ClickableSpan {

      private String mUrl;

      MyURLSpan(String url){
          this.mUrl = url;
      }

      @Override
      public void onClick(View widget) {
          // a long click on the text also fires the span click; swallow that one
          if(longClick) {
              longClick = false;
          }else {
              toWeb(mUrl);
              widget.clearFocus();
          }
      }
      @Override
      public void updateDrawState(TextPaint ds) {
          super.updateDrawState(ds);
          // Draws links in a fixed color without an underline, replacing the default link look.
          ds.setColor(0xff0082cb);
          ds.setUnderlineText(false);
      }
  }

  public NormalTopicView(Context context) {
    super(context);
    clipboard =  (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
  }

  public int getLayoutResId() {
    return R.layout.topic_normal_item;
  }

  /**
   * Claims any topic with a non-empty topic id, and declines those whose id is null or empty.
   */
  @Override
  protected boolean isForViewType(@NonNull TopicBean data) {
    if (!TextUtils.isEmpty(data.getTopicId())) {
      return true;
    }
    return false;
  }

  @Override
  protected void onBindView(final ViewHolder holder, final TopicBean item, int position) {
    // The base binding runs before the row-specific text, pictures and bottom frame below.
    super.onBindView(holder, item, position);

    final PictureGridLayout pictureGrid = holder.getView(R.id.widget_topic_photos);

    final ExpandableTextView expandableTextView = holder.getView(R.id.widget_topic_text);
    final TextView titleView;
    final ImageView iconView;
    final View itemLayout;

    titleView = holder.getView(R.id.topic_web_title);
    iconView = holder.getView(R.id.topic_web_icon);
    itemLayout = holder.getView(R.id.bottom_frame_layout);
    // content is "text{iconUrl{title{webUrl" for shared web pages
    String contentStr[] = null;
    if(item.getContent() != null){
      // For "hi{a.png{News{site.com" the parts are "hi", "a.png", "News" and "site.com". Text
      // without '{' gives one part.
      contentStr = item.getContent().split("\\{");
    }

    // A null content, or content such as "{" that splits into an empty array, shows an empty
    // string.
    SpannableString spannable = SpannableString.valueOf(faceManager.convertNormalStringToSpannableString(mContext.getApplicationContext(), contentStr == null || contentStr.length == 0?"":contentStr[0]));
    expandableTextView.setText(spannable, TextView.BufferType.SPANNABLE, mCollapsedStatus, position);


    Pattern pattern = Pattern.compile("((http|https|rtsp)://)?(((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)|([A-Za-z0-9-_]+\\.)+([A-Za-z]{2,6}))(:[0-9]{1,5})?((/[\\S&&[^,;\\s\\u4E00-\\u9FA5]]+)+)?");
    // Links are added to the text read back from the widget; this cast throws if the widget
    // returns anything other than a SpannableString.
    spannable = (SpannableString)expandableTextView.getText();
    if(spannable != null) {
      Matcher matcher = pattern.matcher(spannable);
      // Each match gets its own span over exactly its characters; EXCLUSIVE_EXCLUSIVE keeps text
      // inserted at either edge outside the link.
      while (matcher.find()) {
        spannable.setSpan(new MyURLSpan(matcher.group()), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
    // Clearing the auto-link mask leaves the MyURLSpan links as the only links before the text is
    // set again.
    expandableTextView.setAutoLinkMask(0);
    expandableTextView.setText(spannable,TextView.BufferType.SPANNABLE,mCollapsedStatus, position);
    // LinkMovementMethod is what routes taps on the text to the spans' onClick.
    expandableTextView.setMovementMethod(LinkMovementMethod.getInstance());

    // A long press on the widget itself only updates longClick and opens no dialog. The copy
    // dialog comes from contentLongClickListener, registered below.
    expandableTextView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // Only marks a press that went down on a link. Returning true consumes it.
        longClick = Selection.getSelectionStart(expandableTextView.getText()) != Selection.getSelectionEnd(expandableTextView.getText());
        return true;
      }
    });


    // Opens the detail screen with the topic under the key "TopicBean", the same key
    // BaseTopicView$9 uses.
    View.OnClickListener contentClickListener =  new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(mContext, TopicDetailActivity.class);
        intent.putExtra(TopicBean.class.getSimpleName(), item);
        mContext.startActivity(intent);
      }
    };


    View.OnLongClickListener contentLongClickListener = new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        final CharSequence text = expandableTextView.getText();
        // Updated the same way as in the widget's own long-press listener, before the dialog
        // opens.
        longClick = Selection.getSelectionStart(text) != Selection.getSelectionEnd(text);
        // With no text, the press only shows a toast and is still consumed.
        if(text == null){
          ToastUtil.showToast(mContext,"没有内容可以复制。。。");
          return  true;
        }
        // The dialog is shown first and its window content is then replaced with the copy layout,
        // so the button lookup searches that layout.
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.view_copy_content_dialog);
        TextView copy = (TextView) window.findViewById(R.id.btn_copy);
        copy.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            alertDialog.dismiss();
            // Copies the text captured when the long press began.
            clipboard.setText(text);
          }
        });
        return true;
      }
    };
    // The content area and the widget share one tap listener, so both open the detail screen.
    expandableTextView.setContentOnClickListener(contentClickListener);
    expandableTextView.setOnClickListener(contentClickListener);
    expandableTextView.setContentOnLongClickListener(contentLongClickListener);
    pictureGrid.setPictures(mContext, item.getPhoto(), item);
    // The bottom frame starts hidden; only a complete web share or a shown file attachment
    // makes it visible.
    itemLayout.setVisibility(View.GONE);
    // Types 1 and 2, and any type not listed, leave the frame hidden. Type 4 is a web share and
    // type 3 a file attachment.
    switch (item.getTopicType()){
      case 1:{
        itemLayout.setVisibility(View.GONE);
        break;
      }
      case 2:{
        itemLayout.setVisibility(View.GONE);
        break;
      }
      case 4: {
        // A web share needs all four parts: icon URL, title and target URL at [1] to [3]. With
        // fewer parts the frame stays hidden.
        if (contentStr != null && contentStr.length>=4){
          itemLayout.setVisibility(View.VISIBLE);
          // The icon loads from the second part with rounded corners and full disk caching,
          // showing the default image while loading or on error.
          Glide.with(mContext).load(contentStr[1]).transform(new GlideRoundTransform(mContext)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image_default).error(R.drawable.image_default).into(iconView);
          titleView.setText(contentStr[2]);
          // Copied into a final local because the listener cannot capture contentStr, which is
          // reassigned after its declaration.
          final String webUrl = contentStr[3];
          itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              toWeb(webUrl);
            }
          });
        }
        break;
      }
      case 3: {
        // Only the first attachment is shown and opened; with none, the frame stays hidden and no
        // click listener is set.
        if(item.getAttachFile() != null && item.getAttachFile().size() > 0){
          final String filName = item.getAttachFile().get(0).getFileName();
          String ext= FileUtils.getFileExtension(filName);

          // The extension picks the card. Music, text and zip files get their own icons, and any
          // other non-image, non-video type gets the generic icon. Images and videos hide the
          // frame.
          FileType fileType = FileTypeManager.getType(ext);
          if(fileType==FileType.MUSIC) {
            iconView.setBackgroundResource(R.drawable.message_icon_file_music);
            titleView.setText(FileUtils.getFileName(filName));
            itemLayout.setVisibility(View.VISIBLE);
          }else if(fileType==FileType.TXT){
            iconView.setBackgroundResource(R.drawable.message_icon_file_txt);
            titleView.setText(FileUtils.getFileName(filName));
            itemLayout.setVisibility(View.VISIBLE);
          }else if(fileType==FileType.ZIP){
            iconView.setBackgroundResource(R.drawable.message_icon_file_zip);
            titleView.setText(FileUtils.getFileName(filName));
            itemLayout.setVisibility(View.VISIBLE);
          }else if(fileType==FileType.IMAGE){
            itemLayout.setVisibility(View.GONE);
          }else if(fileType==FileType.VIDEO){
            itemLayout.setVisibility(View.GONE);
          }else {
            iconView.setBackgroundResource(R.drawable.message_icon_file_else);
            titleView.setText(FileUtils.getFileName(filName));
            itemLayout.setVisibility(View.VISIBLE);
          }

          itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // open a local copy if present, otherwise go to the download screen
              File file = new File(item.getAttachFile().get(0).getDownloadUrl());
              // The download URL is tried as a local path first. When no file exists there, the
              // download screen gets FILE_SERVER plus the file id instead.
              if(file.exists()){
                Intent intent = new Intent();
                // FLAG_ACTIVITY_NEW_TASK lets this start work when mContext is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                // The wildcard MIME type leaves the choice of app to the system.
                intent.setDataAndType(Uri.fromFile(file), "*/*");
                mContext.startActivity(intent);
              }else {
                Intent intent = new Intent(mContext, FileDownloadActivity.class);
                intent.putExtra("fileName", filName);
                intent.putExtra("fileID", item.getAttachFile().get(0).getFileId());
                // The size is sent as a string by appending an empty string.
                intent.putExtra("fileSize", item.getAttachFile().get(0).getFileSize()+"");
                intent.putExtra("downloadUrl", JXClientConstans.PUBLIC.FILE_SERVER+item.getAttachFile().get(0).getFileId());
                mContext.startActivity(intent);
              }
            }
          });
        }
      }
    }
  }


  /**
   * Opens a link through WebHelper with its scheme fixed by makeUrl, and shows both the transmit
   * and share menus. Sharing starts TopicReleaseActivity with type "5", the link and the
   * description the browser passes back.
   */
  private void toWeb(final String mUrl){
    WebHelper webHelper = new WebHelper(mContext, "");
    webHelper.setUrl(makeUrl(mUrl, new String[]{"http://", "https://", "rtsp://"},null,null));
    webHelper.setTransmitListener(new ITransmitWebInterface() {
      @Override
      public void transmit(Object o) {
      }
      @Override
      public void share(Object o) {
        Intent intent = new Intent(mContext,TopicReleaseActivity.class);
        intent.putExtra("android.intent.bundle.TYPE","5");
        // The link as matched, not the scheme-fixed URL, goes out as the file path.
        intent.putExtra("android.intent.bundle.FILEPATH",mUrl);
        intent.putExtra("android.intent.bundle.DESCRIPTION",o.toString());
        intent.putExtra("android.intent.bundle.THUMBDATA","");
        intent.putExtra("android.intent.bundle.FROM","");
        mContext.startActivity(intent);
      }
    });
    webHelper.setDisplayTransmitMenu(true);
    webHelper.setDisplayShareMenu(true, mContext.getResources().getString(R.string.shanghuiquan));
    webHelper.openExplorer();
  }


  // Normalizes the scheme's case if a known prefix is present, else prepends the first prefix.
  private String makeUrl(String p_url, String[] prefixes,final Matcher m, final Linkify.TransformFilter filter) {
    // toWeb passes no filter, so only the prefix step runs for it.
    if (filter != null) {
      p_url = filter.transformUrl(m, p_url);
    }
    boolean hasPrefix = false;
    for (String prefix1 : prefixes) {
      if (p_url.regionMatches(true, 0, prefix1, 0, prefix1.length())) {
        hasPrefix = true;
        if (!p_url.regionMatches(false, 0, prefix1, 0, prefix1.length())) {
          p_url = prefix1 + p_url.substring(prefix1.length());
        }
        break;
      }
    }
    return hasPrefix ? p_url : prefixes[0] + p_url;
  }


}
