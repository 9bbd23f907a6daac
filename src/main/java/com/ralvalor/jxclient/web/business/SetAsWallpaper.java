/*
 * Thread that sets a wallpaper from an image URL when a menu item is clicked, and restores the
 * previous wallpaper on cancel or failure. The click shows a cancellable progress dialog and
 * starts the thread. Cancelling that dialog sets mCanceled through onCancel. run saves the current
 * wallpaper, streams the URL into setWallpaper, and when mCanceled is set redraws the saved
 * drawable and applies it again. Thread.start may be called only once, so each instance serves a
 * single click.
 */
package com.ralvalor.jxclient.web.business;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class SetAsWallpaper extends Thread implements MenuItem.OnMenuItemClickListener,
		DialogInterface.OnCancelListener {

	private boolean mCanceled = false;
	private URL mUrl = null;
	private ProgressDialog mWallpaperProgress;
	private Context mContext = null;

	public SetAsWallpaper(Context mContext, String imageUrl) {
		try {
			mUrl = new URL(imageUrl);
		} catch (MalformedURLException e) {
			// With a malformed URL, mUrl stays null and a menu click does nothing except report
			// that it was handled.
			mUrl = null;
		}
		this.mContext = mContext;
	}

	public void onCancel(DialogInterface dialog) {
		mCanceled = true;
	}

	public boolean onMenuItemClick(MenuItem item) {
		if (mUrl != null) {
			mWallpaperProgress = new ProgressDialog(mContext);
			mWallpaperProgress.setIndeterminate(true);
			mWallpaperProgress.setMessage("正在设置壁纸");
			mWallpaperProgress.setCancelable(true);
			mWallpaperProgress.setOnCancelListener(this);
			mWallpaperProgress.show();
			start();
		}
		// Returning true marks the click as consumed, even when no download starts.
		return true;
	}

	@Override
	public void run() {

		// kept so it can be restored on cancel or failure
		Drawable oldWallpaper = mContext.getWallpaper();

		InputStream is = null;
		try {
			is = mUrl.openStream();
			if (is != null) {
				mContext.setWallpaper(is);
			}
		} catch (IOException e1) {
			// failure is handled like a cancel: restore the old wallpaper
			mCanceled = true;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e2) {
					// nothing more to do
				}
			}
		}

		// Also runs when the dialog was cancelled after the new wallpaper was already applied, so
		// a late cancel still reverts it.
		if (mCanceled) {
			int width = oldWallpaper.getIntrinsicWidth();
			int height = oldWallpaper.getIntrinsicHeight();

			// The saved drawable is rasterised at its intrinsic size. For example, 1080×1920 in
			// RGB_565 at 2 bytes per pixel needs 4,147,200 bytes.
			Bitmap bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.RGB_565);

			Canvas canvas = new Canvas(bitmap);
			oldWallpaper.setBounds(0, 0, width, height);
			oldWallpaper.draw(canvas);
			try {
				mContext.setWallpaper(bitmap);
			} catch (IOException io) {
				// restoring failed, nothing more to do
			}

			// Cleared so the flag does not carry over into any later check on this instance.
			mCanceled = false;
		}

		if (mWallpaperProgress.isShowing()) {
			mWallpaperProgress.dismiss();
		}
	}
}
