/*
 * Lets the user pick colleagues from the full contact list or from server search results.
 * Depending on the mode read from the launching intent, it then starts a chat, creates a group,
 * returns additions for a group edit, shares an image, forwards a message, or sends third-party
 * shared content. onCreate reads the intent, builds the views and requests every contact; the
 * reply reaches onRequestSuccess, which fills the list and the letter index. The selection lives
 * in the static SELECT_ITEMS and NAME_MAP: addChooseItem and removeChooseItem keep them in step,
 * updateChooseLayout mirrors them as an avatar strip, and onDestroy clears them. Single-choice
 * modes act on one tap, multi-choice modes act on the confirm menu item, and group creation
 * finishes through broadcasts handled by CreateGroupBoard.
 */
package com.ralvalor.jxclient.jingyuan.activity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.util.LogUtils;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.JXLog;
import com.ralvalor.commonutils.bean.AppConfig;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.commonutils.db.ContactsDao;
import com.ralvalor.groupoperate.bean.GroupInfoBean;
import com.ralvalor.groupoperate.bean.GroupMembersInfoBean;
import com.ralvalor.groupoperate.business.GroupBusiness;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.common.view.ClearEditText;
import com.ralvalor.jxclient.common.view.JXAlertDialog;
import com.ralvalor.jxclient.common.view.JXProgressDialog;
import com.ralvalor.jxclient.common.view.LetterListView;
import com.ralvalor.jxclient.jingxin.activity.GroupActivity;
import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;
import com.ralvalor.jxclient.jingxin.adapter.TalkBigPicAdapter;
import com.ralvalor.jxclient.jingyuan.adapter.CylxrAdapter;
import com.ralvalor.jxclient.jingyuan.adapter.SelectPersonAdapter;
import com.ralvalor.jxclient.jingyuan.bean.GetPersonBySearchParam;
import com.ralvalor.jxclient.jingyuan.bean.GroupMemberBean;
import com.ralvalor.jxclient.jingyuan.bean.TreeElement;
import com.ralvalor.jxclient.jingyuan.popup.NewGroupDialog;
import com.ralvalor.jxclient.login.activity.SplashActivity;
import com.ralvalor.jxclient.utils.BitmapUtils;
import com.ralvalor.jxclient.utils.GlideRoundTransform;
import com.ralvalor.xmppservice.ConnectState;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.FileInfo;
import xdja.com.simcoperate.bean.FileTalkMessageBean;
import xdja.com.simcoperate.bean.TalkMessageBean;
import xdja.com.simcoperate.bean.UrlInfo;
import xdja.com.simcoperate.bean.UrlTalkMessageBean;
import xdja.com.simcoperate.bean.enumerate.ChatType;
import xdja.com.simcoperate.bean.enumerate.MessageType;
import xdja.com.simcoperate.bean.file.ImageFileInfo;
import xdja.com.simcoperate.bean.file.VideoFileInfo;
import xdja.com.simcoperate.bean.param.SendExtendFileMsgParam;
import xdja.com.simcoperate.bean.param.SendTextMsgParam;
import xdja.com.simcoperate.bean.param.SendUrlMsgParam;

