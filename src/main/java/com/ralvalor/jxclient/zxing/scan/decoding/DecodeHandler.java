/*
 * Runs on a decoding thread's Looper and turns camera preview frames into barcode results. A
 * what-2 message carries the frame bytes in obj, with width and height in arg1 and arg2. decode
 * rotates the frame, decodes it with a reader built from the constructor's hints, and replies to
 * the activity's handler: what 4 on success, what 3 on failure. A what-8 message quits this
 * thread's Looper.
 */
package com.ralvalor.jxclient.zxing.scan.decoding;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ralvalor.jxclient.zxing.scan.CaptureActivity;
import com.ralvalor.jxclient.zxing.scan.camera.PlanarYUVLuminanceSource;

import java.util.Hashtable;

final class DecodeHandler extends Handler {

  private static final String TAG = DecodeHandler.class.getSimpleName();

  private final CaptureActivity activity;
  private final MultiFormatReader multiFormatReader;

  DecodeHandler(CaptureActivity activity, Hashtable<DecodeHintType, Object> hints) {
    multiFormatReader = new MultiFormatReader();
    multiFormatReader.setHints(hints);
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
    case 2: // decode request
      decode((byte[]) message.obj, message.arg1, message.arg2);
      break;
    case 8: // quit
      Looper.myLooper().quit();
      break;
    }
  }

  /**
   * Rotates the preview frame by 90 degrees, decodes it and reports the result to the
   * activity's handler.
   * 
   * @param data The YUV preview frame.
   * @param width The width of the preview frame.
   * @param height The height of the preview frame.
   */
  private void decode(byte[] data, int width, int height) {
    long start = System.currentTimeMillis();
    Result rawResult = null;

    // Only the first width*height bytes, the luminance plane, are copied; the rest of the array
    // stays zero.
    byte[] rotatedData = new byte[data.length];

    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        // Source pixel (x, y) lands in row x, column height-1-y of a frame that is height pixels
        // wide, a clockwise turn. Example: with width 4 and height 3, pixel (3, 2) goes to index
        // 3*3+3-2-1 = 9, which is row 3, column 0.
        rotatedData[x * height + height - y - 1] = data[x + y * width];
      }
    }

    int tmp = width; // the rotated frame has width and height swapped
    width = height;
    height = tmp;
    PlanarYUVLuminanceSource source = activity.getCameraManager().buildLuminanceSource(rotatedData, width,
        height);

    BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
    // A ReaderException means no barcode was found; rawResult then stays null and the failure
    // message is sent.
    try {
      rawResult = multiFormatReader.decodeWithState(bitmap);
    } catch (ReaderException re) {
      // continue
    } finally {
      // Reset runs after success and failure alike, so reader state does not carry into the next
      // frame.
      multiFormatReader.reset();
    }

    if (rawResult != null) {
      long end = System.currentTimeMillis();
      Message message = Message.obtain(activity.getHandler(), 4, rawResult);
      Bundle bundle = new Bundle();
      // The cropped bitmap goes in the message's Bundle, and the Result goes in obj.
      bundle.putParcelable("barcode_bitmap", source.renderCroppedGreyscaleBitmap());
      message.setData(bundle);
      message.sendToTarget();
    } else {
      Message message = Message.obtain(activity.getHandler(), 3);
      message.sendToTarget();
    }
  }
}
