/*
 * Composes and publishes a work-circle topic made of text with emoji, pictures or one video from
 * the inherited photo grid, or a single attached file, plus an optional address and a
 * viewer-permission choice. onCreate reads the launching intent, builds and wires the views, then
 * starts a one-shot location fix. The release menu item, doneClick and back all use the same
 * emptiness test over the text, thumbPictures, attacheFiles and shareType 5. addTopic packs the
 * gathered state into a ReleaseTopicRequest sent with tag 59. A response carrying that tag sets
 * RELEASE_SUCCESS and closes the screen.
 */
package com.ralvalor.jxclient.workcircle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.commonutils.DefaultConfig;
import com.ralvalor.commonutils.FileUtils;
import com.ralvalor.commonutils.GetPathFromUri4kitkat;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.InputControlEditText;
import com.ralvalor.jxclient.common.view.JXAlertDialog;
import com.ralvalor.jxclient.common.view.easemob.EaseEmojicon;
import com.ralvalor.jxclient.common.view.easemob.EaseEmojiconGroupEntity;
import com.ralvalor.jxclient.common.view.easemob.EaseEmojiconMenu;
import com.ralvalor.jxclient.common.view.easemob.EaseEmojiconMenuBase;
import com.ralvalor.jxclient.jingxin.activity.LocationActivity;
import com.ralvalor.jxclient.jingxin.bean.ImageBean;
import com.ralvalor.jxclient.jingxin.manage.FileTypeManager;
import com.ralvalor.jxclient.login.activity.SplashActivity;
import com.ralvalor.jxclient.utils.BitmapUtils;
import com.ralvalor.jxclient.utils.GlideRoundTransform;
import com.ralvalor.jxclient.workcircle.entity.BrowseAuthType;
import com.ralvalor.jxclient.workcircle.entity.ReleaseTopicRequest;
import com.ralvalor.xmppservice.ConnectState;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for input length, toolbar menu clicks, scroll-view layout changes and
 * AMap location results, so each callback below is registered with this.
 */
