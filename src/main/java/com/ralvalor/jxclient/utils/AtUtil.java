/*
 * Handles @-mentions in a chat input box. A chosen member is inserted at the cursor as the text
 * "@id ", covered by an image of that text drawn in blue. Static lists and a map record mentioned
 * ids and names, and the other methods read, trim or clear them. Mentions are found by string
 * markers: "@id#" is rewritten to "@name " by replaceId2Name, and "@word " runs are matched by a
 * regex and shown as image spans. The static state is shared by every caller and lasts until a
 * clearAtInfo overload empties it.
 */
package com.ralvalor.jxclient.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvalor.commonutils.JXLog;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.jingyuan.bean.GroupMemberBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import xdja.com.simcoperate.bean.enumerate.ChatType;

public class AtUtil {

    public static final String ALL_ID = "ALL";

    public static final String ALL_NAME = "所有成员";

    /**
     * Keyed by id with the display name as value, as filled by setAtInfo.
     */
    public static Map<String, String> userMap = new HashMap<String, String>();

    public static List<String> userIds = new ArrayList<>();

    public static List<String> userNames = new ArrayList<>();

    /**
     * Scratch list for replaceNameToAtSpan, holding the mention strings already given a span
     * during the current call.
     */
    public static List<String> tempArrayList = new ArrayList<>();


    public static GroupMemberBean getAtAllUsers() {
        return new GroupMemberBean(ALL_ID, ALL_NAME, "", "");
    }

    public static void setAtInfo(Context context,
                                 EditText et,
                                 String name,
                                 String id,
                                 boolean isName) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        // The name is stored only in the map; the inserted text and its image show the id.
        userMap.put(id, name);
        String text = "@" + id + " ";

