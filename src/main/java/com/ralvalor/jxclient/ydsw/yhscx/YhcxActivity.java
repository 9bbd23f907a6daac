/*
 * Runs a search screen with three tabbed pages of one fragment class, a keyword box whose
 * autocomplete comes from a saved history, and voice dictation that fills that box. onCreate first
 * checks for a bound account; without one it opens the account setup screen and finishes.
 * Otherwise the account's codes feed each tab through InitViewPager. A search click turns the
 * keyword into a comma-joined query, saves new queries to history, refreshes the visible tab and
 * hands the query to the other two. Dictation results are gathered by segment in mIatResults and
 * joined back into the box.
 */
package com.ralvalor.jxclient.ydsw.yhscx;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.XListView;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.bean.UserAccountBean;
import com.ralvalor.jxclient.ydsw.login.LoginDao;
import com.ralvalor.jxclient.ydsw.srcx.MyFragmentPagerAdapter;
import com.ralvalor.jxclient.ydsw.srcx.SetSrcxAccountActivity;
import com.ralvalor.jxclient.ydsw.yhscx.adapter.YhcxAdapter;
import com.ralvalor.jxclient.ydsw.yhscx.speech.ApkInstaller;
import com.ralvalor.jxclient.ydsw.yhscx.speech.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YhcxActivity extends FragmentActivity implements OnClickListener {
	/**
	 * Private preferences file shared by putConfig, getConfig and rmConfig; HISTORY is the key
	 * that holds all past queries there as one space-separated string.
	 */
	public static final String FILE_NAME = "MBO_CONFIG";
	public static final String HISTORY = "history";
	private Toolbar toolbar;
	// 选项卡
	private TextView tv_tab01, tv_tab02, tv_tab03;

	// Fragment列表
	private List<Fragment> fragmentList = new ArrayList<Fragment>();

	private ViewPager mPager;
	private MyFragmentPagerAdapter mAdapter;
	/**
	 * All three tabs are the same fragment class and are told their index 0–2 in InitViewPager;
	 * they are kept as fields so onClick can call them directly instead of through the adapter.
	 */
	private YhcxTabFragment tab01 = new YhcxTabFragment();
	private YhcxTabFragment tab02 = new YhcxTabFragment();
	private YhcxTabFragment tab03 = new YhcxTabFragment();
	// 当前页卡编号
	private int currIndex = 0;
	private int pageNo = 1;

	private YhcxAdapter adapter; // 普通查询适配器
	private XListView listView;
	private AutoCompleteTextView yhcx_gjz;
	private Button yhcx_search;
	private TextView yuyin;

	private UserAccountBean user = null;

	private String location;
	private String query; // 查询条件
	private String his; // 历史纪录
	/**
	 * The history split into entries; it is the autocomplete source and the list that new queries
	 * are checked against for duplicates.
	 */
	private String[] items; // 数组

	// 语音听写对象
	private SpeechRecognizer mIat;
	// 语音听写UI
	private RecognizerDialog mIatDialog;
	// 用HashMap存储听写结果
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
	// 提示Toast
	private Toast mToast;
	/**
	 * Holds the return code of startListening; anything other than 0 is shown to the user as a
	 * failure code.
	 */
	int ret = 0; // 函数调用返回值

	private String swjgdm; // 税务机构代码
	private String useName; // 用户账号

	private SharedPreferences mSharedPreferences;
	// 本地安装文件类
	ApkInstaller mInstaller;
	// 听写引擎类型
	private String mEngineType = "cloud";
	/**
	 * apply() writes the change in the background, so the method returns before the file is
	 * updated.
	 */
	public void rmConfig(String key) {
		SharedPreferences.Editor editor = getSharedPreferences(
				FILE_NAME, Activity.MODE_PRIVATE).edit();
		editor.remove(key);
		editor.apply();
	}

	public void putConfig(String key, String srt) {
		SharedPreferences.Editor editor = getSharedPreferences(
				FILE_NAME, Activity.MODE_PRIVATE).edit();
		editor.putString(key, srt);
		editor.apply();
	}

	/**
	 * Returns defaultValue when the key has never been stored.
	 */
	public String getConfig(String key, String defaultValue) {
		SharedPreferences settings = getSharedPreferences(
				FILE_NAME, Activity.MODE_PRIVATE);
		return settings.getString(key, defaultValue);
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.btn_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		toolbar.setTitle(getResources().getString(R.string.srcx_yhs));

		tv_tab01 = (TextView) findViewById(R.id.tv_tab01);
		tv_tab02 = (TextView) findViewById(R.id.tv_tab02);
		tv_tab03 = (TextView) findViewById(R.id.tv_tab03);
		tv_tab01.setOnClickListener(new MyOnClickListener(0));
		tv_tab02.setOnClickListener(new MyOnClickListener(1));
		tv_tab03.setOnClickListener(new MyOnClickListener(2));

		mPager = (ViewPager) findViewById(R.id.vPager);
	}

	/**
	 * 初始化页面操作
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		// With a limit of 2 and three pages, every tab stays created while the pager is alive.
		mPager.setOffscreenPageLimit(2);
		// swjgdm and useName are set by checkData, so this method has to run after checkData for
		// the tabs to get the account values.
		tab01.setInitParame(0, swjgdm, useName);
		tab02.setInitParame(1, swjgdm, useName);
		tab03.setInitParame(2, swjgdm, useName);
		fragmentList.add(tab01);
		fragmentList.add(tab02);
		fragmentList.add(tab03);
		mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),
				fragmentList);
		mPager.setAdapter(mAdapter);
		// 设置第一个view显示
		mPager.setCurrentItem(0);
		// Recolors the tab strip and records the page index whenever the selected page changes.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * ViewPager切换
	 * 
	 * @param fragment
	 *            需要显示的页面适配器
	 */
	public void switchViewPages(MyFragmentPagerAdapter fragment) {
		// Replaces the pager's whole adapter; the three tab fields keep pointing at the fragments
		// of the old list.
		mPager.setAdapter(fragment);
	}

	/**
	 * 选项卡点击事件
	 */
	public class MyOnClickListener implements OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Only moves the pager; the tab colors change later, in onPageSelected.
			mPager.setCurrentItem(index);
		}
	};

	/**
	 * 页面切换监听事件
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int arg0) {
			// The selected tab gets the blue background and the other two white; an index outside
			// 0–2 leaves the colors as they were but is still recorded.
			switch (arg0) {
			case 0:
				tv_tab01.setBackgroundResource(R.color.bule);
				tv_tab02.setBackgroundResource(R.color.white);
				tv_tab03.setBackgroundResource(R.color.white);
				break;
			case 1:
				tv_tab01.setBackgroundResource(R.color.white);
				tv_tab02.setBackgroundResource(R.color.bule);
				tv_tab03.setBackgroundResource(R.color.white);
				break;
			case 2:
				tv_tab01.setBackgroundResource(R.color.white);
				tv_tab02.setBackgroundResource(R.color.white);
				tv_tab03.setBackgroundResource(R.color.bule);
				break;

			default:
				break;
			}
			// onClick reads the page from mPager into a local of the same name and does not use
			// this field.
			currIndex = arg0;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/** 是否已经有绑定账号 没有则先要跳转去绑定帐号 */
	protected UserAccountBean hasSetAccount(int type) {
		// The account type is passed as a string; a null result means no account is stored for
		// that type.
		UserAccountBean userBean = new LoginDao(this).getUserInfo(type + "");
		return userBean;
	}

	private void checkData() {
		user = hasSetAccount(YdswCache.AccountType.FXGLXT);
		// A stored account with an empty organization code or user number is treated the same as
		// having none.
		if (user == null || "".equals(user.getSwjgDm())
				|| "".equals(user.getUserNo())) {
			Intent intent = new Intent();
			intent.putExtra("show", true);
			intent.setClass(this, SetSrcxAccountActivity.class);
			startActivity(intent);
			finish();
		} else {
			swjgdm = user.getSwjgDm();
			useName = user.getUserNo();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.srcx_yhcx_main);
		initView();
		checkData();

		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		yhcx_gjz = (AutoCompleteTextView) findViewById(R.id.yhcx_gjz_new);
		yhcx_gjz.setText(location);
		// Puts the cursor after any preset text.
		yhcx_gjz.setSelection(yhcx_gjz.getText().length());
		yhcx_search = (Button) findViewById(R.id.ssgl_yhcx_search);
		yuyin = (TextView) findViewById(R.id.yuyin);

		// 历史纪录
		his = getConfig(HISTORY, "");
		items = his.split(" +");
		// The dropdown is built once from items here; entries added later in onClick show up only
		// the next time this screen is created.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(YhcxActivity.this,
				android.R.layout.simple_dropdown_item_1line, items);
		yhcx_gjz.setAdapter(adapter);

		yhcx_search.setOnClickListener(this);
		yuyin.setOnClickListener(this);

		// 使用SpeechRecognizer对象，可根据回调消息自定义界面；
		mIat = SpeechRecognizer.createRecognizer(YhcxActivity.this,
				mInitListener);

		// 初始化听写Dialog
		mIatDialog = new RecognizerDialog(YhcxActivity.this, mInitListener);

		// Speech settings come from their own preferences file and are read again on every
		// dictation, in onClick and setParam.
		mSharedPreferences = getSharedPreferences("com.iflytek.setting",
				Activity.MODE_PRIVATE);
		// One Toast is reused, so each showTip replaces the shown text rather than queuing another
		// toast.
		mToast = Toast.makeText(YhcxActivity.this, "", Toast.LENGTH_SHORT);

		mInstaller = new ApkInstaller(YhcxActivity.this);
		InitViewPager();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any running session before releasing the recognizer.
		if (mIat != null) {
			mIat.cancel();
			mIat.destroy();
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.yuyin:
			// 清空听写结果
			yhcx_gjz.setText(null);
			mIatResults.clear();
			// 设置参数
			setParam();

			// 显示听写对话框
			boolean isShowDialog = mSharedPreferences.getBoolean(
					getString(R.string.pref_key_iat_show), true);
			// The dialog path reports results through mRecognizerDialogListener, and the headless
			// path through mRecognizerListener; both end in printResult.
			if (isShowDialog) {
				// 显示听写对话框
				mIatDialog.setListener(mRecognizerDialogListener);
				mIatDialog.show();
				showTip(getString(R.string.text_begin));
			} else {
				// 不显示听写对话框
				ret = mIat.startListening(mRecognizerListener);
				if (ret != 0) {
					showTip("听写失败,错误码：" + ret);
				} else {
					showTip(getString(R.string.text_begin));
				}
			}
			break;
		case R.id.ssgl_yhcx_search:
			// Example: "  ab   cd " trims to "ab   cd", becomes the query "ab,cd" (two terms,
			// accepted); "a b c" gives three terms, shows the tip and returns before history or
			// any tab is touched.
			String input = yhcx_gjz.getText().toString().trim();
			int currIndex = mPager.getCurrentItem();
			if (!"".equals(input)) {
				query = input.replaceAll(" +", ",");
				String[] ary = query.split(",");
				if (ary.length > 2) {
					Toast.makeText(YhcxActivity.this, R.string.srcx_yhs_tip,
							Toast.LENGTH_LONG).show();
					return;
				}
				// Duplicates are checked against items, which follows his as it grows here and is
				// saved to preferences.
				if (isStringNotInArray(query, items)) {
					// The trim covers the first entry: with an empty history, "" + " " + "ab,cd"
					// trims to "ab,cd".
					his = (his + " " + query).trim();
					items = his.split(" +");
					putConfig(HISTORY, his);
				}
				// The prefix is added after saving, so history keeps "abc" while the tabs receive
				// "郑州,abc".
				if (ary.length == 1)
					query = "郑州" + "," + query;
				// Only the visible tab reloads, with mode 2 and the query; the other two just
				// store it through setParame.
				if (currIndex == 0) {
					tab01.freshData(2, currIndex, query);
					tab02.setParame(query);
					tab03.setParame(query);
				} else if (currIndex == 1) {
					tab02.freshData(2, currIndex, query);
					tab01.setParame(query);
					tab03.setParame(query);
				} else if (currIndex == 2) {
					tab03.freshData(2, currIndex, query);
					tab02.setParame(query);
					tab01.setParame(query);
				}
			} else {
				// With an empty box each tab reloads with its own mode (1, 3 or 4) and the others
				// get an empty query.
				if (currIndex == 0) {
					tab01.freshData(1, currIndex, "");
					tab02.setParame("");
					tab03.setParame("");
				} else if (currIndex == 1) {
					tab02.freshData(3, currIndex, "");
					tab01.setParame("");
					tab03.setParame("");
				} else if (currIndex == 2) {
					tab03.freshData(4, currIndex, "");
					tab01.setParame("");
					tab02.setParame("");
				}
			}
			break;
		default:
			break;
		}
	}

	// 判断数组是否包含字符串
	public boolean isStringNotInArray(String mString, String[] arr) {
		// 如果相等的话，返回false
		for (int i = 0; i < arr.length; i++)
			if (mString.equals(arr[i]))
				return false;
		return true;
	}

	/**
	 * 初始化监听器。
	 */
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			// A code of 0 means the recognizer started; any other code is shown to the user.
			Log.e("rrr---", "SpeechRecognizer init() code = " + code);
			if (code != 0) {
				showTip("初始化失败，错误码：" + code);
			}
		}
	};

	/**
	 * 听写监听器。
	 */
	private RecognizerListener mRecognizerListener = new RecognizerListener() {
		@Override
		public void onBeginOfSpeech() {
			// 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
			showTip("开始说话");
		}

		@Override
		public void onError(SpeechError error) {
			showTip(error.getPlainDescription(true));
		}

		@Override
		public void onEndOfSpeech() {
			// 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
			showTip("结束说话");
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// Passes every partial and final result on to printResult; isLast is not checked.
			Log.e("rrr---", results.getResultString());
			printResult(results);
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			showTip("当前正在说话，音量大小：" + volume);
			Log.e("返回音频数据：", data.length + "");
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	/**
	 * 听写UI监听器
	 */
	private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
		public void onResult(RecognizerResult results, boolean isLast) {
			Log.e("----", "" + results);
			printResult(results);

		}

		/**
		 * 识别回调错误.
		 */
		public void onError(SpeechError error) {
			showTip(error.getPlainDescription(true));
		}

	};

	/**
	 * Each result is stored under its "sn" segment number, so a repeated sn replaces its earlier
	 * text while LinkedHashMap keeps the order of first arrival. The joined text loses its last
	 * character before it is shown: "abcd" shows as "abc". Math.max keeps an empty result at
	 * length 0 instead of a negative index.
	 */
	private void printResult(RecognizerResult results) {
		String text = JsonParser.parseIatResult(results.getResultString());

		// If the JSON cannot be parsed, sn stays null and the text is stored under the null key,
		// which LinkedHashMap allows.
		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mIatResults.put(sn, text);

		StringBuffer resultBuffer = new StringBuffer();
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}

		yhcx_gjz.setText(resultBuffer.toString().substring(0,
				Math.max(0, resultBuffer.toString().length() - 1)));
		yhcx_gjz.setSelection(yhcx_gjz.length());
	}

	private void showTip(String data) {
		mToast.setText(data);
		mToast.show();
	}

	/**
	 * Called before each dictation, so changes to the speech preferences apply to the next
	 * session; the empty "params" call clears what earlier runs set.
	 */
	public void setParam() {

		// 清空参数
		mIat.setParameter("params", null);

		// 设置听写引擎
		mIat.setParameter("engine_type", mEngineType);
		// 设置返回结果格式
		mIat.setParameter("result_type", "json");

		String lag = mSharedPreferences.getString("iat_language_preference",
				"mandarin");
		// Any stored value other than "en_us" is sent as the accent with Chinese as the language;
		// the default is "mandarin".
		if (lag.equals("en_us")) {
			// 设置语言
			mIat.setParameter("language", "en_us");
		} else {
			// 设置语言
			mIat.setParameter("language", "zh_cn");
			// 设置语言区域
			mIat.setParameter("accent", lag);
		}

		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter("vad_bos", mSharedPreferences.getString(
				"iat_vadbos_preference", "4000"));

		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		mIat.setParameter("vad_eos", mSharedPreferences.getString(
				"iat_vadeos_preference", "1000"));

		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter("asr_ptt",
				mSharedPreferences.getString("iat_punc_preference", "1"));

		// 设置音频保存路径，保存音频格式为wav
		mIat.setParameter("audio_format", "wav");
		// The recorded audio is written under the external storage root.
		mIat.setParameter("asr_audio_path",
				Environment.getExternalStorageDirectory() + "/msc/iat.wav");

		// 设置听写结果是否结果动态修正，为“1”则在听写过程中动态递增地返回结果，否则只在听写结束之后返回最终结果
		mIat.setParameter("asr_dwa",
				mSharedPreferences.getString("iat_dwa_preference", "0"));
	}
}
