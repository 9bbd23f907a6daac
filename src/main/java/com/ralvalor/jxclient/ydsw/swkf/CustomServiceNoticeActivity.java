/*
 * Shows a full-screen alert for an incoming customer-service message that can be grabbed. onCreate
 * reads a ScrambleBillBean from the TALK_MESSAGE extra and shows the sender's nickname and avatar
 * plus either the text or a media icon. It then plays sound or vibration according to the settings
 * and registers a receiver for grab and session broadcasts. Tapping receive sends requestGrabBill.
 * A success broadcast saves the bill to chat and opens TalkDetailActivity, while a failure shows a
 * dialog that closes the window after 3 s. Unless something else closes it first, the window
 * finishes itself after 30 s. onDestroy clears YdswCache.PublicCache.IS_BILLING and after 500 ms
 * pulls the next queued bill, opening this activity again or TransmitNoticeActivity.
 */
package com.ralvalor.jxclient.ydsw.swkf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.ta.util.config.TAIConfig;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.commonutils.bean.WxUserBean;
import com.ralvalor.commonutils.jydownload.WxUserDao;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.JXAlertDialog;
import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;
import com.ralvalor.jxclient.utils.GlideRoundTransform;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.woxin.utils.ToastUtil;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.ScrambleBillBean;
import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.TransBillBean;
import xdja.com.simcoperate.bean.enumerate.GrabType;
import xdja.com.simcoperate.bean.enumerate.MessageType;

/**
 * 商务客服消息弹框
 */
