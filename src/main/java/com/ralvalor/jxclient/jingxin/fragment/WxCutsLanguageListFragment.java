/*
 * Shows one of two filtered views of a short-phrase list: with typeState 0 only entries whose user
 * id is null appear, and with typeState 1 only entries with a non-null user id. The full list
 * comes either from setDatas before the view exists or from a query response (tag 57), which a
 * refresh broadcast or a successful delete (tag 62) triggers. showData filters languageList into
 * datas, the list the adapter renders. Tapping an entry hands its word back to the host activity
 * and closes it. In mode 1, a long press opens an edit/delete menu. setTypeState must be called
 * before onCreateView, because initView reads typeState only once.
 */
package com.ralvalor.jxclient.jingxin.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseFragment;
import com.ralvalor.jxclient.jingxin.activity.WxCutsLanguageListActivity;
import com.ralvalor.jxclient.jingxin.adapter.WxCutsLanguageAdapter;
import com.ralvalor.jxclient.jingxin.bean.DelShortCutsLanguage;
import com.ralvalor.jxclient.jingxin.bean.QueryShortCutsLanguage;
import com.ralvalor.jxclient.jingxin.bean.WxCutsLanguageBean;

import java.util.ArrayList;

/**
 * 快捷语列表
 */
public class WxCutsLanguageListFragment extends BaseFragment {
	// type 0：无用户的快捷语 1：用户自定义的快捷语
	private int typeState = 0;
	/**
	 * Backing list shared with the adapter; it is mutated in place and never reassigned after
	 * initView, so the adapter always sees the current rows.
	 */
	private ArrayList<WxCutsLanguageBean> datas;
	/**
	 * Unfiltered list from setDatas or the last query response; may be null, in which case
	 * showData shows the empty layout.
	 */
	private ArrayList<WxCutsLanguageBean> languageList;
	private WxCutsLanguageAdapter adapter;
	private ListView listView;
	private LinearLayout noLayout;
	private RefreshBroadCastReceiver refreshBroadCastReceiver;

	/**
	 * Any broadcast with this action makes the fragment re-query the list.
	 */
	public static final String LANGUAGE_REFRESH = "com.wxlanguage.refresh";

	/**
	 * Sends the delete request; onRequestSuccess recognises the reply by tag 62, shows a toast and
	 * re-queries.
	 */
	private void deleteLanguage(String wordId) {
		showProgressDialog(getString(R.string.add_language_tip));
		TARequest request = new TARequest();

		DelShortCutsLanguage cutsLanguage = new DelShortCutsLanguage();
		cutsLanguage.setWordId(wordId);

		request.setData(cutsLanguage);
		request.setTag(62);
		doCommand(R.string.wxcommand, request, TAIResponeListener);
	}

