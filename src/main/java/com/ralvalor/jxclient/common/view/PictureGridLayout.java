/*
 * Fills a grid with topic thumbnails and opens a gallery when one is tapped. setPictures clears
 * the grid and rebuilds it from the given list. An empty or null list hides the grid, and one
 * picture gets a cell sized to its aspect ratio. Two or more pictures get fixed square cells, in
 * two columns for four pictures and three columns otherwise. Thumbnails load through Glide. A tap
 * builds a list of ImageBean entries, each with a local cache path under fileFolder and a download
 * URL, and passes it with the tapped index to GalleryActivity.
 */
package com.ralvalor.jxclient.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.bean.ImageBean;
import com.ralvalor.jxclient.workcircle.activity.GalleryActivity;
import com.ralvalor.jxclient.workcircle.entity.AvatarBean;
import com.ralvalor.jxclient.workcircle.entity.TopicBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工作圈：图片展示布局
 * 
 */
public class PictureGridLayout extends GridLayout {

	/**
	 * Side length in pixels of each square cell in the multi-picture grid, read in initView.
	 */
	private int pictureSize;
	/** 文件缓存路径 */
	public static final String fileFolder = Environment.getExternalStorageDirectory().getPath()
			+ "/jingxin/cache/workcircle/";

	public PictureGridLayout(Context context) {
		super(context);
		initView(context);
	}

	public PictureGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private String getFilePath(String url) {
		// Example: a URL containing "fileId=abc$640*480$jpg" yields group 1 "abc" and group 4
		// "jpg", hence the cache name "abc.jpg". A URL without that shape yields "".
		Pattern p = Pattern.compile("fileId=(.*)?\\$(\\d{1,9})\\*(\\d{1,9})\\$(.*)?");
		Matcher m = p.matcher(url);
		if (!m.find()) {
			return "";
		}
		if (m.groupCount() != 4) {
			return "";
		}
		String fileId = m.group(1);
		String formatName = m.group(4);
		return cachePath(fileId
				+ "."
				+ formatName);
	}