public class SelectPersonsActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

    /**
     * Upper bound on SELECT_ITEMS.size() plus memberCount, checked by addChooseItem; with
     * memberCount 0, at most 200 ids can be selected.
     */
    public static final int MAX_CHOOED = 200;
    public static final String TYPE_START_CHAT = "TYPE_START_CHAT";
    public static final String TYPE_UPDATE_GROUP = "TYPE_UPDATE_GROUP";//用于群组编辑
    public static final String TYPE_SHARE = "TYPE_SHARE";
    public static final String TYPE_THIRD_SHARE = "TYPE_THIRD_SHARE";
    public static final String TYPE_TRANSMIT = "TYPE_TRANSMIT";
    /**
     * Intent extra key for the mode, read only when neither a SEND action nor the third-share
     * extra set one; it is also passed on to SelectGroupActivity and SelectCylxrActivity.
     */
    public static final String TYPE_BUNDLE = "TYPE";
    /**
     * Number of trailing entries of mPersonParamLists that the group-edit checks leave out, and
     * the number of invited names shown in the group-created notice.
     */
    public static final int SHOW_MEMBER_COUNT = 2;
    public static final int REQUEST_SELECT_GROUP = 1;
    public static final int REQUEST_SELECT_PERSON = 2;
    /**
     * Ids of the selected people in selection order; static, so it outlives this instance until
     * onDestroy clears it.
     */
    public static final List<String> SELECT_ITEMS = new ArrayList<String>();
    /**
     * Maps each selected id to its PersonBean so the strip and the send handlers can read the name
     * and head image; addChooseItem and removeChooseItem keep its keys in step with SELECT_ITEMS.
     */
    public static final HashMap<String, PersonBean> NAME_MAP = new HashMap<String, PersonBean>();
    // 通讯录列表
    private List<PersonBean> personBeans = new ArrayList<PersonBean>();
    // 展示所有人的列表
    private ListView listView;
    // 展示选中人的列表，HorizonScrollView中
    private LinearLayout choosedLayout;
    // 查找
    private TextView search_btn;
    // 确定
    private MenuItem confiemItem;
    private TextView groupBtn, offenBtn;
    private Uri imageUri;
    /**
     * Existing group members counted against MAX_CHOOED in group edit. With 7 entries in
     * mPersonParamLists it is 5, so addChooseItem accepts while SELECT_ITEMS.size() + 5 < 200,
     * which allows up to 195 picks.
     */
    public static int memberCount = 0;//群组成员数
    /**
     * Members passed in through the groupAddAndDel extra; in group edit, every entry except the
     * last two is shown checked and disabled.
     */
    private ArrayList<GroupMemberBean> mPersonParamLists;
    private ContactsDao dao;
    /**
     * Set from the groupEdit extra; it hides the group picker and makes the main list and search
     * results lock existing members.
     */
    public static boolean isGroupEdit = false;
    /**
     * Static buffers rebuilt on each group-edit confirm and returned as parcelable extras.
     */
    private static ArrayList<GroupMemberBean> addGroupMembers = new ArrayList<>();
    private static ArrayList<GroupMemberBean> delGroupMembers = new ArrayList<>();

    /**
     * 字母索引列表
     */
    //索引列表
    private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置

    //首字母弹出框
    TextView letterPop;

    LetterListView letterListView;
    /**
     * Sized to personBeans when contacts arrive; only the slot at the first index of each letter
     * group is written, and the rest stay null.
     */
    private String[] sections;// 存放存在的汉语拼音首字母

    private final String RESULT_TAG = "IDS";
    private SimcService simcService;
    private JXProgressDialog pDialog;
    //是否为单选
    private boolean singleChoose = false;
    /**
     * Holds one of the TYPE_* strings (or the third-share extra's value) once getData has run;
     * each confirm and result branch compares against it.
     */
    private String type = "";
    private String filePath;
    private View headerView;
    private Toolbar toolbar;

    private BroadcastReceiver receiver;
    private RelativeLayout select_result_rlyout;
    private HorizontalScrollView horizontalScrollView;
    // 搜索框
    private ClearEditText search_edit;
    // 显示搜索的人员
    private ListView search_list_view = null;
    // 查找到的结果
    private List<PersonBean> memList = new ArrayList<PersonBean>();
    private CylxrAdapter searchAdapter = null;
    private SelectPersonAdapter selectPersonAdapter;
    private boolean isShowDialog;

    /**
     * Message being forwarded or third-party shared, read from the forward_msg extra; when it is
     * null, handlerTransmit and handlerThirdShare do nothing.
     */
    private TalkMessageBean talkMessageBean;
    private CreateGroupBoard createGroupBoard;
    // 搜索无结果提示
    private TextView tv_empty;
    /**
     * Keeps a SEND intent that arrived before login so it survives the trip through
     * SplashActivity; this class only writes it.
     */
    public static Intent lastIntent = null;

    // 选中栏刷新后滚动到末尾并更新确定按钮
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // smoothScrollBy is relative, so the strip moves by its current offset plus 99 pixels
            // toward the newest avatar; the message is posted 300 ms after updateChooseLayout
            // rebuilds the strip.
            horizontalScrollView.smoothScrollBy(horizontalScrollView.getScrollX() + 99, 0);
            setBtnState();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jingyuan_chose_person);
        // getData must run first, because it sets type, singleChoose and talkMessageBean, which
        // initView and every later handler read. When getData redirects to the splash screen it
        // finishes the activity, but the remaining setup calls still run.
        getData();
        initView();
        initSearchView();
        // Asks for every contact; the list and the letter index are built only when the reply
        // reaches onRequestSuccess.
        queryData();
        registCreateGroupBoard();
    }

    /**
     * Listens for the group-creation outcome; the receiver is unregistered in onDestroy.
     */
    private void registCreateGroupBoard() {
        createGroupBoard = new CreateGroupBoard();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralvalor.swbg.base.actionCREATE_GROUP_SUCCEED");
        filter.addAction("com.ralvalor.swbg.base.actionCREATE_GROUP_FAIL");
        registerReceiver(createGroupBoard, filter);
    }

    /**
     * On success, looks up the new group, inserts a local notice naming up to two invited members,
     * opens the group chat with its unread counts and closes this screen. On failure, it only
     * hides the progress dialog and shows an error toast.
     */
    private class CreateGroupBoard extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals("com.ralvalor.swbg.base.actionCREATE_GROUP_SUCCEED", intent.getAction())) {
                dismissDialog();

                GroupBusiness bus = new GroupBusiness();
                String chatId = intent.getStringExtra("GROUP_ID");
                int count = simcService.getUnReadCount(SelectPersonsActivity.this, chatId);
                int noReceiverCount = simcService.getUnReceiveCount(SelectPersonsActivity.this, chatId);
                GroupInfoBean bean = bus.getGroupInfo(SelectPersonsActivity.this, chatId);
                if (bean != null) {
                    List<GroupMembersInfoBean> mems = bean.getMemberList();
                    // The creator is dropped first, so the notice lists only invited people.
                    removeOwner(mems);
                    String names = "";
                    int length = mems.size();
                    if (length > 0) {
                        // Looks up names for the first SHOW_MEMBER_COUNT members only; a lookup
                        // that throws or returns null is skipped, so fewer names may appear.
                        for (int i = 0; i < SHOW_MEMBER_COUNT; i++) {
                            ContactsDao dao = new ContactsDao(SelectPersonsActivity.this);
                            try {
                                PersonBean bean2 = dao.getPersonInfo(mems.get(i).getUserId());
                                if (bean2 != null) {
                                    names += bean2.getName() + ",";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (names.length() > 0) {
                            // Trims the trailing comma, so "A,B," becomes "A,B".
                            names = names.substring(0, names.length() - 1);
                        }
                        String name = names;
                        if (!TextUtils.isEmpty(name)) {
                            length = mems.size();
                            // With 5 remaining members, the notice adds the total 5 after the two
                            // names; with 1 or 2 members, it only names them.
                            if (length > 2) {
                                name = "你邀请了" + name + "等" + length + "人加入了群";
                            } else {
                                name = "你邀请了" + name + "加入了群";
                            }
                        }
                        simcService.insertGroupPresentationMessage(SelectPersonsActivity.this, chatId, name);
                    }

                    Intent chatIntent = new Intent(SelectPersonsActivity.this, TalkDetailActivity.class);
                    chatIntent.putExtra("ownerid", bean.getGroupId());
                    chatIntent.putExtra("ownername", bean.getGroupName() + "(" + bean.getGroupNum() + ")");
                    chatIntent.putExtra("groupMaxMid", bean.getGroupMaxMid());
                    chatIntent.putExtra("chattype", ChatType.P2G_CHAT.getKey());
                    // newMsgCount adds the chat's unread count and its not-yet-received count.
                    chatIntent.putExtra("newMsgCount", count + noReceiverCount);
                    chatIntent.putExtra("offlinecount", noReceiverCount);
                    startActivity(chatIntent);

                    finish();

                }
            } else if (TextUtils.equals("com.ralvalor.swbg.base.actionCREATE_GROUP_FAIL", intent.getAction())) {
                dismissDialog();
                Toast.makeText(SelectPersonsActivity.this, R.string.create_group_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void getData() {
        simcService = JXClientApplication.getJXApplication().getSimcService();
        // Mode precedence: a SEND action gives TYPE_SHARE, the TYPE_THIRD_SHARE extra overrides
        // that, and only when both are absent is the TYPE extra read, falling back to
        // TYPE_START_CHAT.
        Intent intent = getIntent();
        if (intent == null)
            return;
        if (!TextUtils.isEmpty(intent.getAction()) &&
                intent.getAction().equals("android.intent.action.SEND")) {
            // A share that arrives while not logged in is parked in lastIntent, the splash screen
            // opens, and this screen closes.
            if (simcService.getConnectState() != ConnectState.CONNECT_STATE_LOGIN_OK) {
                lastIntent = intent;
                startActivity(new Intent(this, SplashActivity.class));
                finish();
                return;
            }
            type = TYPE_SHARE;
            // Shared content URI, which handlerShare later resolves to a file path.
            imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);

        }
        String third = intent.getStringExtra(TYPE_THIRD_SHARE);
        if (third != null) {
            JXLog.e("swbg", "第三方分享=======>" + third);
            // The extra's value itself becomes the mode string.
            type = third;
        }

        isGroupEdit = intent.getBooleanExtra("groupEdit", false);
        mPersonParamLists = intent.getParcelableArrayListExtra("groupAddAndDel");
        if (mPersonParamLists != null) {
            // Example: 4 entries give memberCount 2; with 2 or fewer entries, memberCount keeps
            // its current static value.
            if (mPersonParamLists.size() > SHOW_MEMBER_COUNT) {
                memberCount = mPersonParamLists.size() - SHOW_MEMBER_COUNT;
            }
        }

        if (TextUtils.isEmpty(type)) {
            type = intent.getStringExtra(TYPE_BUNDLE);
            if (TextUtils.isEmpty(type)) {
                type = TYPE_START_CHAT; // 默认是发起群聊
            }
        }

        singleChoose = intent.getBooleanExtra("SINGLE_CHOOSE", false);
        // These modes act on one target per tap, whatever the SINGLE_CHOOSE extra says.
        if (type.equals(TYPE_SHARE) || type.equals(TYPE_THIRD_SHARE) || type.equals(TYPE_TRANSMIT)) {
            singleChoose = true;
        }

        talkMessageBean = (TalkMessageBean) intent.getSerializableExtra("forward_msg");
    }

    private void initView() {
        // 初始化发起群聊页面
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setTitle(getString(R.string.select_workmate));
        // Keeps the left, top and bottom padding and sets the right padding to 16 pixels.
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop(), 16, toolbar.getPaddingBottom());
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (type.equals(TYPE_SHARE) || type.equals(TYPE_THIRD_SHARE) || type.equals(TYPE_TRANSMIT)) {
            toolbar.setTitle(getString(R.string.select_friend));
        }

        // Any broadcast on the choose.refresh action rebuilds the strip from the static lists, so
        // selection changes made elsewhere show up here.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateChooseLayout();
            }
        };
        registerReceiver(receiver, new IntentFilter("com.ralvalor.swbg.jingyuan.choose.refresh"));

        search_btn = (TextView) findViewById(R.id.search_button);
        search_btn.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.jingyuan_choose_person_list_view);
        //选择结果布局
        choosedLayout = (LinearLayout) findViewById(R.id.jingyuan_choosed_layout);
        select_result_rlyout = (RelativeLayout) findViewById(R.id.select_result_rlyout);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.jingyuan_select_person_layout);
        groupBtn = (TextView) findViewById(R.id.jingyuan_choose_group);

        // A burn-after-reading message cannot be sent to a saved group, so the group picker is
        // hidden for it.
        if (talkMessageBean != null) {
            if (talkMessageBean.isFire()) {//阅后即焚  不能选择历史群组
                groupBtn.setVisibility(View.GONE);
            } else {
                groupBtn.setVisibility(View.VISIBLE);
            }

        }

        if (isGroupEdit) {
            groupBtn.setVisibility(View.GONE);
        }

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // When the user starts dragging the list, the keyboard hides and the search cursor
                // disappears.
                if (i == SCROLL_STATE_TOUCH_SCROLL) {
                    hideKeyBoard(listView);
                    search_edit.setCursorVisible(false);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        letterPop = (TextView) findViewById(R.id.tv_letter_pop);
        letterListView = (LetterListView) findViewById(R.id.MyLetterListView);
        // Letter touches jump the list through alphaIndexer; the map is created here but filled
        // only after contacts load.
        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        letterListView.setPop(letterPop);
        alphaIndexer = new HashMap<String, Integer>();
        groupBtn.setOnClickListener(this);
        findViewById(R.id.jingyuan_choose_offen).setOnClickListener(this);
    }

    private void initSearchView() {
        search_list_view = (ListView) findViewById(R.id.search_contacts_listView);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        search_list_view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == SCROLL_STATE_TOUCH_SCROLL) {
                    hideKeyBoard(search_list_view);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        // The adapter holds memList by reference, so clearing or refilling memList and then
        // notifying updates the search results in place.
        searchAdapter = new CylxrAdapter(memList, this);
        searchAdapter.setWordVisible(false);
        searchAdapter.setShowCheckBox(true);
        search_list_view.setAdapter(searchAdapter);
        search_list_view.setOnItemClickListener(showdetailListener);

        search_edit = (ClearEditText) findViewById(R.id.poupwindow_search_view);
        search_edit.setCursorVisible(false);
        search_edit.setOnClickListener(this);
        // Every keystroke goes through search().
        search_edit.addTextChangedListener(textChangeListener);
    }

    private TextWatcher textChangeListener = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            search(charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Empty text resets the search views and re-syncs the main list with the selection. In
     * non-share modes, typing only reveals the search button, and the server query with tag 37
     * runs when it is tapped. In share, third-share and transmit modes, each keystroke sends a tag
     * 19 query at once.
     */
    private void search(String key) {
        if (TextUtils.isEmpty(key)) {
            memList.clear();
            updateTreeListState();
            searchAdapter.notifyDataSetChanged();
            search_edit.setCursorVisible(false);
            search_list_view.setVisibility(View.GONE);
            tv_empty.setVisibility(View.GONE);
            search_btn.setVisibility(View.GONE);
            return;
        }
        if (!type.equals(TYPE_SHARE) && !type.equals(TYPE_THIRD_SHARE) && !type.equals(TYPE_TRANSMIT)) {
            search_btn.setVisibility(View.VISIBLE);
        } else {
            search_btn.setVisibility(View.GONE);
            searchFriend(key);
        }
    }

    private OnItemClickListener showdetailListener = new OnItemClickListener() {
        // Handles taps on search results. A person whose jxstate is "2" is refused with a toast,
        // single-choice modes act at once, and otherwise an enabled person's checked state is
        // flipped and mirrored into the shared selection.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (memList.isEmpty())
                return;
            hideKeyBoard(search_list_view);
            PersonBean bean = memList.get(position);
            if ("2".equals(bean.getJxstate())) {
                Toast.makeText(SelectPersonsActivity.this, R.string.not_jx_people1, Toast.LENGTH_SHORT).show();
                return;
            }

            if (singleChoose) {
                handleSingleChoose(bean);
            } else {
                if (bean.isEnable()) {
                    bean.setChoosed(!bean.isChoosed());
                    if (bean.isChoosed()) {
                        if (singleChoose) {
                            setSingleMode(bean);
                            SELECT_ITEMS.clear();
                        }
                        // If the limit is hit, the check is undone so the row does not stay
                        // checked while missing from SELECT_ITEMS.
                        boolean isSuccess = addChooseItem(bean.getPerson_id(), bean);

                        if (!isSuccess) {
                            showToast("人数不能超过200人!");
                            bean.setChoosed(false);
                        } else {
                            search_list_view.smoothScrollToPosition(position + 1);
                        }
                    } else {
                        removeChooseItem(bean.getPerson_id());
                    }
                    // Rebuilds the strip now; the main list is re-synced later through
                    // updateTreeListState, when the search text is cleared or the screen resumes.
                    updateChooseLayout();
                    searchAdapter.notifyDataSetChanged();
                }
            }
        }

    };

    /**
     * Unchecks every search result except the given one, compared with equals, then refreshes the
     * search adapter.
     */
    private void setSingleMode(PersonBean bean) {
        if (!memList.isEmpty()) {
            for (PersonBean bean1 : memList) {
                if (!bean1.equals(bean)) {
                    bean1.setChoosed(false);
                }
            }
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Tapping an avatar in the strip deselects that person everywhere. The view's tag is the
     * person id set by updateChooseLayout; it is used to uncheck the main-list row, drop the id
     * from the shared lists, remove the avatar and uncheck a matching search row.
     */
    private OnClickListener deleteListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            String id = (String) view.getTag();
            updateItemChooseState(personBeans, id, false);
            removeChooseItem(id);
            choosedLayout.removeView(view);

            if (SELECT_ITEMS.isEmpty()) {
                horizontalScrollView.setVisibility(View.GONE);
            }
            if (!memList.isEmpty()) {
                updateSearchItemState(id);
            }
            selectPersonAdapter.notifyDataSetChanged();

            setBtnState();
        }
    };

    /**
     * Marks fresh search results as checked when their id is already in SELECT_ITEMS, so a
     * repeated search shows earlier picks; each result is compared against every selected id.
     */
    private void initSearchState(List<PersonBean> localPersonBeans) {
        if (!SELECT_ITEMS.isEmpty()) {
            for (PersonBean bean1 : localPersonBeans) {
                for (String item : SELECT_ITEMS) {
                    if (bean1 != null && bean1.getPerson_id().equals(item)) {
                        bean1.setChoosed(true);
                    }
                }
            }
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 查询所有联系人并更新列表
     */
    private void queryData() {
        TARequest request = new TARequest();
        request.setTag(39);//获取所有人
        // The reply's tag, 39, selects the branch that loads the full list in onRequestSuccess.
        doCommand(R.string.jingyuan_command, request, taiResponseListener);
    }

    /**
     * Sends the raw keyword as the request data; results come back under tag 19 and replace
     * memList, shown without checkboxes.
     */
    private void searchFriend(String key) {
        // 查询服务器
        TARequest request = new TARequest();
        request.setTag(19);
        request.setData(key);
        doCommand(R.string.jingyuan_command, request, taiResponseListener);
    }

    /**
     * 从字符串中获取拼音首字母
     */
    public static String getAlpha(String str) {
        // Returns the upper-cased first character of the trimmed string when it is an ASCII
        // letter, else "#". For example, "  wang" gives "W", "3d" gives "#", and null or blank
        // input gives "#".
        if (str == null) {
            return "#";
        }

        if (str.trim().length() == 0) {
            return "#";
        }

        char c = str.trim().substring(0, 1).charAt(0);

        // 正则表达式，判断首字母是否是英文字母
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");

        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            return "#";
        }
    }

    private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener {

        /**
         * Jumps the main list to the first row of the touched letter, as recorded by
         * initAlphaIndexer.
         */
        @Override
        public void onTouchingLetterChanged(final String s) {
            //该字母首次出现的位置
            if (alphaIndexer != null && alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);

                listView.setSelection(position);
            }
        }

    }

    /**
     * Walks personBeans and records the index where each new initial starts; the grouping assumes
     * rows with the same initial are adjacent. Example: initials A, A, B, # give A→0, B→2, #→3,
     * with sections[0], [2] and [3] set. An initial that shows up again after a different one
     * overwrites its map entry with the later index.
     */
    private void initAlphaIndexer() {

        String key = "";
        if (!personBeans.isEmpty()) {
            for (int i = 0; i < personBeans.size(); i++) {

                key = getAlpha(personBeans.get(i).getName_jp());

                // Row 0 is compared against " ", which getAlpha never returns, so the first row
                // always starts a group.
                String getAlpha = i - 1 >= 0 ? getAlpha(personBeans
                        .get(i - 1).getName_jp()) : " ";

                if (!getAlpha.equals(key)) {


                    String sortStr = getAlpha(personBeans.get(i).getName_jp());

                    alphaIndexer.put(sortStr, i);

                    sections[i] = sortStr;
                }

            }

        }
    }

    /**
     * Builds the main-list adapter over personBeans, with checkboxes hidden in single-choice
     * modes; exceptions are caught and printed.
     */
    private void showData() {
        try {
            selectPersonAdapter = new SelectPersonAdapter(personBeans, this);
            selectPersonAdapter.setShowCheckBox(!singleChoose);
            //设置适配器实例
            listView.setAdapter(selectPersonAdapter);
            //设置监听器
            listView.setOnItemClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles taps on the main contact list. The keyboard hides, a person whose jxstate is "2" is
     * refused with a toast, and otherwise the person goes to the single-choice or multi-choice
     * handler depending on the mode.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        hideKeyBoard(listView);
        PersonBean bean = (PersonBean) selectPersonAdapter.getItem(position);
        if (bean == null) {
            return;
        }
        if ("2".equals(bean.getJxstate())) {
            Toast.makeText(SelectPersonsActivity.this, R.string.not_jx_people1, Toast.LENGTH_SHORT).show();
            return;
        }

        if (singleChoose) {
            handleSingleChoose(bean);
        } else {
            handleMultiChoose(bean);
        }
    }

    /**
     * Toggles one enabled contact. A checked one is unchecked and removed; an unchecked one is
     * added, and it is checked only if addChooseItem accepted it under the 200 limit. Disabled
     * rows, such as locked group members, are ignored.
     */
    private void handleMultiChoose(PersonBean bean) {
        if (!bean.isEnable())
            return;
        if (bean.isChoosed()) {
            bean.setChoosed(false);
            removeChooseItem(bean.getPerson_id());
        } else {
            if (singleChoose) {
                SELECT_ITEMS.clear();
                NAME_MAP.clear();
            }
            boolean isSuccess = addChooseItem(bean.getPerson_id(), bean);
            if (!isSuccess) {
                showToast("人数不能超过200人！");
                bean.setChoosed(false);
            } else {
                bean.setChoosed(true);
            }

        }
        selectPersonAdapter.notifyDataSetChanged();
        updateChooseLayout();
    }

    /**
     * Treats the tapped person as a one-to-one target for the share, transmit or third-share mode;
     * other modes do nothing here. The third-share call passes -1 as the offline count, which
     * handlerThirdShare recomputes for one-to-one chats.
     */
    private void handleSingleChoose(PersonBean bean) {
        String sid = bean.getPerson_id();
        String name = bean.getName();
        SimcService simcService = new SimcService();
        if (TextUtils.equals(type, TYPE_SHARE)) {
            int offlinecount = simcService.getUnReceiveCount(this, sid);
            handlerShare(sid, name, ChatType.P2P_CHAT, offlinecount, null);
        } else if (TextUtils.equals(type, TYPE_TRANSMIT)) {
            handlerTransmit(name, sid, ChatType.P2P_CHAT, null);
        } else if (TextUtils.equals(type, TYPE_THIRD_SHARE)) {
            LogUtils.e("onOptionsItemSelected第三方分享==========>");
            handlerThirdShare(name, sid, ChatType.P2P_CHAT, null, -1);
        }
    }

    /**
     * Dispatches on the request tag. Tag 19 fills the search list without checkboxes. Tag 39
     * appends all contacts and builds the adapter and the letter index. Tag 37 fills the search
     * list with checkboxes and pre-checks people already chosen; in group edit it also locks
     * existing members.
     */
    protected void onRequestSuccess(TAResponse response) {
        super.onRequestSuccess(response);
        int tag = (Integer) response.getTag();
        switch (tag) {
            case 19: // 查询
                dismissDialog();
                List<PersonBean> list = (List<PersonBean>) response.getData();
                memList.clear();
                if (list != null) {
                    memList.addAll(list);
                }

                search_edit.setCursorVisible(true);
                searchAdapter.setShowCheckBox(false);
                if (memList.size() <= 0) {
                    tv_empty.setVisibility(View.VISIBLE);
                    search_list_view.setVisibility(View.GONE);
                } else {
                    tv_empty.setVisibility(View.GONE);
                    search_list_view.setVisibility(View.VISIBLE);
                    searchAdapter.notifyDataSetChanged();
                }
                break;

            case 39: //获取所有人返回
                List<PersonBean> personBean = (List<PersonBean>) response.getData();
                personBeans.addAll(personBean);
                // sections must be sized before showData and initAlphaIndexer, which write into
                // it.
                sections = new String[personBeans.size()];
                showData();
                // Applies the current static selection to the freshly loaded rows.
                updateTreeListState();
                if (personBeans.isEmpty()) {
                    letterListView.setVisibility(View.GONE);
                    letterPop.setVisibility(View.INVISIBLE);
                } else {
                    letterListView.setVisibility(View.VISIBLE);
                    initAlphaIndexer();
                }
                break;
            case 37:
                dismissDialog();
                List<PersonBean> searchList = (List<PersonBean>) response
                        .getData();
                memList.clear();
                if (searchList != null) {
                    memList.addAll(searchList);
                }
                if (!memList.isEmpty()) {
                    if (!isGroupEdit) {
                        initSearchState(searchList);
                    } else {
                        // Walks memList by index and leaves through the break once i reaches
                        // memList.size().
                        for (int i = 0; (mPersonParamLists != null && mPersonParamLists.size() >= 2) || (SELECT_ITEMS != null && SELECT_ITEMS.size() >= 0); i++) {
                            if (i < memList.size()) {
                                if (mPersonParamLists != null && mPersonParamLists.size() >= SHOW_MEMBER_COUNT) {
                                    // As elsewhere, the last two entries of mPersonParamLists are
                                    // left out; a matching existing member is checked and
                                    // disabled.
                                    for (int j = 0; j < mPersonParamLists.size() - 2; j++) {
                                        if (memList.get(i).getPerson_id().equals(mPersonParamLists.get(j).getPersonId())) {
                                            memList.get(i).setChoosed(true);
                                            memList.get(i).setIsEnable(false);
                                            break;
                                        }
                                    }
                                }

                                // Ids already picked in this session are shown checked but stay
                                // enabled.
                                if (SELECT_ITEMS != null && SELECT_ITEMS.size() > 0) {
                                    for (String mem : SELECT_ITEMS) {
                                        if (memList.get(i).getPerson_id().equals(mem)) {
                                            memList.get(i).setChoosed(true);
                                            break;
                                        }
                                    }
                                }
                            } else {
                                break;
                            }
                        }
                    }
                }

                search_edit.setCursorVisible(true);
                searchAdapter.setShowCheckBox(true);
                if (memList.size() <= 0) {
                    tv_empty.setVisibility(View.VISIBLE);
                    search_list_view.setVisibility(View.GONE);
                } else {
                    tv_empty.setVisibility(View.GONE);
                    search_list_view.setVisibility(View.VISIBLE);
                    searchAdapter.notifyDataSetChanged();
                }
                break;
        }

    }

    /**
     * A failed request of any tag hides the progress dialog and shows a generic retry toast.
     */
    protected void onRequestFailure(TAResponse response) {
        super.onRequestFailure(response);
        dismissDialog();
        showToast("获取数据失败，请稍候再试");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_button: {
                // Server search for the non-share modes; the progress dialog stays up until the
                // tag 37 reply or a failure.
                showProgressDialog("正在搜索");
                searchPersonFromServer(search_edit.getText().toString());
                break;
            }
            case R.id.poupwindow_search_view: {
                search_edit.setCursorVisible(true);
                break;
            }
            case R.id.jingyuan_choose_group: {
                Intent intent = new Intent(SelectPersonsActivity.this, SelectGroupActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(TYPE_BUNDLE, type);
                intent.putExtras(bundle);
                // The chosen group comes back in onActivityResult under REQUEST_SELECT_GROUP.
                startActivityForResult(intent, REQUEST_SELECT_GROUP);
                break;
            }
            case R.id.jingyuan_choose_offen: {
                Intent intent = new Intent(SelectPersonsActivity.this, SelectCylxrActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("SINGLE_CHOOSE", singleChoose);
                bundle.putString(TYPE_BUNDLE, type);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_SELECT_PERSON);
                break;
            }
        }
    }

    /**
     * For a group pick, the returned groupbean is routed by mode, and a missing notReceiverCount
     * extra becomes -1. For a frequent-contacts pick, the result intent only has to be non-null,
     * because the targets are read from the static SELECT_ITEMS and NAME_MAP.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SELECT_GROUP) {
            JXLog.e("swbg", "群组=======>" + type);
            if (resultCode == RESULT_OK) {
                if (data != null) {


                    int offlinecount = data.getIntExtra("notReceiverCount", -1);
                    GroupInfoBean bean = (GroupInfoBean) data.getSerializableExtra("groupbean");
                    if (bean != null) {
                        if (TextUtils.equals(type, TYPE_SHARE)) {
                            handlerShare(bean.getGroupId(), bean.getGroupName() + "(" + bean.getGroupNum() + ")", ChatType.P2G_CHAT, offlinecount, bean.getGroupMaxMid());
                        } else if (TextUtils.equals(type, TYPE_TRANSMIT)) {
                            handlerTransmit(bean.getGroupName(), bean.getGroupId(), ChatType.P2G_CHAT, bean.getGroupMaxMid());
                        } else if (TextUtils.equals(type, TYPE_START_CHAT)) {
                            startChat(bean.getGroupId(), bean.getGroupName(), ChatType.P2G_CHAT.getKey(), bean.getGroupMaxMid(), offlinecount);
                        }else if (TextUtils.equals(type, TYPE_THIRD_SHARE)) {
                            LogUtils.e("群组第三方分享=======>");
                            String name = bean.getGroupName() + "(" + bean.getGroupNum() + ")";
                            handlerThirdShare(name, bean.getGroupId(), ChatType.P2G_CHAT, bean.getGroupMaxMid(), offlinecount);
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_SELECT_PERSON) {
            JXLog.e("swbg", "常用联系人=======>");
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (TextUtils.equals(type, TYPE_SHARE)) {//分享文件
                        // Shares to every selected contact, and each one opens its own
                        // confirmation dialog.
                        for (int i = 0; i < SELECT_ITEMS.size(); i++) {
                            int offlinecount = JXClientApplication.getJXApplication().getSimcService().getUnReceiveCount(this, SELECT_ITEMS.get(i));
                            handlerShare(SELECT_ITEMS.get(i), NAME_MAP.get(SELECT_ITEMS.get(i)).getName(), ChatType.P2P_CHAT, offlinecount, null);
                        }
                    } else if (TextUtils.equals(type, TYPE_TRANSMIT)) {//转发消息
                        for (int i = 0; i < SELECT_ITEMS.size(); i++) {
                            handlerTransmit(NAME_MAP.get(SELECT_ITEMS.get(i)).getName(), SELECT_ITEMS.get(i), ChatType.P2P_CHAT, null);
                        }
                    } else if (TextUtils.equals(type, TYPE_START_CHAT)) {//发起群聊
                        // A single selected contact starts a one-to-one chat instead of creating a
                        // group.
                        if (SELECT_ITEMS.size() <= 1) {
                            SimcService simcService = new SimcService();
                            int offlinecount = simcService.getUnReceiveCount(this, SELECT_ITEMS.get(0));
                            startChat(SELECT_ITEMS.get(0), NAME_MAP.get(SELECT_ITEMS.get(0)).getName(), ChatType.P2P_CHAT.getKey(), null, offlinecount);//发起单聊
                        } else {
                            //发起群聊
                            NewGroupDialog dialog = new NewGroupDialog(this, new NewGroupDialog.SelectJingyuanCallBack() {
                                @Override
                                public void onCallBack(String[] str) {
                                    showProgressDialog("正在创建群组...");
                                }
                            });
                            dialog.show();
                        }
                    } else if (TextUtils.equals(type, TYPE_THIRD_SHARE)) {
                        JXLog.e("swbg", "常用联系人第三方分享=======>");
                        handlerThirdShare(NAME_MAP.get(SELECT_ITEMS.get(0)).getName(), SELECT_ITEMS.get(0), ChatType.P2P_CHAT, null, -1);
                    }
                }
            }
        }
    }

    /**
     * Opens the chat screen with unread counts read fresh from simcService, then closes this
     * screen. type is a ChatType key, and groupMaxMid is added only for group chats.
     */
    private void startChat(String sid, String name, int type, String maxMiD, int offlinecount) {
        LogUtils.e("startChat============>");
        Intent intent = new Intent(this, TalkDetailActivity.class);
        int count = simcService.getUnReadCount(this, sid);
        int noReceiverCount = simcService.getUnReceiveCount(this, sid);
        intent.putExtra("ownerid", sid);
        intent.putExtra("ownername", name);
        intent.putExtra("offlinecount", offlinecount);
        intent.putExtra("newMsgCount", count + noReceiverCount);
        ChatType chatType = ChatType.getMessageType(type);
        intent.putExtra("chattype", type);
        if (chatType == ChatType.P2G_CHAT) {
            intent.putExtra("groupMaxMid", maxMiD);
        }
        startActivity(intent);
        finish();
    }

    /**
     * After the user confirms, resolves imageUri to a file path, refuses paths inside this app's
     * private data directory, opens the target chat and sends the file as an image. Content URIs
     * are resolved through the MediaStore DATA column and file URIs through their path; other
     * schemes leave the path empty. When imageUri is null, confirming only dismisses the dialog.
     */
    private void handlerShare(final String id, final String name, final ChatType chatType, final int offlinecount, final String maxmid) {

        JXLog.e("swbg", "handlerShare============>");

        final JXAlertDialog alertDialog = new JXAlertDialog();
        alertDialog.show(this, "取消", "确定", "确定分享给：" + name, new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (imageUri != null) {
                    String path = "";
                    if (imageUri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                        Cursor cursor = getContentResolver().query(imageUri, new String[]{android.provider.MediaStore.Images.ImageColumns.DATA}, null, null, null);
                        // A null cursor ends the share without opening the chat.
                        if (cursor == null) return;
                        try {
                            int column_index = cursor.getColumnIndex(android.provider.MediaStore.Images.ImageColumns.DATA);
                            if (column_index >= 0 && cursor.moveToFirst()) {
                                path = cursor.getString(column_index);
                            }
                        } finally {
                            cursor.close();
                        }
                    } else if (imageUri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
                        path = imageUri.getPath();
                    }
                    // An empty path skips this check, so the chat still opens and sendPicture is
                    // called with an empty path.
                    if (!TextUtils.isEmpty(path) && isInAppDataDir(path)) {
                        return;
                    }

                    Intent intent = new Intent(SelectPersonsActivity.this, TalkDetailActivity.class);
                    int count = simcService.getUnReadCount(SelectPersonsActivity.this, id);
                    int noReceiverCount = simcService.getUnReceiveCount(SelectPersonsActivity.this, id);
                    intent.putExtra("ownerid", id);
                    intent.putExtra("ownername", name);
                    intent.putExtra("chattype", chatType.getKey());
                    intent.putExtra("offlinecount", offlinecount);
                    intent.putExtra("newMsgCount", count + noReceiverCount);
                    if (chatType == ChatType.P2G_CHAT) {
                        intent.putExtra("groupMaxMid", maxmid);
                    }
                    startActivity(intent);

                    sendPicture(path, id, chatType, maxmid);
                    finish();
                }
            }
        });
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     * Appending the separator keeps a sibling directory whose name merely begins with the data
     * directory's name from matching. Example: the path D/../D/a.jpg resolves to D/a.jpg and
     * returns true. An IOException also returns true, which makes handlerShare stop.
     */
    private boolean isInAppDataDir(String path) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Builds an unlimited FILE message that keeps the source file after sending; maxmid is
     * attached only for group chats.
     */
    private void sendFile(final String paths, final String id, final ChatType chatType, final String maxmid) {
        SendExtendFileMsgParam sendExtendFileMsgParam = new SendExtendFileMsgParam();
        sendExtendFileMsgParam.setTalkId(id);
        sendExtendFileMsgParam.setTalkType(chatType);
        sendExtendFileMsgParam.setDeleteFileAfterSend(false);
        sendExtendFileMsgParam.setFilePath(paths);
        sendExtendFileMsgParam.setFileType(MessageType.FILE);
        sendExtendFileMsgParam.setLimitMsg(false);
        if (chatType == ChatType.P2G_CHAT) {
            sendExtendFileMsgParam.setMaxMID(maxmid);
        }
        simcService.sendExtendFileMessage(this, sendExtendFileMsgParam);
    }

    /**
     * Same steps as sendFile, but typed IMAGE and carrying a thumbnail string from
     * BitmapUtils.getMiniMap.
     */
    private void sendPicture(final String paths, final String id, final ChatType chatType, final String maxmid) {
        SendExtendFileMsgParam sendExtendFileMsgParam = new SendExtendFileMsgParam();
        sendExtendFileMsgParam.setTalkId(id);
        sendExtendFileMsgParam.setTalkType(chatType);
        sendExtendFileMsgParam.setDeleteFileAfterSend(false);
        sendExtendFileMsgParam.setFilePath(paths);
        sendExtendFileMsgParam.setFileType(MessageType.IMAGE);
        sendExtendFileMsgParam.setLimitMsg(false);
        sendExtendFileMsgParam.setMiniMap(BitmapUtils.getMiniMap(paths));
        if (chatType == ChatType.P2G_CHAT) {
            sendExtendFileMsgParam.setMaxMID(maxmid);
        }
        simcService.sendExtendFileMessage(this, sendExtendFileMsgParam);
    }

    /**
     * Measures the video with MediaPlayer before sending. getDuration gives milliseconds, so 65400
     * becomes 65 seconds; if preparing fails, the length stays 0. The player is released in
     * finally either way.
     */
    private void sendVideo(final String paths, final String id, final ChatType chatType, final String maxmid) {
        SendExtendFileMsgParam sendExtendFileMsgParam = new SendExtendFileMsgParam();
        sendExtendFileMsgParam.setTalkId(id);
        sendExtendFileMsgParam.setTalkType(chatType);
        sendExtendFileMsgParam.setDeleteFileAfterSend(false);
        sendExtendFileMsgParam.setFilePath(paths);
        sendExtendFileMsgParam.setFileType(MessageType.VIDEO);
        sendExtendFileMsgParam.setLimitMsg(false);
        int timelong = 0;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(paths);
            mediaPlayer.prepare();
            timelong = mediaPlayer.getDuration();// 音视频的时间长度
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(mediaPlayer != null){
                mediaPlayer.release();
            }
        }
        sendExtendFileMsgParam.setRecorderTime(timelong / 1000);
        String bs64 = BitmapUtils.getBitmapBase64Str(getVideoThumbnail(paths));
        sendExtendFileMsgParam.setMiniMap(bs64);
        if (chatType == ChatType.P2G_CHAT) {
            sendExtendFileMsgParam.setMaxMID(maxmid);
        }
        simcService.sendExtendFileMessage(this, sendExtendFileMsgParam);
    }

    /**
     * 自定义方法，通过文件的路径获得Bitmap对象
     */
    public Bitmap getVideoThumbnail(String filePath) {
        // Extracts a MINI_KIND frame; a null result is logged and returned to the caller as is.
        Bitmap bitmap = null;
        bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            JXLog.d("VideoBitmap", "Failed to generate video preview");
        }
        return bitmap;
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        // Re-syncs the list check marks and the strip with the static selection each time the
        // screen returns, for example after SelectCylxrActivity.
        super.onResume();
        updateTreeListState();
    }

    /**
     * Unchecks the first search result with the id and refreshes the search adapter.
     */
    private void updateSearchItemState(String id) {
        Iterator<PersonBean> it = memList.iterator();
        while (it.hasNext()) {
            PersonBean bean = it.next();
            if (bean != null && id != null && bean.getPerson_id().equals(id)) {
                bean.setChoosed(false);
                break;
            }
        }
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Brings the main list in line with the static selection, and does nothing before contacts
     * load. With an empty selection, more than two group-edit entries cause existing members to be
     * re-locked; otherwise every row is unchecked. With a non-empty selection, only matching rows
     * change, and other rows keep their current state.
     */
    private void updateTreeListState() {
        if (selectPersonAdapter != null) {

            updateChooseLayout();

            if (SELECT_ITEMS.isEmpty()) {
                if (mPersonParamLists != null) {
                    if (mPersonParamLists.size() <= 2) {
                        updateAllTreeItems(personBeans, false);
                    } else {
                        updateTreeItems(personBeans, true);
                    }
                } else {
                    updateAllTreeItems(personBeans, false);
                }
            } else {
                updateTreeItems(personBeans, true);
            }
            selectPersonAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Sets each row whose id is selected to choose. In group edit with more than two entries, rows
     * matching all but the last two entries also get enabled set to !choose, so passing true locks
     * them checked.
     */
    private void updateTreeItems(List<PersonBean> beans, boolean choose) {
        if (beans == null || beans.isEmpty()) {
            return;
        }
        Iterator<PersonBean> it = beans.iterator();
        while (it.hasNext()) {
            PersonBean bean = it.next();

            if (bean != null) {
                for (String str : SELECT_ITEMS) {
                    if (bean.getPerson_id().equals(str)) {
                        bean.setChoosed(choose);
                    }
                }
                if (isGroupEdit) {
                    if (mPersonParamLists != null && mPersonParamLists.size() > SHOW_MEMBER_COUNT) {
                        for (int i = 0; i < mPersonParamLists.size() - 2; i++) {
                            if (bean.getPerson_id().equals(mPersonParamLists.get(i).getPersonId())) {
                                bean.setChoosed(choose);
                                bean.setIsEnable(!choose);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Rebuilds the avatar strip from scratch in SELECT_ITEMS order, one view per id, tagged with
     * that id for deleteListener. Head images load through Glide from the file-agent address plus
     * the image id; without an id, the layout's default image stays.
     */
    private void updateChooseLayout() {
        if (SELECT_ITEMS.isEmpty()) {
            horizontalScrollView.setVisibility(View.GONE);
        } else {
            horizontalScrollView.setVisibility(View.VISIBLE);
            choosedLayout.removeAllViews();
            for (String id : SELECT_ITEMS) {
                View v = LayoutInflater.from(this).inflate(R.layout.jingyuan_choosed_person_img_item, null);
                v.setOnClickListener(deleteListener);
                TextView name = (TextView) v.findViewById(R.id.jingyuan_choosed_name);
                ImageView img = (ImageView) v.findViewById(R.id.jingyuan_choosed_img);
                PersonBean bean = NAME_MAP.get(id);
                if (bean != null && !TextUtils.isEmpty(bean.getHeadImgID())) {
                    Glide.with(SelectPersonsActivity.this)
                            .load(AddressManager.getInstance().getAddress().getFileAgent_Path() + bean.getHeadImgID())
                            .transform(new GlideRoundTransform(SelectPersonsActivity.this, 16))
                            .placeholder(R.drawable.img_jx_person)
                            .error(R.drawable.img_jx_person)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(img);
                }
                name.setText(NAME_MAP.get(id).getName());
                v.setTag(id);
                choosedLayout.addView(v);
            }
        }

        // Posted even when the selection is empty, so the confirm item is disabled too.
        Message message = mHandler.obtainMessage();
        mHandler.sendMessageDelayed(message, 300L);
    }

    /**
     * Sets the state of the first row with the id; null or empty input is ignored.
     */
    private void updateItemChooseState(List<PersonBean> beans, String id, boolean choose) {
        if (beans == null || beans.isEmpty() || id == null)
            return;
        Iterator<PersonBean> it = beans.iterator();
        while (it.hasNext()) {
            PersonBean bean = it.next();
            if (bean != null && bean.getPerson_id().equals(id)) {
                bean.setChoosed(choose);
                break;
            }
        }
    }

    /**
     * Checks the limit before adding. At 199 picks with memberCount 0, one more is accepted; at
     * 200 the call returns false. A duplicate id is not added twice but still returns true, and an
     * existing NAME_MAP entry is kept rather than replaced.
     */
    public static boolean addChooseItem(String id, PersonBean bean) {
        if (SELECT_ITEMS.size() + memberCount < MAX_CHOOED) {
            if (!SELECT_ITEMS.contains(id)) {
                SELECT_ITEMS.add(id);
            }

            if (!NAME_MAP.containsKey(id)) {
                NAME_MAP.put(id, bean);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes the id from both shared structures; List.remove(Object) drops the first equal
     * string, and unknown ids are ignored.
     */
    public static void removeChooseItem(String id) {
        if (SELECT_ITEMS.contains(id)) {
            SELECT_ITEMS.remove(id);
        }

        if (NAME_MAP.containsKey(id)) {
            NAME_MAP.remove(id);
        }
    }

    /**
     * Walks a TreeElement tree depth-first and adds each enabled person whose jxstate is "1"; when
     * the limit refuses one, that element is unchecked. Children are visited whether or not the
     * parent was added.
     */
    private void choosePersons(List<TreeElement> elements) {
        if (elements == null || elements.isEmpty()) {
            return;
        }
        for (TreeElement element : elements) {
            if (element != null) {
                if (element.getPerson() != null && TextUtils.equals("1", element.getPerson().getJxstate())
                        && element.isEnable()
                        && !addChooseItem(element.getPerson().getPerson_id(), element.getPerson())) {
                    element.setChoosed(false);
                }
                choosePersons(element.getChildren());
            }
        }
    }

    /**
     * Mirror of choosePersons: removes each enabled person in the tree from the selection,
     * recursing into the children.
     */
    private void removePersons(List<TreeElement> elements) {
        if (elements == null || elements.isEmpty()) {
            return;
        }
        for (TreeElement element : elements) {
            if (element != null) {
                if (element.getPerson() != null && element.isEnable()) {
                    removeChooseItem(element.getPerson().getPerson_id());
                }
                removePersons(element.getChildren());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_choose_confirm, menu);
        confiemItem = menu.findItem(R.id.action_choose_confirm);
        // The confirm item is hidden in single-choice modes, where one tap acts at once.
        confiemItem.setVisible(!singleChoose);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * With nothing chosen, the item is disabled and shows the plain title; otherwise it is
     * enabled, and three picks, for example, add "(3)" to the title.
     */
    private void setBtnState() {
        if (SELECT_ITEMS.isEmpty()) {
            confiemItem.setTitle("确定");
            confiemItem.setEnabled(false);
        } else {
            confiemItem.setEnabled(true);
            confiemItem.setTitle("确定(" + SELECT_ITEMS.size() + ")");
        }
    }

    @Override
    protected void onDestroy() {
        // The static selection and group-edit state outlive the activity, so they are reset here;
        // otherwise the next instance would start with old picks and a stale memberCount. Both
        // receivers registered in onCreate are unregistered.
        super.onDestroy();
        SELECT_ITEMS.clear();
        if (NAME_MAP != null) {
            NAME_MAP.clear();
        }

        isGroupEdit = false;
        memberCount = 0;
        unregisterReceiver(receiver);
        unregisterReceiver(createGroupBoard);
    }

    /**
     * Confirming with an empty selection only shows a toast. Group-edit mode returns the picks to
     * the caller, share sends to the first selected id, transmit asks once for each selected id,
     * start-chat opens the group dialog, and third-share uses the first id.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        JXLog.e("swbg", "onOptionsItemSelected==========>" + type);
        if (item.getItemId() == R.id.action_choose_confirm) {
            if (SELECT_ITEMS == null || SELECT_ITEMS.isEmpty()) {
                Toast.makeText(this, "请选择联系人", Toast.LENGTH_SHORT).show();
                return true;
            }

            if (TextUtils.equals(type, TYPE_UPDATE_GROUP)) {
                addGroupMembers.clear();
                delGroupMembers.clear();
                Intent intent = new Intent(this, GroupActivity.class);
                if (NAME_MAP != null && NAME_MAP.size() > 0) {
                    ContactsDao dao = new ContactsDao(this);
                    Set<String> mems = NAME_MAP.keySet();

                    for (String p_id : mems) {
                        try {
                            // The result of getPersonInfo is not used; if it throws, that person
                            // is left out of the returned list.
                            dao.getPersonInfo(p_id);
                            GroupMemberBean memberBean = new GroupMemberBean(p_id, NAME_MAP.get(p_id).getName(),
                                    NAME_MAP.get(p_id).getHeadImgID(), NAME_MAP.get(p_id).getName_jp());
                            addGroupMembers.add(memberBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Additions go under groupEditAdd; delGroupMembers is cleared and passed under
                // groupAddAndDel without being filled here.
                intent.putParcelableArrayListExtra("groupEditAdd", addGroupMembers);
                intent.putParcelableArrayListExtra("groupAddAndDel", delGroupMembers);
                setResult(RESULT_OK, intent);
                finish();
                return true;
            }
            if (TextUtils.equals(type, TYPE_SHARE)) {//分享文件
                if (SELECT_ITEMS.get(0) != null) {
                    SimcService simcService = new SimcService();
                    int offlinecount = simcService.getUnReceiveCount(this, SELECT_ITEMS.get(0));
                    handlerShare(SELECT_ITEMS.get(0), NAME_MAP.get(SELECT_ITEMS.get(0)).getName(), ChatType.P2P_CHAT, offlinecount, null);
                }
            } else if (TextUtils.equals(type, TYPE_TRANSMIT)) {//转发消息
                for (int i = 0; i < SELECT_ITEMS.size(); i++) {
                    handlerTransmit(NAME_MAP.get(SELECT_ITEMS.get(i)).getName(), SELECT_ITEMS.get(i), ChatType.P2P_CHAT, null);
                }
            } else if (TextUtils.equals(type, TYPE_START_CHAT)) {
                //发起群聊
                NewGroupDialog dialog = new NewGroupDialog(this, new NewGroupDialog.SelectJingyuanCallBack() {
                    @Override
                    public void onCallBack(String[] str) {
                        showProgressDialog("正在创建群组...");
                    }
                });
                dialog.show();
            } else if (TextUtils.equals(type, TYPE_THIRD_SHARE)) {//第三方分享

                JXLog.e("swbg", "onOptionsItemSelected第三方分享==========>");

                handlerThirdShare(NAME_MAP.get(SELECT_ITEMS.get(0)).getName(), SELECT_ITEMS.get(0), ChatType.P2P_CHAT, null, -1);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * After confirmation, rebuilds the forwarded message for the new target by type. Images and
     * videos are re-sent from TalkBigPicAdapter.fileFolder plus the message id, with their stored
     * thumbnail; text resends the content; URLs resend the first link. The burn-after-reading flag
     * carries over for image, text and video, while URLs always go out unlimited. Other types send
     * nothing, yet the toast still shows and the screen closes.
     */
    private void handlerTransmit(final String name, final String sid, final ChatType chatType, final String maxMiD) {

        if (talkMessageBean != null) {
            final JXAlertDialog alertDialog = new JXAlertDialog();
            alertDialog.show(this, "取消", "确定", "确定发送给：" + name, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    if (talkMessageBean.getMessageType() == MessageType.IMAGE) {//图片

                        SendExtendFileMsgParam sendExtendFileMsgParam = new SendExtendFileMsgParam();
                        sendExtendFileMsgParam.setTalkId(sid);
                        sendExtendFileMsgParam.setTalkType(chatType);
                        sendExtendFileMsgParam.setDeleteFileAfterSend(false);
                        FileTalkMessageBean fileTalkMessageBean = (FileTalkMessageBean) talkMessageBean;
                        ImageFileInfo fileInfo = (ImageFileInfo) fileTalkMessageBean.getFileInfo();
                        sendExtendFileMsgParam.setFilePath(TalkBigPicAdapter.fileFolder + talkMessageBean.getMessageId());
                        sendExtendFileMsgParam.setFileType(MessageType.IMAGE);
                        sendExtendFileMsgParam.setLimitMsg(talkMessageBean.isFire());
                        sendExtendFileMsgParam.setMiniMap(fileInfo.getMiniMap());
                        if (chatType == ChatType.P2G_CHAT) {
                            sendExtendFileMsgParam.setMaxMID(maxMiD);
                        }
                        simcService.sendExtendFileMessage(SelectPersonsActivity.this, sendExtendFileMsgParam);
                    } else if (talkMessageBean.getMessageType() == MessageType.TEXT) {//文字
                        SendTextMsgParam sendTextMsgParam = new SendTextMsgParam();
                        sendTextMsgParam.setIsLimitMsg(talkMessageBean.isFire());
                        sendTextMsgParam.setTalkId(sid);
                        sendTextMsgParam.setTalkType(chatType);
                        if (chatType == ChatType.P2G_CHAT) {
                            sendTextMsgParam.setMaxMID(maxMiD);
                        }
                        sendTextMsgParam.setText(talkMessageBean.getContent());
                        simcService.sendTextMessage(SelectPersonsActivity.this, sendTextMsgParam);
                    } else if (talkMessageBean.getMessageType() == MessageType.VIDEO) {//视频

                        SendExtendFileMsgParam sendExtendFileMsgParam = new SendExtendFileMsgParam();
                        FileTalkMessageBean fileTalkMessageBean = (FileTalkMessageBean) talkMessageBean;
                        VideoFileInfo videoFileInfo = (VideoFileInfo) fileTalkMessageBean.getFileInfo();
                        sendExtendFileMsgParam.setTalkId(sid);
                        sendExtendFileMsgParam.setTalkType(chatType);
                        sendExtendFileMsgParam.setDeleteFileAfterSend(false);
                        sendExtendFileMsgParam.setFilePath(TalkBigPicAdapter.fileFolder + talkMessageBean.getMessageId());
                        sendExtendFileMsgParam.setFileType(MessageType.VIDEO);
                        sendExtendFileMsgParam.setLimitMsg(talkMessageBean.isFire());
                        sendExtendFileMsgParam.setRecorderTime(videoFileInfo.getRecorderLength());
                        sendExtendFileMsgParam.setMiniMap(videoFileInfo.getMiniMap());
                        if (chatType == ChatType.P2G_CHAT) {
                            sendExtendFileMsgParam.setMaxMID(maxMiD);
                        }
                        simcService.sendExtendFileMessage(SelectPersonsActivity.this, sendExtendFileMsgParam);
                    } else if (talkMessageBean.getMessageType() == MessageType.URL) {//url链接
                        UrlTalkMessageBean urlTalkMessageBean = (UrlTalkMessageBean) talkMessageBean;
                        SendUrlMsgParam sendUrlMsgParam = new SendUrlMsgParam();
                        sendUrlMsgParam.setTalkId(sid);
                        sendUrlMsgParam.setIsLimitMsg(false);
                        sendUrlMsgParam.setTalkType(chatType);
                        if (chatType == ChatType.P2G_CHAT) {
                            sendUrlMsgParam.setMaxMID(maxMiD);
                        }
                        UrlInfo urlInfo = urlTalkMessageBean.getUrls().get(0);
                        sendUrlMsgParam.setUrlInfo(urlInfo);
                        simcService.sendUrlMessage(SelectPersonsActivity.this, sendUrlMsgParam);
                    }
                    Toast.makeText(SelectPersonsActivity.this, R.string.msg_transmit, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }

    }

    /**
     * After confirmation, sends the content of talkMessageBean to the target by type and then
     * opens that chat. Images and videos go through sendPicture and sendVideo using the stored
     * file path, URLs send the first link, and any other type is cast to a file message and sent
     * with sendFile.
     */
    private void handlerThirdShare(final String name, final String sid, final ChatType chatType, final String maxMiD, final int offlinecount) {
        JXLog.e("swbg", "handlerThirdShare======================>" + talkMessageBean);
        if (talkMessageBean != null) {

            final JXAlertDialog alertDialog = new JXAlertDialog();
            alertDialog.show(this, "取消", "确定", "确定分享给：" + name, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    if (talkMessageBean.getMessageType() == MessageType.IMAGE) {//图片
                        JXLog.e("swbg", "IMAGE======================>");
                        FileTalkMessageBean fileTalkMessageBean = (FileTalkMessageBean) talkMessageBean;
                        ImageFileInfo fileInfo = (ImageFileInfo) fileTalkMessageBean.getFileInfo();
                        sendPicture(fileInfo.getFilePath(), sid, chatType, maxMiD);
                    } else if (talkMessageBean.getMessageType() == MessageType.VIDEO) {//视频
                        LogUtils.e("视频======================>");
                        FileTalkMessageBean fileTalkMessageBean = (FileTalkMessageBean) talkMessageBean;
                        VideoFileInfo videoFileInfo = (VideoFileInfo) fileTalkMessageBean.getFileInfo();
                        sendVideo(videoFileInfo.getFilePath(), sid, chatType, maxMiD);
                    } else if (talkMessageBean.getMessageType() == MessageType.URL) {//网页
                        JXLog.e("swbg", "网页======================>");
                        UrlTalkMessageBean urlTalkMessageBean = (UrlTalkMessageBean) talkMessageBean;
                        SendUrlMsgParam sendUrlMsgParam = new SendUrlMsgParam();
                        sendUrlMsgParam.setTalkId(sid);
                        sendUrlMsgParam.setIsLimitMsg(false);
                        sendUrlMsgParam.setTalkType(chatType);
                        if (chatType == ChatType.P2G_CHAT) {
                            sendUrlMsgParam.setMaxMID(maxMiD);
                        }
                        UrlInfo urlInfo = urlTalkMessageBean.getUrls().get(0);
                        sendUrlMsgParam.setUrlInfo(urlInfo);
                        simcService.sendUrlMessage(SelectPersonsActivity.this, sendUrlMsgParam);
                    } else {//文件
                        LogUtils.e("文件======================>");
                        FileTalkMessageBean fileTalkMessageBean = (FileTalkMessageBean) talkMessageBean;
                        FileInfo fileInfo = fileTalkMessageBean.getFileInfo();
                        sendFile(fileInfo.getFilePath(), sid, chatType, maxMiD);
                    }

                    // 发送后打开对应的会话界面
                    if (ChatType.P2G_CHAT == chatType) {
                        startChat(sid, name, ChatType.P2G_CHAT.getKey(), maxMiD, offlinecount);
                    } else {
                        SimcService simcService = new SimcService();
                        int offlinecount = simcService.getUnReceiveCount(SelectPersonsActivity.this, sid);
                        startChat(sid, name, ChatType.P2P_CHAT.getKey(), null, offlinecount);
                    }
                    finish();
                }
            });
        }
    }


    /**
     * Sends the keyword together with the logged-in user's person id under tag 37;
     * onRequestSuccess then shows the results with checkboxes.
     */
    private void searchPersonFromServer(String searchContent) {
        AppConfig config = JXClientApplication.getJXApplication().getAppConfig();
        TARequest request = new TARequest();
        request.setTag(37); // 按关键字搜索人员
        GetPersonBySearchParam p = new GetPersonBySearchParam();
        p.setPersonId(config.getPersonId());
        p.setSearchContent(searchContent);
        request.setData(p);
        doCommand(R.string.jingyuan_command, request, taiResponseListener);
    }

    /**
     * The list view only supplies the window token; flag 0 places no condition on hiding the
     * keyboard.
     */
    public void hideKeyBoard(ListView searchEdit) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    /**
     * Sets the checked state on each top-level element whose person has the id.
     */
    private void updateTreeSingleItem(List<TreeElement> beans, String id,
                                      boolean isChoosed) {
        if (beans == null || beans.isEmpty() || id == null) {
            return;
        }

        Iterator<TreeElement> it = beans.iterator();
        while (it.hasNext()) {
            TreeElement bean = it.next();
            if (bean.getPerson() != null && bean.getPerson().getPerson_id().equals(id)) {
                bean.setChoosed(isChoosed);
            }
            bean.getChildren();
        }
    }

    /**
     * Sets every non-null row to the same state; updateTreeListState uses it to clear the list
     * when nothing is selected.
     */
    private void updateAllTreeItems(List<PersonBean> beans, boolean choose) {
        if (beans == null || beans.isEmpty()) {
            return;
        }
        Iterator<PersonBean> it = beans.iterator();
        while (it.hasNext()) {
            PersonBean bean = it.next();
            if (bean != null) {
                bean.setChoosed(choose);
            }
        }

    }


    /**
     * Removes the first member whose user id equals the logged-in person id, changing the list
     * returned by getMemberList in place.
     */
    private void removeOwner(List<GroupMembersInfoBean> mems) {
        String owner = getJXClientApplication().getAppConfig().getPersonId();
        for (int i = 0; i < mems.size(); i++) {
            String pid = mems.get(i).getUserId();
            if (pid.equals(owner)) {
                mems.remove(i);
                break;
            }
        }
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return false;
    }

}
