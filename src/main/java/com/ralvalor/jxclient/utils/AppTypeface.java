/*
 * Replaces the fonts behind Typeface's built-in static styles, so text that uses the system
 * defaults draws with a bundled asset font. init does this only while replace is true: it loads
 * FONT_FZLTH from assets once and passes that same Typeface to replaceFont for every DefaultFont
 * name. replaceFont then overwrites the matching static field by reflection. Typefaces read from
 * those fields before init runs keep the old font, because only the fields change.
 */
package com.ralvalor.jxclient.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.ralvalor.commonutils.JXLog;

import java.lang.reflect.Field;

/**
 * <p>
 * 字体使用，通过替换Typeface类默认的字体实现无损其他1代码的情况下全局更改字体
 * <p>
 */
public final class AppTypeface {

    /***
     * 是否替换字体,默认为true，项目上更改字体时在此更改。
     ***/
    public static boolean replace = true;

    private final static String TAG = "AppTypeface";
    public final static String FONT_FZLT = "fonts/NotoSansSC-Regular-WebFont.otf";
    public final static String FONT_FZLTH = "fonts/fzlth.TTF";
    public final static String FONT_FZLTXH = "fonts/fzltxh.TTF";

    // 替换系统字体
    public final static void init(Context context) {
        if (replace) {
            JXLog.d(TAG, "init typeface");
            // This one instance is shared by all five styles, so bold, serif and monospace all
            // draw with the same face.
            Typeface customFont = Typeface.createFromAsset(context.getAssets(),
                    FONT_FZLTH);
            AppTypeface.DefaultFont[] defaultFonts = AppTypeface.DefaultFont
                    .values();
            for (AppTypeface.DefaultFont defaultFont : defaultFonts) {
                replaceFont(defaultFont.getValue(), customFont);
            }
        }
    }

    // 通过反射修改字体
    public final static void replaceFont(String staticTypefaceFieldName,
                                         final Typeface newTypeface) {
        try {
            // The enum strings must match Typeface field names exactly; a missing field is printed
            // and skipped, leaving that style unchanged.
            final Field staticField = Typeface.class
                    .getDeclaredField(staticTypefaceFieldName);
            staticField.setAccessible(true);
            // The target is null because the field is static.
            staticField.set(null, newTypeface);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private enum DefaultFont {
        // 系统原始字体属性枚举
        MONOSPACE("MONOSPACE"), SERIF("SERIF"), SANS_SERIF("SANS_SERIF"), DEFAULT(
                "DEFAULT"), DEFAULT_BOLD("DEFAULT_BOLD");
        private String value;

        private DefaultFont(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