public class TopicReleaseActivity extends BasePhotoGridActivity implements InputControlEditText.InputLengthHintListener,
        InputControlEditText.GetInputLengthListener, Toolbar.OnMenuItemClickListener,
        View.OnLayoutChangeListener, AMapLocationListener {
    /**
     * Request code for LocationActivity; onActivityResult reads address, addressdetail, longitude
     * and latitude extras back for it.
     */
    public static final int REQUEST_CODE_LOCATION = 29;
    /**
     * Request code for SelectViewersActivity; the BROWSEAUTH_TYPE and BROWSEAUTH_VALUE keys below
     * are used both to send the current choice and to read the new one.
     */
    public static final int REQUEST_CODE_BROWSEAUTH = 86;
    /**
     * Result code given to the caller only after the server confirms a tag-59 publish.
     */
    public static final int RELEASE_SUCCESS = 35;
    /**
     * Extra keys read by getExtra when another screen of the app launches this one to share a file
     * or a card.
     */
    public static final String SHARE_FROM = "android.intent.bundle.FROM";
    public static final String FILE_PATH = "android.intent.bundle.FILEPATH";
    public static final String FILE_TYPE = "android.intent.bundle.TYPE";
    public static final String FILE_TITLE = "android.intent.bundle.TITLE";
    public static final String FILE_DESCRIPTION = "android.intent.bundle.DESCRIPTION";
    public static final String FILE_THUMBDATA = "android.intent.bundle.THUMBDATA";
    public static final String BROWSEAUTH_TYPE = "android.intent.bundle.BROWSEAUTH_TYPE";
    public static final String BROWSEAUTH_VALUE = "android.intent.bundle.BROWSEAUTH_VALUE";
    private InputControlEditText content_et;
    private ImageView face_btn;
    private TextView showlength_tv;
    /**
     * Limit passed to content_et and used for the remaining-characters counter.
     */
    private final int maxlength = 500;
    private TextView location_checkbox;
    /**
     * Updated only by onLayoutChange from the scroll view's height change, and read in onResume to
     * decide where focus goes.
     */
    private boolean isKeyBoardShown;
    private MenuItem menuItem;
    private ScrollView scrollView;
    /**
     * Filled in initView; a third of it is the height change that counts as the soft keyboard
     * opening or closing.
     */
    private int screenHeight = 0;
    /**
     * Zero means no location: imgClose resets both to 0, and addTopic sends an empty string for a
     * 0 coordinate.
     */
    private double longitude;
    private double latitude;
    private Toolbar toolbar;
    private String cityCode;
    private View gallery_btn;
    private FrameLayout emojiconMenuContainer;
    /**
     * Every add is preceded by clear, so this holds at most one path: the shared or chosen file,
     * or the original path of a video.
     */
    List<String> attacheFiles = new ArrayList<String>();
    private View lyPhoto;
    private View lyContent;
    private View lyAccessory;
    // 图片
    private ImageView resourceImage;
    // 文件名
    private TextView fileName;

    private String text;
    /**
     * Parsed as an integer wherever it is used, so it must be a decimal string when not empty;
     * value 5 selects the card mode that shows miniMap and description and sends filePath inside
     * the content text instead of as a file.
     */
    private String shareType;
    private String filePath;
    private String miniMap;
    private String description;
    private String shareSource;
    private Uri imageUri;
    /**
     * Set only when both filePath and shareType arrive as extras; it keeps initView from copying
     * text into the editor and is sent to the server as "true" or "false".
     */
    private boolean share;
    /**
     * Starts at the default visibility and changes only through the SelectViewersActivity result.
     */
    private int browseAuthType = BrowseAuthType.DEFAULT.getKey();
    private String browseAuthValue = null;
    private TextView browseAuth_tv;

    @Override
    protected void initView() {
        super.initView();
        // The full display height is captured before any layout so that keyboard detection in
        // onLayoutChange has a fixed reference.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.release_topic);
        toolbar.setPadding(0, 0, 16, 0);
        setSupportActionBar(toolbar);

        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });

        location_checkbox = (TextView) findViewById(R.id.location_checkbox);
        face_btn = (ImageView) findViewById(R.id.face_btn);
        gallery_btn = findViewById(R.id.gallery_btn);
        resourceImage = (ImageView) findViewById(R.id.img_file_type);

        content_et = (InputControlEditText) findViewById(R.id.content_et);
        fileName = (TextView) findViewById(R.id.tv_file_name);
        showlength_tv = (TextView) findViewById(R.id.showLength);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        lyPhoto = findViewById(R.id.ly_photo);
        lyContent = findViewById(R.id.ly_content);
        lyAccessory = findViewById(R.id.ly_accessory);
        lyAddress = findViewById(R.id.ly_address);
        tvAddress = (TextView) findViewById(R.id.location_tv);
        imgClose = (ImageView) findViewById(R.id.close);

        // Returning false lets every key reach the editor's normal handling.
        content_et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
        // Registers this activity so that onOverFlowHint fires when input exceeds maxlength and
        // getInputLength fires as the length changes.
        content_et.setOnMaxInputListener(maxlength, this);
        content_et.setOnGetInputLengthListener(this);
        // Shows the count of characters left for whatever the editor already holds; the argument
        // itself is not used.
        setShowLength(maxlength);

        //emojiConrainer
        emojiconMenuContainer = (FrameLayout)findViewById(R.id.emojicon_menu_container);
        // The emoji panel is inflated with a single group, taken from the application's face
        // manager, and its clicks are forwarded to the editor.
        EaseEmojiconMenu menu = (EaseEmojiconMenu) LayoutInflater.from(this).inflate(R.layout.ease_layout_emojicon_menu, null);
        List<EaseEmojiconGroupEntity> emojiconGroupList = new ArrayList<>();
        emojiconGroupList.add(new EaseEmojiconGroupEntity(R.drawable.emoji_001, getJXClientApplication().getFaceManager().getEmojiconList()));
        menu.init(emojiconGroupList);
        emojiconMenuContainer.addView(menu);
        menu.setEmojiconMenuListener(new EaseEmojiconMenuBase.EaseEmojiconMenuListener() {

            @Override
            public void onExpressionClicked(EaseEmojicon emojicon) {
                content_et.insertEmotion(TopicReleaseActivity.this, emojicon);
            }

            @Override
            public void onDeleteImageClicked() {
                content_et.onEmojiconDeleteEvent();
            }
        });

        location_checkbox.setText("显示位置");
        // Clearing the chosen place resets the address and coordinates, so a later addTopic sends
        // "#" as the address and empty coordinates.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                address = "";
                addressDetail = "";
                latitude = 0;
                longitude = 0;
                lyAddress.setVisibility(View.GONE);
                location_checkbox.setVisibility(View.VISIBLE);
            }
        });
        lyAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLocate();
            }
        });
        location_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLocate();
            }
        });
        // Focus and keyboard are requested 150 ms later rather than at once, giving the freshly
        // set content view time to lay out.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                content_et.requestFocus();
                showKeyboard(content_et);
            }
        }, 150);
        // A shared title or text fills the editor only for system shares; when share is true the
        // text is not placed in the editor.
        if (!TextUtils.isEmpty(text) && !share) {
            content_et.setText(text);
        }
        // imageUri is set by getExtra only for ACTION_SEND or ACTION_VIEW launches.
        if (imageUri != null) {
            loacalShare();
        }

        // Any shareType other than 5 means filePath names a local file and goes through the same
        // type handling as a system share.
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(shareType)) {
            if(Integer.parseInt(shareType) != 5) {
                handleFile(filePath);
            } else {
                // For type 5 a card is shown instead: the gallery button is hidden so no pictures
                // can be added, the miniMap thumbnail loads with rounded corners, falling back to
                // the default web image, and the description becomes the title.
                lyAccessory.setVisibility(View.VISIBLE);
                gallery_btn.setVisibility(View.GONE);
                Glide.with(JXClientApplication.getJXApplication())
                        .load(miniMap)
                        .transform(new GlideRoundTransform(JXClientApplication.getJXApplication()))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.img_web_default)
                        .error(R.drawable.img_web_default)
                        .into(resourceImage);
                fileName.setText(description);
            }
        }

        browseAuth_tv = (TextView) findViewById(R.id.browseAuth_tv);
        // The selector receives the current choice so it can preselect it; the outcome comes back
        // in onActivityResult under REQUEST_CODE_BROWSEAUTH.
        browseAuth_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TopicReleaseActivity.this, SelectViewersActivity.class);
                intent.putExtra(BROWSEAUTH_TYPE, browseAuthType);
                intent.putExtra(BROWSEAUTH_VALUE, browseAuthValue);
                startActivityForResult(intent, REQUEST_CODE_BROWSEAUTH);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_release_topic, menu);
        menuItem = menu.findItem(R.id.action_release);
        // Release starts disabled only when all four are empty: blank trimmed text, no pictures,
        // no attachment and no shareType 5 card. For example a card share with no text still
        // enables it.
        if (content_et.getText().toString().trim().equals("") && thumbPictures.isEmpty() && attacheFiles.isEmpty()
                && !(!TextUtils.isEmpty(shareType) && Integer.parseInt(shareType) == 5)) {
            menuItem.setEnabled(false);
        } else {
            menuItem.setEnabled(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Recomputes the counter from the editor's current length; later changes come through
     * getInputLength.
     */
    private void setShowLength(int length) {
        setShowTextLength(content_et.getText().length(), maxlength);
    }

    /**
     * Shows characters left, for example 120 typed of 500 gives "380字".
     */
    private void setShowTextLength(int currentSize, int maxSize) {
        showlength_tv.setText((maxSize - currentSize) + "字");
    }

    /**
     * Builds two parallel lists from the photo grid; for a video the thumbnail is a compressed
     * image made from its scale path, the scale path also goes in photos, and the video file
     * itself replaces any attachment.
     */
    private void addTopic() {
        List<String> photos = new ArrayList<String>();
        List<String> thumbPhotos = new ArrayList<String>();
        for (ImageBean compressPath : thumbPictures) {
            // skip the "add picture" placeholder item
            if ((compressPath.getPath()).equals("2130838504")) {
                continue;
            }
            if (compressPath.getType() == ImageBean.TYPE.VIDEO) {
                thumbPhotos.add(BitmapUtils.compPicture(compressPath.getScalePath()));
                photos.add(compressPath.getScalePath());
                attacheFiles.clear();
                attacheFiles.add(compressPath.getPath());
            } else {
                // For a still picture the scaled copy is the thumbnail and the original path is
                // the uploaded photo.
                thumbPhotos.add(compressPath.getScalePath());
                photos.add(compressPath.getPath());
            }

        }
        TARequest taRequest = new TARequest();
        ReleaseTopicRequest request1 = new ReleaseTopicRequest();
        // A card is sent as one string joined by "{", e.g. text "hi", miniMap "m", description
        // "d", filePath "p" give "hi{m{d{p".
        if (!TextUtils.isEmpty(shareType) && Integer.parseInt(shareType) == 5) {
            request1.setContent(content_et.getText().toString().trim() + "{" + miniMap + "{" + description + "{" + filePath);
        } else {
            request1.setContent(content_et.getText().toString().trim());
        }
        request1.setPhotos(photos);
        request1.setBrand(Build.MODEL);
        // Address is always "name#detail"; with neither set the server receives just "#".
        StringBuffer sb = new StringBuffer();
        sb.append(TextUtils.isEmpty(address) ? "" : address);
        sb.append("#");
        sb.append(TextUtils.isEmpty(addressDetail) ? "" : addressDetail);
        request1.setAddress(sb.toString());
        request1.setAttachFiles(attacheFiles);
        // A coordinate of exactly 0 is treated as unset and sent as an empty string.
        request1.setLatitude(latitude == 0 ? "" : (latitude + ""));
        request1.setLongitude(longitude == 0 ? "" : (longitude + ""));
        request1.setShare(share + "");
        request1.setShareSource(TextUtils.isEmpty(shareSource) ? "" : shareSource);
        // Topic type: a video fills both photos and attacheFiles and gives "2"; otherwise "1" for
        // text or pictures, "3" when only a file is attached, and "4" for a shareType 5 card,
        // which overrides both.
        if (photos.size() > 0 && attacheFiles.size() > 0) {
            request1.setTopicType("2");
        } else {
            request1.setTopicType("1");
            if (attacheFiles.size() > 0)
                request1.setTopicType("3");
            if (!TextUtils.isEmpty(shareType) && Integer.parseInt(shareType) == 5) {
                request1.setTopicType("4");
            }
        }
        request1.setBrowseAuth(String.valueOf(browseAuthType));
        request1.setBrowseAuthValue(browseAuthValue);
        request1.setThumbPhotos(thumbPhotos);
        taRequest.setData(request1);
        // Tag 59 identifies this publish in onRequestSuccess.
        taRequest.setTag(59);
        doCommand(R.string.workcirclecommand, taRequest, taiResponseListener);
    }

    @Override
    public void getInputLength(int length) {
        menuItemEnable(length);
    }

    /**
     * With any text the button is enabled; with none it stays enabled only if pictures, an
     * attachment or a type 5 card exist. The counter is refreshed in both cases.
     */
    private void menuItemEnable(int length) {
        if (menuItem != null && length > 0) {
            menuItem.setEnabled(true);
        } else if (menuItem != null && length <= 0) {
            menuItem.setEnabled(thumbPictures.isEmpty() && attacheFiles.isEmpty()
                    ? (TextUtils.isEmpty(shareType) ? false : Integer.parseInt(shareType) == 5)
                    : true);
        }
        setShowTextLength(length, maxlength);
    }

    @Override
    public void onOverFlowHint() {

        Toast.makeText(this, getResources().getString(R.string.add_text_over_hint), Toast.LENGTH_SHORT).show();
        AnimationYoYo.shakeView(showlength_tv);

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_release:
                doneClick();
                break;
            default:
                break;
        }
        // Returning false leaves the menu event open to other handlers after doneClick runs.
        return false;
    }

    /**
     * Same emptiness test as the menu: a blank topic only shakes the editor and shows a toast,
     * nothing is sent.
     */
    private void doneClick() {
        if (content_et.getText().toString().trim().equals("") && thumbPictures.isEmpty() && attacheFiles.isEmpty()
                && !(!TextUtils.isEmpty(shareType) && Integer.parseInt(shareType) == 5)) {
            AnimationYoYo.shakeView(findViewById(R.id.content_et));
            showToast("不能发布空白话题。");
            return;
        }
        // The button stays disabled until onRequestSuccess or onRequestFailure re-enables it, so
        // repeated taps cannot send the topic twice.
        if (menuItem != null)
            menuItem.setEnabled(false);
        showProgressDialog("发布中", false);
        addTopic();
    }

    /**
     * Nothing entered closes at once; otherwise a dialog asks before discarding, where cancel only
     * dismisses and confirm also finishes.
     */
    private void back() {
        if (content_et.getText().toString().trim().equals("") && thumbPictures.isEmpty() && attacheFiles.isEmpty()
                && !(!TextUtils.isEmpty(shareType) && Integer.parseInt(shareType) == 5)) {
            finish();
            return;
        }
        final JXAlertDialog alertDialog = new JXAlertDialog();
        alertDialog.show(this, "取消", "确定", "退出此次编辑？", new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        }, new View.OnClickListener() {

            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * The button is re-enabled for any response, but only the tag-59 reply ends the screen with
     * RELEASE_SUCCESS.
     */
    @Override
    protected void onRequestSuccess(TAResponse response) {
        super.onRequestSuccess(response);
        dismissDialog();
        if (menuItem != null)
            menuItem.setEnabled(true);
        if (((Integer) response.getTag()) == 59) {
            setResult(RELEASE_SUCCESS);
            finish();
        }
    }

    /**
     * A string error containing "网络" shows the network hint; every other failure, including
     * non-string data, shows the generic failure toast.
     */
    @Override
    protected void onRequestFailure(TAResponse response) {
        super.onRequestFailure(response);
        dismissDialog();
        if (menuItem != null)
            menuItem.setEnabled(true);
        if (response.getData() instanceof String) {
            String inString = String.valueOf(response.getData());
            if (inString.contains("网络")) {
                showToast(getResources().getString(R.string.net_error_hint));
                return;
            }
        }
        showToast("发布失败");
    }

    /**
     * Releases the location client created in initLocateOption and removes the layout listener
     * that onResume added.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocationClient.onDestroy();
        scrollView.removeOnLayoutChangeListener(this);
    }

    /**
     * The scroll view shrinking or growing by more than a third of the screen is read as the
     * keyboard opening or closing. E.g. screen 1920 gives threshold 640; bottom going from 1800 to
     * 1000 shrinks by 800, so the keyboard counts as shown. Zero bottoms, as on a first layout,
     * are ignored.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                               int oldTop, int oldRight, int oldBottom) {
        if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > screenHeight / 3) {
            isKeyBoardShown = false;
        }
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > screenHeight / 3) {
            isKeyBoardShown = true;
            content_et.requestFocus();
        }

    }

    /**
     * Touches that no child consumes reach here and hide the keyboard for the focused view, then
     * follow the normal handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            // 点击空白区域键盘收回
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Cancelled results return early, so an earlier address or viewer choice stays as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_CODE_LOCATION:
                address = data.getStringExtra("address");
                addressDetail = data.getStringExtra("addressdetail");
                // LocationActivity returns coordinates as strings, so they are parsed back to
                // doubles; a missing or non-numeric value would throw here.
                longitude = Double.valueOf(data.getStringExtra("longitude"));
                latitude = Double.valueOf(data.getStringExtra("latitude"));
                lyAddress.setVisibility(View.VISIBLE);
                location_checkbox.setVisibility(View.GONE);
                tvAddress.setText(address);
                break;
            case REQUEST_CODE_BROWSEAUTH:
                // Unknown or missing keys fall back to the default key and the public label and
                // icon.
                browseAuthType = data.getIntExtra(BROWSEAUTH_TYPE, BrowseAuthType.DEFAULT.getKey());
                browseAuthValue = data.getStringExtra(BROWSEAUTH_VALUE);
                String txt = "公开";
                int resId = R.drawable.topic_browseauth_public;
                if (browseAuthType == BrowseAuthType.FRIEND.getKey()) {
                    txt = "好友";
                    resId = R.drawable.topic_browseauth_friend;
                } else if (browseAuthType ==BrowseAuthType.DEPTMENT.getKey()) {
                    txt = "部门";
                    resId = R.drawable.topic_browseauth_deptment;
                }
                browseAuth_tv.setText(txt);
                // setCompoundDrawables draws using the drawable's bounds, so they are set to its
                // intrinsic size first.
                Drawable drawable= ContextCompat.getDrawable(this, resId);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                browseAuth_tv.setCompoundDrawables(drawable, null, null, null);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release);
        getExtra();
        initView();
        initListener();
        initLocateOption();
    }

    /**
     * A launch with an action comes from outside the app; if the messaging service is not logged
     * in, the splash screen opens with a shareType flag and this screen finishes.
     */
    private void getExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            if (!TextUtils.isEmpty(intent.getAction())) {
                if (JXClientApplication.getJXApplication().getSimcService().getConnectState() != ConnectState.CONNECT_STATE_LOGIN_OK) {
                    Intent splashIntent = new Intent(TopicReleaseActivity.this, SplashActivity.class);
                    splashIntent.putExtra("shareType", true);
                    startActivity(splashIntent);
                    finish();
                    return;
                }
                String action = intent.getAction();
                // For ACTION_SEND, text/plain takes both text and an optional stream, and every
                // other type takes only the stream; ACTION_VIEW uses the intent's data URI.
                if (action.equals(Intent.ACTION_SEND)) {
                    if (TextUtils.equals("text/plain", intent.getType())) {
                        text = intent.getStringExtra(Intent.EXTRA_TEXT);
                        imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    } else if (intent.getType().contains("image")) {
                        imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    } else if (intent.getType().contains("video")) {
                        imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    } else {
                        imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    }
                } else if (TextUtils.equals(Intent.ACTION_VIEW, intent.getAction())) {
                    imageUri = intent.getData();
                }
            }
            miniMap = intent.getStringExtra(FILE_THUMBDATA);
            shareSource = intent.getStringExtra(SHARE_FROM);
            String title = intent.getStringExtra(FILE_TITLE);
            // A title extra replaces any shared text, while a missing title keeps it.
            text = TextUtils.isEmpty(title) ? text : title;
            description = intent.getStringExtra(FILE_DESCRIPTION);
            filePath = intent.getStringExtra(FILE_PATH);
            shareType = intent.getStringExtra(FILE_TYPE);

            // share becomes true only when both a file path and a type were passed, which also
            // sets the share field of the request.
            if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(shareType)) {
                share = true;
            }
        }
    }

    /**
     * Resolves the shared URI to a file path and rejects an unresolvable path, a file over
     * 10*1024*1024 = 10485760 bytes, or one whose size is 0 or less before handing it to
     * handleFile.
     */
    private void loacalShare() {
        String resultPath = GetPathFromUri4kitkat.getPath(this, imageUri);
        if (TextUtils.isEmpty(resultPath)) {
            Toast.makeText(this, "请选择正确的文件类型！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (FileUtils.getFileSize(resultPath) > (10*1024*1024)) {
            Toast.makeText(this, R.string.file_max_size, Toast.LENGTH_SHORT).show();
            return;
        }
        if (FileUtils.getFileSize(resultPath) <= 0) {
            Toast.makeText(this, R.string.file_min_size, Toast.LENGTH_SHORT).show();
            return;
        }
        handleFile(resultPath);
    }

    /**
     * The file extension decides the type: music, text, zip and any unrecognised type become the
     * single attachment with a matching icon and file name, hiding the gallery button.
     */
    private void handleFile(String resultPath) {

        String fileType = FileUtils.getFileExtension(resultPath);
        FileTypeManager.FileType type = FileTypeManager.getType(fileType);

        if (type == FileTypeManager.FileType.MUSIC) {
            gallery_btn.setVisibility(View.GONE);
            lyAccessory.setVisibility(View.VISIBLE);
            resourceImage.setBackgroundResource(R.drawable.icon_type_music);
            fileName.setText(FileUtils.getFileName(resultPath));
            attacheFiles.clear();
            attacheFiles.add(resultPath);
        } else if (type == FileTypeManager.FileType.TXT) {
            gallery_btn.setVisibility(View.GONE);
            lyAccessory.setVisibility(View.VISIBLE);
            resourceImage.setBackgroundResource(R.drawable.icon_type_txt);
            fileName.setText(FileUtils.getFileName(resultPath));
            attacheFiles.clear();
            attacheFiles.add(resultPath);
        } else if (type == FileTypeManager.FileType.ZIP) {
            gallery_btn.setVisibility(View.GONE);
            lyAccessory.setVisibility(View.VISIBLE);
            resourceImage.setBackgroundResource(R.drawable.icon_type_zip);
            fileName.setText(FileUtils.getFileName(resultPath));
            attacheFiles.clear();
            attacheFiles.add(resultPath);
        } else if (type == FileTypeManager.FileType.IMAGE) {
            gallery_btn.setVisibility(View.VISIBLE);
            ImageBean imageBean = new ImageBean();
            imageBean.setPath(resultPath);
            imageBean.setType(ImageBean.TYPE.IMAGE);
            selectedPicture.add(imageBean);

            ImageBean imageBean1 = new ImageBean();
            imageBean1.setPath(resultPath);
            imageBean1.setType(ImageBean.TYPE.VIDEO);
            selectedOrgPicture.add(imageBean1);

            showProgressDialog("图片压缩中");
            new Thread(new CompressRun(selectedPicture)).start();
        } else if (type == FileTypeManager.FileType.VIDEO) {
            gallery_btn.setVisibility(View.GONE);
            ImageBean imageBean = new ImageBean();
            imageBean.setPath(resultPath);
            imageBean.setType(ImageBean.TYPE.VIDEO);
            selectedPicture.add(imageBean);

            ImageBean imageBean1 = new ImageBean();
            imageBean1.setPath(resultPath);
            imageBean1.setType(ImageBean.TYPE.VIDEO);
            selectedOrgPicture.add(imageBean1);

            showProgressDialog("图片压缩中");
            new Thread(new CompressRun(selectedPicture)).start();
        } else {
            gallery_btn.setVisibility(View.GONE);
            lyAccessory.setVisibility(View.VISIBLE);
            resourceImage.setBackgroundResource(R.drawable.icon_chat_item_file);
            fileName.setText(FileUtils.getFileName(resultPath));
            attacheFiles.clear();
            attacheFiles.add(resultPath);
        }

    }

    /**
     * Touching the editor closes the emoji panel and restores the face icon, and returning false
     * lets the editor still take the touch and show its keyboard.
     */
    private void initListener() {
        content_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                emojiconMenuContainer.setVisibility(View.GONE);
                face_btn.setImageResource(R.drawable.compose_emoticonbutton_background_highlighted);
                return false;
            }
        });
        face_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Opening the panel hides the keyboard first and shows the panel 90 ms later, so
                // the two are not on screen together; closing reverses this at once.
                if (emojiconMenuContainer.getVisibility()!= View.VISIBLE) {
                    content_et.requestFocus();
                    hideKeyboard(content_et);
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            emojiconMenuContainer.setVisibility(View.VISIBLE);
                            ((ImageView)v).setImageResource(R.drawable.btn_keyboard_normal);
                        }
                    }, 90);
                } else {
                    content_et.requestFocus();
                    showKeyboard(content_et);
                    emojiconMenuContainer.setVisibility(View.GONE);
                    ((ImageView)v).setImageResource(R.drawable.compose_emoticonbutton_background_highlighted);
                }
            }
        });
        gallery_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showBottomPopupWin();
            }
        });

        // Any touch on the scroll view hides the keyboard and emoji panel, and returning false
        // keeps scrolling working.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(content_et);
                if (emojiconMenuContainer.getVisibility() == View.VISIBLE) {
                    emojiconMenuContainer.setVisibility(View.GONE);
                    face_btn.setImageResource(R.drawable.compose_emoticonbutton_background_highlighted);
                }
                return false;
            }
        });
        lyPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiconMenuContainer.setVisibility(View.GONE);
                face_btn.setImageResource(R.drawable.compose_emoticonbutton_background_highlighted);
                content_et.requestFocus();
                showKeyboard(content_et);
            }
        });
    }

    /**
     * After the base selection, a video as the first item hides the gallery button since no
     * further media can join it; otherwise the button is shown. The release button is then
     * re-evaluated.
     */
    @Override
    protected void selectPicture() {
        super.selectPicture();
        if (selectedPicture.size() > 0) {
            if (selectedPicture.get(0).getType() == ImageBean.TYPE.VIDEO) {
                if (gallery_btn.getVisibility() == View.VISIBLE) {
                    gallery_btn.setVisibility(View.GONE);
                }
            } else {
                if (gallery_btn.getVisibility() != View.VISIBLE) {
                    gallery_btn.setVisibility(View.VISIBLE);
                }
            }

        } else {
            if (gallery_btn.getVisibility() != View.VISIBLE) {
                gallery_btn.setVisibility(View.VISIBLE);
            }
        }

        menuItemEnable(content_et.getText().length());
    }

    private View lyAddress;
    private TextView tvAddress;
    private ImageView imgClose;

    private AMapLocationClient mLocationClient;
    private boolean firstLoc;

    private String address;
    private String addressDetail;

    /**
     * Requests one high-accuracy fix, waiting for the latest result; it arrives in
     * onLocationChanged.
     */
    private void initLocateOption() {
        mLocationClient = new AMapLocationClient(this.getApplicationContext());
        mLocationClient.setLocationListener(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setOnceLocationLatest(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
    }

    /**
     * Does nothing when location is turned off in DefaultConfig; otherwise the current place and
     * city code are passed so the picker can start from them.
     */
    private void startLocate() {
        if (!DefaultConfig.getInstance(this).isEnable_location())
            return;
        Intent intent = new Intent(this, LocationActivity.class);
        intent.putExtra("from_topic_release", true);
        intent.putExtra("address", address);
        intent.putExtra("addressdetail", addressDetail);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("citycode", cityCode);
        startActivityForResult(intent, REQUEST_CODE_LOCATION);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // firstLoc ensures only the first non-null fix fills the fields; coordinates and city
            // code are stored even when no place name is returned, but the address row only
            // appears with a name.
            if (firstLoc) {
                return;
            }
            firstLoc = true;
            address = aMapLocation.getPoiName();
            addressDetail = aMapLocation.getAddress();
            Log.i("topicdev", "locationDetail = " + addressDetail + "----PoiName = " + address + "---address = " + aMapLocation.getAddress());
            longitude = aMapLocation.getLongitude();
            latitude = aMapLocation.getLatitude();
            cityCode = aMapLocation.getCityCode();
            if (!TextUtils.isEmpty(address)) {
                lyAddress.setVisibility(View.VISIBLE);
                location_checkbox.setVisibility(View.GONE);
                tvAddress.setText(address);
            }
        }
    }

    /**
     * Back first closes an open emoji panel; otherwise it goes through back, and the key is always
     * consumed so the activity never closes without that check.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (emojiconMenuContainer.getVisibility() == View.VISIBLE) {
                    emojiconMenuContainer.setVisibility(View.GONE);
                    face_btn.setImageResource(R.drawable.compose_emoticonbutton_background_highlighted);
                    return true;
                }
            }

            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Registers keyboard detection each time the screen returns; if the keyboard was not shown,
     * focus is cleared and parked on lyContent so the keyboard does not reappear on its own.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (scrollView != null) {
            scrollView.addOnLayoutChangeListener(this);
        }
        if (!isKeyBoardShown && content_et != null && lyContent != null) {
            content_et.clearFocus();
            lyContent.setFocusableInTouchMode(true);
            lyContent.setFocusable(true);
        } else if (content_et != null) {
            content_et.requestFocus();
            return;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
