/*
 * Lets the user pick frequently used contacts into the selection held in SelectPersonsActivity's
 * static SELECT_ITEMS and NAME_MAP. onCreate reads the single-choice flag, builds the list and
 * letter bar, sends a request tagged 22 and registers a receiver for group-creation broadcasts.
 * onRequestSuccess checks the already-selected people, fills memList and rebuilds the
 * letter-to-position index. Each tap toggles a person in the shared selection, and
 * updateChooseLayout redraws a horizontal strip of chosen people; tapping a strip item removes
 * that person. Confirm finishes with RESULT_OK and an intent that has no extras, leaving the
 * selection in those static collections.
 */
package com.ralvalor.jxclient.jingyuan.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.groupoperate.bean.GroupInfoBean;
import com.ralvalor.groupoperate.business.GroupBusiness;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.common.view.LetterListView;
import com.ralvalor.jxclient.jingxin.activity.TalkDetailActivity;
import com.ralvalor.jxclient.jingyuan.adapter.CylxrAdapter;
import com.ralvalor.jxclient.utils.GlideRoundTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import xdja.com.simcoperate.SimcService;
import xdja.com.simcoperate.bean.enumerate.ChatType;

public class SelectCylxrActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private Toolbar toolbar;

    private ListView offlineListView = null;
    private LetterListView letterListView;
    private TextView letterPop;
    private TextView emptyMsg = null;

    private HorizontalScrollView horizontalScrollView;
    private LinearLayout choosedLayout;
    /**
     * Set in onCreateOptionsMenu. setBtnState updates its title and enabled state from the delete
     * listener and from the delayed handler message.
     */
    private MenuItem confiemItem;

    private CreateGroupBoard createGroupBoard;
    /**
     * Maps an uppercase initial, or "#", to the position in memList where that initial's run
     * starts. It is filled by initAlphaIndexer and read by the letter bar to jump the list.
     */
    private HashMap<String, Integer> alphaIndexer;
    /**
     * Re-created at memList's size on each non-empty response. Only run-start positions receive a
     * letter; the other slots stay null.
     */
    private String[] sections;
    /**
     * Shared by reference with CylxrAdapter, so it is updated in place and followed by
     * notifyDataSetChanged.
     */
    private List<PersonBean> memList = new ArrayList<>();
    private CylxrAdapter adapter = null;

    /**
     * Read from the SINGLE_CHOOSE extra, defaulting to false. When true, choosing a person
     * unchecks every other row and empties the shared selection before the new id is added.
     */
    private boolean singleChoose = false;

    private SimcService simcService;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jingyuan_choose_cylxr);
        // Order matters: getData reads the flag first, initView builds the views and alphaIndexer
        // that a response touches, and only then does loadData send the request. The receiver
        // registered last is unregistered in onDestroy.
        getData();
        initView();
        loadData();
        registCreateGroupBoard();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_choose_confirm, menu);
        confiemItem = menu.findItem(R.id.action_choose_confirm);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_choose_confirm) {
            // Confirm does nothing while the shared selection is empty. The result intent carries
            // no extras.
            if (SelectPersonsActivity.SELECT_ITEMS.size() > 0) {
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!memList.isEmpty()) {
            PersonBean personBean = memList.get(position);
            // A person whose jxstate is "2" cannot be chosen. A toast is shown and their choice
            // flag is left unchanged.
            if ("2".equals(personBean.getJxstate())) {
                Toast.makeText(this,R.string.not_jx_people1,Toast.LENGTH_SHORT).show();
                return;
            }
            // The row's flag is flipped first, and the shared selection is then made to match it.
            personBean.setChoosed(!personBean.isChoosed());
            if (personBean.isChoosed()) {
                // In single mode, setSingleMode unchecks the other rows and SELECT_ITEMS is
                // emptied, so the add below starts from an empty id set.
                if (singleChoose) {
                    setSingleMode(personBean);
                    SelectPersonsActivity.SELECT_ITEMS.clear();
                }
                // A false result from addChooseItem is reported with the 200-person toast. The row
                // is unchecked again so it stays in step with the shared selection.
                if(!SelectPersonsActivity.addChooseItem(personBean.getPerson_id(),personBean)){
                    showToast("人数不能超过200人!");
                    personBean.setChoosed(false);
                }
            } else {
                SelectPersonsActivity.removeChooseItem(personBean.getPerson_id());
            }
            // Rebuilds the chosen-person strip from the shared selection, then redraws the list so
            // the checkboxes match.
            updateChooseLayout();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onRequestSuccess(TAResponse response) {
        super.onRequestSuccess(response);
        List<PersonBean> receviedList = (List<PersonBean>) response.getData();
        // A null payload leaves the current list and views untouched.
        if (receviedList == null) {
            return;
        }
        memList.clear();
        // Each received row whose id is already in SELECT_ITEMS comes back checked. This nested
        // scan costs received rows times selected ids comparisons.
        if (!SelectPersonsActivity.SELECT_ITEMS.isEmpty()) {
            horizontalScrollView.setVisibility(View.VISIBLE);
            for (PersonBean item : receviedList) {
                for (String id : SelectPersonsActivity.SELECT_ITEMS) {
                    if (item.getPerson_id().equals(id)) {
                        item.setChoosed(true);
                    }
                }
            }
        }
        memList.addAll(receviedList);
        // The strip is rebuilt after memList is filled, so updateChooseLayout can find each
        // selected person's head image.
        if (!SelectPersonsActivity.SELECT_ITEMS.isEmpty()) {
            updateChooseLayout();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (!memList.isEmpty()) {
            emptyMsg.setVisibility(View.GONE);
            letterListView.setVisibility(View.VISIBLE);
            // Groups are runs of equal initials in list order, so the index is meaningful when the
            // list is sorted by initial. A letter that appears in two separate runs keeps the
            // later run's start position.
            sections = new String[memList.size()];
            initAlphaIndexer();
        } else {
            emptyMsg.setVisibility(View.VISIBLE);
            letterListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRequestFailure(TAResponse response) {
        super.onRequestFailure(response);
        // If a failure arrives with nothing loaded, the empty message replaces the letter bar. If
        // data is already shown, the list stays and only a toast appears.
        if (memList == null || memList.isEmpty()) {
            emptyMsg.setVisibility(View.VISIBLE);
            letterListView.setVisibility(View.GONE);
        } else {
            showToast("数据获取失败，请稍候再试");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registCreateGroupBoard in onCreate.
        unregisterReceiver(createGroupBoard);
    }

    /**********
     * inner class
     **********/
    private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            // Letters with no run in the list are ignored, so the list does not move for them.
            if (alphaIndexer != null && alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                offlineListView.setSelection(position);
            }
        }
    }

    private class CreateGroupBoard extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // On success, the group chat screen is built for the id in the GROUP_ID extra.
            // newMsgCount is unread plus unreceived and offlinecount is the unreceived part alone;
            // for example, 3 unread and 2 unreceived give 5 and 2.
            if (TextUtils.equals("com.ralvalor.swbg.base.actionCREATE_GROUP_SUCCEED", intent.getAction())) {
                dismissDialog();
                GroupBusiness groupBusiness = new GroupBusiness();
                String ownerid = intent.getStringExtra("GROUP_ID");
                SimcService simcService = new SimcService();
                int unReadCount = simcService.getUnReadCount(SelectCylxrActivity.this, ownerid);
                int unReceiveCount = simcService.getUnReceiveCount(SelectCylxrActivity.this, ownerid);
                GroupInfoBean groupInfoBean = groupBusiness.getGroupInfo(SelectCylxrActivity.this, ownerid);
                Intent talkIntent = new Intent(SelectCylxrActivity.this, TalkDetailActivity.class);
                talkIntent.putExtra("ownerid", groupInfoBean.getGroupId());
                // The title joins name and number, so a group named "Team" with number 5 shows as
                // "Team(5)".
                talkIntent.putExtra("ownername", groupInfoBean.getGroupName() + "(" + groupInfoBean.getGroupNum() + ")");
                talkIntent.putExtra("groupMaxMid", groupInfoBean.getGroupMaxMid());
                talkIntent.putExtra("chattype", ChatType.P2G_CHAT.getKey());
                talkIntent.putExtra("newMsgCount", unReadCount + unReceiveCount);
                talkIntent.putExtra("offlinecount", unReceiveCount);
                SelectCylxrActivity.this.startActivity(talkIntent);
                // Finishing here removes this picker once the chat screen is started.
                SelectCylxrActivity.this.finish();
            } else if (TextUtils.equals("com.ralvalor.swbg.base.actionCREATE_GROUP_FAIL", intent.getAction())) {
                dismissDialog();
                Toast.makeText(SelectCylxrActivity.this, R.string.create_group_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**********
     * private method implements
     **********/

    private void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            singleChoose = intent.getBooleanExtra("SINGLE_CHOOSE", false);
            type = intent.getStringExtra("TYPE");
        }
        simcService = JXClientApplication.getJXApplication().getSimcService();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setTitle("选择常用联系人");
        // Sets the right padding to 16 pixels and keeps the other three sides as they were.
        toolbar.setPadding(toolbar.getPaddingLeft(),
                toolbar.getPaddingTop(),16,toolbar.getPaddingBottom());
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectCylxrActivity.this.finish();
            }
        });
        choosedLayout = (LinearLayout) findViewById(R.id.jingyuan_choosed_layout);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.jingyuan_select_person_layout);
        offlineListView = (ListView) findViewById(R.id.txl_listview);
        letterPop = (TextView) findViewById(R.id.tv_pop);
        emptyMsg = (TextView) findViewById(R.id.jingyuan_cylxr_empty_img);
        letterListView = (LetterListView) findViewById(R.id.MyLetterListView);
        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        letterListView.setPop(letterPop);
        adapter = new CylxrAdapter(memList, this);
        adapter.setShowCheckBox(true);
        offlineListView.setAdapter(adapter);
        offlineListView.setOnItemClickListener(this);
        // Created here so it already exists when the first response reaches initAlphaIndexer.
        alphaIndexer = new HashMap<>();
    }

    private void loadData() {
        TARequest request = new TARequest();
        // The request is tagged 22 and carries no data.
        request.setTag(22);
        doCommand(R.string.jingyuan_command, request, taiResponseListener);
    }

    /**
     * 注册广播
     */
    private void registCreateGroupBoard() {
        createGroupBoard = new CreateGroupBoard();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ralvalor.swbg.base.actionCREATE_GROUP_SUCCEED");
        intentFilter.addAction("com.ralvalor.swbg.base.actionCREATE_GROUP_FAIL");
        registerReceiver(createGroupBoard, intentFilter);
    }

    /**
     * Returns the uppercase first character of the trimmed string when that character is an ASCII
     * letter, and "#" for null, blank or any other first character. For example, " zhang" gives
     * "Z" and "3abc" gives "#".
     */
    public static String getAlpha(String str) {
        if (str == null) {
            return "#";
        }
        if (str.trim().length() == 0) {
            return "#";
        }
        char c = str.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            return "#";
        }
    }

    /**
     * Example: initials A, A, B give alphaIndexer {A=0, B=2} and sections [A, null, B]. Row 0 is
     * compared against " ", which getAlpha never returns, so row 0 always starts a run.
     */
    private void initAlphaIndexer() {
        if (!memList.isEmpty()) {
            for (int i = 0; i < memList.size(); i++) {
                String currentStr = getAlpha(memList.get(i).getName_jp());
                String previewStr = (i - 1) >= 0 ? getAlpha(memList
                        .get(i - 1).getName_jp()) : " ";
                if (!previewStr.equals(currentStr)) {
                    String name = getAlpha(memList.get(i).getName_jp());
                    alphaIndexer.put(name, i);
                    sections[i] = name;
                }
            }
        }
    }

    private OnClickListener deleteListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each strip item carries its person id as the tag set in updateChooseLayout. The
            // handler removes only this view rather than rebuilding the strip, hides the strip
            // when the selection empties, and refreshes the confirm item.
            String id = (String) v.getTag();
            SelectPersonsActivity.removeChooseItem(id);
            updateItemState(id);
            choosedLayout.removeView(v);
            if (SelectPersonsActivity.SELECT_ITEMS.isEmpty()) {
                horizontalScrollView.setVisibility(View.GONE);
            }
            setBtnState();
        }
    };

    /**
     * Matches rows by person id, because the shared selection stores ids rather than row objects.
     */
    private void updateItemState(String id) {
        for (PersonBean item : memList) {
            if (item != null && id != null) {
                if (id.equals(item.getPerson_id())) {
                    item.setChoosed(false);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Unchecks every row that is not equal to bean. bean keeps the flag just set in onItemClick.
     */
    private void setSingleMode(PersonBean bean) {
        if (!memList.isEmpty()) {
            for (PersonBean item : memList) {
                if (!item.equals(bean)) {
                    item.setChoosed(false);
                }
            }
        }
    }

    /**
     * Rebuilds the whole strip in SELECT_ITEMS iteration order. Each item shows the name from
     * NAME_MAP, plus a Glide image from the file agent path followed by the head image id when the
     * person is in memList and has one.
     */
    private void updateChooseLayout() {
        if (SelectPersonsActivity.SELECT_ITEMS.isEmpty()) {
            horizontalScrollView.setVisibility(View.GONE);
        } else {
            horizontalScrollView.setVisibility(View.VISIBLE);
            choosedLayout.removeAllViews();
            for (String id : SelectPersonsActivity.SELECT_ITEMS) {
                View view = LayoutInflater.from(this).inflate(R.layout.jingyuan_choosed_person_img_item, null);
                view.setOnClickListener(deleteListener);
                TextView textView = (TextView) view.findViewById(R.id.jingyuan_choosed_name);
                ImageView head = (ImageView) view.findViewById(R.id.jingyuan_choosed_img);
                if (memList != null && memList.size() > 0) {
                    for (int i = 0; i < memList.size(); i++) {
                        PersonBean item = memList.get(i);
                        if (item != null && TextUtils.equals(id, item.getPerson_id())) {
                            if (!TextUtils.isEmpty(item.getHeadImgID())) {
                                Glide.with(this).
                                        load(AddressManager.getInstance().getAddress().getFileAgent_Path() + item.getHeadImgID())
                                        .transform(new GlideRoundTransform(this, 16)).placeholder(R.drawable.img_jx_person)
                                        .error(R.drawable.img_jx_person)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(head);
                            }
                            // Stops at the first row with a matching id.
                            break;
                        }
                    }
                }
                // NAME_MAP must hold an entry for every id in SELECT_ITEMS, because the lookup
                // result is used directly.
                textView.setText(SelectPersonsActivity.NAME_MAP.get(id).getName());
                view.setTag(id);
                choosedLayout.addView(view);
            }
        }

        // scroll the chosen strip and refresh the confirm button once the layout has settled
        Message msg = mHandler.obtainMessage();
        // The message is sent on every call, including when the strip was just hidden, so the
        // confirm item also updates after the selection empties.
        mHandler.sendMessageDelayed(msg, 500);
    }

    /**
     * This Handler is created with the activity on the main thread, so handleMessage runs on the
     * UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // smoothScrollBy takes a relative offset, so it scrolls the current scrollX plus 99
            // pixels further right; for example, a scrollX of 200 scrolls 299 more toward the end
            // of the strip.
            horizontalScrollView.smoothScrollBy(horizontalScrollView.getScrollX() + 99, 0);
            setBtnState();
        }
    };

    /**
     * The title shows the count, so three chosen people give "确定(3)". An empty selection resets
     * the title and disables the item.
     */
    private void setBtnState() {
        if (SelectPersonsActivity.SELECT_ITEMS.isEmpty()) {
            confiemItem.setTitle("确定");
            confiemItem.setEnabled(false);
        } else {
            confiemItem.setEnabled(true);
            confiemItem.setTitle("确定(" + SelectPersonsActivity.SELECT_ITEMS.size() + ")");
        }
    }
}
