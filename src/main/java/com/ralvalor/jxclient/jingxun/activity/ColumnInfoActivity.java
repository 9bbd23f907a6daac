package com.ralvalor.jxclient.jingxun.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.commonutils.BitmapHelp;
import com.ralvalor.commonutils.bean.AppConfig;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.common.view.JXAlertDialog;
import com.ralvalor.jxclient.jingxin.receiver.PushNotifyReceiver;
import com.ralvalor.jxclient.jingxun.bean.CancelTakeColumnParams;
import com.ralvalor.jxclient.jingxun.bean.ColumnBean;
import com.ralvalor.jxclient.jingxun.bean.TakeColumnParams;
import com.ralvalor.jxclient.main.activity.MainActivity;
import com.ralvalor.jxclient.utils.GlideRoundTransform;

/**
 * Shows one column's name, description and image from the launching intent and lets the user
 * subscribe, cancel a subscription after confirming, or open its article list. Subscribe and
 * cancel both send the jingxun command, told apart by tags 28 and 29, and the response handlers
 * use the same tags to choose their reaction. A successful subscribe broadcasts the new state and
 * replaces this screen with the article list. A successful cancel switches the buttons back,
 * broadcasts and clears the column's unread news. The back arrow opens MainActivity for an
 * unsubscribed column unless the intent's flag is set.
 */
public class ColumnInfoActivity extends BaseActivity implements OnClickListener {
    @ViewInject(R.id.tv_error)
    private TextView tv_error;
    @ViewInject(R.id.column_head_imgview)
    private ImageView column_head_imgview;
    @ViewInject(R.id.column_name_tv)
    private TextView column_name_tv;
    @ViewInject(R.id.column_recommend_tv)
    private TextView column_recommend_tv;
    @ViewInject(R.id.subscription_btn)
    private Button subscription_btn;
    @ViewInject(R.id.cancel_subscription_btn)
    private Button cancel_subscription_btn;
    @ViewInject(R.id.view_btn)
    private Button view_btn;
    @ViewInject(R.id.jingxun_lmjs_layout)
    private RelativeLayout jingxun_lmjs_layout;
    @ViewInject(R.id.lmjs_tv)
    private TextView lmjs_tv;

