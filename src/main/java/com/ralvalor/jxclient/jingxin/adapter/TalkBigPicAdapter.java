/*
 * Pages through image and video chat messages in a ViewPager. instantiateItem shows a cached or
 * Base64-decoded thumbnail at once. It then shows the file under fileFolder if it already exists,
 * or asks SimcService to download it. Two receivers, added by registerBReceiver and removed by
 * unregisterBReceiver, carry on from there: a state broadcast reporting download success calls
 * decodeReq, a decode-success broadcast calls showImg, and progress broadcasts move the page's
 * progress bar. The receivers find each page's views again through tags built from the message id,
 * and showImg also sets the activity's save and forward buttons and marks the shown received
 * message read.
 */
package com.ralvalor.jxclient.jingxin.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralvalor.commonutils.FileUtils;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.CircleProgressBar;
import com.ralvalor.jxclient.common.view.photoview.PhotoView;
import com.ralvalor.jxclient.common.view.photoview.PhotoViewAttacher;
import com.ralvalor.jxclient.utils.JXAPPFunctions;
import com.ralvalor.jxclient.utils.NativeImageLoader;

import java.io.File;
import java.util.List;

import xdja.com.simcoperate.ActionConstants;
import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.FileTalkMessageBean;
import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.enumerate.ReceiverMessageState;
import xdja.com.simcoperate.bean.file.ImageFileInfo;
import xdja.com.simcoperate.bean.file.VideoFileInfo;
import xdja.com.simcoperate.bean.param.ChangeStateParam;
import xdja.com.simcoperate.bean.param.DownLoadFileMsgParam;

public class TalkBigPicAdapter extends PagerAdapter {

	/**
	 * Each message's file is kept at this folder plus its message id. Downloads and decodes both
	 * use that same path, and instantiateItem checks whether it exists to decide whether to
	 * download.
	 */
	public static final String fileFolder = Environment
			.getExternalStorageDirectory().getPath() + "/swbg/pic_decode/";
	private List<TalkMessageBean> images;
	private LayoutInflater inflater;
	private Activity mContext;
	private SimcService simcService;
	private String talkId;
	private ChatType chatType;
	private FileDecodeBReciver fileDecodeBReciver;
	/**
	 * When true, showImg hides the forward button at its end, after the other branches have set
	 * it.
	 */
	private boolean isGsservice;
	/**
	 * When true, showImg returns before opening a received video; that early return also skips the
	 * isGsservice step.
	 */
	private boolean isGoToSelectPerson = false;
	private MsgStateChangedBReceiver msgStateChangedBReceiver;
	private ViewPager mViewPager;
	/**
	 * The buttons are looked up in the activity when the constructor runs, so the activity's
	 * layout with ib_save and ib_forward must already be set, since showImg calls setVisibility on
	 * both.
	 */
	private Button saveBtn, forwardBtn;

	public TalkBigPicAdapter(List<TalkMessageBean> images, Activity context,
			ChatType chatType, String talkId, ViewPager vp, boolean isGsservice) {
		this.images = images;
		inflater = LayoutInflater.from(context);
		mContext = context;
		this.chatType = chatType;
		this.talkId = talkId;
		mViewPager = vp;
		this.isGsservice = isGsservice;
		simcService = JXClientApplication.getJXApplication().getSimcService();
		saveBtn = (Button) mContext.findViewById(R.id.ib_save);
		forwardBtn = (Button) mContext.findViewById(R.id.ib_forward);
	}

