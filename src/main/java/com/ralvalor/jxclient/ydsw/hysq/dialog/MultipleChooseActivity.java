/*
 * Lets the user pick from a list passed in the launching Intent, either dictionary items ("DATA")
 * or users ("USERS"), in single- or multi-select mode ("MORE"). The result is sent back with
 * setResult. onCreate must run getData, initView and initData in that order. The lists and the
 * mode decide which adapter initView builds, and initData then marks preselected dictionary items
 * from "VALUE". The selection is returned as a comma-joined string under "RESULT", with "TYPE"
 * echoed back so the caller can tell its requests apart.
 */
package com.ralvalor.jxclient.ydsw.hysq.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.hysq.bean.DicItemBean;
import com.ralvalor.jxclient.ydsw.hysq.bean.UserItemBean;
import com.ralvalor.jxclient.ydsw.hysq.dialog.adapter.ChooseItemAdapter;
import com.ralvalor.woxin.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的一个用来做选择的
 * 
 * 一个公共的类， 用来支持人员的选择和下拉框的选择
 * 
 * 下拉框的多选支持 
 * 
 *
 */
public class MultipleChooseActivity extends Activity implements OnItemClickListener,
		OnClickListener {

	private List<DicItemBean> items = new ArrayList<DicItemBean>();
	private List<UserItemBean> users = new ArrayList<UserItemBean>();
	private ChooseItemAdapter adapter;
	private ListView dialog_list;
	private Button confirmBtn;// 确定按钮
	private Button cancelBtn;// 取消按钮
	private boolean selectMore = false; // 是否需要支持多选 默认给false
	/**
	 * Comma-separated dictionary names that should start out checked.
	 */
	private String value;
	private String type;

	private TextView title;
	private String title_value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.multiple_dialog);

		getData();

		initView();

		initData();
	}

	/**
	 * 加载数据
	 */
	private void getData() {
		List<DicItemBean> tempItems = (List<DicItemBean>) getIntent().getSerializableExtra("DATA");
		List<UserItemBean> tempUsers = (List<UserItemBean>) getIntent().getSerializableExtra("USERS");
		this.title_value = getIntent().getStringExtra("TITLE");
		this.type = getIntent().getStringExtra("TYPE");
		this.value = getIntent().getStringExtra("VALUE");
		this.selectMore = getIntent().getBooleanExtra("MORE", false);
		
		// Dictionary items win when both lists are present. When both are missing, finish() only
		// schedules closing, so onCreate still runs initView and initData with empty lists.
		if(tempItems != null && !tempItems.isEmpty()) {
			items.addAll(tempItems);
		} else if(tempUsers != null && !tempUsers.isEmpty()) {
			users.addAll(tempUsers);
		} else {
			finish();
		}
	}

	private void initData() {
		// Preselection applies only to dictionary items, matched by name. Users are never
		// preselected here.
		if (TextUtils.isEmpty(value) || items.isEmpty()) {
			return;
		} else {
			// Example: "A,B" marks the items named A and B and clears all others. Parts are not
			// trimmed, so "A, B" would look for " B".
			String[] itemValue = value.split(",");
			if (itemValue != null && itemValue.length > 0) {
				for (DicItemBean myItem : items) {
					// 先置灰
					myItem.setChoose(false);
					for (String item : itemValue) {
						if (myItem != null && myItem.getName() != null
								&& myItem.getName().equals(item)) {
							myItem.setChoose(true);
							break;
						}
					}
				}
			}

			if(adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		dialog_list = (ListView) findViewById(R.id.dialog_list);

		confirmBtn = (Button) findViewById(R.id.dialog_right_btn);
		cancelBtn = (Button) findViewById(R.id.dialog_left_btn);
		confirmBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);

		// In single mode, the left button is hidden and the right button is relabeled. Its click
		// then just closes without a result.
		if (!selectMore) {
			confirmBtn.setText("\u53d6\u6d88");
			cancelBtn.setVisibility(View.GONE);
		}
		dialog_list.setOnItemClickListener(this);
		if (!items.isEmpty()) {
			adapter = new ChooseItemAdapter(this, items);
		} else if (!users.isEmpty()) {
			adapter = new ChooseItemAdapter(this, users);
		}
		// 没有数据时界面已在关闭，不再设置适配器
		if (adapter != null) {
			adapter.setSelectMore(selectMore);
		}
		dialog_list.setAdapter(adapter);

		title = (TextView) findViewById(R.id.d_title);

		title.setText(this.title_value);
	}

	/******** 处理点击事件 ********/
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_right_btn:
			// In single mode, the result is already sent from onItemClick, so this button only
			// closes.
			if (selectMore) {
				callBack();
			} else {
				finish();
			}
			break;
		case R.id.dialog_left_btn:
			// A cancel is still reported as RESULT_OK. The caller must check the "cancel" extra to
			// tell it apart.
			Intent intent = new Intent();
			intent.putExtra("cancel", "cancel");
			intent.putExtra("TYPE", this.type);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	/**
	 * @Description: 处理点击事件的结果
	 */
	private void callBack() {
		String result = adapter.getSelectItems();
		// With nothing chosen, a toast is shown and the activity stays open.
		if (TextUtils.isEmpty(result)) {
			ToastUtil.showToast(this, "\u6ca1\u6709\u9009\u62e9\u4efb\u4f55\u5907\u9009\u9879,\u8bf7\u5148\u9009\u62e9\uff01");
			return;
		}

		Intent intent = new Intent();
		intent.putExtra("TYPE", this.type);
		intent.putExtra("RESULT", result);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		// Row taps are ignored when no list was passed.
		if (adapter == null)
			return;
		// In single mode, the tap clears every other row, selects this one, and returns it at
		// once.
		adapter.selectAction(position);
		if (!selectMore) {
			// 如果是单选，进行回调，以及窗口的关闭
			callBack();
		}
	}

}
