/*
 * Shows the members of one group in an alphabetised list with a letter side bar and a live search
 * list, and switches between browsing, multi-select removal and owner-transfer modes. onCreate
 * reads the intent extras, injects views, builds both adapters in initView, loads members through
 * SelectGroupBusinessImpl and registers the owner-change receiver. The static choosed list is
 * shared by both list click handlers, the chip strip of selected people and the confirm menu item,
 * and its contents go back to the caller as the removal result. Owner transfer is sent through the
 * SIMC service and ends when ChageGroupOwnerBroadcast gets a success or error action. The mode
 * flag drives menu visibility, title and checkbox display, so changeMode must run after each flip
 * to keep them in step.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.common.view.ClearEditText;
import com.ralvalor.jxclient.common.view.JXAlertDialog;
import com.ralvalor.jxclient.common.view.LetterListView;
import com.ralvalor.jxclient.jingxin.adapter.MemberAdapter;
import com.ralvalor.jxclient.jingxin.bean.GroupInfo;
import com.ralvalor.jxclient.jingyuan.activity.PersonActivity;
import com.ralvalor.jxclient.jingyuan.activity.SelectPersonsActivity;
import com.ralvalor.jxclient.jingyuan.bean.GroupMemberBean;
import com.ralvalor.jxclient.jingyuan.business.SelectGroupBusiness;
import com.ralvalor.jxclient.jingyuan.business.impl.SelectGroupBusinessImpl;
import com.ralvalor.jxclient.utils.GlideRoundTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import xdja.com.simcoperate.bean.param.ChangeOwnerParam;

/**
 * Both MemberAdapters get this activity as their UpdateChoose callback, and the toolbar routes its
 * menu clicks to onMenuItemClick.
 */