    private Toolbar toolbar;
    private BitmapUtils bitmapUtils;
    private ColumnBean columnBean;
    /**
     * Read from the intent's boolean extra "flag"; it is false when absent, and only the back
     * arrow reads it.
     */
    private boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.jingxun_column_info);
        // Fills the @ViewInject fields, so it must run after setContentView and before getData,
        // which writes into those views.
        ViewUtils.inject(ColumnInfoActivity.this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        initBitMapUtil();
        getData();
        initListener();
        toolbar.setNavigationOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // In the MainActivity branch this activity does not call finish.
                if (columnBean != null && !columnBean.isTakeFlag() && !flag) {
                    Intent intent = new Intent(ColumnInfoActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    ColumnInfoActivity.this.finish();
                }
            }
        });
    }

    private void initListener() {
        subscription_btn.setOnClickListener(this);
        cancel_subscription_btn.setOnClickListener(this);
        view_btn.setOnClickListener(this);
    }

    private void getData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                columnBean = (ColumnBean) bundle.getSerializable("column_bean");
                if (columnBean != null) {
                    column_name_tv.setText(columnBean.getName());
                    column_recommend_tv.setText(columnBean.getDescription());
                }
                // Read even when no column was passed; a missing extra gives false.
                flag = bundle.getBoolean("flag");
            }
        }
        if (columnBean == null) {
            showToast("参数传递异常！");
        } else {
            if (!TextUtils.isEmpty(columnBean.getImgUrl())) {
                // Rounded with radius 30 by GlideRoundTransform, with img_person shown while
                // loading and on error; for an empty url nothing is loaded and the layout's image
                // stays.
                Glide.with(this).load(columnBean.getImgUrl()).transform(new GlideRoundTransform(this, 30))
                        .placeholder(R.drawable.img_person).error(R.drawable.img_person).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(column_head_imgview);
            }
            // 如果订阅了 显示取消订阅按钮 否则相反
            if (columnBean.isTakeFlag()) {
                cancel_subscription_btn.setVisibility(View.VISIBLE);
                subscription_btn.setVisibility(View.GONE);
                view_btn.setVisibility(View.VISIBLE);
            } else {
                cancel_subscription_btn.setVisibility(View.GONE);
                subscription_btn.setVisibility(View.VISIBLE);
                view_btn.setVisibility(View.GONE);
            }
            // Runs after the subscription branch and overrides it: a type "1" column never shows
            // subscribe or cancel, but view_btn still follows the flag. Example: a subscribed type
            // "1" column shows only view_btn.
            if (TextUtils.equals("1", columnBean.getType())) {
                cancel_subscription_btn.setVisibility(View.GONE);
                subscription_btn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取圆形的图片
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        // The output is the same size as the input, but the circle is sized from the width only.
        // Example: for a 101×80 bitmap, integer division gives centre (50, 50) and radius 50, so
        // the circle runs 20 pixels past the bottom and is cut off there.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // Only the alpha of this colour matters: SRC_IN below keeps the bitmap's pixels where the
        // circle is opaque and drops them elsewhere.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        int pixels = bitmap.getWidth();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        // A fully transparent background keeps everything outside the circle transparent in the
        // result.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        canvas.drawCircle(pixels / 2, pixels / 2, pixels / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Source and destination rects are the same, so the bitmap is drawn unscaled at the
        // origin.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    private void initBitMapUtil() {
        Bitmap defaultImg = getCircleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_column_list_head));
        bitmapUtils = BitmapHelp.getBitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(defaultImg);
        bitmapUtils.configDefaultLoadFailedImage(defaultImg);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.subscription_btn:
            dealTakeColumn();
            break;
        case R.id.cancel_subscription_btn:
            final JXAlertDialog dialog = new JXAlertDialog();
            // The first listener only closes the dialog; the second closes it and sends the cancel
            // request.
            dialog.show(ColumnInfoActivity.this, "取消", "确定",
                    "确定取消订阅“" + columnBean.getName() + "”?", new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                            dealCancelTakeColumn();
                        }
                    });
            break;
        case R.id.view_btn:
            Intent intent = new Intent(ColumnInfoActivity.this, ArticilesActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("column_bean", columnBean);
            intent.putExtras(bundle);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so going back from the article
            // list skips it.
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * 订阅
     */
    private void dealTakeColumn() {
        TARequest taRequest = new TARequest();
        TakeColumnParams params = new TakeColumnParams();
        AppConfig config = JXClientApplication.getJXApplication().getAppConfig();
        // Checked before the progress dialog appears, so a missing login leaves no dialog open.
        if (config == null) {
            showToast("登录超时,请重新登录");
            return;
        }
        showProgressDialog("正在订阅...", false);
        params.setCode(config.getPersonId());
        params.setColumnId(columnBean.getId());
        params.setGroupId(columnBean.getChannelId());
        taRequest.setData(params);
        // Tag 28 tells onRequestSuccess and onRequestFailure that this reply is for a subscribe.
        taRequest.setTag(28);
        doCommand(R.string.jingxun_command, taRequest, taiResponseListener);
    }

    /**
     * 取消 订阅
     */
    private void dealCancelTakeColumn() {
        TARequest taRequest = new TARequest();
        CancelTakeColumnParams params = new CancelTakeColumnParams();
        AppConfig config = JXClientApplication.getJXApplication().getAppConfig();
        if (config == null) {
            showToast("登录超时,请重新登录");
            return;
        }
        showProgressDialog("正在取消订阅...", false);
        params.setCode(config.getPersonId());
        params.setColumnId(columnBean.getId());
        params.setGroupId(columnBean.getChannelId());
        taRequest.setData(params);
        // Tag 29 marks a cancel for the response handlers.
        taRequest.setTag(29);
        doCommand(R.string.jingxun_command, taRequest, taiResponseListener);

    }

    @Override
    protected void onRequestSuccess(TAResponse response) {
        super.onRequestSuccess(response);
        dismissDialog();
        // Set on every reply, success or failure, before the tag is examined.
        lmjs_tv.setText(R.string.jingxun_lmjs);
        // A reply with any tag other than 28 or 29 only dismisses the dialog and resets this text.
        int tag = (int) response.getTag();
        if (tag == 28) {
            // 订阅状态改为true
            columnBean.setTakeFlag(true);
            // Receivers of the refresh action get the column with its flag set to true; this
            // screen then gives way to the article list.
            sendTakeBrocast_JX(true);
            Intent intent = new Intent(ColumnInfoActivity.this, ArticilesActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("column_bean", columnBean);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else if (tag == 29) {
            subscription_btn.setVisibility(View.VISIBLE);
            cancel_subscription_btn.setVisibility(View.GONE);
            // 订阅状态改为false
            columnBean.setTakeFlag(false);
            sendTakeBrocast_JX(false);
            view_btn.setVisibility(View.GONE);
            // Drops the stored unread news for this column id once the user is no longer
            // subscribed.
            PushNotifyReceiver.clearUnreadNews(this, columnBean.getId());
        }
    }

    @Override
    protected void onRequestFailure(TAResponse response) {
        super.onRequestFailure(response);
        dismissDialog();
        lmjs_tv.setText(R.string.jingxun_lmjs);
        int tag = (int) response.getTag();
        if (tag == 28) {
            String str = "订阅失败，请稍候再试";
            // A non-empty server message, which must be a String, replaces the default toast text;
            // a null or empty one keeps the default.
            if (response.getData() != null && !TextUtils.isEmpty((String) response.getData())) {
                str = (String) response.getData();
            }
            showToast(str);
        } else if (tag == 29) {
            String str = "取消订阅失败，请稍候再试";
            if (response.getData() != null && !TextUtils.isEmpty((String) response.getData())) {
                str = (String) response.getData();
            }
            showToast(str);
        }
    }

    /**
     * Sets takeFlag on the bean before serializing it, so the broadcast carries the given state
     * whatever the caller did first; this screen's bean keeps that value too.
     */
    protected void sendTakeBrocast_JX(boolean flag) {
        Intent intent = new Intent("com.ralvalor.swbg.jingxun.column.refresh");
        columnBean.setTakeFlag(flag);// 是否订阅了
        Bundle bundle = new Bundle();
        bundle.putSerializable("column_bean", columnBean);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }
}