        TextView ColorTv = new TextView(context);
        ColorTv.setGravity(Gravity.CENTER_VERTICAL);
        ColorTv.setLineSpacing(1, 1);
        ColorTv.setTextColor(Color.parseColor("#0082CB"));
        ColorTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen
                .size8));
        ColorTv.setText(text);

        spannableStringBuilder.append(getAtBitMapString(context, convertViewToBitmap(ColorTv),
                text));
        // When isName is false, the character before the cursor is deleted first, before
        // inserting. For example, "hi @" with the cursor at 4 becomes "hi " with the cursor at 3,
        // and "@id " then goes in at 3.
        if (!isName)
        {
            int position = et.getSelectionStart();
            et.getText().delete(position - 1, position);
        }

        // The selection is read again because the deletion moved the cursor back by one.
        int position = et.getSelectionStart();
        et.getText().insert(position, spannableStringBuilder);

    }

    public static String replaceId2Name(String id) {
        JXLog.i("cxp", "replace--->" + userIds.toString());
        for (String uid : userIds) {
            // Each "@uid#" becomes "@name " via userMap; for example, with userIds [u1] and
            // u1→Tom, "hi @u1#" becomes "hi @Tom ".
            id = id.replace("@" + uid + "#", "@" + userMap.get(uid) + " ");
        }
        return id;
    }

    public static void deleteUserId(String userId) {

        try {
            // Strips every '@' and '#' before matching; List.remove(Object) drops only the first
            // equal id.
            userId = userId.replace("@", "").replace("#", "");
            if (userIds.contains(userId)) {
                userIds.remove(userId);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public static void deleteUserName(String userName) {
        try {
            // Strips '@' and spaces. The map is then queried with the name, and the id it returns
            // is removed, along with the name and that id's map entry, only when userIds contains
            // it.
            userName = userName.replace("@", "").replace(" ", "");
            if (userNames.contains(userName)) {
                String id = userMap.get(userName);
                if (userIds.contains(id)) {
                    userIds.remove(id);
                    userNames.remove(userName);
                    userMap.remove(id);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public static SpannableString replaceNameToAtSpan(Context context, SpannableString spanString) {

        if (tempArrayList.size() > 0) {
            tempArrayList.clear();
        }

        // Matches '@', then one or more characters other than '@', '^' or whitespace, then one
        // whitespace character; in "hi @Tom there" it finds "@Tom ".
        String regex = "@[^@^\\s]+\\s";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(spanString);
        while (matcher.find()) {
            String atStr = matcher.group(0);
            // Only the first occurrence of each distinct mention gets a span; later identical
            // matches in the same string stay plain text.
            if (!tempArrayList.contains(atStr)) {
                tempArrayList.add(atStr);

                TextView ColorTv = new TextView(context);
                ColorTv.setLineSpacing(1, 1);
                ColorTv.setTextColor(Color.parseColor("#0082CB"));
                ColorTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen
                        .size8));
                ColorTv.setText(atStr);
                // Uses a plain ImageSpan, which aligns to the bottom, not the centred subclass
                // used by setAtInfo.
                ImageSpan bitmapSpan = new ImageSpan(context, convertViewToBitmap(ColorTv));
                spanString.setSpan(bitmapSpan, matcher.start(), matcher
                .end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spanString;
    }

    /**
     * An unattached view has no size, so it is measured with UNSPECIFIED to take its natural size
     * and laid out at that size before the drawing cache can hold its pixels.
     */
    public static Bitmap convertViewToBitmap(View view) {
        //测量使得view指定大小
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        //调用layout方法布局后，可以得到view的尺寸大小
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    public static SpannableString getAtBitMapString(Context context, Bitmap bitmap, String text) {
        ImageSpan image = new AligenCenterImageSpan(context, bitmap);
        SpannableString spannableString = new SpannableString(text);
        // The span covers the whole text, so the characters stay in the Editable and toString()
        // still returns "@id ", while only the image is shown.
        spannableString.setSpan(image, 0, spannableString.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static boolean isDeleteAtStr(String str) {
        //@3030 
        if (str != null && str.contains("@") && str.contains(" ") && str.length() >= 3) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean deleteAtStr(String str) {
        if (str != null && str.contains("@") && str.contains("#") &&
                str.length() >= 3) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean addStrIsAtStr(String str) {
        if (str != null && str.contains("@") && str.contains("#") && str.length() >= 3) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isOpenChooseMemberView(String s, ChatType isChatGroup, int start, int
            mSelectionStart) {
            // True only for a group chat (P2G_CHAT) when the text between start and the cursor is
            // exactly one ASCII "@" or full-width "＠". For example, typing "@" at index 5 gives
            // start 5 and a cursor at 6.
            if (start <= mSelectionStart) {
                String selection = s.substring(start, mSelectionStart);
                if (isChatGroup == ChatType.P2G_CHAT && (selection.equals("@") || selection.equals("＠")) && selection.length() == 1) {            
                    return true;
                }
            }
        return false;
    }

    public static void clearAtInfo(EditText input) {
        String text = input.getText().toString();
        // Removes each "@name " from the plain text. setText with a String drops all spans, and
        // the cursor is moved to the end. Unlike the no-argument overload, tempArrayList is not
        // cleared.
        for (int i = 0; i < userNames.size(); i++) {
            text = text.replace("@" + userNames.get(i) + " ", "");
        }
        input.setText(text);
        input.setSelection(text.length());
        userIds.clear();
        userNames.clear();
        userMap.clear();
    }

    /**
     * Empties all four static collections without touching any input field.
     */
    public static void clearAtInfo() {
        if (userIds != null) {
            userIds.clear();
        }
        if (userMap != null) {
            userMap.clear();
        }
        if (userNames != null) {
            userNames.clear();
        }
        if (tempArrayList != null) {
            tempArrayList.clear();
        }

    }

    /**
     * 与文字垂直居中对齐的图片span
     */
    public static class AligenCenterImageSpan extends ImageSpan {

        public AligenCenterImageSpan(Context context, Bitmap bitmap) {
            super(context, bitmap);
        }

        /**
         * y is the text baseline, ascent is negative and descent is positive, so the first term is
         * the vertical midpoint of the text. Subtracting half the drawable height puts the image's
         * centre there. For example, y=40, ascent=-30, descent=8 and height 36 give
         * (48+10)/2-18=11, so the image spans 11 to 47 around 29.
         */
        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // 以文字的中线为基准居中绘制图片
            int transY = (y + fontMetrics.descent + y + fontMetrics.ascent) / 2
                    - drawable.getBounds().bottom / 2;
            // save and restore keep the translation from affecting later drawing on the same
            // canvas.
            canvas.save();
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

}
