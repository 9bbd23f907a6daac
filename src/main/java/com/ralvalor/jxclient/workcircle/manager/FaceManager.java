/*
 * Turns bracketed text tokens into inline images and supplies the tokens an emoji picker lists.
 * initFaceMap fills an ordered map from 72 "[emoji_NNN]" keys to drawables and copies those keys
 * into faceKeys. It then adds word aliases that point at the same drawables.
 * convertNormalStringToSpannableString scans text for bracketed tokens, looks each up in the map,
 * decodes and scales its drawable through a shared ImageCache, and attaches an ImageSpan.
 * initFaceMap must run before getEmojiconList, because the list is built from faceKeys, which
 * stays null until then.
 */
package com.ralvalor.jxclient.workcircle.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.easemob.EaseEmojicon;
import com.ralvalor.jxclient.utils.ImageCache;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceManager {
		private JXClientApplication mApp;
		/**
		 * Insertion order is kept, so the key copy taken in initFaceMap lists emoji_001 through
		 * emoji_072 in the order they were put.
		 */
		private Map<String, Integer> mFaceMap = new LinkedHashMap<String, Integer>();
		/**
		 * Holds only the "[emoji_NNN]" keys after the first initFaceMap call, not the word aliases
		 * added after the copy is taken.
		 */
		private ArrayList<String> faceKeys;
		public static final String DELETE_KEY = "em_delete_delete_expression";
		/**
		 * Is itself a key in the map, so this token renders emoji_060, the same drawable as the
		 * alias "[强]".
		 */
		public static final String PRAISE = "[emoji_060]";
		/**
		 * The reluctant group matches the shortest run of non-whitespace between '[' and ']', so
		 * "[a][b]" yields two tokens, "[a b]" yields none, and "[[微笑]" yields one token "[[微笑]"
		 * that is not a key and stays plain text.
		 */
		public static final Pattern EMOTION_URL = Pattern.compile("\\[(\\S+?)\\]");
		private List<EaseEmojicon> emojiconList;

		public FaceManager(JXClientApplication app) {
			mApp = app;
		}

		/**
		 * 将字符串转成带表情的spannableString
		 */
		public CharSequence convertNormalStringToSpannableString(Context context, String str) {
			// TextUtils.isEmpty is true for null as well as "", so both return an empty string.
			if (TextUtils.isEmpty(str)) {
				return "";
			}
			// Spans are set on this copy, and characters between matched tokens stay as ordinary
			// text.
			SpannableString value = SpannableString.valueOf(str);

			Matcher localMatcher = EMOTION_URL.matcher(value);

			while (localMatcher.find()) {
				String token = localMatcher.group(0);
				int k = localMatcher.start();
				int m = localMatcher.end();
				// Only tokens shorter than 12 characters are looked up: "[emoji_001]" is 11
				// characters and just fits, the aliases are 3 to 5, and a key of 12 or more
				// characters would never render.
				if (m - k < 12 && getFaceMap().containsKey(token)) {
					ImageCache imageCache = ImageCache.getInstance();
					Bitmap bitmap = null;
					// The cache is keyed by token text, so "[emoji_001]" and "[微笑]" decode and
					// cache the same drawable separately.
					if (imageCache.get(token) != null) {
						bitmap = imageCache.get(token);
					} else {
						int resId = getFaceMap().get(token);
						Bitmap temp = BitmapFactory.decodeResource(context.getResources(), resId);
						// Each side is scaled to this dimension on its own: a 64x64 source with d
						// = 48 gets factors 0.75 and 0.75 and becomes 48x48, while a 64x32 source
						// gets 0.75 and 1.5, so it is stretched to a 48x48 square.
						int d = (int)context.getResources().getDimension(R.dimen.edittext_emojicon_size);
						// If decoding yields null, nothing is put in the cache, so the next call
						// for this token decodes again.
						if(temp != null){
							int width = temp.getWidth();
							int height = temp.getHeight();
							float scaleWidth = ((float) d) / width;
							float scaleHeight = ((float) d) / height;
							Matrix matrix = new Matrix();
							matrix.postScale(scaleWidth, scaleHeight);
							// The filter flag asks for bilinear smoothing while the matrix resizes
							// the whole source.
							bitmap = Bitmap.createBitmap(temp, 0, 0, width, height,matrix, true);

							imageCache.put(token, bitmap);
							temp.recycle();
						}
					}
					// Text typed at either edge of the token does not join the image span.
					value.setSpan(new ImageSpan(context, bitmap), k, m, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			// Tokens that are not keys, or are too long, stay as their original characters.
			return value;
		}
		/**
		 * Built once and then reused. Later changes to the map or to faceKeys, including a second
		 * initFaceMap call, do not reach the list already returned.
		 */
		public List<EaseEmojicon> getEmojiconList() {
			if(null != emojiconList){
				return emojiconList;
			}
			emojiconList = initEmojiconList();
			return emojiconList;
		}
		/**
		 * One entry per key in faceKeys, in that order, each pairing the key's drawable id with
		 * the key text as a NORMAL emojicon. Word aliases are never included.
		 */
		private List<EaseEmojicon> initEmojiconList() {
			List<EaseEmojicon> emojiconList = new ArrayList<EaseEmojicon>();
			for (String str : faceKeys) {
				EaseEmojicon easeEmojicon = new EaseEmojicon(mFaceMap.get(str), str, EaseEmojicon.Type.NORMAL);
				emojiconList.add(easeEmojicon);
			}
			return emojiconList;
		}
		/**
		 * Returns the field itself, not a copy, and it is null until initFaceMap runs.
		 */
		public ArrayList<String> getFaceKeys() {
			return faceKeys;
		}

		/**
		 * Callers get the live map, so a put here changes what
		 * convertNormalStringToSpannableString recognises.
		 */
		public Map<String, Integer> getFaceMap() {
			return mFaceMap;
		}

		/**
		 * The order of steps matters: emoji keys first, then the key copy, then the aliases. A
		 * second call puts the same keys again without duplicating them, but the copy then holds
		 * all 144 keys, aliases included.
		 */
		public void initFaceMap() {
			//emoji
			mFaceMap.put("[emoji_001]",R.drawable.emoji_001);
			mFaceMap.put("[emoji_002]",R.drawable.emoji_002);
			mFaceMap.put("[emoji_003]",R.drawable.emoji_003);
			mFaceMap.put("[emoji_004]",R.drawable.emoji_004);
			mFaceMap.put("[emoji_005]",R.drawable.emoji_005);
			mFaceMap.put("[emoji_006]",R.drawable.emoji_006);
			mFaceMap.put("[emoji_007]",R.drawable.emoji_007);
			mFaceMap.put("[emoji_008]",R.drawable.emoji_008);
			mFaceMap.put("[emoji_009]",R.drawable.emoji_009);
			mFaceMap.put("[emoji_010]",R.drawable.emoji_010);
			mFaceMap.put("[emoji_011]",R.drawable.emoji_011);
			mFaceMap.put("[emoji_012]",R.drawable.emoji_012);
			mFaceMap.put("[emoji_013]",R.drawable.emoji_013);
			mFaceMap.put("[emoji_014]",R.drawable.emoji_014);
			mFaceMap.put("[emoji_015]",R.drawable.emoji_015);
			mFaceMap.put("[emoji_016]",R.drawable.emoji_016);
			mFaceMap.put("[emoji_017]",R.drawable.emoji_017);
			mFaceMap.put("[emoji_018]",R.drawable.emoji_018);
			mFaceMap.put("[emoji_019]",R.drawable.emoji_019);
			mFaceMap.put("[emoji_020]",R.drawable.emoji_020);
			mFaceMap.put("[emoji_021]",R.drawable.emoji_021);
			mFaceMap.put("[emoji_022]",R.drawable.emoji_022);
			mFaceMap.put("[emoji_023]",R.drawable.emoji_023);
			mFaceMap.put("[emoji_024]",R.drawable.emoji_024);
			mFaceMap.put("[emoji_025]",R.drawable.emoji_025);
			mFaceMap.put("[emoji_026]",R.drawable.emoji_026);
			mFaceMap.put("[emoji_027]",R.drawable.emoji_027);
			mFaceMap.put("[emoji_028]",R.drawable.emoji_028);
			mFaceMap.put("[emoji_029]",R.drawable.emoji_029);
			mFaceMap.put("[emoji_030]",R.drawable.emoji_030);
			mFaceMap.put("[emoji_031]",R.drawable.emoji_031);
			mFaceMap.put("[emoji_032]",R.drawable.emoji_032);
			mFaceMap.put("[emoji_033]",R.drawable.emoji_033);
			mFaceMap.put("[emoji_034]",R.drawable.emoji_034);
			mFaceMap.put("[emoji_035]",R.drawable.emoji_035);
			mFaceMap.put("[emoji_036]",R.drawable.emoji_036);
			mFaceMap.put("[emoji_037]",R.drawable.emoji_037);
			mFaceMap.put("[emoji_038]",R.drawable.emoji_038);
			mFaceMap.put("[emoji_039]",R.drawable.emoji_039);
			mFaceMap.put("[emoji_040]",R.drawable.emoji_040);
			mFaceMap.put("[emoji_041]",R.drawable.emoji_041);
			mFaceMap.put("[emoji_042]",R.drawable.emoji_042);
			mFaceMap.put("[emoji_043]",R.drawable.emoji_043);
			mFaceMap.put("[emoji_044]",R.drawable.emoji_044);
			mFaceMap.put("[emoji_045]",R.drawable.emoji_045);
			mFaceMap.put("[emoji_046]",R.drawable.emoji_046);
			mFaceMap.put("[emoji_047]",R.drawable.emoji_047);
			mFaceMap.put("[emoji_048]",R.drawable.emoji_048);
			mFaceMap.put("[emoji_049]",R.drawable.emoji_049);
			mFaceMap.put("[emoji_050]",R.drawable.emoji_050);
			mFaceMap.put("[emoji_051]",R.drawable.emoji_051);
			mFaceMap.put("[emoji_052]",R.drawable.emoji_052);
			mFaceMap.put("[emoji_053]",R.drawable.emoji_053);
			mFaceMap.put("[emoji_054]",R.drawable.emoji_054);
			mFaceMap.put("[emoji_055]",R.drawable.emoji_055);
			mFaceMap.put("[emoji_056]",R.drawable.emoji_056);
			mFaceMap.put("[emoji_057]",R.drawable.emoji_057);
			mFaceMap.put("[emoji_058]",R.drawable.emoji_058);
			mFaceMap.put("[emoji_059]",R.drawable.emoji_059);
			mFaceMap.put("[emoji_060]",R.drawable.emoji_060);
			mFaceMap.put("[emoji_061]",R.drawable.emoji_061);
			mFaceMap.put("[emoji_062]",R.drawable.emoji_062);
			mFaceMap.put("[emoji_063]",R.drawable.emoji_063);
			mFaceMap.put("[emoji_064]",R.drawable.emoji_064);
			mFaceMap.put("[emoji_065]",R.drawable.emoji_065);
			mFaceMap.put("[emoji_066]",R.drawable.emoji_066);
			mFaceMap.put("[emoji_067]",R.drawable.emoji_067);
			mFaceMap.put("[emoji_068]",R.drawable.emoji_068);
			mFaceMap.put("[emoji_069]",R.drawable.emoji_069);
			mFaceMap.put("[emoji_070]",R.drawable.emoji_070);
			mFaceMap.put("[emoji_071]",R.drawable.emoji_071);
			mFaceMap.put("[emoji_072]",R.drawable.emoji_072);

			// Taken here, before any alias is added, which is why faceKeys and the picker list
			// hold only the 72 "[emoji_NNN]" keys.
			faceKeys = new ArrayList<String>();
			faceKeys.addAll(getFaceMap().keySet());

			// These aliases share drawables with the emoji keys, so text that contains "[微笑]"
			// shows the same image as "[emoji_001]".
			mFaceMap.put("[微笑]",R.drawable.emoji_001);
			mFaceMap.put("[傲慢]",R.drawable.emoji_002);
			mFaceMap.put("[色]",R.drawable.emoji_003);
			mFaceMap.put("[呲牙]",R.drawable.emoji_004);
			mFaceMap.put("[发怒]",R.drawable.emoji_005);
			mFaceMap.put("[惊讶]",R.drawable.emoji_006);
			mFaceMap.put("[泪]",R.drawable.emoji_007);
			mFaceMap.put("[偷笑]",R.drawable.emoji_008);
			mFaceMap.put("[飞吻]",R.drawable.emoji_009);
			mFaceMap.put("[惊恐]",R.drawable.emoji_010);
			mFaceMap.put("[疑问]",R.drawable.emoji_011);
			mFaceMap.put("[好奇]",R.drawable.emoji_012);
			mFaceMap.put("[晕]",R.drawable.emoji_013);
			mFaceMap.put("[汗]",R.drawable.emoji_014);
			mFaceMap.put("[抠鼻]",R.drawable.emoji_015);
			mFaceMap.put("[噘嘴]",R.drawable.emoji_016);
			mFaceMap.put("[黑线]",R.drawable.emoji_017);
			mFaceMap.put("[鄙视]",R.drawable.emoji_018);
			mFaceMap.put("[阴险]",R.drawable.emoji_019);
			mFaceMap.put("[害羞]",R.drawable.emoji_020);
			mFaceMap.put("[大哭]",R.drawable.emoji_021);
			mFaceMap.put("[酷]",R.drawable.emoji_022);
			mFaceMap.put("[哈欠]",R.drawable.emoji_023);
			mFaceMap.put("[生病]",R.drawable.emoji_024);
			mFaceMap.put("[打呼]",R.drawable.emoji_025);
			mFaceMap.put("[钱]",R.drawable.emoji_026);
			mFaceMap.put("[感冒]",R.drawable.emoji_027);
			mFaceMap.put("[哼]",R.drawable.emoji_028);
			mFaceMap.put("[羞愧]",R.drawable.emoji_029);
			mFaceMap.put("[吐]",R.drawable.emoji_030);
			mFaceMap.put("[咒骂]",R.drawable.emoji_031);
			mFaceMap.put("[挤眼]",R.drawable.emoji_032);
			mFaceMap.put("[思考]",R.drawable.emoji_033);
			mFaceMap.put("[大笑]",R.drawable.emoji_034);
			mFaceMap.put("[无语]",R.drawable.emoji_035);
			mFaceMap.put("[鬼脸]",R.drawable.emoji_036);
			mFaceMap.put("[一]",R.drawable.emoji_037);
			mFaceMap.put("[鼓掌]",R.drawable.emoji_038);
			mFaceMap.put("[怨念]",R.drawable.emoji_039);
			mFaceMap.put("[嘘]",R.drawable.emoji_040);
			mFaceMap.put("[难过]",R.drawable.emoji_041);
			mFaceMap.put("[囧]",R.drawable.emoji_042);
			mFaceMap.put("[吓呆]",R.drawable.emoji_043);
			mFaceMap.put("[保重]",R.drawable.emoji_044);
			mFaceMap.put("[再见]",R.drawable.emoji_045);
			mFaceMap.put("[衰]",R.drawable.emoji_046);
			mFaceMap.put("[顶]",R.drawable.emoji_047);
			mFaceMap.put("[爱你]",R.drawable.emoji_048);
			mFaceMap.put("[馋嘴]",R.drawable.emoji_049);
			mFaceMap.put("[满足]",R.drawable.emoji_050);
			mFaceMap.put("[委屈]",R.drawable.emoji_051);
			mFaceMap.put("[睡]",R.drawable.emoji_052);
			mFaceMap.put("[拜托]",R.drawable.emoji_053);
			mFaceMap.put("[哼歌]",R.drawable.emoji_054);
			mFaceMap.put("[开心]",R.drawable.emoji_055);
			mFaceMap.put("[鲜花]",R.drawable.emoji_056);
			mFaceMap.put("[抱抱]",R.drawable.emoji_057);
			mFaceMap.put("[赞]",R.drawable.emoji_058);
			mFaceMap.put("[握手]",R.drawable.emoji_059);
			mFaceMap.put("[强]",R.drawable.emoji_060);
			mFaceMap.put("[弱]",R.drawable.emoji_061);
			mFaceMap.put("[胜利]",R.drawable.emoji_062);
			mFaceMap.put("[抱拳]",R.drawable.emoji_063);
			mFaceMap.put("[勾引]",R.drawable.emoji_064);
			mFaceMap.put("[表白]",R.drawable.emoji_065);
			mFaceMap.put("[差劲]",R.drawable.emoji_066);
			mFaceMap.put("[拳头]",R.drawable.emoji_067);
			// ASCII aliases match the pattern too, so any "[ok]" or "[no]" in text passed to the
			// converter becomes an image.
			mFaceMap.put("[no]",R.drawable.emoji_068);
			mFaceMap.put("[ok]",R.drawable.emoji_069);
			mFaceMap.put("[爱心]",R.drawable.emoji_070);
			mFaceMap.put("[心碎]",R.drawable.emoji_071);
			mFaceMap.put("[撒花]",R.drawable.emoji_072);
		}
	}
