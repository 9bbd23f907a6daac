/*
 * Shrinks, re-encodes and converts Android bitmaps for chat use: compPicture and compPicture2
 * subsample a photo file, lower JPEG quality until a size limit is met and write the result under
 * fileFolder, while getMiniMap, getMiniMap2 and getBitmapBase64Str turn an image into a Base64
 * JPEG thumbnail of about 8 KB. formatSpanContent and formatSpanContentAdapter replace
 * "[emoji_NNN]" tags in text with scaled drawable images found by reflection through
 * getBitmapWithName and small. The remaining helpers convert drawables, crop bitmaps to a circle,
 * rescale, save bitmaps and launch the system crop activity. The class keeps no mutable state
 * apart from the output folder path fixed at class load.
 */
package com.ralvalor.jxclient.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.util.Log;

import com.ralvalor.commonutils.FileUtils;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingxin.bean.ImageBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ClassName:BitmapUtils
 * @Description:图片解析，处理类
 */

public class BitmapUtils {



    /**
     * Target size in bytes for the Base64 thumbnail payload that getBitmapBase64Str searches
     * towards.
     */
    private static final int miniMapMaxSize= 8192;//字节8K
    private static final int scaleSize= 102400;//字节100K
   /**
    * Width and height of the box that thumbnails are reduced to fit before Base64 encoding, used
    * by getMiniMap and getMiniMap2.
    */
   private static final int itemw=360;
    private static final int itemh=360;
    /**
     * Output folder for compressed pictures, built from the external storage root when the class
     * is loaded; the returned paths are this prefix plus the source file name.
     */
    private static String fileFolder = android.os.Environment.getExternalStorageDirectory().getPath() + "/swbg/file_scale/";

