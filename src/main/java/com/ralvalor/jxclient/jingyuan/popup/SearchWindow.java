/*
 * Full-screen popup that searches contacts by name through ContactsDao as the user types and shows
 * the matches with checkboxes in a CylxrAdapter. Chosen person ids are stored in the static
 * SelectPersonsActivity.SELECT_ITEMS collection, which is shared with that activity. Names are
 * looked up in NAME_MAP. After each change, a horizontal strip of chosen names is rebuilt, and
 * tapping a name removes it. The instance initializer block creates mHandler, textChangeListener
 * and dismissListener before the constructor body runs, and both initPopupWindow and
 * updateChooseLayout depend on them. Dismissing the popup sends a refresh broadcast.
 */
package com.ralvalor.jxclient.jingyuan.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.commonutils.db.ContactsDao;
import com.ralvalor.jxclient.common.view.ClearEditText;
import com.ralvalor.jxclient.jingyuan.activity.SelectPersonsActivity;
import com.ralvalor.jxclient.jingyuan.adapter.CylxrAdapter;
import com.ralvalor.unifyauthorize.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchWindow {

	private PopupWindow popupWindow = null;
	private PopupWindow.OnDismissListener dismissListener;
	private Context context = null;
	private View popupView = null;
	private ListView poupwindow_search_list_view = null;
	private ClearEditText poupwindow_search_view;
	private List<PersonBean> memList = new ArrayList<PersonBean>();
	private ContactsDao dao;
	private CylxrAdapter adapter = null;
	private HorizontalScrollView horizontalScrollView;
	private LinearLayout choosedLayout;
	private boolean singleChoose = false;
	/**
	 * Menu item passed to showPopupWindow. Until it is set, setBtnState does nothing.
	 */
	private MenuItem confiemItem;

	/**
	 * 更新布局的handler
	 */
	private Handler mHandler;
	/**
	 * 搜索框改变监听器
	 */
	private TextWatcher textChangeListener;


	/**
	 * initPopupWindow must run first, because updateChooseLayout uses choosedLayout and
	 * horizontalScrollView, which it looks up. The strip therefore already shows any earlier
	 * selections when the popup opens.
	 */
	public SearchWindow(Context context, boolean isSingleChoose) {
		this.context = context;
		singleChoose = isSingleChoose;
		initPopupWindow();
		updateChooseLayout();
	}

	/**
	 * Matches by person id, not by bean identity, so a bean from a fresh search still counts as
	 * selected if its id is stored.
	 */
	private boolean hasPerson(PersonBean p) {
		if(!SelectPersonsActivity.SELECT_ITEMS.isEmpty()){
			return SelectPersonsActivity.SELECT_ITEMS.contains(p.getPerson_id());
		}
		return false;
	}


	/**
	 * The window is built only when it is null, but views, the adapter and the text listener are
	 * bound on every call. The constructor is the only caller shown.
	 */
	private void initPopupWindow(){
		if (popupWindow == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			popupView = inflater.inflate(R.layout.search_poupwindow, null);
			int w = LayoutParams.FILL_PARENT;

			popupWindow = new PopupWindow(popupView, w, LayoutParams.FILL_PARENT);

			// 设置PopupWindow弹出窗体可点击
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// Semi-transparent black background, with alpha 0xb0 out of 0xff, behind the popup
			// content.
			popupWindow.setBackgroundDrawable(new ColorDrawable(
					0xb0000000));
			popupWindow.setOnDismissListener(dismissListener);
			// Makes the popup resize when the soft keyboard appears instead of being covered by
			// it.
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		}

		choosedLayout = (LinearLayout) popupView.findViewById(R.id.search_choose_layout);
		horizontalScrollView = (HorizontalScrollView) popupView.findViewById(R.id.search_choose_scroll);

		poupwindow_search_list_view = (ListView) popupView
				.findViewById(R.id.check_employee_list_search);
		// The adapter wraps memList itself, so search changes that list in place and only calls
		// notifyDataSetChanged.
		adapter = new CylxrAdapter(memList, context);
		adapter.setWordVisible(false);
		adapter.setShowCheckBox(true);
		poupwindow_search_list_view.setAdapter(adapter);
		poupwindow_search_list_view
				.setOnItemClickListener(showdetailListener);

		poupwindow_search_view = (ClearEditText) popupView
				.findViewById(R.id.search_name);
		poupwindow_search_view.addTextChangedListener(textChangeListener);
	}

	//移除人员
	private void removePerson(PersonBean person) {
		// Removes every entry equal to the id. Removing through the iterator avoids a
		// ConcurrentModificationException during the loop.
		Iterator<String> iterator = SelectPersonsActivity.SELECT_ITEMS.iterator();
		while (iterator.hasNext()) {
			if (person.getPerson_id().equals(iterator.next())) {
				iterator.remove();
			}
		}
	}

	/**
	 * 描述：依据name搜索符合的数据集
	 * @param str    搜索框输入的字符
	 */
	private void search(String str) {
		// Empty or null input clears the results rather than querying, so deleting all the text
		// empties the list.
		if (TextUtils.isEmpty(str)) {
			memList.clear();
			adapter.notifyDataSetChanged();
			return;
		}

		// The DAO is created lazily on the first non-empty search and reused after that.
		if (dao == null) {
			dao = new ContactsDao(context);
		}
		try {
			// The list is cleared before the query. If the query throws or returns null, the
			// results stay empty.
			memList.clear();
			List<PersonBean> dataArray = dao.getPersonsByName(str);
			if (null != dataArray) {
				memList.addAll(dataArray);
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void disMissPopupWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 描述：按钮的状态
	 */
	private void setBtnState() {

		if (confiemItem == null) {
			return;
		}

		// An empty selection disables the item. For example, three selected ids give the title
		// "确定(3)".
		if (SelectPersonsActivity.SELECT_ITEMS.isEmpty()) {
			confiemItem.setTitle("确定");
			confiemItem.setEnabled(false);//按钮不可点击
		} else {
			confiemItem.setEnabled(true);
			confiemItem.setTitle("确定(" + SelectPersonsActivity.SELECT_ITEMS.size() + ")");
		}
	}

	//清除其他选择项
	private void setSingleMode(PersonBean person) {
		// Unchecks every other bean in the current results. The caller clears SELECT_ITEMS
		// separately.
		if (!memList.isEmpty()) {
			for (PersonBean personBean : memList) {
				if (!personBean.equals(person)) {
					personBean.setChoosed(false);
				}
			}
			adapter.notifyDataSetChanged();
		}

	}


	//点击搜索结果项事件监听器
	private AdapterView.OnItemClickListener showdetailListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
                                long id) {

			// Toggles the tapped person. A newly checked person is added only if its id is not
			// already stored. In single mode, the other results are unchecked and the stored ids
			// cleared first. In multi mode, unchecking removes the id.
			if (!memList.isEmpty()) {
				PersonBean person = memList.get(position);
				person.setChoosed(!person.isChoosed());

				if (person.isChoosed()) {
					if (!hasPerson(person)) {
						if (singleChoose) {//单选
							setSingleMode(person);
							SelectPersonsActivity.SELECT_ITEMS.clear();
						}
						SelectPersonsActivity.addChooseItem(person.getPerson_id(), person);
					}
				} else {
					if (!singleChoose) {//多选
						if (hasPerson(person)) {
							removePerson(person);
						}
					}
				}
				updateChooseLayout();

				// Scrolls two rows past the tapped row, so tapping row 5 brings row 7 into view.
				poupwindow_search_list_view.smoothScrollToPosition(position + 2);
				adapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * 描述：更新选择人员的Layout
	 */
	private void updateChooseLayout() {
		// Rebuilds the whole strip in the iteration order of SELECT_ITEMS. Each chip is tagged
		// with its id so deleteListener can find it.
		if (SelectPersonsActivity.SELECT_ITEMS.isEmpty()) {
			horizontalScrollView.setVisibility(View.GONE);
		} else {
			horizontalScrollView.setVisibility(View.VISIBLE);
			choosedLayout.removeAllViews();

			Iterator<String> iterator = SelectPersonsActivity.SELECT_ITEMS.iterator();
			while (iterator.hasNext()) {

				String accont = iterator.next();

				View child = LayoutInflater.from(context).inflate(R.layout.choosed_item_layout, null);

				child.setOnClickListener(deleteListener);

				TextView tv_name = (TextView) child.findViewById(R.id.tv_choosed_item_name);

				// Every stored id needs a NAME_MAP entry; otherwise getName is called on null.
				PersonBean person = (PersonBean) SelectPersonsActivity.NAME_MAP.get(accont);
				tv_name.setText(person.getName());
				child.setTag(accont);

				choosedLayout.addView(child);
			}
		}

		//重新更新HorizontalScrollView的位置
		Message msg = mHandler.obtainMessage();
		// Half a second later, mHandler scrolls the strip and refreshes the menu item.
		mHandler.sendMessageDelayed(msg, 500);
	}
	//点击item的删除事件监听器。
	private View.OnClickListener deleteListener = new View.OnClickListener() {

		public void onClick(View arg0) {
			// The chip's tag is the person id set in updateChooseLayout. That id is used to
			// uncheck the bean and remove it from SELECT_ITEMS.
			String accont = (String) arg0.getTag();
			PersonBean personBean = (PersonBean) SelectPersonsActivity.NAME_MAP.get(accont);
			personBean.setChoosed(false);
			SelectPersonsActivity.SELECT_ITEMS.remove(accont);
			adapter.notifyDataSetChanged();
			choosedLayout.removeView(arg0);

			// Only this chip's view is removed, with no full rebuild. The strip is hidden once
			// nothing is left.
			if (SelectPersonsActivity.SELECT_ITEMS.isEmpty()) {
				horizontalScrollView.setVisibility(View.GONE);
			}

			setBtnState();
		}
	};

	//Handler
	{
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// smoothScrollBy is relative, so the strip moves by the current offset plus 99. At
				// scrollX 200 it moves right by 299.
				horizontalScrollView.smoothScrollBy((int) (horizontalScrollView.getScrollX() + 99), 0);
				setBtnState();
			}
		};

		textChangeListener = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Runs a database query on every text change, including each single keystroke.
				search(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};

		dismissListener = new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Sent on every dismiss, whether or not the selection changed.
				Intent intent = new Intent("com.ralvalor.swbg.jingyuan.choose.refresh");

				context.sendBroadcast(intent);
			}
		};
	}

	/**
	 * Stores the menu item used for the count title, then anchors the popup below parent.
	 */
	public void showPopupWindow(View parent,MenuItem confiemItem) {
		this.confiemItem = confiemItem;
		popupWindow.showAsDropDown(parent);
	}
}