	/**
	 * Must run before showData because it creates datas and the adapter; the adapter and the
	 * long-press listener take typeState as it is at this moment.
	 */
	private void initView(View view) {
		listView = (ListView) view.findViewById(R.id.list_view);
		noLayout = (LinearLayout) view.findViewById(R.id.no_layout);
		datas = new ArrayList<WxCutsLanguageBean>();
		adapter = new WxCutsLanguageAdapter(getActivity(), datas, typeState);
		listView.setAdapter(adapter);

		// 设置点击监听器
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// position indexes the filtered datas list the adapter shows, not languageList.
				WxCutsLanguageBean bean = datas.get(position);
				Intent intent = new Intent();
				intent.putExtra(WxCutsLanguageListActivity.CONTEXT_LANGUAGE, bean.getWord());
				// The chosen text goes back to the calling activity under the extra the chat screen reads.
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		});

		// 设置长按监听器
		if (typeState == 1) {
			// Only user-defined entries get the edit/delete menu.
			listView.setOnItemLongClickListener(new OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					WxCutsLanguageBean bean = datas.get(position);
					showDialog(bean.getWordId(), bean.getWord());
					// Returning true consumes the long press, so the ordinary click, which would
					// finish the activity, does not also fire.
					return true;
				}
			});
		}

		// 刷新快捷语列表
		registerReceiver();
	}

	/**
	 * Asks for the phrase list of the current person id; the tag 57 reply replaces languageList
	 * and redraws.
	 */
	private void queryData() {
		showProgressDialog(getString(R.string.wx_cutslanguage_query));
		TARequest request = new TARequest();

		QueryShortCutsLanguage cutsLanguage = new QueryShortCutsLanguage();
		cutsLanguage.setUserId(getJXClientApplication().getAppConfig()
				.getPersonId());

		request.setData(cutsLanguage);
		request.setTag(57);
		doCommand(R.string.wxcommand, request, TAIResponeListener);
	}

	/**
	 * 注册刷新数据广播
	 */
	private void registerReceiver() {
		refreshBroadCastReceiver = new RefreshBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(LANGUAGE_REFRESH);
		// Registered on the host activity; onDestroy unregisters it.
		getActivity().registerReceiver(refreshBroadCastReceiver, filter);
	}

	/**
	 * Filters languageList by user id while keeping order, since count always equals
	 * showDatas.size(). Example: user ids [null, "u1", null] give entries 1 and 3 for typeState 0
	 * and entry 2 for typeState 1; any other typeState shows nothing.
	 */
	private void showData() {
		ArrayList<WxCutsLanguageBean> showDatas = new ArrayList<WxCutsLanguageBean>();
		if (languageList != null && languageList.size() > 0) {
			int count = 0;
			if (typeState == 0) {
				for (int i = 0; i < languageList.size(); i++) {
					if (languageList.get(i).getUserId() == null) {
						showDatas.add(count, languageList.get(i));
						count++;
					}
				}
			} else if (typeState == 1) {
				for (int i = 0; i < languageList.size(); i++) {
					if (languageList.get(i).getUserId() != null) {
						showDatas.add(count, languageList.get(i));
						count++;
					}
				}
			}
		}
		// The empty-state layout appears whenever the filter yields nothing, including when
		// languageList is null.
		if (showDatas != null && showDatas.size() > 0) {
			noLayout.setVisibility(View.GONE);
		} else {
			noLayout.setVisibility(View.VISIBLE);
		}
		// Clearing and refilling keeps the same list instance the adapter holds, so
		// notifyDataSetChanged is enough.
		datas.clear();
		datas.addAll(showDatas);
		adapter.notifyDataSetChanged();
	}

	private void showDialog(final String wordId, final String word) {
		final AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.create();
		// The content is set after show(), so the custom layout replaces the one the dialog
		// installs when it is created; the two generic text views are then relabelled as edit and
		// delete.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.alertdialog);
		TextView edit = (TextView) window.findViewById(R.id.tv_takephoto);
		edit.setText(getString(R.string.update_language));
		TextView delete = (TextView) window.findViewById(R.id.tv_localphoto);
		delete.setText(getString(R.string.delete_language));
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除快捷语
				deleteLanguage(wordId);
				dialog.dismiss();
			}
		});
		edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 修改快捷语
				UpdateLanguageFragment up = new UpdateLanguageFragment(wordId,
						word);
				// Opens the edit dialog through the activity's support fragment manager.
				up.show(getActivity().getSupportFragmentManager(),
						"updateLanguage");
				dialog.dismiss();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated without a parent; showData right after renders whatever setDatas supplied, or
		// the empty layout if nothing was supplied.
		View view = inflater.inflate(R.layout.jingxin_cuts_language_list, null);
		initView(view);
		showData();
		return view;
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(refreshBroadCastReceiver);
		super.onDestroy();
	}

	private class RefreshBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			queryData();
		}
	}

	@Override
	protected void onRequestFailure(TAResponse response) {
		super.onRequestFailure(response);
		dismissDialog();
		String msg = getString(R.string.update_language_fail);
		if (response.getData() != null) {
			msg = (String) response.getData();
			if (TextUtils.isEmpty(msg)) {
				msg = getString(R.string.update_language_fail);
			}
		}
		showToast(msg);
	}

	@Override
	protected void onRequestSuccess(TAResponse response) {
		super.onRequestSuccess(response);
		dismissDialog();

		// Dispatch is by request tag: 62 is the delete reply and 57 the query reply. Any other tag
		// only dismisses the progress dialog.
		if (response.getTag() == null) {
			showToast(getString(R.string.update_language_fail));
		} else if (62 == (Integer) response.getTag()) {
			showToast(getString(R.string.delete_language_success));
			queryData();
		} else if (57 == (Integer) response.getTag()) {// 查询快捷语列表
			// The query response data is cast to the bean list without a check.
			languageList = (ArrayList<WxCutsLanguageBean>) response.getData();
			showData();
		}
	}

	/**
	 * Only takes effect if called before onCreateView.
	 */
	public void setTypeState(int typeState) {
		this.typeState = typeState;
	}

	/**
	 * Stores the full list without redrawing; it is filtered and shown at the next showData.
	 */
	public void setDatas(ArrayList<WxCutsLanguageBean> datas) {
		this.languageList = datas;
	}
}
