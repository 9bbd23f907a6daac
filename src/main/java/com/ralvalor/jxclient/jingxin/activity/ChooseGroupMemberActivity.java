/*
 * Lets the user pick one member of a group, or everyone, to mention, and hands the choice back to
 * the caller. The group ID from the intent is used to load members through SelectGroupBusinessImpl
 * into memList. memList feeds the main list and the letter index built by initAlphaIndexer, which
 * the side letter bar jumps through. Each keystroke in the search box runs a second lookup into
 * searchList, shown in a separate list. Any pick returns CHOOSE_AT_PERSON_RESULT_CODE with an
 * "atData" extra and finishes; leaving any other way returns BACK_RESULT_CODE_OK.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.common.view.ClearEditText;
import com.ralvalor.jxclient.common.view.LetterListView;
import com.ralvalor.jxclient.jingxin.adapter.ChooseGroupMemberAdapter;
import com.ralvalor.jxclient.jingxin.bean.GroupInfo;
import com.ralvalor.jxclient.jingyuan.bean.GroupMemberBean;
import com.ralvalor.jxclient.jingyuan.business.SelectGroupBusiness;
import com.ralvalor.jxclient.jingyuan.business.impl.SelectGroupBusinessImpl;
import com.ralvalor.jxclient.utils.AtUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

@SuppressWarnings("unused")
public class ChooseGroupMemberActivity extends BaseActivity {
	@ViewInject(R.id.jingyuan_choosed_layout)
	private LinearLayout choosedLayout;
	@ViewInject(R.id.jingyuan_select_person_layout)
	private HorizontalScrollView horizontalScrollView;
	@ViewInject(R.id.tv_empty)
	private TextView emptyTV;
	@ViewInject(R.id.ly_noMember)
	private RelativeLayout noMemberLy;
	@ViewInject(R.id.tv_pop)
	private TextView letterPop;

	@ViewInject(R.id.jingyuan_choose_person_list_view)
	private ListView memberLv;// 群好友

	@ViewInject(R.id.search_contacts_listView)
	private ListView searchLv;// 查询展示

	@ViewInject(R.id.rl_alluser)
	private RelativeLayout rl_alluser;// 所有人
	@ViewInject(R.id.poupwindow_search_view)
	private ClearEditText searchEt;

	/**
	 * Static, so it is shared by every instance of this screen; onDestroy clears it so the next
	 * instance starts empty.
	 */
	public static final ArrayList<GroupMemberBean> choosed = new ArrayList<GroupMemberBean>();
	private List<GroupMemberBean> memList = new ArrayList<GroupMemberBean>();
	private List<GroupMemberBean> searchList = new ArrayList<GroupMemberBean>();

	private Toolbar toolbar = null;
	private ChooseGroupMemberAdapter memberAdapter;
	private ChooseGroupMemberAdapter searchAdapter;

	private boolean mode;
	private static final int REQUEST_ADD_MEMBER_CODE = 1;
	public static final String GROUPID = "ownerid";
	@ViewInject(R.id.mLetterListView)
	private LetterListView letterListView;
	/**
	 * Maps an uppercase letter, or "#", to the first memList position whose name starts with it;
	 * filled by initAlphaIndexer and read by LetterListViewListener.
	 */
	private HashMap<String, Integer> alphaIndexer;
	private String groupId;

	public static int CHOOSE_AT_PERSON_RESULT_CODE = 100;
	public static int BACK_RESULT_CODE_OK = 101;

	/**
	 * smoothScrollBy takes a delta, so each message scrolls right by the current offset plus 99
	 * pixels, not to a fixed position.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			horizontalScrollView.smoothScrollBy(
					horizontalScrollView.getScrollX() + 99, 0);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jingxin_choose_group_member);

		// Read before anything else because both member lookups and the search lookup pass this
		// ID.
		groupId = getIntent().getStringExtra(GROUPID);

		ViewUtils.inject(this);

		// initView must run first: getMembersData calls memberAdapter.notifyDataSetChanged, which
		// would throw if the adapter did not exist yet.
		initView();
		getMembersData();
		// If the lookup threw, memList stays empty, so the no-member placeholder shows and the
		// search box is hidden.
		if(memList.size()<=0){
			noMemberLy.setVisibility(View.VISIBLE);
			searchEt.setVisibility(View.GONE);
		}else{
			noMemberLy.setVisibility(View.GONE);
			searchEt.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the shared static list so selections do not leak into the next instance.
		choosed.clear();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs for every key press, not only back, and before super so the result is already set
		// if the default handling finishes the activity.
		setResult(BACK_RESULT_CODE_OK);
		return super.onKeyDown(keyCode, event);
	}

	private void getMembersData() {
		SelectGroupBusiness selectGroupBusiness = new SelectGroupBusinessImpl(
				this);
		try {
			GroupInfo groupInfo = selectGroupBusiness
					.getGroupInfoByGroupID(groupId);
			// The adapter holds this same list object, so clearing and refilling it in place
			// followed by a notify is enough to refresh the view. Any exception, such as a missing
			// group, skips the refill and leaves the letter index unbuilt.
			memList.clear();
			memList.addAll(groupInfo.getGroupMemberBeans());
			memberAdapter.notifyDataSetChanged();
			initAlphaIndexer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		alphaIndexer = new HashMap<String, Integer>();
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.btn_back);
		String title = getString(R.string.choose_group_activity_title);

		toolbar.setTitle(title);
		toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop(),
				16, toolbar.getPaddingBottom());
		setSupportActionBar(toolbar);

		toolbar.setNavigationOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(BACK_RESULT_CODE_OK);
				ChooseGroupMemberActivity.this.finish();
			}
		});

		memberAdapter = new ChooseGroupMemberAdapter(memList, this);
		memberAdapter.setWordVisible(true);
		memberLv.setAdapter(memberAdapter);

		memberLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GroupMemberBean data = memList.get(position);
				Intent intent = new Intent();
				intent.putExtra("atData", data);
				setResult(CHOOSE_AT_PERSON_RESULT_CODE, intent);
				ChooseGroupMemberActivity.this.finish();
			}
		});

		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		letterListView.setPop(letterPop);
		// 查询
		searchAdapter = new ChooseGroupMemberAdapter(searchList, this);
		// Search results are shown without the letter header rows that the main list uses.
		searchAdapter.setWordVisible(false);
		searchLv.setAdapter(searchAdapter);
		searchLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				hideKeyBoard();

				GroupMemberBean data = searchList.get(position);
				Intent intent = new Intent();
				intent.putExtra("atData", data);
				setResult(CHOOSE_AT_PERSON_RESULT_CODE, intent);
				ChooseGroupMemberActivity.this.finish();
			}
		});
		memberLv.setOnScrollListener(onScrollListener);
		searchLv.setOnScrollListener(onScrollListener);
		// The cursor stays hidden until the box is tapped; the click listener below turns it on.
		searchEt.setCursorVisible(false);
		searchEt.clearFocus();
		searchEt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEt.setCursorVisible(true);
				searchEt.requestFocus();
			}
		});
		searchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The search runs synchronously on every text change, including deletions down to
				// an empty string.
				searchData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		rl_alluser.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyBoard();
				// The "everyone" choice returns the bean from AtUtil in the same "atData" extra,
				// so the caller handles it like a single member.
				GroupMemberBean data = AtUtil.getAtAllUsers();
				Intent intent = new Intent();
				intent.putExtra("atData", data);
				setResult(CHOOSE_AT_PERSON_RESULT_CODE, intent);
				ChooseGroupMemberActivity.this.finish();
			}
		});

	}

	private void searchData(String key) {
		// Hides the placeholder once typing starts; nothing here shows it again.
		if (noMemberLy.getVisibility() == View.VISIBLE)
			noMemberLy.setVisibility(View.GONE);
		searchList.clear();
		// An empty query clears the results and hides both the search list and the "no result"
		// text, leaving the full member list visible.
		if (TextUtils.isEmpty(key)) {
			searchAdapter.notifyDataSetChanged();
			searchEt.setCursorVisible(false);

			searchLv.setVisibility(View.GONE);
			emptyTV.setVisibility(View.GONE);
			return;
		}
		SelectGroupBusinessImpl selectGroupBusiness = new SelectGroupBusinessImpl(
				this);
		try {
			GroupInfo groupInfo = selectGroupBusiness
					.getSearchGroupInfoByGroupID(groupId, key);
			searchList.addAll(groupInfo.getGroupMemberBeans());
			searchEt.setCursorVisible(true);
			// Zero matches shows the "no result" text in place of the list.
			if (searchList.size() > 0) {
				emptyTV.setVisibility(View.GONE);
				searchLv.setVisibility(View.VISIBLE);
				searchAdapter.notifyDataSetChanged();
			} else {
				emptyTV.setVisibility(View.VISIBLE);
				searchLv.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
	}

	private OnScrollListener onScrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Hides the keyboard as soon as the user starts dragging either list.
			if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
				hideKeyBoard();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

	private class LetterListViewListener implements
			LetterListView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(final String s) {
			// A letter with no entry does nothing; for example, touching "Q" when no member's name
			// starts with Q is ignored.
			if (alphaIndexer != null && alphaIndexer.get(s) != null) {
				hideKeyBoard();
				int position = alphaIndexer.get(s);
				memberLv.setSelection(position);
			}
		}
	}

	/**
	 * 初始化右侧字母索引栏
	 */
	private void initAlphaIndexer() {
		// Records a position only where the initial changes from the row before. For personJp
		// values "li", "liu", "wang", null it stores L→0 and W→2, then "#"→3, because null maps to
		// "#". If the list is not grouped by initial, a later run overwrites an earlier one: L, W,
		// L gives L→2.
		if (!memList.isEmpty()) {
			for (int i = 0; i < memList.size(); i++) {
				String currentAlpha = getAlpha(memList.get(i).getPersonJp());
				String previewAlpha;
				if ((i - 1) >= 0) {
					previewAlpha = getAlpha(memList.get(i - 1).getPersonJp());
				} else {
					// A space is never returned by getAlpha, so the first row is always indexed.
					previewAlpha = " ";
				}
				if (!previewAlpha.equals(currentAlpha)) {
					alphaIndexer.put(getAlpha(memList.get(i).getPersonJp()), i);
				}
			}
		}
	}

	/**
	 * 获取拼音首字母
	 */
	private String getAlpha(String str) {
		if (str == null) {
			return "#";
		}
		if (str.trim().length() == 0) {
			return "#";
		}
		// Only the first character of the trimmed text is tested, so "zhang" gives "Z", while a
		// digit or any non-ASCII first character gives "#".
		char c = str.trim().substring(0, 1).charAt(0);
		// 正则表达式，判断首字母是否是英文字母
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else {
			return "#";
		}
	}
}
