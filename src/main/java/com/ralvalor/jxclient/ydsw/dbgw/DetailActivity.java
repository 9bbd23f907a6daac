/*
 * Shows the detail of one document item, identified by the ITEM_KEY and NODE_ID extras, and offers
 * actions on it. onCreate reads the extras, binds views and posts a detail request whose business
 * type depends on the TYPE extra. The reply returns through onReceiveMsg, tagged TYPE_QQDBXX, and
 * fillData fills the header fields, the handling-status rows, the proposed-opinion row and the
 * attachment list. The options menu offers forwarding and completion except in query mode;
 * completion posts a request tagged TYPE_DONE and shows the server message. That message's button
 * broadcasts a refresh action and closes the screen. Attachment rows open the download screen, and
 * an editable opinion row opens AdviceSubmitDialog.
 */
package com.ralvalor.jxclient.ydsw.dbgw;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralvalor.commonutils.AddressManager;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.JXAlertDialog;
import com.ralvalor.jxclient.ydsw.YdswBaseActivity;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.common.GSFileDownloadActivity;
import com.ralvalor.jxclient.ydsw.dbgw.bean.CommonSuccessResponse;
import com.ralvalor.jxclient.ydsw.dbgw.bean.DbgwBackRequest;
import com.ralvalor.jxclient.ydsw.dbgw.bean.DbgwBlqksBean;
import com.ralvalor.jxclient.ydsw.dbgw.bean.DbgwDetailRequest;
import com.ralvalor.jxclient.ydsw.dbgw.bean.DbgwDetailResponse;
import com.ralvalor.jxclient.ydsw.dbgw.bean.FileBean;
import com.ralvalor.jxclient.ydsw.dbgw.bean.NbyjBean;
import com.ralvalor.jxclient.ydsw.dbgw.bean.SpyjBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: DetailActivity
 * @Description: 待办公文详情
 * 
 */