public class CustomServiceNoticeActivity extends Activity implements View.OnClickListener
{
	public static final String TALK_MESSAGE = "talk_message";
	private ImageView receive_btn;
	private ImageView btn_close;
	private ImageView gs_media_msg;
	private ProgressBar pb;
	private TextView gs_content;
	private TextView user_name;
	private ImageView img_user_head;
	private JXAlertDialog alertDialog = null;
	private TalkMessageBean talkMessageBean;
	private Vibrator vibrator;
	private String packetID;
	/**
	 * Delays in milliseconds: 30000 is the 30 s auto-close of the alert, and 3000 is the 3 s
	 * auto-close after a failed grab.
	 */
	private final int QD_DIALOG_TIMER = 30000;
	private final int FAILURE_DIALOG_TIMER = 3000;
	/**
	 * Nothing in this class sets it to false, so the 30 s timeout always finishes the window if it
	 * is still open.
	 */
	private boolean closeMainDialog = true;
	private BroadcastReceiver receiver = new BroadcastReceiver()
	{
		public void onReceive(Context context, Intent intent)
		{
			// The progress bar is hidden for every delivered action, including the ones that do
			// nothing else.
			disMissProgress();
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action))
			{
				if ("com.ralvalor.swbg.base.action.REQUEST_CLOSE_SESSION_FAIL".equals(action))
				{
				}
				else if ("com.ralvalor.swbg.base.action.REQUEST_CLOSE_SESSION_SECCEED".equals(action))
				{
				}
				else if ("com.ralvalor.swbg.base.action.REQUEST_GRAB_BILL_SECCEED".equals(action))
				{
					startGsServiceChat();
				}
				else if ("com.ralvalor.swbg.base.action.REQUEST_GRAB_BILL_FAIL".equals(action))
				{
					String reason = intent.getStringExtra("reason");
					if (TextUtils.isEmpty(reason))
					{
						showFilureDialog(null);
					}
					else
					{
						showFilureDialog(reason);
					}
				}
				//别人已经抢到商务小二消息
				else if ("com.ralvalor.swbg.base.action.NOTIFY_BILL_GRABED".equals(action))
				{
					String session_id = intent.getStringExtra("SESSION_ID");
					// Only a notice for this window's own session counts, and only while no
					// failure dialog is up; once alertDialog is set, that dialog's own click or
					// timer closes the window.
					if (!TextUtils.isEmpty(session_id)
							&& talkMessageBean != null
							&& session_id.equals(talkMessageBean.getCsSessionId())
							&& null == alertDialog)
					{
						ToastUtil.showToast(CustomServiceNoticeActivity.this, "已经被抢走了");
						finish();
					}
				}
				//小二取消关注消息
				else if ("com.ralvalor.swbg.base.action.NOTIFY_CANCLE_ATTENTION".equals(action))
				{
					String session_id = intent.getStringExtra("SESSION_ID");
					if (!TextUtils.isEmpty(session_id)
							&& talkMessageBean != null
							&& session_id.equals(talkMessageBean.getCsSessionId())
							&& null == alertDialog)
					{
						ToastUtil.showToast(CustomServiceNoticeActivity.this, R.string.customer_wx_cancel_str);
						finish();
					}
				}
				else if ("com.ralvalor.swbg.base.action.REQUEST_GRAB_BILL_INVALID".equals(action))
				{
					finish();
				}
				else if ("com.ralvalor.swbg.base.action.REQUEST_GRAB_BILL_SUCCEED_SYNC".equals(action))
				{
					finish();
				}
			}
		}
	};

	/**
	 * Any object that is neither a TransBillBean nor a ScrambleBillBean is ignored.
	 */
	private void checkBillType(Object o)
	{
		if (o instanceof TransBillBean)
		{
			startTransmitNotice((TransBillBean) o);
		}
		else if (o instanceof ScrambleBillBean)
		{
			startNoticeActivityMsg((ScrambleBillBean) o);
		}
	}

	/**
	 * 查询下一张抢单
	 */
	private void checkNextBill()
	{
		// Runs 500 ms after onDestroy, when IS_BILLING is already false. The next alert is started
		// from this finished instance's context with FLAG_ACTIVITY_NEW_TASK.
		new Handler().postDelayed(new Runnable()
		{

			@Override
			public void run()
			{

				Object o = new SimcService().getBill();
				if (o == null)
				{
					JXLog.e("ydsw", "没有收到剩余的抢单消息----");
					return;
				}
				checkBillType(o);
			}
		}, 500);
	}

	/**
	 * 关闭弹框
	 */
	private void closeChat()
	{
		finish();
	}

	private void disMissProgress()
	{
		if (null != pb)
		{
			pb.setVisibility(View.GONE);
		}
	}

	/**
	 * Disabling the button blocks a second tap from sending a duplicate grab; it is never
	 * re-enabled, because every result path ends by finishing.
	 */
	private void getBill()
	{
		showProgress();
		if (talkMessageBean == null)
		{
			return;
		}
		receive_btn.setEnabled(false);
		receive_btn.setClickable(false);
		SimcService simcService = new SimcService();
		JXLog.e("ydsw", "枪单 SESSION_ID:  " + talkMessageBean.getCsSessionId());
		// The result comes back only as a REQUEST_GRAB_BILL_* broadcast handled by the receiver,
		// not as a return value.
		simcService.requestGrabBill(this, talkMessageBean.getGroupIDorOwnerID(), talkMessageBean.getCsSessionId(), GrabType.TO_GRAB, talkMessageBean.getMessageId(), packetID);

	}

	private void getData()
	{
		// A null talkMessageBean is only logged; getBill and start2talkDetail then return early,
		// and initView leaves the content area as laid out.
		ScrambleBillBean bill = (ScrambleBillBean) getIntent().getSerializableExtra(TALK_MESSAGE);
		this.talkMessageBean = bill.getTalkMessageBean();
		packetID = bill.getPacketID();
		if (talkMessageBean == null)
		{
			JXLog.e("ydsw", "参数异常，无法弹框！------");
		}
	}

	private void initView()
	{
		receive_btn = (ImageView) findViewById(R.id.btn_receive);
		btn_close = (ImageView) findViewById(R.id.btn_close);
		gs_media_msg = (ImageView) findViewById(R.id.gs_media_msg);
		img_user_head = (ImageView) findViewById(R.id.img_user_head);
		gs_content = (TextView) findViewById(R.id.gs_service_tv);
		user_name = (TextView) findViewById(R.id.user_name);
		setUserImage();
		// Image, video and voice messages show a fixed icon in place of their content, and every
		// other type is shown as text.
		if (null != talkMessageBean)
		{
			if (talkMessageBean.getMessageType() == MessageType.IMAGE)
			{
				gs_content.setVisibility(View.GONE);
				gs_media_msg.setVisibility(View.VISIBLE);
				gs_media_msg.setImageResource(R.drawable.img_img);
			}
			else if (talkMessageBean.getMessageType() == MessageType.VIDEO)
			{
				gs_content.setVisibility(View.GONE);
				gs_media_msg.setVisibility(View.VISIBLE);
				gs_media_msg.setImageResource(R.drawable.img_video);
			}
			else if (talkMessageBean.getMessageType() == MessageType.VOICE)
			{
				gs_content.setVisibility(View.GONE);
				gs_media_msg.setVisibility(View.VISIBLE);
				gs_media_msg.setImageResource(R.drawable.img_sound);
			}
			else
			{
				gs_content.setText(talkMessageBean.getContent());
				gs_content.setVisibility(View.VISIBLE);
				gs_media_msg.setVisibility(View.GONE);
			}
		}
		pb = (ProgressBar) findViewById(R.id.send_msg_progress);
		receive_btn.setOnClickListener(this);
		btn_close.setOnClickListener(this);
		// The isFinishing check skips the timeout when the window is already closing through a
		// grab, close or failure path.
		new Handler()
			.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (!isFinishing() && closeMainDialog)
						finish();
				}
			}, QD_DIALOG_TIMER);
	}

	/**
	 * 注册广播
	 */
	private void registerBroadCast()
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ralvalor.swbg.base.action.REQUEST_CLOSE_SESSION_FAIL");
		intentFilter.addAction("com.ralvalor.swbg.base.action.REQUEST_CLOSE_SESSION_SECCEED");
		intentFilter.addAction("com.ralvalor.swbg.base.action.REQUEST_GRAB_BILL_SECCEED");
		intentFilter.addAction("com.ralvalor.swbg.base.action.REQUEST_GRAB_BILL_FAIL");
		intentFilter.addAction("com.ralvalor.swbg.base.action.NOTIFY_BILL_GRABED");
		intentFilter.addAction("com.ralvalor.swbg.base.action.NOTIFY_CANCLE_ATTENTION");
		intentFilter.addAction("com.ralvalor.swbg.base.action.REQUEST_GRAB_BILL_INVALID");
		intentFilter.addAction("com.ralvalor.swbg.base.action.REQUEST_GRAB_BILL_SUCCEED_SYNC");
		registerReceiver(receiver, intentFilter);
	}

	/**
	 * All three settings default to true, and sound and shake only take effect when the main
	 * msg_remind switch is on.
	 */
	private void remind()
	{
		TAIConfig config = JXClientApplication.getJXApplication().getCurrentConfig();
		boolean showNotify = config.getBoolean(R.string.msg_remind, true);
		boolean showNotifyBySound = config.getBoolean(R.string.msg_remind_sound, true);
		boolean showNotifyByShake = config.getBoolean(R.string.msg_remind_shake, true);
		if (showNotify)
		{
			if (showNotifyBySound) // 声音提醒
			{
				MediaPlayer mPlayer = MediaPlayer.create(this, R.raw.beep);
				mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mPlayer.setLooping(false);
				// Each alert creates its own MediaPlayer, which releases itself when the beep
				// finishes.
				mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
				{
					@Override
					public void onCompletion(MediaPlayer mp)
					{
						mp.release();
					}
				});
				mPlayer.start(); // 开始播放提示音
			}
			if (showNotifyByShake) // 震动提醒
			{
				vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				// The pattern alternates 100 ms pauses with 400 ms vibrations, twice, and -1 means
				// it does not repeat; onStop cancels it early.
				vibrator.vibrate(new long[]
				{
						100, 400, 100, 400
				}, -1); // 震动，AndroidManifest相应添加权限
			}
		}

	}

	private void setUserImage()
	{
		WxUserDao dao = new WxUserDao(this);
		// If no user record is found, the name and head image keep their layout defaults; any
		// exception is only printed.
		try
		{
			WxUserBean beanInfo = dao.getWxUserInfo(talkMessageBean.getMessageSender());
			if (beanInfo == null)
			{
				return;
			}
			user_name.setText(beanInfo.getNickname());
			String urls[] = new String[1];
			// The avatar URL is the file-agent base path followed by the user's head image id.
			// Glide applies GlideRoundTransform with 30 and shows img_jx_person while loading and
			// on error.
			urls[0] = AddressManager.getInstance().getAddress().getFileAgent_Path() + beanInfo.getHeadimg_id();

			if ((urls != null) && !TextUtils.isEmpty(urls[0]))
			{
				Glide
					.with(this)
					.load(urls[0])
					.transform(new BitmapTransformation[]
					{new GlideRoundTransform(this, 30)})
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.img_jx_person)
					.error(R.drawable.img_jx_person)
					.into(img_user_head);
			}
			else
			{
				img_user_head.setImageResource(R.drawable.img_jx_person);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 显示失败弹框
	 */
	private void showFilureDialog(String e)
	{
		// Setting alertDialog also makes the receiver ignore grabbed and cancel-attention notices
		// from then on. The window finishes on the dialog's click or after FAILURE_DIALOG_TIMER,
		// whichever comes first.
		alertDialog = new JXAlertDialog();
		alertDialog.showGsServiceDialog(this, e, new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (null != alertDialog && !isFinishing())
				{
					finish();
				}
			}
		}, FAILURE_DIALOG_TIMER);
	}

	private void showProgress()
	{
		if (null != pb)
		{
			pb.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 进入聊天界面
	 */
	private void start2talkDetail()
	{
		if (talkMessageBean == null)
		{
			return;
		}
		// GS_SERVICE_FLAG and GS_SESSION_ID mark the chat as a customer-service session.
		// userHeadImg is passed as a one-element String array built the same way as in
		// setUserImage.
		Intent intent = new Intent(this, TalkDetailActivity.class);
		intent.putExtra("ownerid", talkMessageBean.getGroupIDorOwnerID());
		intent.putExtra("chattype", talkMessageBean.getChatType());
		WxUserDao dao = new WxUserDao(this);
		try
		{
			WxUserBean beanInfo = dao.getWxUserInfo(talkMessageBean.getMessageSender());
			if (beanInfo != null)
			{
				intent.putExtra("ownername", beanInfo.getNickname());
				String urls[] = new String[1];
				urls[0] = AddressManager.getInstance().getAddress().getFileAgent_Path() + beanInfo.getHeadimg_id();
				intent.putExtra("userHeadImg", urls);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		intent.putExtra("GS_SERVICE_FLAG", true);
		intent.putExtra("GS_SESSION_ID", talkMessageBean.getCsSessionId());
		JXLog.e("ydsw", "SESSION_ID:  " + talkMessageBean.getCsSessionId());
		startActivity(intent);
		finish();
	}

	/**
	 * 抢单成功后保存会话并进入聊天
	 */
	private void startGsServiceChat()
	{
		// The grabbed bill is saved through SimcService before start2talkDetail opens the chat and
		// finishes this window.
		SimcService simcService = new SimcService();
		simcService.saveBillToChat(CustomServiceNoticeActivity.this, talkMessageBean);
		start2talkDetail();
	}

	private void startNoticeActivityMsg(ScrambleBillBean bill)
	{
		// Each queued ScrambleBillBean gets a new instance of this same activity.
		Intent intent = new Intent(CustomServiceNoticeActivity.this, CustomServiceNoticeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putSerializable(TALK_MESSAGE, bill);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 启动转单的提醒
	 */
	private void startTransmitNotice(TransBillBean bill)
	{
		Intent intent = new Intent(CustomServiceNoticeActivity.this, TransmitNoticeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("SESSION_ID", bill.getSessionId());
		intent.putExtra("DESCRIBE", bill.getDescribe());
		intent.putExtra("PERSON_ID", bill.getFromUser());
		intent.putExtra("WXUSER", bill.getWxUser());
		startActivity(intent);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.btn_receive:
				getBill();
				break;
			case R.id.btn_close:
				closeChat();
				break;
		}
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// These flags wake the screen, show the alert over the lock screen and keep the screen on
		// while it is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
			| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
			| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.gs_service_notice);
		// getData must run before initView, because initView and setUserImage read
		// talkMessageBean.
		getData();
		initView();
		remind();
		registerBroadCast();
		JXLog.e("ydsw", "抢单框----------->onCreate");
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// IS_BILLING is cleared here and set only in onResume, so it stays true through pause and
		// stop.
		YdswCache.PublicCache.IS_BILLING = false;
		unregisterReceiver(receiver);
		checkNextBill();
		JXLog.e("ydsw", "抢单框----------->onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		YdswCache.PublicCache.IS_BILLING = true;
		JXLog.e("ydsw", "抢单框----------->onResume");
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		JXLog.e("ydsw", "抢单框----------->onStart");
	}

	@Override
	protected void onStop()
	{
		// Vibration is cut short as soon as the alert is no longer visible.
		super.onStop();
		if (vibrator != null)
		{
			vibrator.cancel();
		}
	}
}