	/**
	 * Resolves the name against the base folder in canonical form and returns "" if the result
	 * does not lie strictly inside it (for instance "../x") or if resolution throws. On success it
	 * returns the plain, non-canonical fileFolder + name.
	 */
	private static String cachePath(String name) {
		File base = new File(fileFolder);
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = new File(base, name).getCanonicalPath();
			if (!targetPath.startsWith(basePath + File.separator)) {
				return "";
			}
		} catch (IOException e) {
			return "";
		}
		return fileFolder + name;
	}

	/**
	 * The cast means the context must be an Activity, or construction throws ClassCastException.
	 */
	private void initView(Context context) {
		((Activity) context).getWindowManager();
		pictureSize = (int) context.getResources().getDimension(R.dimen.topic_gridphoto_leftmargin);
		this.setRowCount(3);
	}

	/**
	 * Topics of type 1 give one IMAGE entry per photo, its cache path derived from the original
	 * URL. Any other type gives one VIDEO entry from the first attach file, so that list must not
	 * be empty.
	 */
	private void intentToGallery(Context context, TopicBean dataBean, int position) {
		Intent intent = new Intent(context, GalleryActivity.class);
		List<AvatarBean> icons = dataBean.getPhoto();
		ArrayList<ImageBean> info = new ArrayList<ImageBean>();
		if (dataBean.getTopicType() == 1) {// 图集
			for (AvatarBean avatarInfo : icons) {
				ImageBean iconInfo = new ImageBean();
				iconInfo.setType(ImageBean.TYPE.IMAGE);
				iconInfo.setPath(getFilePath(avatarInfo.findOriginalUrl()));
				iconInfo.setUrl(avatarInfo.findOriginalUrl());
				info.add(iconInfo);
			}
		} else {// 视频
			ImageBean iconInfo = new ImageBean();
			iconInfo.setType(ImageBean.TYPE.VIDEO);
			iconInfo.setPath(cachePath(dataBean.getAttachFile().get(0).getFileName()));
			iconInfo.setUrl(dataBean.getAttachFile().get(0).getDownloadUrl());
			info.add(iconInfo);
		}
		intent.putExtra("image_urls", info);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	/**
	 * 当图片为一张时处理长图
	 * 
	 * @param context
	 * @param itemView
	 * @param dataBean
	 */
	public static void resetLayoutParams(Context context, View itemView, TopicBean dataBean) {
		// 允许的最大宽高
		int maxWidth = (int) context.getResources().getDimension(R.dimen.max_photo_width);
		// 允许的最小宽高
		int minWidth = (int) context.getResources().getDimension(R.dimen.min_photo_width);

		// A zero dimension is replaced by maxWidth so the ratio divisions below never divide by
		// zero; when both are zero the cell becomes a maxWidth square.
		if (dataBean.getPhotoOriginalHeight() == 0)
			dataBean.setPhotoOriginalHeight(maxWidth);
		if (dataBean.getPhotoOriginalWidth() == 0)
			dataBean.setPhotoOriginalWidth(maxWidth);

		// Wide pictures cap the width at maxWidth and scale the height by integer division, e.g.
		// 1000x500 with maxWidth 600 gives 600 by 600 * 500 / 1000 = 300. Otherwise height is
		// capped and width scaled the same way.
		if (dataBean.getPhotoOriginalHeight() < dataBean.getPhotoOriginalWidth()) {
			itemView.getLayoutParams().width = dataBean.getPhotoOriginalWidth() <= maxWidth ? dataBean
					.getPhotoOriginalWidth() : maxWidth;
			itemView.getLayoutParams().height = itemView.getLayoutParams().width
					* dataBean.getPhotoOriginalHeight() / dataBean.getPhotoOriginalWidth();
		} else {
			itemView.getLayoutParams().height = dataBean.getPhotoOriginalHeight() <= maxWidth ? dataBean
					.getPhotoOriginalHeight() : maxWidth;
			itemView.getLayoutParams().width = itemView.getLayoutParams().height
					* dataBean.getPhotoOriginalWidth() / dataBean.getPhotoOriginalHeight();
		}

		// Ratios beyond 4:1 shrink the short side, e.g. 100 wide by 600 tall gives 6.0, so the
		// width becomes minWidth and the height stays 600.
		float lh = (float) itemView.getLayoutParams().height / itemView.getLayoutParams().width;
		if (lh > 4) {
			itemView.getLayoutParams().width = minWidth;
		} else if (lh < 0.25) {
			itemView.getLayoutParams().height = minWidth;
		}
	}

	private void showGifSmall(Context context, String smallUrl, ImageView imageview,
			String originalUrl) {
		// Glide's asBitmap decodes the GIF as a still bitmap. Listener callbacks return false, so
		// Glide still applies the result, placeholder or error image itself.
		Glide.with(context).load(smallUrl).asBitmap().placeholder(R.drawable.img_pic_default)
				.error(R.drawable.img_pic_default)
				.listener(new RequestListener<String, Bitmap>() {

					@Override
					public boolean onException(Exception e, String model,
							Target<Bitmap> target, boolean isFirstResource) {
						return false;
					}

					@Override
					public boolean onResourceReady(Bitmap resource, String model,
							Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
						return false;
					}
				}).into(imageview);
	}

	private void showImageSmall(Context context, String smallUrl, ImageView imageview,
			String originalUrl, boolean isVideo) {
		// DiskCacheStrategy.ALL keeps both the source and the resized image on disk. isVideo picks
		// the video or picture placeholder and error image.
		Glide.with(context)
				.load(smallUrl)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(
						isVideo ? R.drawable.img_video_default_small : R.drawable.img_pic_default)
				.error(isVideo ? R.drawable.img_video_default_small : R.drawable.img_pic_default)
				.listener(new RequestListener<String, GlideDrawable>() {

					@Override
					public boolean onException(Exception e, String model,
							Target<GlideDrawable> target, boolean isFirstResource) {
						return false;
					}

					@Override
					public boolean onResourceReady(GlideDrawable resource, String model,
							Target<GlideDrawable> target, boolean isFromMemoryCache,
							boolean isFirstResource) {
						return false;
					}
				}).into(imageview);
	}

	/**
	 * 设置数据资源
	 * 
	 * @param context
	 * @param listInfo
	 *            头像基本信息集合
	 * @param dataBean
	 */
	public void setPictures(final Context context, List<AvatarBean> listInfo, final TopicBean dataBean) {
		// Clearing first keeps repeated calls on the same layout from stacking old cells.
		this.removeAllViews();

		if (listInfo == null) {
			this.setVisibility(View.GONE);
			return;
		}

		if (listInfo.size() == 4) {
			this.setColumnCount(2);
		} else {
			this.setColumnCount(3);
		}

		switch (listInfo.size()) {
		case 0:
			this.setVisibility(View.GONE);
			break;
		case 1: {// 处理当时图片为一张时且是长图时改变布局
			this.setVisibility(View.VISIBLE);
			View pView = LayoutInflater.from(context).inflate(R.layout.griditem_imageview, null);
			final ImageView imageview = (ImageView) pView.findViewById(R.id.imageview);
			final ImageView imgVideo = (ImageView) pView.findViewById(R.id.img_video);
			final CircleProgressBar pbLoading = (CircleProgressBar) pView
					.findViewById(R.id.pb_loading);
			pbLoading.setMaxProgress(100);
			final ImageView gifSign = (ImageView) pView.findViewById(R.id.gif_sign);
			// The cell is inflated without a parent, so it has no layout params until addView
			// assigns them. Adding it must come before resetLayoutParams reads and changes them.
			this.addView(pView);
			resetLayoutParams(context, pView, dataBean);
			// Skips loading once the Activity is finishing or destroyed, since Glide refuses loads
			// for a destroyed Activity. isDestroyed exists only from API 17.
			if (context == null || ((Activity) context).isFinishing()
					|| (android.os.Build.VERSION.SDK_INT >= 17) && ((Activity) context).isDestroyed()) {
				break;
			}
			// Case-insensitive suffix check; a GIF shows its badge and hides the video icon and
			// progress bar.
			if (listInfo.get(0).findSmallUrl().toLowerCase(Locale.getDefault()).endsWith("gif-small")) {
				showGifSmall(context, listInfo.get(0).findSmallUrl(), imageview, listInfo.get(0)
						.findOriginalUrl());
				gifSign.setVisibility(View.VISIBLE);
				imgVideo.setVisibility(View.GONE);
				pbLoading.setVisibility(View.GONE);
			} else {
				gifSign.setVisibility(View.GONE);
				if (dataBean.getTopicType() == 1) {
					imgVideo.setVisibility(View.GONE);
					pbLoading.setVisibility(View.GONE);
					showImageSmall(context, listInfo.get(0).findSmallUrl(), imageview,
							listInfo.get(0).getOriginal(), false);
				} else {
					imgVideo.setVisibility(View.VISIBLE);
					showImageSmall(context, listInfo.get(0).findSmallUrl(), imageview,
							dataBean.getAttachFile().get(0).getFileId(), true);
				}
			}

			imageview.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					intentToGallery(context, dataBean, 0);
				}
			});
			break;
		}
		default:
			this.setVisibility(View.VISIBLE);
			for (int i = 0; i < listInfo.size(); i++) {
				final AvatarBean iconInfo = listInfo.get(i);
				// Copied into a final local so each click listener opens the gallery at its own
				// position.
				final  int index = i;
				View pView = LayoutInflater.from(context).inflate(R.layout.griditem_imageview, null);
				ImageView imageview = (ImageView) pView.findViewById(R.id.imageview);
				final ImageView gifO = (ImageView) pView.findViewById(R.id.gif_sign);
				this.addView(pView);
				pView.getLayoutParams().width = pictureSize;
				pView.getLayoutParams().height = pictureSize;

				String smallUrl = iconInfo.findSmallUrl();
				if (context == null || ((Activity) context).isFinishing()
						|| (android.os.Build.VERSION.SDK_INT >= 17) && ((Activity) context).isDestroyed()) {
					// This break leaves only the for loop: cells already added stay, the remaining
					// pictures are not added, and the switch then ends at the next break.
					break;
				}
				if (smallUrl.toLowerCase(Locale.getDefault()).endsWith("gif-small")) {
					showGifSmall(context, iconInfo.findSmallUrl(), imageview,
							iconInfo.findOriginalUrl());
					gifO.setVisibility(View.VISIBLE);
				} else {
					// Non-GIF cells in the multi-picture grid load the original URL, not the small
					// one.
					showImageSmall(context, iconInfo.findOriginalUrl(), imageview,
							iconInfo.getOriginal(), false);
					gifO.setVisibility(View.GONE);
				}

				imageview.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						intentToGallery(context, dataBean, index);
					}
				});
			}
			break;
		}
	}
}