public class DetailActivity extends YdswBaseActivity implements OnClickListener {
	/** 领导审批按钮 */
	private TextView psTv = null;
	/** 文件信息 */
	private LinearLayout main_layout = null;
	/** 领导审批意见列表 **/
	public static List<SpyjBean> SPYJ = null;
	/*** 节点ID */
	private String node_id;
	/** 文件标题 */
	private TextView dbgw_title;
	/**
	 * Shows a fixed prefix followed by the document type from the reply.
	 */
	private TextView dbgw_bt;
	/** 发文时间 */
	private TextView dbgw_swrq;
	/** 文号 */
	private TextView dbgw_swzh;
	/** 发文单位 */
	private TextView dbgw_fwdw;
	/** 主办单位 */
	private TextView dbgw_zbdw;
	private LinearLayout dbgw_adviceList = null;
	/**
	 * Read once at construction from the shared file cache and handed to the download screen as
	 * the save folder.
	 */
	private final String localPath = YdswCache.FileCache.FILE_SAVE_PATH;
	/**
	 * 根部文件list
	 */
	private List<FileBean> mainFileTextList;
	/**
	 * Receives one inflated row per attachment; cleared before each rebuild.
	 */
	private LinearLayout fileListLayout;
	/** 事项唯一标识 */
	private String item_key = null;
	/***   领导审批1 待办 2已办*/
	private int bussinessType = YdswCache.TagCache.GWLBXX;
	/** 请求公文详情 */
	private final int TYPE_QQDBXX = 11;
	/**
	 * Request code for the completion post; onReceiveMsg uses it to tell that reply from the
	 * detail reply.
	 */
	private final int TYPE_DONE = 119;
	/**
	 * These stay null until onCreateOptionsMenu runs.
	 */
	private MenuItem sendBtn;
	private MenuItem doneBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dbgw_detail);
		initToolBar();
		// getData must run first because initView and loadData both read bussinessType. loadData
		// runs last because its reply writes into the views bound by initView.
		getData();
		initView();
		loadData();
	}

	private void getData() {
		Intent intent = getIntent();
		// getExtras() is null when the intent carries no extras, so any caller must put at least
		// ITEM_KEY.
		item_key = intent.getExtras().getString("ITEM_KEY");
		node_id = intent.getStringExtra("NODE_ID");
		// Defaults to GWLBXX. In this class only GWCXXX changes behaviour: the button label, the
		// request's business type and menu visibility.
		bussinessType = intent.getIntExtra("TYPE",YdswCache.TagCache.GWLBXX);
	}

	private void initView() {
		setTitle("公文详细");
		psTv = (TextView) findViewById(R.id.dbgw_ldps_text);
		psTv.setOnClickListener(this);
		dbgw_swrq = (TextView) findViewById(R.id.dbgw_swrq);
		dbgw_swzh = (TextView) findViewById(R.id.dbgw_swzh);
		dbgw_fwdw = (TextView) findViewById(R.id.dbgw_fwdw);
		dbgw_zbdw = (TextView) findViewById(R.id.dbgw_zbdw);
		dbgw_title = (TextView) findViewById(R.id.dbgw_title);
		dbgw_bt = (TextView) findViewById(R.id.dbgw_bt);
		fileListLayout = (LinearLayout) findViewById(R.id.file_layout);
		dbgw_adviceList = (LinearLayout) findViewById(R.id.dbgw_adviceList);
		dbgw_blqk_list = (LinearLayout) findViewById(R.id.dbgw_blqk_list);
		if(YdswCache.TagCache.GWCXXX == bussinessType){
			psTv.setText("查看领导批示");
		}else{
			psTv.setText("领导批示");
		}
	}

	/** 获取加载内容 */
	private void loadData() {
		showProgressDialog("正在读取中...");
		DbgwDetailRequest reuest = new DbgwDetailRequest();
		reuest.setJsessionid(YdswCache.DbgwCache.SESSION_ID);
		reuest.setItemKey(item_key);
		reuest.setNodeID(node_id);
        // The response type is stored before posting so the base class can parse the reply into
        // DbgwDetailResponse.
        objType = new TypeToken<DbgwDetailResponse>(){}.getType();
		String busnissType = "oa_dbgzxx";
		if(YdswCache.TagCache.GWCXXX == bussinessType){
			busnissType = "oa_gwcxxx";
		}
		// TYPE_QQDBXX (11) tags the reply so onReceiveMsg routes it to fillData.
		httpPost(reuest, busnissType, TYPE_QQDBXX);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dbgw_ldps_text:
			startLdps();
			break;
		}
	}

	/** 领导审批 */
	private void startLdps() {
		// Passes the same node, item and mode on so the approval list loads the same item in the
		// same mode.
		Intent intent = new Intent(this, SpyjListActivity.class);
		intent.putExtra("NODE_ID", node_id);
		intent.putExtra("ITEM_KEY", item_key);
		intent.putExtra("TYPE", bussinessType);
		startActivity(intent);
	}

	/** 根据消息填充页面 */
	private void fillData(final DbgwDetailResponse bean) {
		if(bean != null){
			// The static list is replaced on every fill and outlives this activity instance.
			SPYJ = bean.getListspyjbean();
			dbgw_swrq.setText(bean.getFwsj());
			// Shows the word as prefix and the number in brackets; for example, "X" and "12" give
			// "X(12)". Because of string concatenation, a null part prints as "null".
			dbgw_swzh.setText(bean.getWjz()+"("+bean.getWjh()+")");
			dbgw_fwdw.setText(bean.getFwdwmc());
			dbgw_zbdw.setText(bean.getZbbmmc());
			dbgw_title.setText(bean.getBt());
			dbgw_bt.setText("示例机关"+bean.getWjlx());
			// The three sections are appended in this order, each into its own container.
			showBlqk(bean);
			showNbyj(bean);
			addFiles(bean);
		}
	}
	private LinearLayout dbgw_blqk_list;
	private void showBlqk(final DbgwDetailResponse bean){
		List<DbgwBlqksBean> blqkbean = bean.getListblqkbean();
		// A null or empty list adds no rows, and null entries are skipped one by one.
		if(blqkbean != null && !blqkbean.isEmpty()){
			for(DbgwBlqksBean item :blqkbean){
				if(item != null){
					View view = LayoutInflater.from(this).inflate(R.layout.blqk_list_item,null);
					TextView blqk = (TextView) view.findViewById(R.id.blqk_content);
					TextView name = (TextView) view.findViewById(R.id.blqk_name);
					TextView time = (TextView) view.findViewById(R.id.blqk_time);
					// The item's edit flag decides the enabled state, which in turn picks the blue
					// or grey colour and whether a click listener is attached.
					blqk.setEnabled(item.isEidt());
					name.setText(item.getSpr());
					time.setText(item.getSprq());
					blqk.setText(item.getSpsm());
					if(blqk.isEnabled()) {
						// An editable row with no text shows a prompt instead, so it still has
						// something to tap.
						if (TextUtils.isEmpty(item.getSpsm())) {
							blqk.setText("点击编辑");
						}
						blqk.setOnClickListener(blqkEditListener);
						blqk.setTextColor(Color.parseColor("#2f85ef"));
					}else{
						blqk.setTextColor(Color.parseColor("#727273"));
					}
					dbgw_blqk_list.addView(view);
				}
			}
		}
	}
	private OnClickListener blqkEditListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * Adds at most one row, built from the single opinion bean; nothing is added when the bean is
	 * null.
	 */
	private void showNbyj(final DbgwDetailResponse bean){
		if(bean != null){
			NbyjBean nbyjBean = bean.getNbyjbean();
			if(nbyjBean != null){
				View view = LayoutInflater.from(this).inflate(R.layout.blqk_list_item,null);
				TextView blqk = (TextView) view.findViewById(R.id.blqk_content);
				TextView name = (TextView) view.findViewById(R.id.blqk_name);
				TextView time = (TextView) view.findViewById(R.id.blqk_time);
				blqk.setEnabled(nbyjBean.isIsedit());
				// The name is saved for nbyjEditListener even when the row is not editable.
				nbrxm = nbyjBean.getNbrxm();
				name.setText(nbyjBean.getNbrxm());
				time.setText(nbyjBean.getNbsj());
				blqk.setText(nbyjBean.getNbyj());
				if(blqk.isEnabled()) {
					if (TextUtils.isEmpty(nbyjBean.getNbyj())) {
						blqk.setText("点击编辑");
					}
					blqk.setOnClickListener(nbyjEditListener);
					blqk.setTextColor(Color.parseColor("#2f85ef"));
				}else{
					blqk.setTextColor(Color.parseColor("#727273"));
				}
				dbgw_adviceList.addView(view);
			}
		}
	}
	private String nbrxm;
	/**
	 * With a stored name, this opens AdviceSubmitDialog with a non-empty Nbrxm, which makes that
	 * screen send a proposed opinion. An empty name only shows a toast.
	 */
	private OnClickListener nbyjEditListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if(TextUtils.isEmpty(nbrxm)){
				showToast("数据异常，请稍后重试！");
			}else{
				Intent intent = new Intent(DetailActivity.this, AdviceSubmitDialog.class);
				intent.putExtra("NodeID", node_id);
				intent.putExtra("ItemKey",item_key);
				intent.putExtra("jsessionid", YdswCache.DbgwCache.SESSION_ID);
				intent.putExtra("Nbrxm",nbrxm);
				startActivityForResult(intent, REQUEST_CODE_CALLBACK);
			}

		}
	};
	private String nodeId;
	private String ITEM_KEY = "";