	/**
	 * Only the page view is removed; its thumbnail stays in NativeImageLoader's memory cache under
	 * the message id.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	/**
	 * 请求解密文件
	 */
	private void decodeReq(FileTalkMessageBean bean) {

		// The request has the same fields as the download request, so the decode targets the
		// downloaded path. FileDecodeBReciver listens for the decFile.succeed action and shows the
		// page.
		String filePath = fileFolder + bean.getMessageId();
		DownLoadFileMsgParam param = new DownLoadFileMsgParam();
		param.setTalkId(talkId);
		param.setTalkType(chatType);
		param.setMessageType(bean.getMessageType());
		param.setFilePath(filePath);
		param.setMine(bean.getIsMine());
		param.setMsgId(bean.getMessageId());
		simcService.decodeFileMsg(mContext, param);
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View v = inflater.inflate(R.layout.talk_big_pic_item, container, false);
		final PhotoView imgView = (PhotoView) v.findViewById(R.id.img_pic);
		final ImageView videoIcon = (ImageView) v
				.findViewById(R.id.img_video);
		// Every element of images must be a FileTalkMessageBean, or this cast throws.
		final FileTalkMessageBean bean = (FileTalkMessageBean) images
				.get(position);
		// The "imgVideo", "imageView" and "pBar" tags, each followed by the message id, let the
		// receivers find this page's views with findViewWithTag.
		videoIcon.setTag("imgVideo"+bean.getMessageId());
		String miniMap = null;

		if(bean.getMessageType() == MessageType.IMAGE) {
			videoIcon.setVisibility(View.GONE);
			// File info missing from the bean is fetched from SimcService and stored back on the
			// bean, so the max progress set further down can read its size.
			ImageFileInfo fileInfo = (ImageFileInfo) bean.getFileInfo();
			if (fileInfo == null) {
				fileInfo = simcService.getImageFileInfo(mContext,
						bean.getMessageId());
			}
			bean.setFileInfo(fileInfo);
			miniMap = fileInfo.getMiniMap();
		}else {
			videoIcon.setVisibility(View.VISIBLE);
			VideoFileInfo fileInfo = (VideoFileInfo) bean.getFileInfo();
			if (fileInfo == null) {
				fileInfo = simcService.getVideoFileInfo(mContext,
						bean.getMessageId());
			}
			bean.setFileInfo(fileInfo);
			miniMap = fileInfo.getMiniMap();
		}
		// Thumbnails are cached by message id; on a cache miss the Base64 mini map is decoded and
		// the result is cached.
		Bitmap bitmap = NativeImageLoader.getInstance().getBitmapFromMemCache(
				bean.getMessageId());
		if (bitmap == null) {

			byte[] decodedString = Base64.decode(miniMap, Base64.NO_WRAP);
			if (decodedString == null) {

				imgView.setImageResource(R.drawable.btn_actionmenu_photo_normal);
			} else {

				bitmap = BitmapFactory.decodeByteArray(decodedString, 0,
						decodedString.length);
				NativeImageLoader.getInstance().addBitmapToMemoryCache(
						bean.getMessageId(), bitmap);

			}
		}
		imgView.setImageBitmap(bitmap);
		imgView.setTag("imageView"+bean.getMessageId());
		// Tapping the photo closes the whole viewer activity.
		imgView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				mContext.finish();
			}
		});
		// Clicking the video icon calls showImg with no views, so only the current-page logic
		// runs, which may open the video player.
		videoIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showImg(bean, null, null);
			}
		});
		final CircleProgressBar pBar = (CircleProgressBar) v
				.findViewById(R.id.pb_loading);
		pBar.setTag("pBar"+bean.getMessageId());
		// If the file already exists, it is shown at once and no download is requested; the video
		// icon is shown again for videos.
		if (FileUtils.isFileExist(fileFolder + bean.getMessageId())) {
			// 文件已经下载,直接显示
			showImg(bean, pBar, imgView);
			if (bean.getMessageType() == MessageType.VIDEO) {
				videoIcon.setVisibility(View.VISIBLE);
			}

		} else {
			// 图片未下载，下载图片并显示
			DownLoadFileMsgParam param = new DownLoadFileMsgParam();
			param.setTalkId(talkId);
			param.setTalkType(chatType);
			param.setMessageType(bean.getMessageType());
			param.setFilePath(fileFolder + bean.getMessageId());
			param.setMine(bean.getIsMine());
			param.setMsgId(bean.getMessageId());
			// The video icon stays hidden while the video is being downloaded.
			if (bean.getMessageType() == MessageType.VIDEO) {
				videoIcon.setVisibility(View.GONE);
			}
			if (bean.getFileInfo() != null) {
				// The maximum is the file size, which gives scale to the raw byte progress sent by
				// the progress broadcast.
				pBar.setMaxProgress(bean.getFileInfo().getFileSize());
			}
			simcService.downLoadFileMsg(mContext, param);

		}
		((ViewPager) container).addView(v, 0);
		return v;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page key returned by instantiateItem is the page view itself.
		return arg0.equals(arg1);
	}

	/**
	 * 注册广播
	 */
	public void registerBReceiver() {
		// Must be paired with unregisterBReceiver. Calling unregister before register passes null
		// receivers to unregisterReceiver.
		fileDecodeBReciver = new FileDecodeBReciver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.ralvalor.swbg.base.action.decFile.succeed");
		mContext.registerReceiver(fileDecodeBReciver, intentFilter);
		msgStateChangedBReceiver = new MsgStateChangedBReceiver();
		IntentFilter msgStateFilter = new IntentFilter();
		msgStateFilter
				.addAction("com.ralvalor.swbg.base.action.msgState.changed");
		msgStateFilter
				.addAction("com.ralvalor.swbg.base.action.update.downLoad.file.progress.changed");
		mContext.registerReceiver(msgStateChangedBReceiver, msgStateFilter);
	}

	/**
	 * 解除注册
	 */
	public void unregisterBReceiver() {

		mContext.unregisterReceiver(fileDecodeBReciver);
		mContext.unregisterReceiver(msgStateChangedBReceiver);
	}

	/**
	 * 解密成功，显示图片
	 */
	private class FileDecodeBReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String messageId = intent
					.getStringExtra(ActionConstants.KEY_DECFILE_MSGID);

			// The pages' views may not exist if that page is not instantiated. findViewWithTag
			// then yields null, and showImg skips any null view.
			for (TalkMessageBean b : images) {
				FileTalkMessageBean bean = (FileTalkMessageBean) b;
				if (TextUtils.equals(messageId, bean.getMessageId())) {

					// 显示图片或播放视频
					showImg(bean, (CircleProgressBar) mViewPager.findViewWithTag("pBar" + messageId),
							(ImageView) mViewPager.findViewWithTag("imageView" + messageId));
					break;
				}
			}

		}
	}

	/**
	 * 消息状态改变，修改
	 * 
	 */
	private class MsgStateChangedBReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String messageId = intent
					.getStringExtra(ActionConstants.BASE_INTENT_KEY_MESSAGEID);
			String action = intent.getAction();
			if ("com.ralvalor.swbg.base.action.msgState.changed"
					.equals(action)) {
				for (TalkMessageBean b : images) {
					FileTalkMessageBean bean = (FileTalkMessageBean) b;
					if (TextUtils.equals(messageId, bean.getMessageId())) {
						// A missing msgState reads as -1. Only download success starts decoding,
						// but showImg runs for every state change of the matching message.
						if (intent.getIntExtra("msgState", -1) == ReceiverMessageState.RECV_DOWNSUCCEED.getKey()) {
							decodeReq(bean); // 下载成功，请求解密
						}
						// 显示图片或播放视频
						showImg(bean, null, null);
						break;
					}
				}

			} else if ("com.ralvalor.swbg.base.action.update.downLoad.file.progress.changed".equals(action)) {
				long progress = intent.getLongExtra(
						ActionConstants.BASE_INTENT_KEY_AUDIO_DOWNLOAD_PROGRESS, 0);
				CircleProgressBar pbar = (CircleProgressBar) mViewPager
						.findViewWithTag("pBar" + messageId);
				// A progress of zero, which is also the default when the extra is missing, is
				// ignored. The long value is cast to int for the bar.
				if (pbar != null && progress != 0) {
					pbar.setProgress((int) progress);
				}
			}

		}
	}

	/**
	 * Nothing is restored; saveState returns null, so the pager keeps no state of its own.
	 */
	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	/**
	 * 显示图片
	 * 
	 * @param bean
	 * @param pBar
	 * @param imgView
	 */
	private void showImg(FileTalkMessageBean bean, CircleProgressBar pBar,
			ImageView imgView) {
		// currentBean is the page on screen. Button changes, read marking and video opening apply
		// only when bean is that page.
		FileTalkMessageBean currentBean = (FileTalkMessageBean) images
		.get(mViewPager.getCurrentItem());
		
		// On the current page, a message of one's own shows both buttons whether or not it is a
		// burn-after-reading message.
		if (bean.isMine() && TextUtils.equals(currentBean.getMessageId(), bean.getMessageId())){
			saveBtn.setVisibility(View.VISIBLE);
			forwardBtn.setVisibility(View.VISIBLE);
		} else if(TextUtils.equals(currentBean.getMessageId(), bean.getMessageId())){
			
			if (bean.isFire()) {
				// 阅后即焚的文件不允许保存
				saveBtn.setVisibility(View.GONE);
				forwardBtn.setVisibility(View.GONE);
			} else {
				saveBtn.setVisibility(View.VISIBLE);
				forwardBtn.setVisibility(View.VISIBLE);
			}
			
			// The state is moved forward only when its key is below the read key, so reaching the
			// page again does not mark the message read or start the alarm twice.
			if (!bean.isMine() && bean.getMessageState().getKey() < ReceiverMessageState.RECV_REAED.getKey()) {

				// 修改消息状态
				bean.setMessageState(ReceiverMessageState.RECV_REAED);
				// 更改消息状态为已读
				SimcService simcService = JXClientApplication.getJXApplication().getSimcService();
				ChangeStateParam param = new ChangeStateParam();
				param.setMessageType(MessageType.IMAGE);
				param.setTalkId(talkId);
				param.setTalkType(chatType);
				param.setMessageId(bean.getMessageId());
				param.setMessageState(ReceiverMessageState.RECV_REAED);
				simcService.updateMessageState(mContext, param);
				// The destroy timer starts only at the moment a burn-after-reading message becomes
				// read.
				if (bean.isFire()) {
					// 启动阅后即焚销毁定时
					JXAPPFunctions.startDestroyAlarm(mContext,
							talkId, bean, true);
				}
			}
		}
		if (pBar != null) {
			pBar.setVisibility(View.GONE);
		}
		
		// Messages of one's own never go through the destroyed check; they load straight from the
		// local path.
		if (bean.isMine()) {
			// 自己发的消息，直接获取路径显示图片

			if (bean.getMessageType() == MessageType.IMAGE) {
				String filePath = fileFolder + bean.getMessageId();
				if (imgView != null) {
					Glide.with(mContext).load(filePath)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.into(imgView);
				}

			}else{
				// A video opens in an external player only for the current page and only once its
				// file exists on disk.
				if(TextUtils.equals(currentBean.getMessageId(), bean.getMessageId())){
					File file = new File(fileFolder + bean.getMessageId());
					if (file.exists()) {
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(file), "video/mp4");
						mContext.startActivity(intent);
					} 
				}
				
			}

		} else {

			// A destroyed received image shows the destroyed placeholder, while a destroyed video
			// does nothing.
			if (bean.getMessageState() == ReceiverMessageState.RECV_DESTORYED) {
				// 文件已经销毁
				if (bean.getMessageType() == MessageType.IMAGE && imgView != null){
					Glide.with(mContext)
							.load(R.drawable.bg_image_message_destoryed)
							.into(imgView);
				}

			} else{
				// 文件未销毁的情况
				if (bean.getMessageType() == MessageType.IMAGE) {
					String filePath = fileFolder + bean.getMessageId();
					if (imgView != null) {
						Glide.with(mContext).load(filePath)
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.into(imgView);
					}

				} else{
					// This return also skips the isGsservice step at the end of the method.
					if (isGoToSelectPerson()){
						return;
					}
					if(TextUtils.equals(currentBean.getMessageId(), bean.getMessageId())){
						File file = new File(fileFolder + bean.getMessageId());
						if (file.exists()) {
							Intent intent = new Intent();
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setAction(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(file), "video/mp4");
							mContext.startActivity(intent);
						}
					}
					
				} 
			}
		}

		// Runs last, so it overrides any branch above that showed the forward button.
		if (isGsservice) {
			// isGsservice 时不显示转发按钮
			forwardBtn.setVisibility(View.GONE);

		}
	}

	public boolean isGoToSelectPerson() {
		return isGoToSelectPerson;
	}

	/**
	 * Makes showImg stop short of opening a received video when set to true.
	 */
	public void setIsGoToSelectPerson(boolean isGoToSelectPerson) {
		this.isGoToSelectPerson = isGoToSelectPerson;
	}
}
