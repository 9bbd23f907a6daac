/*
 * Builds a composite avatar by drawing several source bitmaps onto one canvas. Each bitmap is
 * scaled, cropped to a circle and placed where JoinLayout says. Every overload fills in defaults
 * and ends in the six-argument join, which takes a scale, offsets and rotations for the count from
 * JoinLayout. createMaskBitmap does the crop for each image and, unless the rotation is 360,
 * clears a second overlapping circle from it.
 */
package com.ralvalor.jxclient.common.view;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;

import java.util.List;

public class JoinBitmaps {
	/**
	 * 根据指定的 List<bitmap> 来产生一个新的图片
	 * @param w
	 *            新图片的宽度
	 * @param h
	 *            新图片的高度
	 * @param mBitmaps
	 *            图片列表 期望传入的 mBitmaps.size = 就是在界面中展示的头像的数量，如果传入的
	 *            size > 界面展示最大数量，那么就拿位于最前面的 n 个 元素
	 */
	public static final Bitmap createBitmap(int w, int h, List<Bitmap> mBitmaps) {
		// Bitmaps beyond the layout maximum are ignored. If JoinLayout gives no sizes for the
		// count, null is returned instead of a bitmap.
		int count = Math.min(mBitmaps.size(), JoinLayout.max());
		float[] size = JoinLayout.size(count);
		if (null == size) {
			return null;
		}
		return createBitmap(w, h, mBitmaps, count, size);
	}

	public static final Bitmap createBitmap(int w, int h,
			List<Bitmap> mBitmaps, int count, float[] sizes) {
		return createBitmap(w, h, mBitmaps, count, sizes, 0.15F);
	}

	public static final Bitmap createBitmap(int w, int h,
			List<Bitmap> mBitmaps, int count, float[] sizes, float transfer) {

		Bitmap bitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		// Tiles are laid out for the shorter edge, so a 200x150 target uses 150.
		int len = Math.min(w, h);
		join(canvas, len, mBitmaps, count, sizes, transfer);

		return bitmap;
	}

	/**
	 * 对图片进行处理 将一个图片使用边框进行处理，处理成一个 圆
	 */
	public static final Bitmap createMaskBitmap(Bitmap src, int width,
			int height, int rotation, float transfer) {
		Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
				Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);

		// Example with width 100 and transfer 0.15: r is 50, the kept circle fills the square, and
		// the cleared circle is centred at x 135, so it removes the band from x 85 to 100 before
		// rotation.
		int r = Math.round(width / (float) 2);
		canvas.drawCircle(r, r, r, paint);

		// SRC_IN keeps source pixels only where the circle was drawn, which crops the image to a
		// disc.
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(src, 0, 0, paint);

		if (rotation != 360) {
			Matrix mat = new Matrix();
			mat.setRotate(rotation, width / 2, height / 2);
			// The canvas is rotated about the centre only for the clearing step, so the cut falls
			// at the angle JoinLayout gives for this position.
			canvas.setMatrix(mat);

			paint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
			canvas.drawCircle(width * (1.5F - transfer), r, r, paint);
		}
		return bitmap;
	}

	public static final void join(Canvas canvas, int max,
			List<Bitmap> mBitmaps, float transfer) {
		if (null == mBitmaps) {
			return;
		}
		int count = Math.min(mBitmaps.size(), JoinLayout.max());
		float[] sizes = JoinLayout.size(count);
		if (null == sizes) {
			return;
		}
		join(canvas, max, mBitmaps, count, sizes, transfer);
	}

	public static final void join(Canvas canvas, int max,
			List<Bitmap> mBitmaps) {
		if (null == mBitmaps) {
			return;
		}
		int count = Math.min(mBitmaps.size(), JoinLayout.max());
		float[] sizes = JoinLayout.size(count);
		if (null == sizes) {
			return;
		}
		join(canvas, max, mBitmaps, count, sizes);
	}

	public static final void join(Canvas canvas, int max,
			List<Bitmap> mBitmaps, int count, float[] sizes) {
		join(canvas, max, mBitmaps, count, sizes, 0.15F);
	}

	/**
	 * 实际图片拼装实现逻辑
	 */
	public static final void join(Canvas canvas, int max,
			List<Bitmap> mBitmaps, int count, float[] sizes, float transfer) {
		if (null == mBitmaps) {
			return;
		}

		float[] rotations = JoinLayout.rotation(count);
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		Matrix matrix00 = new Matrix();
		matrix00.postScale(sizes[0], sizes[0]);

		canvas.save();
		for (int i = 0; i < mBitmaps.size() && i < count; i++) {
			Bitmap src = mBitmaps.get(i);
			Matrix matrix01 = new Matrix();

			// Each axis is stretched on its own to a max-sided square, so the aspect ratio is not
			// kept. For example, a 60x40 source with max 120 scales by 2 and 3, and then by the
			// shared sizes[0].
			float scalex = max / (float) src.getWidth();
			float scaley = max / (float) src.getHeight();
			matrix01.postScale(scalex, scaley);
			// Saving for each tile lets restore undo this tile's translate, so the offsets do not
			// add up.
			canvas.save();
			matrix01.postConcat(matrix00);
			float[] offset = JoinLayout
					.offset(count, i, max, sizes);

			canvas.translate(offset[0], offset[1]);
			src = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
					src.getHeight(), matrix01, true);
			Bitmap b = createMaskBitmap(src, src.getWidth(), src.getHeight(),
					(int) rotations[i], transfer);
			canvas.drawBitmap(b, 0, 0, paint);
			canvas.restore();
		}
		canvas.restore();
	}
}
