/*
 * AsyncTask that downloads an image, saves it as a PNG and announces the result. onPreExecute
 * shows an indeterminate progress dialog on the UI thread. doInBackground fetches params[1],
 * decodes it, and calls writeFile with params[0] as the file name and params[2] as the directory.
 * writeFile leaves the saved file in the file field. After the task completes, onPostExecute reads
 * that field on the UI thread: it dismisses the dialog and, only when a file exists, asks the
 * media scanner to index it and posts a notification that opens it.
 */
package com.ralvalor.jxclient.web.business;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import com.ralvalor.commonutils.JXLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownImageBusiness extends AsyncTask<String, String, String> {
	private static final String DEG_TAG = "DownImageBusiness";
	private ProgressDialog mWallpaperProgress;
	private Context context;
	/**
	 * Used both as the PendingIntent request code and as the notification id. Each finished
	 * download therefore replaces the previous notification instead of stacking a new one.
	 */
	private static final int notifiId = 18948385;
	private File file;

	public DownImageBusiness(Context context) {
		this.context = context;
	}

	@Override
	@SuppressLint("SdCardPath")
	protected String doInBackground(String... params) {
		// Callers must pass at least three params in the order name, URL, directory, or this line
		// throws ArrayIndexOutOfBoundsException.
		JXLog.d(DEG_TAG, "fileName:" + params[0] + ",filePath:" + params[2]);
		URL url;
		try {
			url = new URL(params[1]);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			// decodeStream returns null when the response is not a decodable image. In that case
			// nothing is written, file stays null, and onPostExecute only dismisses the dialog.
			Bitmap bitmap = BitmapFactory.decodeStream(input);
			if (bitmap != null) {
				writeFile(params[0], params[2], bitmap);
			}
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The result is always null. Success is signalled through the file field, not through this
		// value.
		return null;
	}

	public void notifyNewMessage() {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		android.support.v4.app.NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context)
				.setContentTitle("下载完成")
				.setContentText(file.getName())
				.setDefaults(Notification.DEFAULT_LIGHTS)
				.setSmallIcon(2130838296).setAutoCancel(true);
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "image/*");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				notifiId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		builder.setContentIntent(pendingIntent);
		notificationManager.notify(notifiId, builder.build());
	}

	@Override
	protected void onPostExecute(String result) {
		// download failed before a file was created
		if (file == null) {
			if (mWallpaperProgress.isShowing()) {
				mWallpaperProgress.dismiss();
			}
			super.onPostExecute(result);
			return;
		}

		// Asks the media scanner to index the new file so gallery apps can list it.
		Intent intent = new Intent(
				"android.intent.action.MEDIA_SCANNER_SCAN_FILE",
				Uri.fromFile(file));
		context.sendBroadcast(intent);
		if (mWallpaperProgress.isShowing()) {
			mWallpaperProgress.dismiss();
		}
		// Must run after the null check above, because notifyNewMessage reads file.getName().
		notifyNewMessage();
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		mWallpaperProgress = new ProgressDialog(this.context);
		mWallpaperProgress.setIndeterminate(true);
		mWallpaperProgress.setMessage("正在下载图片");
		mWallpaperProgress.setCancelable(true);
		mWallpaperProgress.show();
	}

	/**
	 * An existing file with the same name is replaced. The file field is assigned before writing,
	 * and reset to null if a later step throws.
	 */
	public void writeFile(String fileName, String filePath, Bitmap bitmap) {

		try {
			File dir = new File(filePath);
			// If filePath names an existing regular file, that file is deleted and no directory is
			// created here. Otherwise mkdirs creates any missing parent directories and does
			// nothing when they already exist.
			if (dir.exists() && dir.isFile()) {
				dir.delete();
			} else {
				dir.mkdirs();
			}

			file = new File(filePath, fileName);
			if (file.exists()) {
				file.delete();
			}
			// If the directory is missing, this throws IOException. The catch below then sets file
			// to null.
			file.createNewFile();
			FileOutputStream outStream = new FileOutputStream(file);

			// PNG is lossless, so the quality argument 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);

			outStream.flush();
			outStream.close();

		} catch (FileNotFoundException e) {
			file = null;
			JXLog.d(DEG_TAG, "文件未找到:" + e.getMessage());
		} catch (IOException e) {
			file = null;
			JXLog.d(DEG_TAG, "文件创建错误:" + e.getMessage());
			e.printStackTrace();
		}

	}
}