    /**
     * bitmap转化为byte数组
     * @param bm
     * @return
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        return Bitmap2Bytes(bm,100);
    }
    /**
     * Encodes as JPEG at quality q (0 to 100) into memory; any alpha channel is lost in the JPEG
     * output.
     */
    public static byte[] Bitmap2Bytes(Bitmap bm,int q) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, q, baos);
        return  baos.toByteArray();
    }

    /**
     *byte数组转化为bitmap
     * @param bb
     * @return
     */
    public static Bitmap Bytes2Bimap(byte[] bb) {
        // An empty array gives null rather than calling the decoder; a null array throws
        // NullPointerException on the length check.
        if (bb.length != 0) {
            return BitmapFactory.decodeByteArray(bb, 0, bb.length);
        } else {
            return null;
        }
    }

    /**
     * 文件压缩
     * @param path
     * @return
     */
    public static String compPicture(String path) {
        // Produces a copy of at most about 100 KB and returns its path, or null when the file
        // cannot be decoded. The first decode only reads the size, the second decodes a subsampled
        // bitmap, and the quality loop then shrinks the JPEG bytes.
        JXLog.e("sendPicture", System.currentTimeMillis() + "压缩图片开始");
        String fileName = FileUtils.getFileName(path);
        Bitmap bm = null;
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了,这个避免出现oom
        newOpts.inJustDecodeBounds = true;

        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixel memory
        // is allocated; the flag is cleared straight after so the second decode returns real
        // pixels.
        bm = BitmapFactory.decodeFile(path, newOpts);// 此时返回bm为空

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        // 高和宽设置为540*960
        float hh = 960f;// 这里设置高度为960f
        float ww = 540f;// 这里设置宽度为540f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        // For 4000x3000 this gives be = (int)(4000 / 540) = 7. The decoder may round inSampleSize
        // down to a power of two. Square images (w == h) are scaled by width.
        if (w >= h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        try {
            bm = BitmapFactory.decodeFile(path, newOpts);
        } catch (Exception e) {
            JXLog.e("ydsw", "压缩出错：" + e.getMessage());
        }
        if(bm == null){
            return null;
        }

        // 压缩好比例大小后再进行质量压缩
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first encoding is at full quality; if it is already 100 KB or less, the loop below
        // never runs and this encoding is saved as is.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;

        // Stops once length / 1024 is 100 or less, i.e. below 101 * 1024 bytes, or once quality 0
        // has been tried. Each round re-encodes from bm at 10 points lower quality.
        while (baos.toByteArray().length / 1024 > 100 && options > 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            options -= 10;
            bm.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        // The output keeps the source's file name inside fileFolder, so two sources with the same
        // name map to the same output path.
        FileUtils.byte2File(baos.toByteArray(), fileFolder, fileName);
        //回收
        if (bm != null && !bm.isRecycled()) {
            try{
                bm.recycle();
            }catch (Exception e){

            }
        }
        JXLog.e("sendPicture", System.currentTimeMillis() + "压缩图片结束");
        return fileFolder + fileName;
    }

    /**
     * Works like compPicture but allows up to about 500 KB, never goes below quality 30, and also
     * stores a Base64 thumbnail of the saved JPEG in bean through getMiniMap2. Returns null if the
     * file cannot be decoded, and in that case bean is left untouched.
     */
    public static String compPicture2(String path, ImageBean bean) {
        Log.e("sendPicture", System.currentTimeMillis() + "压缩图片开始");
        String fileName = FileUtils.getFileName(path);
        Bitmap bm = null;
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了,这个避免出现oom
        newOpts.inJustDecodeBounds = true;

        bm = BitmapFactory.decodeFile(path, newOpts);// 此时返回bm为空

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        // 宽度设置为1080
        float ww = 1080f;// 这里设置宽度为1080f
        int be = 1;// be=1表示不缩放
        // Only strictly landscape images wider than 1080 are subsampled: 4000x3000 gives be = 3,
        // while any portrait or square image is decoded at full size.
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        bm = BitmapFactory.decodeFile(path, newOpts);
        if(bm == null){
            return null;
        }
        // 压缩好比例大小后再进行质量压缩
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;

        // Quality goes 90, 80, ... 30 and then stops even if the bytes are still over 500 KB: once
        // options reaches 30 it is encoded once more and the loop breaks.
        while (baos.toByteArray().length / 1024 > 500) { // 循环判断如果压缩后图片是否大于500kb,大于继续压缩，质量最低为30
            baos.reset();// 重置baos即清空baos
            options -= 10;
            if (options < 30)
                options = 30;
            bm.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            if (options == 30)
                break;
        }
        FileUtils.byte2File(baos.toByteArray(), fileFolder, fileName);
        //回收
        if (bm != null && !bm.isRecycled()) {
            try{
                bm.recycle();
            }catch (Exception e){

            }
        }


        //对发送的图片生成缩略图
        Bitmap tmp = BitmapFactory.decodeByteArray(baos.toByteArray(),0,baos.toByteArray().length);
        // The thumbnail is decoded from the compressed JPEG bytes, not from bm, which has already
        // been recycled above.
        bean.setMiniMap(getMiniMap2(tmp));
        if(tmp!=null&&!tmp.isRecycled()){
            try{
                tmp.recycle();
            }catch (Exception e){

            }
        }//回收

        // Reset drops the buffered bytes before closing; the returned path is built from
        // fileFolder and the file name, not from the buffer.
        if(baos!=null){
            baos.reset();
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.e("sendPicture", System.currentTimeMillis() + "压缩图片结束");
        return fileFolder + fileName;
    }

    /**
     * drawable转换成bitmap
     * @param drawable drawable
     * @return bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
         // 取 drawable 的长宽
        int w = drawable.getIntrinsicWidth();
        // Drawables without an intrinsic size report -1 here, and createBitmap throws
        // IllegalArgumentException for a width or height below 1.
        int h = drawable.getIntrinsicHeight();
         // 取 drawable 的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
         // 建立对应 bitmap
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
         // 建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);
        // A drawable paints inside its bounds, so they are set to the full bitmap before drawing;
        // otherwise the image may not fill the bitmap.
        drawable.setBounds(0, 0, w, h);
         // 把 drawable 内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 格式化spannableString内容，主要用于显示聊天内容中的表情和表情文字
     */
    public static SpannableString formatSpanContent(CharSequence str, Context context, float size) throws NumberFormatException,
            IllegalArgumentException, NoSuchFieldException, IllegalAccessException
    {
        // Returns null for null or empty input; otherwise every emoji tag is covered by an image
        // span scaled by size, and the scaled bitmaps are cached so repeated tags skip decoding.
        SpannableString spannableString = null;
        if (!TextUtils.isEmpty(str)) {
            SpannableString spannable = new SpannableString(str);
            // Matches exactly three digits between "[emoji_" and "]"; a tag with two or four
            // digits is left as plain text.
            Pattern pattern = Pattern.compile("(\\[emoji_[0-9]{3}\\])");
            Matcher matcher = pattern.matcher(str);
            while (matcher.find()) {
                String emojiString = matcher.group(1);
                // Drops the square brackets, so the tag text becomes the drawable field name
                // passed to getBitmapWithName.
                String emojicon = emojiString.substring(1, emojiString.length() - 1);
                Bitmap b ;
                // The cache key joins the name and the float scale, e.g. "emoji_001" with 1.5f
                // gives "emoji_0011.5", so each scale of the same emoji is cached separately.
                if(ImageCache.getInstance().get(emojicon + size) !=null){
                    b = ImageCache.getInstance().get(emojicon+size);
                }else{
                    b = getBitmapWithName(emojicon,context.getResources());
                    b = small(b,size);
                    // 保存图片到缓存中
                    ImageCache.getInstance().put(emojicon +size,b);
                }
                ImageSpan imageSpan = new ImageSpan(context, b);
                // The span covers the whole tag text, so the tag characters are drawn as the
                // image; exclusive flags keep text typed at either edge from joining the span.
                spannable.setSpan(imageSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannableString = spannable;
        }
        return spannableString;
    }
    /**
     * Same tag replacement as formatSpanContent, but the scale comes from the faceitem_small
     * string resource parsed as a float and nothing is cached, so every tag is decoded and scaled
     * again.
     */
    public static SpannableString formatSpanContentAdapter(String str, Context context) throws NumberFormatException,
            IllegalArgumentException, NoSuchFieldException, IllegalAccessException
    {
        SpannableString spannableString = null;
        if (!TextUtils.isEmpty(str)) {
            SpannableString spannable = new SpannableString(str);
            Pattern pattern = Pattern.compile("(\\[emoji_[0-9]{3}\\])");
            Matcher matcher = pattern.matcher(str);
            while (matcher.find()) {
                String emojiString = matcher.group(1);
                String emojicon = emojiString.substring(1, emojiString.length() - 1);
                Bitmap b = getBitmapWithName(emojicon,context.getResources());
                b = small(b, Float.parseFloat(context.getResources().getString(R.string.faceitem_small)));
                ImageSpan imageSpan = new ImageSpan(context, b);
                spannable.setSpan(imageSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannableString = spannable;
        }
        return spannableString;
    }

    /**
     * 按照指定宽高 ，加载图片
     * @param path
     * @return
     */
    public static Bitmap getBitmap(String path,int width, int height) {
        // Returns null when the file is missing or when decoding throws, which includes the
        // ArithmeticException from a zero width or height below.
        if(!FileUtils.isFileExist(path)){
            return null;
        }
          //指定缩放方式压缩

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options); //加载图片
            int tempW = options.outWidth/width; //计算平铺比例以便图片按照比例显示
            int tempH = options.outHeight/height;
            // The larger whole-number ratio is used so both sides end up at or near the requested
            // box; e.g. 1440x1080 into 360x360 gives 4 and 3, so 4. A ratio of 0 for small images
            // counts as no subsampling.
            options.inSampleSize = tempW > tempH ? tempW : tempH; //图片加载比例，取最大
            options.inJustDecodeBounds = false;
            Bitmap b= BitmapFactory.decodeFile(path, options);
            return b;
        }catch (Exception e){
            if(e!=null){
                e.printStackTrace();
            }
            JXLog.e("Test", "加载图片失败 exception e : " + e.getMessage());
        }
        return null;
    }

    /**
     * 按照约定自动缩放图片压缩比，约定大小 按照 miniMapMaxSize 8K字节左右。
     * @param bmp
     * @return
     */
    public static String getBitmapBase64Str(Bitmap bmp) {
        // Returns "" for null. Images whose full-quality JPEG is at most 8192 bytes are encoded
        // directly; larger ones go through a quality search that aims for bytes close to 8192.
        if (bmp == null) {
            return "";
        }

        String thumb = null;
        byte[] bt = Bitmap2Bytes(bmp);
        if (bt.length > miniMapMaxSize) {

            byte[] mLastMatchBt=null,mLastMiniBt=bt;

            int minQuality = 1;
            int maxQuality = 99;
            int lastQuality = 100;
            // The first guess lowers quality by the share of bytes to remove: 32768 bytes gives
            // 100 - 8192*100/32768 = 75. Above 819200 bytes the share rounds to 0, giving 100,
            // which is lowered to 99 to force a real re-encode.
            int initQuality = 100 - miniMapMaxSize * 100 / bt.length;
            if (initQuality == 100) {
                initQuality -= 1;
            }

            // The loop halves the gap between bounds until quality moves by at most 1 step or the
            // size equals the target exactly; minQuality and maxQuality keep the known undersized
            // and oversized qualities.
            int quality = initQuality;

            //第一次尝试
            bt = Bitmap2Bytes(bmp, quality);

            // 逐步逼近，使压缩后大小接近 miniMapMaxSize
            while (Math.abs(quality - lastQuality) > 1 && bt.length != miniMapMaxSize) {

                // mLastMiniBt keeps the previous attempt and mLastMatchBt the one before it, so
                // the choice after the loop can fall back to an earlier result.
                mLastMatchBt = mLastMiniBt;
                mLastMiniBt = bt;

                int oldQuality = quality;

                // Trace from 75 with lastQuality 100: if too large, maxQuality becomes 75 and
                // quality becomes 1 + 74/2 = 38; if small enough, minQuality becomes 75 and
                // quality becomes 75 + 25/2 = 87.
                boolean matchLarger = (bt.length > miniMapMaxSize);
                // 大于预定义大小，降低质量
                if (matchLarger) {

                    maxQuality = quality;

                    if (quality > lastQuality) {
                        quality = quality - ((quality - lastQuality) / 2);
                    } else {
                        quality = minQuality + ((quality - minQuality) / 2);
                    }

                // 小于预定义大小，提高质量
                } else {

                    minQuality =  quality;

                    if (quality > lastQuality) {
                        quality = maxQuality - ((maxQuality - quality) / 2);
                    } else {
                        quality = quality + ((lastQuality - quality) / 2);
                    }
                }

                // lastQuality must be updated after the branch above, because both branches
                // compare against the quality from the previous round.
                lastQuality = oldQuality;

                if (quality != oldQuality){
                    bt = Bitmap2Bytes(bmp,quality);
                }
            }

            // When the last two attempts were both oversized, the attempt before them is used if
            // it exists; when both were undersized, the newest is used; when only one fits, the
            // one that fits is used.
            if (bt.length > miniMapMaxSize && mLastMiniBt.length > miniMapMaxSize){

                if (mLastMatchBt != null){
                    thumb = Base64.encodeToString(mLastMatchBt,Base64.NO_WRAP);
                } else {
                    // This branch and the small-image branch below use DEFAULT, which inserts line
                    // breaks into the Base64 text; the others use NO_WRAP.
                    thumb = Base64.encodeToString(bt,Base64.DEFAULT);
                }

            } else if (bt.length < miniMapMaxSize && mLastMiniBt.length < miniMapMaxSize){

                thumb = Base64.encodeToString(bt,Base64.NO_WRAP);

            } else if (bt.length > miniMapMaxSize){

                thumb = Base64.encodeToString(mLastMiniBt,Base64.NO_WRAP);

            } else {
                thumb = Base64.encodeToString(bt,Base64.NO_WRAP);
            }

        } else {
            thumb = Base64.encodeToString(bt,Base64.DEFAULT);
        }
        JXLog.e("sendPicture", System.currentTimeMillis() + "图片缩略图结束");
        return thumb;
    }

    /**
     * 从资源目录下获取图片bitmap
     * @param picName
     * @param resources
     * @return
     */
    public static Bitmap getBitmapWithName(String picName,Resources resources) throws NoSuchFieldException,
            NumberFormatException, IllegalArgumentException, IllegalAccessException
    {
        Bitmap b;
        Field field;
        try
        {
            // Looks up the static int field of R.drawable named picName and decodes that resource;
            // an unknown name throws NoSuchFieldException, and the catch blocks below only rethrow
            // to the caller.
            field = R.drawable.class.getDeclaredField(picName);
            b = BitmapFactory.decodeResource(resources, Integer.parseInt(field.get(null).toString()));
        }
        catch (NoSuchFieldException e)
        {
            throw e;
        }
        catch (NumberFormatException e)
        {
            throw e;
        }
        catch (IllegalArgumentException e)
        {
            throw e;
        }
        catch (IllegalAccessException e)
        {
            throw e;
        }

        return b;
    }

    /**
     * 将Bitmap裁剪为圆形
     *
     * @param bitmap
     *            原图
     * @return 圆形的图片
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {

        // The circle is sized from the shorter side: for 200x100 the circle has centre (100,50) and
        // radius 50.
        final Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Config.ARGB_8888);
        final Canvas canvas = new Canvas(outputBitmap);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        int cw = Math.min(bitmap.getWidth(), bitmap.getHeight());
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, cw / 2, paint);
        // SRC_IN keeps the bitmap's pixels only where the circle was painted, so the circle must
        // be drawn before this mode is set; only the paint's full alpha matters, not its grey
        // colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return outputBitmap;
    }

    /**
     * Loads the file scaled down toward 360x360 and returns its Base64 thumbnail, or "" if the
     * file is missing or cannot be decoded.
     */
    public static String getMiniMap(String path){
        //压缩处理
        JXLog.e("sendPicture", System.currentTimeMillis() + "图片缩略图开始");
        Bitmap b = getBitmap(path, itemw, itemh);
        if(b==null){
            return "";
        }
        return getBitmapBase64Str(b);
    }

    /**
     * Returns "" for null; otherwise the bitmap is scaled down by one whole-number factor so it
     * roughly fits 360x360, keeping the aspect ratio.
     */
    public static String getMiniMap2(Bitmap bm){
        //压缩处理
        Log.e("sendPicture", System.currentTimeMillis() + "图片缩略图开始");
        if(bm==null){
            return "";
        }
        //计算压缩的比率
        int be = bm.getWidth() /itemw;
        int heightbe = bm.getHeight() /itemh;
        // The larger factor wins and 0 becomes 1: 1440x1080 gives 4 and 3, so 4 and a 360x270
        // result, while a 700x700 image keeps its size.
        be = be>heightbe?be:heightbe;
        if (be <= 0)
            be = 1;

        //设置大小
        int dw = bm.getWidth()/be;
        int dh = bm.getHeight()/be;
        Bitmap bitmap = Bitmap.createScaledBitmap(bm,dw,dh,false);
        return getBitmapBase64Str(bitmap);
    }

    /**
     * 缩放图片成bitmap
     *
     * @param file
     * @param size
     *            缩放倍数，长边缩放为 360 * size
     * @return
     */
    public static Bitmap getZoomedDrawable(String file, int size) {
        // The file is first subsampled by powers of two until both sides fit 720*size, and then
        // scaled exactly so the longer side becomes 360*size.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, opts);
        int sampleSize = 1;
        int srcWidth = opts.outWidth;
        int srcHeight = opts.outHeight;
        int desWidth = 720 * size;
        int desHeight = 720 * size;
        // For size 1 and 4000x3000 the factor goes 1, 2, 4, 8, stopping at 500x375, the first size
        // where both sides are within 720.
        while (srcWidth / sampleSize > desWidth
                || srcHeight / sampleSize > desHeight) {
            sampleSize *= 2;
        }

        Bitmap result = null;
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sampleSize;
        opts.inPreferredConfig = Config.ARGB_8888;
        opts.inJustDecodeBounds = false;
        result = BitmapFactory.decodeFile(file, opts);
        if (result != null) {
            int OPERATE = 360 * size;
            int height = result.getHeight();
            int width = result.getWidth();
            float ratio = (float) width / height;
            int desW;
            int desH;
            // With ratio 500/375 = 1.33, desW = 360 and desH = (int)(360 / 1.33) = 270; portrait
            // images fix the height at 360 instead.
            if(ratio>=1){
                desW = OPERATE;
            }else{
                desW = (int) (OPERATE * ratio);
            }
             if(ratio>=1){
                 desH = (int) (OPERATE / ratio);
             }else{
                 desH = OPERATE;
             }
            float scaleWidght = ((float) desW) / width;
            float scaleHeight = ((float) desH) / height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidght, scaleHeight);
            result = Bitmap.createBitmap(result, 0, 0, width, height,
                    matrix, true);
        }
        return result;
    }

    /**
     * 保存bitmap到指定目录
     * @param bmp
     * @param filePath
     * @return
     */
    public static String saveBitmap(Bitmap bmp, String filePath) {
        // filePath is created as a folder if needed and used as a plain prefix, so it must end
        // with a separator. Returns the written path, or null when the file cannot be opened.
        File f = new File(filePath);
        if (!f.exists()) {
            f.mkdirs();
        }
        String imagePath = null;
        FileOutputStream fOut = null;
        try {
            // The name is the current time in milliseconds, so two saves in the same millisecond
            // to the same folder target the same file.
            imagePath = filePath + System.currentTimeMillis() + ".png";
            fOut = new FileOutputStream(new File(imagePath));
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            imagePath = null;
        } finally {
            if (fOut != null) {
                try {
                    fOut.flush();
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imagePath;
    }

    /**
     * Scales both axes by size, with filtering, into a new bitmap; for example 0.5 halves each
     * side, and the source bitmap is not recycled.
     */
    public static Bitmap small(Bitmap bitmap,float size){
        Matrix matrix=new Matrix();
        matrix.postScale(size,size);
        Bitmap resizeBmp= Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
        return resizeBmp;
    }
    /**
     * Fixed 1.5x enlargement on both axes, e.g. 40x40 becomes 60x60.
     */
    public static Bitmap big(Bitmap bitmap){
        Matrix matrix=new Matrix();
        matrix.postScale(1.5f,1.5f);
        Bitmap resizeBmp= Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
        return resizeBmp;
    }
    /**
     * 调用系统裁剪图片
     * @param uri 需要裁剪的uri
     * @param activity
     * @param picCode startActivityForResult 识别码
     */
    public static void startPhotoZoom(Uri uri,Activity activity,int picCode) {

        // Asks the system crop activity for a square 1:1 crop at 360x360 and the image in the
        // result data; the result comes back to the activity's onActivityResult with picCode.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 360);// 输出图片大小
        intent.putExtra("outputY", 360);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, picCode);
    }
}