public class GroupMemberActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener, MemberAdapter.UpdateChoose {
	/**
	 * Keys of the intent extras read in onCreate; CHOOSE_ITEM instead keys the selected-member
	 * list sent back to the caller.
	 */
	public static final String GROUPID = "groupId";
	public static final String MODE = "mode";
	public static final String MANAGER = "manager";
	public static final String CHANGEGROUPOWNER = "change_group_owner";
	/**
	 * Request code for SelectPersonsActivity; onActivityResult acts only on this code.
	 */
	private static final int REQUEST_ADD_MEMBER_CODE = 1;
	public static final String CHOOSE_ITEM = "choseItem";
	public static final String COUNT = "count";
	@ViewInject(R.id.tv_pop)
	private TextView letterPop;
	@ViewInject(R.id.mLetterListView)
	private LetterListView letterListView;
	/**
	 * Maps an upper-case letter or "#" to the memList position where that section starts; filled
	 * by initAlphaIndexer and read by the letter side bar.
	 */
	private HashMap<String, Integer> alphaIndexer;
	@ViewInject(R.id.ly_noMember)
	private RelativeLayout noMemberLy;
	@ViewInject(R.id.tv_empty)
	private TextView emptyTV;
	@ViewInject(R.id.poupwindow_search_view)
	private ClearEditText searchEt;
	private Toolbar toolbar;
	@ViewInject(R.id.jingyuan_choose_person_list_view)
	private ListView memberLv;
	private MemberAdapter memberAdapter;
	/**
	 * Group members in jp order with the owner removed by getGroupOwner; the main list adapter
	 * reads this list directly.
	 */
	private List<GroupMemberBean> memList = new ArrayList<>();
	/**
	 * Matches for the current search text; cleared and refilled on every keystroke.
	 */
	private List<GroupMemberBean> searchList = new ArrayList<>();
	/**
	 * True while in multi-select removal mode.
	 */
	private boolean mode;
	private MenuItem confiemItem;
	private MenuItem moreItem;
	private MenuItem delItem;
	/**
	 * Static, so it outlives this instance; it is cleared in changeMode and onDestroy so each
	 * visit starts with no selection.
	 */
	public static final ArrayList<GroupMemberBean> choosed = new ArrayList<>();
	@ViewInject(R.id.jingyuan_choosed_layout)
	private LinearLayout choosedLayout;
	@ViewInject(R.id.jingyuan_select_person_layout)
	private HorizontalScrollView horizontalScrollView;   //选择的联系人
	@ViewInject(R.id.search_contacts_listView)
	private ListView searchLv;
	private MemberAdapter searchAdapter;
	/**
	 * Shared by both lists: the keyboard is hidden as soon as the user starts dragging either one.
	 */
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
				hideKeyBoard();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}
	};
	private String groupId;
	//管理员Id和姓名
	private String groupOwnerId;
	private String groupOwnerName;
	/**
	 * Only a group manager sees the more menu while browsing.
	 */
	private boolean isGroupManager;
	/**
	 * Member count as passed in the intent; shown in the title and parsed in showMenu.
	 */
	private String count;
	private boolean isChangeGroupOwner;
	/**
	 * Mode at launch; when set, back closes the screen instead of returning to browsing.
	 */
	private boolean initMode;
	/**
	 * Created lazily in registerBroadcast and unregistered in onDestroy.
	 */
	ChageGroupOwnerBroadcast chageGroupOwnerBroadcast;

	/**
	 * Call after flipping mode: refreshes the menu, drops the selection, toggles checkboxes in
	 * both adapters, resets the confirm title and chip strip through update, retitles and reloads
	 * members.
	 */
	private void changeMode() {
		showMenu();
		choosed.clear();
		choosed.clear();
		memberAdapter.setShowCheckBox(mode);
		searchAdapter.setShowCheckBox(mode);
		update();
		showTitle();
		getMembersData();
		if (searchLv.getVisibility() == View.VISIBLE) {
			searchAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Section letter for a row: "#" for the first row, a null or blank jp, or a first character
	 * that isn't an ASCII letter; otherwise that character upper-cased. Example: " zhang" gives
	 * "Z", "3abc" gives "#".
	 */
	private String getAlpha(String jp, boolean first) {
		if (first) {
			return "#";
		} else if (jp == null) {
			return "#";
		} else if (jp.trim().length() == 0) {
			return "#";
		}
		String key = jp.trim().substring(0, 1).charAt(0) + "";
		// The key is a single character, so the regex only tests whether it is an ASCII letter.
		if (Pattern.compile("^[A-Za-z]+$").matcher(key).matches()) {
			return (key + "").toUpperCase();
		} else {
			return "#";
		}
	}

	/**
	 * Stores the first member flagged as manager as the current owner for changeGroupOwner and
	 * removes that row, so the owner is not listed or selectable.
	 */
	private void getGroupOwner() {
		int index = 0;
		for (int i = 0; i < memList.size(); i++) {
			GroupMemberBean groupMemberBean = memList.get(i);
			boolean memberManager = groupMemberBean.isManager();
			if (memberManager) {
				this.groupOwnerId = groupMemberBean.getPersonId();
				this.groupOwnerName = groupMemberBean.getPersonName();
				index = i;
				break;
			}
		}
		memList.remove(index);
	}

	/**
	 * Rebuilds memList from the group info ordered by jp, strips the owner, refreshes the main
	 * list and the letter index. Exceptions are only printed.
	 */
	private void getMembersData() {
		SelectGroupBusiness selectGroupBusiness = new SelectGroupBusinessImpl(this);
		try {
			GroupInfo groupInfo = selectGroupBusiness.getGroupInfoOrderByJp(groupId);
			memList.clear();
			memList.addAll(groupInfo.getGroupMemberBeans());
			// Owner removal must come before initAlphaIndexer so the indexed positions match the
			// rows shown.
			getGroupOwner();
			memberAdapter.notifyDataSetChanged();
			initAlphaIndexer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records each position whose section letter differs from the previous row's. Example: jps
	 * "a","b","b","c" give "#"→0 (first row is always "#"), "B"→1, "C"→3. put overwrites a letter
	 * already present.
	 */
	private void initAlphaIndexer() {
		if (!memList.isEmpty()) {
			boolean isFirst;
			boolean isFirstNext;
			String alpha, alphaNext;
			for (int index = 0; index < memList.size(); index++) {
				isFirst = index == 0;
				alpha = getAlpha(memList.get(index).getPersonJp(), isFirst);
				alphaNext = " ";
				// The previous row's letter; for row 0 it stays " ", which never matches, so row 0
				// is always recorded.
				if (index - 1 >= 0) {
					isFirstNext = (index - 1) == 0;
					alphaNext = getAlpha(memList.get(index - 1).getPersonJp(), isFirstNext);
				}
				if (!alphaNext.equals(alpha)) {
					isFirstNext = index == 0;
					alpha = getAlpha(memList.get(index).getPersonJp(), isFirstNext);
					alphaIndexer.put(alpha, index);
				}
			}
		}
	}

	/**
	 * Must run after ViewUtils.inject, since it uses the injected views, and before
	 * getMembersData, which notifies memberAdapter.
	 */
	private void initView() {
		alphaIndexer = new HashMap<>();
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.btn_back);
		showTitle();
		toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop(), 16, toolbar.getPaddingBottom());
		setSupportActionBar(toolbar);
		// Launched in removal mode: close. Entered removal mode from the menu: go back to
		// browsing. Otherwise close. onKeyDown follows the same rules.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (initMode) {
					finish();
					return;
				}
				if (mode) {
					mode = false;
					changeMode();
					return;
				}
				finish();
			}
		});
		toolbar.setOnMenuItemClickListener(this);
		memberAdapter = new MemberAdapter(memList, this, this);
		memberAdapter.setShowCheckBox(mode);
		memberAdapter.setWordVisible(true);
		memberLv.setAdapter(memberAdapter);
		// Order of cases: removal mode toggles selection, owner-change mode asks for confirmation,
		// otherwise the member's profile opens.
		memberLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//多选删除成员
				if (mode) {
					// Manager rows can never be selected for removal.
					boolean isManager = memList.get(position).isManager();
					if (isManager) {
						return;
					}
					boolean had = false;
					// Matched by personId, so a bean from the search list and one from memList for
					// the same person toggle the same entry; break right after remove ends the
					// loop before the modified list is iterated again.
					for (GroupMemberBean bean : choosed) {
						if (TextUtils.equals(bean.getPersonId(), memList.get(position).getPersonId())) {
							had = true;
							choosed.remove(bean);
							break;
						}
					}
					if (!had) {
						choosed.add(memList.get(position));
					}
					if (choosed.size() > 0) {
						// The confirm item shows the selection size, e.g. "(3)" after three taps
						// on different members.
						confiemItem.setTitle(getString(R.string.person_title_confirm) + "(" + choosed.size() + ")");
					} else {
						confiemItem.setTitle(getString(R.string.person_title_confirm));
					}
					memberAdapter.notifyDataSetChanged();
					updateChooseLayout();
					return;
				}
				//更改群管理员
				if (isChangeGroupOwner) {
					final String personName = memList.get(position).getPersonName();
					final JXAlertDialog changeGroupOwnerDialog = new JXAlertDialog();
					// Cancel only closes. Confirm shows a non-cancelable progress dialog and
					// starts the transfer; the receiver closes that dialog on either outcome.
					changeGroupOwnerDialog.show(GroupMemberActivity.this, getResources().getString(R.string.cancel), getResources().getString(R.string.positive), getResources().getString(R.string.change_group_str, personName), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							changeGroupOwnerDialog.dismiss();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							changeGroupOwnerDialog.dismiss();
							showProgressDialog(getString(R.string.change_group_owner), false);
							changeGroupOwner(memList.get(position));
						}
					});
					return;
				}
				// 群成员个人信息
				if(TextUtils.equals(memList.get(position).getPersonId(), JXClientApplication.getJXApplication().getAppConfig().getPersonId())){
					startActivity(new Intent(GroupMemberActivity.this, PersonDataActivity.class));
				}else{
					Intent intent = new Intent(GroupMemberActivity.this, PersonActivity.class);
					intent.putExtra("ID", memList.get(position).getPersonId());
					startActivity(intent);
				}
			}
		});
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		letterListView.setPop(letterPop);
		// The search list has no letter headers but follows the same checkbox state as the main
		// list.
		searchAdapter = new MemberAdapter(searchList, this, this);
		searchAdapter.setWordVisible(false);
		searchAdapter.setShowCheckBox(mode);
		searchLv.setAdapter(searchAdapter);
		// Same handling as memberLv, but positions index searchList.
		searchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mode) {
					boolean isManager = searchList.get(position).isManager();
					if (isManager) {
						return;
					}
					boolean had = false;
					for (GroupMemberBean bean : choosed) {
						if (TextUtils.equals(bean.getPersonId(), searchList.get(position).getPersonId())) {
							had = true;
							choosed.remove(bean);
							break;
						}
					}
					if (!had) {
						choosed.add(searchList.get(position));
					}
					if (choosed.size() > 0) {
						confiemItem.setTitle(getString(R.string.person_title_confirm) + "(" + choosed.size() + ")");
					} else {
						confiemItem.setTitle(getString(R.string.person_title_confirm));
					}
					searchAdapter.notifyDataSetChanged();
					updateChooseLayout();
					return;
				}
				//更改群管理员
				if (isChangeGroupOwner) {
					final String personName = searchList.get(position).getPersonName();
					final JXAlertDialog changeGroupOwnerDialog = new JXAlertDialog();
					changeGroupOwnerDialog.show(GroupMemberActivity.this, getResources().getString(R.string.cancel), getResources().getString(R.string.positive), getResources().getString(R.string.change_group_str, personName), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							changeGroupOwnerDialog.dismiss();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							changeGroupOwnerDialog.dismiss();
							showProgressDialog(getString(R.string.change_group_owner), false);
							changeGroupOwner(searchList.get(position));
						}
					});
					return;
				}
				// 群成员个人信息
				if(TextUtils.equals(searchList.get(position).getPersonId(), JXClientApplication.getJXApplication().getAppConfig().getPersonId())){
					startActivity(new Intent(GroupMemberActivity.this, PersonDataActivity.class));
				}else{
					Intent intent = new Intent(GroupMemberActivity.this, PersonActivity.class);
					intent.putExtra("ID", searchList.get(position).getPersonId());
					startActivity(intent);
				}
			}
		});
		memberLv.setOnScrollListener(onScrollListener);
		searchLv.setOnScrollListener(onScrollListener);
		//搜索框
		searchEt.setCursorVisible(false);
		// The cursor stays hidden until the box is tapped or text is typed.
		searchEt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEt.setCursorVisible(true);
			}
		});
		searchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//搜索框查询
				searchData(s.toString());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/** Asks the server to hand the group to this member; ChageGroupOwnerBroadcast ends the wait on its answer. */
	private void changeGroupOwner(GroupMemberBean newOwner) {
		// The old owner id and name come from getGroupOwner, so getMembersData must already have
		// run.
		ChangeOwnerParam param = new ChangeOwnerParam();
		param.setGroupId(groupId);
		param.setOldOwner(groupOwnerId);
		param.setOldOwnerName(groupOwnerName);
		param.setNewOwner(newOwner.getPersonId());
		param.setNewOwnerName(newOwner.getPersonName());
		JXClientApplication.getJXApplication().getSimcService().changeGroupOwner(this, param);
	}

	/**
	 * Called once from onCreate; listens for the success and error actions of the owner change.
	 */
	private void registerBroadcast() {
		if(chageGroupOwnerBroadcast == null){
			chageGroupOwnerBroadcast = new ChageGroupOwnerBroadcast();
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ralvalor.swbg.base.action.REQUEST_CHANGE_GROUP_OWNER_SUCCESS");
		intentFilter.addAction("com.ralvalor.swbg.base.action.REQUEST_CHANGE_GROUP_OWNER_ERROR");
		registerReceiver(chageGroupOwnerBroadcast, intentFilter);
	}

	/**
	 * Empty text hides the search list and the no-result text, so the main list shows again.
	 * Otherwise the group is queried with the text; no matches shows the no-result text. The
	 * no-member layout is hidden on any change.
	 */
	private void searchData(String s) {
		if (noMemberLy.getVisibility() == View.VISIBLE) {
			noMemberLy.setVisibility(View.GONE);
		}
		searchList.clear();
		if (TextUtils.isEmpty(s)) {
			searchAdapter.notifyDataSetChanged();
			searchEt.setCursorVisible(false);
			searchLv.setVisibility(View.GONE);
			emptyTV.setVisibility(View.GONE);
			return;
		}
		try {
			SelectGroupBusiness selectGroupBusiness = new SelectGroupBusinessImpl(this);
			GroupInfo groupInfo = selectGroupBusiness.getGroupInfo(groupId, s);
			searchList.addAll(groupInfo.getGroupMemberBeans());
			searchEt.setCursorVisible(true);
			if (searchList.size() <= 0) {
				emptyTV.setVisibility(View.VISIBLE);
				searchLv.setVisibility(View.GONE);
			} else {
				emptyTV.setVisibility(View.GONE);
				searchLv.setVisibility(View.VISIBLE);
				searchAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Confirm shows only in removal mode, and more only when browsing as a manager. count must
	 * hold a decimal integer, since parseInt throws otherwise; e.g. "1" disables removal.
	 */
	private void showMenu() {
		confiemItem.setVisible(mode);
		moreItem.setVisible(!mode && isGroupManager);
		if (Integer.parseInt(count) <= 1) {
			delItem.setEnabled(false);
		}//群只剩下一个人的时候不可以删除
	}

	/**
	 * The removal-mode title takes precedence, then the owner-change title, else the member title
	 * with the count, e.g. "(5)".
	 */
	private void showTitle() {
		String title;
		if (mode) {
			title = getString(R.string.del_member_title);
		} else {
			if (isChangeGroupOwner) {
				title = getString(R.string.group_owner_new);
			} else {
				title = getString(R.string.group_member_title) + "(" + count + ")";
			}
		}
		toolbar.setTitle(title);
	}

	/**
	 * Rebuilds the chip strip from scratch: one inflated view per selected member, tagged with its
	 * bean so deleteListener can remove it. The strip is hidden when nothing is selected. A
	 * delayed message then scrolls it once layout has settled.
	 */
	private void updateChooseLayout() {
		if (this.choosed.isEmpty()) {
			this.horizontalScrollView.setVisibility(View.GONE);
		} else {
			this.horizontalScrollView.setVisibility(View.VISIBLE);
			this.choosedLayout.removeAllViews();
			for (GroupMemberBean contactBean : this.choosed) {
				LayoutInflater inflater = LayoutInflater.from(this);
				View view = inflater.inflate(R.layout.jingyuan_choosed_person_img_item, null);
				view.setOnClickListener(this.deleteListener);
				TextView name = (TextView) view.findViewById(R.id.jingyuan_choosed_name);
				ImageView headImageView = (ImageView) view.findViewById(R.id.jingyuan_choosed_img);
				// The avatar is loaded only when the member has a head image id. Glide rounds it
				// with radius 16, shows the default person image while loading and on error, and
				// caches on disk.
				if (!TextUtils.isEmpty(contactBean.getHeadImgID())) {
					String FileAgentPath = "http://" + AddressManager.getInstance().getAddress().getFileAgent_ip() + ":" + AddressManager.getInstance().getAddress().getFileAgent_port() + "/fileAgent-web/JxFileBreakDownload?fileId=";
					Glide.with(this).load(AddressManager.getInstance().getAddress().getFileAgent_Path() + contactBean.getHeadImgID())
							.transform(new GlideRoundTransform(this, 16))
							.placeholder(R.drawable.img_jx_person).error(R.drawable.img_jx_person)
							.diskCacheStrategy(DiskCacheStrategy.ALL).into(headImageView);
				}
				name.setText(contactBean.getPersonName());
				view.setTag(contactBean);
				this.choosedLayout.addView(view);
			}
		}
		// Sent after 300 ms in every case, including when the strip was just hidden.
		Message msg = this.mHandler.obtainMessage();
		this.mHandler.sendMessageDelayed(msg, 300L);
	}

	/**
	 * Any result with data from the add-member screen is forwarded unchanged to the caller with
	 * RESULT_ADD_CODE, and this screen closes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_ADD_MEMBER_CODE && data != null) {
			setResult(GroupActivity.RESULT_ADD_CODE, data);
			finish();
		}
	}

	/**
	 * Each message scrolls the strip right by its current offset plus 99 px. Example: at scrollX
	 * 200 it asks for a further 299 px, and the scroll view clamps at its end.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			horizontalScrollView
					.smoothScrollBy(horizontalScrollView.getScrollX() + 99, 0);
		}
	};

	/**
	 * initMode records the launch mode. Views are injected before initView, members load before
	 * the empty check, and the receiver is registered last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jingxin_group_member);
		this.mode = getIntent().getBooleanExtra(MODE, false);
		this.isGroupManager = getIntent().getBooleanExtra(MANAGER, false);
		this.count = getIntent().getStringExtra(COUNT);
		this.groupId = getIntent().getStringExtra(GROUPID);
		this.isChangeGroupOwner = getIntent().getBooleanExtra(CHANGEGROUPOWNER, false);

		this.initMode = this.mode;
		ViewUtils.inject(this);
		initView();
		getMembersData();

		// An empty group shows the no-member layout and hides the search box.
		if (memList.size() > 0) {
			noMemberLy.setVisibility(View.GONE);
			searchEt.setVisibility(View.VISIBLE);


		} else {
			noMemberLy.setVisibility(View.VISIBLE);
			searchEt.setVisibility(View.GONE);
		}
		registerBroadcast();
	}

	/**
	 * The menu items are captured here. showMenu and the code that retitles confiemItem use these
	 * fields, so they rely on this having run.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_group_member, menu);
		confiemItem = menu.findItem(R.id.action_confirm);
		moreItem = menu.findItem(R.id.action_more);
		delItem = menu.findItem(R.id.action_del_member);
		showMenu();
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Clearing the static selection keeps it from carrying over to the next instance.
	 */
	@Override
	protected void onDestroy() {
		choosed.clear();
		super.onDestroy();
		if(chageGroupOwnerBroadcast != null){
			unregisterReceiver(chageGroupOwnerBroadcast);
		}
	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
	}

	/**
	 * Mirrors the toolbar navigation handler; the back key is always consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (initMode) {
				finish();
				return true;
			} else if (mode) {
				mode = false;
				changeMode();
				return true;
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * With nothing selected, confirm does nothing. With a selection it asks first, then returns
	 * choosed under CHOOSE_ITEM with RESULT_DEL_CODE and closes. Add opens the person picker for
	 * this group; delete enters removal mode.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_confirm:
				if (choosed.size() > 0) {
					final JXAlertDialog alertDialog = new JXAlertDialog();
					alertDialog.show(this, "取消", "确定", "确定移除群成员？", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
							Intent intent = new Intent();
							intent.putParcelableArrayListExtra(CHOOSE_ITEM, choosed);
							setResult(GroupActivity.RESULT_DEL_CODE, intent);
							finish();
						}
					});
				}
				break;
			case R.id.action_add_member:
				Intent groupIntent = new Intent(this, SelectPersonsActivity.class);
				groupIntent.putExtra("groupEdit", true);
				groupIntent.putExtra("groupid", groupId);
				groupIntent.putExtra("TYPE", "TYPE_UPDATE_GROUP");

				ArrayList<GroupMemberBean> groupAdds = new ArrayList<GroupMemberBean>();
				// memList no longer holds the owner, so the owner is not in this list.
				groupAdds.addAll(memList);
				// Two extra beans with fixed id strings and empty other fields are appended after
				// the members.
				groupAdds.add(new GroupMemberBean("2130838350", "", "", ""));
				groupAdds.add(new GroupMemberBean("2130838352", "", "", ""));
				groupIntent.putParcelableArrayListExtra("groupAddAndDel", groupAdds);
				startActivityForResult(groupIntent, REQUEST_ADD_MEMBER_CODE);
				break;
			case R.id.action_del_member:
				mode = true;
				changeMode();
				break;
		}
		return false;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return false;
	}

	/**
	 * Called by the adapters through UpdateChoose and from changeMode; refreshes the confirm title
	 * and rebuilds the chip strip.
	 */
	@Override
	public void update() {
		if (choosed.size() > 0) {
			confiemItem.setTitle(getString(R.string.person_title_confirm) + "(" + choosed.size() + ")");
		} else {
			confiemItem.setTitle(getString(R.string.person_title_confirm));
		}
		if (searchLv.getVisibility() == View.VISIBLE) {
			memberAdapter.notifyDataSetChanged();
		}
		updateChooseLayout();
	}

	/**
	 * Closes the progress dialog first, whatever the outcome. On success it returns result code 7
	 * and finishes. On error it shows the "reason" extra.
	 */
	public class ChageGroupOwnerBroadcast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			dismissDialog();
			if("com.ralvalor.swbg.base.action.REQUEST_CHANGE_GROUP_OWNER_SUCCESS".equals(intent.getAction())){
				GroupMemberActivity.this.setResult(7);
				GroupMemberActivity.this.finish();
			}else if("com.ralvalor.swbg.base.action.REQUEST_CHANGE_GROUP_OWNER_ERROR".equals(intent.getAction())){
				String reason = intent.getStringExtra("reason");
				Toast.makeText(context, reason, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * The tag is the bean object stored in choosed, so remove finds it. Only this chip's view is
	 * removed rather than rebuilding the strip, then both lists and the confirm title are
	 * refreshed.
	 */
	private View.OnClickListener deleteListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			GroupMemberBean contactBean = (GroupMemberBean) v.getTag();
			choosed.remove(contactBean);
			choosedLayout.removeView(v);
			if (choosed.isEmpty()) {
				horizontalScrollView.setVisibility(View.GONE);
			}
			memberAdapter.notifyDataSetChanged();
			searchAdapter.notifyDataSetChanged();
			if (choosed.size() > 0) {
				confiemItem.setTitle(getString(R.string.person_title_confirm) + "(" + choosed.size() + ")");
			} else {
				confiemItem.setTitle(getString(R.string.person_title_confirm));
			}
		}
	};

	/**
	 * Jumps the main list to the first row of the touched letter and hides the keyboard; letters
	 * with no indexed section are ignored.
	 */
	private class LetterListViewListener
			implements LetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String s) {
			if (alphaIndexer != null && alphaIndexer.get(s) != null) {
				hideKeyBoard();
				int position = alphaIndexer.get(s);
				memberLv.setSelection(position);
			}
		}
	}
}