/**
 * 添加文件列表
 * @param bean
 */
	private  void addFiles(final DbgwDetailResponse bean){
		// Files from every map entry are flattened into one list, in the order the map's key set
		// iterates, before any row is built.
		Map<String ,List<FileBean>> map = bean.getMapfilebean();
		if (map != null) {
			Object[] keys = map.keySet().toArray();
			if (keys != null && keys.length > 0) {
				for (int i = 0; i < keys.length; i++) {
					List<FileBean> fileList = map.get(keys[i]);
					if (fileList != null) {
						// The list is created on first use and only ever appended to;
						// removeAllViews below clears views, not this list.
						if (mainFileTextList == null) {
							mainFileTextList = new ArrayList<FileBean>();
						}
						mainFileTextList.addAll(fileList);
					}

				}

				if (mainFileTextList != null && mainFileTextList.size() > 0) {
					int size = mainFileTextList.size();
					String temp = "";
					fileListLayout.removeAllViews();
					for (int i = 0; i < size; i++) {
						FileBean fileBean = mainFileTextList.get(i);
						if (fileBean != null) {
							String fileType = fileBean.getType();
							// Files with an empty type are skipped and get no row.
							if (!TextUtils.isEmpty(fileType)) {
								LayoutInflater inflater = LayoutInflater.from(DetailActivity.this);
								View fileView = inflater.inflate(R.layout.file_content_list_item, null);
								TextView tv_title = (TextView) fileView.findViewById(R.id.dbgw_fileList_index);
								TextView tv_fileName = (TextView) fileView.findViewById(R.id.dbgw_files_name_item);
								// temp remembers the last shown type, so only the first of
								// consecutive files with the same type shows its label. For
								// example, types A, A, B give visible, invisible, visible.
								// INVISIBLE keeps the label's space so the names stay aligned.
								if (temp.equals(fileType)) {
									tv_title.setVisibility(View.INVISIBLE);
								} else {
									tv_title.setVisibility(View.VISIBLE);
									tv_title.setText(fileType + " : ");
									temp = fileType;
								}

								tv_title.setText(fileType + " : ");
								if (!TextUtils.isEmpty(fileBean.getTitle())) {
									String name = "";
									// Titles shorter than three characters get the edit name
									// appended. For example, title "01" with edit name "draft"
									// shows "01|draft".
									if (fileBean.getTitle().length() < 3) {
										name = fileBean.getTitle() + "|" + fileBean.getEditName();
									} else {
										name = fileBean.getTitle();
									}
									tv_fileName.setText(name);
								}
								// The bean is kept as the view's tag and read back on click to get
								// the download path.
								tv_fileName.setTag(fileBean);
								tv_fileName.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View view) {
										FileBean bean = (FileBean) view.getTag();
										if (bean != null) {
											downloadFile(bean.getPath());
										}
									}
								});
								fileListLayout.addView(fileView);
							}

						}

					}
				}
			}
		}

	}
	private final int REQUEST_CODE_CALLBACK = 101;
	private void downloadFile(String path) {
		// The server URL joins the download host with the unchanged path. Only the copy used for
		// the file name has backslashes turned into slashes, so "a\b\c.doc" gives the file name
		// "c.doc". A null path makes replace throw, and the catch turns that into a toast.
		String downloadHost = AddressManager.getInstance().getAddress().getYdsw_download_url();
		String serverPath = downloadHost + path;
		try {
			path = path.replace("\\", "/");
			String fileName = path.substring(path.lastIndexOf("/") + 1);
			startDownload(fileName, serverPath);
		} catch (Exception e) {
			showToast("文件下载异常，请刷新页面重试");
		}
	}
	private void startDownload(String fileName, final String server_url) {
		Intent intent = new Intent(DetailActivity.this, GSFileDownloadActivity.class);
		intent.putExtra("localPath", localPath);
		intent.putExtra("filename", fileName);
		intent.putExtra("requsetStr", "");
		intent.putExtra("serverPath", server_url);
		startActivity(intent);
	}
	/**
	 * 发送
	 */
	private void sendAction(){
		// Forwarding opens GwzfActivity with only the item key and node id.
		Bundle bundle = new Bundle();
		bundle.putString("ITEM_KEY",item_key);
		bundle.putString("NODE_ID",node_id);
		startMyActivity(GwzfActivity.class,bundle);
	}

	/**
	 * 办结
	 */
	private void doneAtion(){
		// Completion sends just the item key and session under the "oa_dbbj" business type, tagged
		// TYPE_DONE.
		showProgressDialog("正在办结,请稍后...");
		objType = new TypeToken<CommonSuccessResponse>() {}.getType();
		DbgwBackRequest dbgwBackRequest = new DbgwBackRequest();
		dbgwBackRequest.setItemKey(item_key);
		dbgwBackRequest.setJsessionid(YdswCache.DbgwCache.SESSION_ID);
		httpPost(dbgwBackRequest,"oa_dbbj",TYPE_DONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 加载menu文件到布局
		getMenuInflater().inflate(R.menu.menu_dbgw, menu);
		sendBtn = menu.findItem(R.id.dbgw_send_btn);
		doneBtn = menu.findItem(R.id.dbgw_done_btn);
		// In query mode both actions are hidden; in every other mode both are shown.
		if( YdswCache.TagCache.GWCXXX ==  bussinessType){
			sendBtn.setVisible(false);
			doneBtn.setVisible(false);
		}else{
			sendBtn.setVisible(true);
			doneBtn.setVisible(true);
		}
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.dbgw_send_btn){
			sendAction();
		}else if (item.getItemId() == R.id.dbgw_done_btn){
			doneAtion();
		}
		// The super result is returned even after one of the two items has been handled here.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onBroadCastReceive(Intent intent) {
		super.onBroadCastReceive(intent);
		if (intent != null) {
			String action = intent.getAction();
			if (action != null) {
				// Any broadcast with this action closes the screen.
				if ("com.ralvalor.gsbg.dbgw.ldsp.success".equals(action)) {
                    finish();
				}
			}
		}
	}

	@Override
	protected void onReceiveMsg(Message message) {
		super.onReceiveMsg(message);
		dismissDialog();
		// A failure of either request first broadcasts the refresh action and then shows the
		// alert.
		if (message.arg1 < 0) {
			sendBroadCast("com.ralvalor.gsbg.dbgw.ldsp.success");
			showJxAlertDialog("读取内容失败，请重新加载列表再试", true);
		} else if (message.what == TYPE_QQDBXX) { /** 读取公文详情成功 */
			final DbgwDetailResponse bean = (DbgwDetailResponse) message.obj;
			fillData(bean);
		} else if (message.what == TYPE_DONE) { /** 办结完成 */
			showOperateResult(message.obj);
		}

	}
	/**
	 * Called only from the result alert's button: it broadcasts the refresh action and then
	 * closes.
	 */
	private void onRefresh(){
		sendBroadCast("com.ralvalor.gsbg.dbgw.ldsp.success");
		finish();
	}

	/**
	 * 显示操作结果
	 *
	 */
	private void showOperateResult(Object message){
		// When the reply object is null, no alert is shown, so onRefresh never runs and the screen
		// stays open.
		CommonSuccessResponse bean = (CommonSuccessResponse) message;
		if(bean != null){
			showAlertDialog(bean.getMessage());
		}
	}
	private void showAlertDialog(String content){
		// The alert's single button dismisses it and then calls onRefresh.
		final JXAlertDialog alertDialog = new JXAlertDialog();
		alertDialog.show(this, "确定", content, new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				onRefresh();
			}

		},false,false);

	}





}
