/*
 * Shows the article list of one column passed in the launching intent. Every load (first load,
 * pull-to-refresh, load-more and the retry button) uses the same command with tag 26. lastCommand
 * tells the success handler whether to replace or append the list, while startNo and nextPageBean
 * carry the paging position from one reply into the next request. Tapping an article opens it in a
 * WebHelper page whose menu can forward it through ArticleOptionsListener or open the column's
 * info screen. Empty or failed loads switch to the empty layout unless articles are already shown.
 */
package com.ralvalor.jxclient.jingxun.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.commonutils.bean.AppConfig;
import com.ralvalor.jxclient.JXClientApplication;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.common.view.XListView;
import com.ralvalor.jxclient.common.view.XListView.IXListViewListener;
import com.ralvalor.jxclient.jingxun.adapter.ArticlesAdapter;
import com.ralvalor.jxclient.jingxun.bean.ArticleListBean;
import com.ralvalor.jxclient.jingxun.bean.ArticleSubBean;
import com.ralvalor.jxclient.jingxun.bean.ColumnBean;
import com.ralvalor.jxclient.jingxun.bean.GetArticleListParams;
import com.ralvalor.jxclient.jingxun.bean.NextPageBean;
import com.ralvalor.jxclient.web.WebHelper;
import com.ralvalor.jxclient.web.WebHelper.TransmitListener;
import com.ralvalor.jxclient.web.WebHelper.ViewColumnListener;
import com.ralvalor.jxclient.web.WebPageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章列表界面
 *
 */
public class ArticilesActivity extends BaseActivity implements OnClickListener, IXListViewListener {
	private Button addbtn;
	private Toolbar toolbar;
	private LinearLayout isEmpty;
	private LinearLayout progress_ly;
	private ImageView progress_image;
	private ColumnBean columnBean;
	/**
	 * Paging cursor returned with the last page that had articles; it is sent back as is with the
	 * next request and reset to null only by onRefresh.
	 */
	private NextPageBean nextPageBean = null;
	private XListView xListView;
	/**
	 * The adapter holds this same list object, so it is changed in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	private List<ArticleSubBean> articilesList = new ArrayList<ArticleSubBean>();
	private ArticlesAdapter mAdapter;
	/**
	 * Page number for the next request; starts at 1 and goes up by one after each page that is not
	 * the last. Example: the first page is not the last, startNo becomes 2, and the next load-more
	 * asks for page 2.
	 */
	private int startNo = 1;

	private static final int COMMAND_REFERS = 17;// 刷新
	private static final int COMMAND_MORE = 18;// 加载更多
	private int lastCommand = COMMAND_REFERS;// 记录点击了刷新还是更多
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.jingxun_articiles_main);
		getData();
		initView();
		// Without a column nothing is loaded, since loadData reads the column id; the screen stays
		// open with an empty list.
		if (columnBean != null) {
			loadData(true, 26);
		} else {
			showToast("参数传递异常！");
			return;
		}
	}

	private void getData() {
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				columnBean = (ColumnBean) bundle.getSerializable("column_bean");
			}
		}
	}

	private void initView() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (columnBean != null)
			toolbar.setTitle(columnBean.getName());
		else
			toolbar.setTitle("新闻资讯");
		toolbar.setNavigationIcon(R.drawable.btn_back);
		toolbar.setNavigationOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ArticilesActivity.this.finish();
			}
		});
		// 使用自定义toolbar
		setSupportActionBar(toolbar);
		isEmpty = (LinearLayout) findViewById(R.id.jingxun_artical_empty_layout);
		progress_ly = (LinearLayout) findViewById(R.id.jingxun_progress_layout);
		progress_image = (ImageView) findViewById(R.id.progress_image);
		addbtn = (Button) findViewById(R.id.jingxun_artical_refresh_btn);
		addbtn.setOnClickListener(this);
		xListView = (XListView) findViewById(R.id.jingxun_articile_list_main);
		// Pull-to-refresh stays off until a refresh returns articles, and pull-to-load until a
		// page reports that more follow.
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(false);// 准备好分页数再打开
		xListView.setXListViewListener(this);
		mAdapter = new ArticlesAdapter(this, articilesList);
		xListView.setAdapter(mAdapter);
		xListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Adapter-view positions are one ahead of list indexes and position 0 is not an
				// article; e.g. position 3 opens articilesList.get(2). Taps outside the list range
				// are ignored.
				if (position < 1 || position - 1 >= articilesList.size())
					return;
				// 列表项的点击事件
				WebHelper webHelper = new WebHelper(ArticilesActivity.this, columnBean.getName());
				webHelper.setUrl(articilesList.get(position - 1).getHtmlPath());
				// 添加转发按钮
				webHelper.setTransmitListener(new TransmitListener() {

					@Override
					public void onTransmit(WebPageBean webPageBean) {
						// 转发按钮监听器: the article goes to a chat as a link message
						new ArticleOptionsListener(ArticilesActivity.this, position).onTransmit(webPageBean);
					}
				});
				// 添加查看栏目按钮
				webHelper.setViewColumnListener(new ViewColumnListener() {

					@Override
					public void onViewColumn() {
						Bundle bundle = new Bundle();
						bundle.putSerializable("column_bean", columnBean);
						startMyActivity(ColumnInfoActivity.class, bundle);
					}
				});
				webHelper.setDisplayTransmitMenu(true);
				webHelper.setDisplayViewColumnMenu(true);
				// 打开WEB页面
				webHelper.openExplorer();
			}
		});
	}

	/**
	 * Returns the same list object the adapter displays, not a copy.
	 */
	List<ArticleSubBean> getArticles() {
		return articilesList;
	}

	ColumnBean getColumnBean() {
		return columnBean;
	}

	void openActivity(Class<?> activity, Bundle bundle) {
		startMyActivity(activity, bundle);
	}

	/**
	 * isShowDailog only controls the full-screen progress animation; the pull gestures pass false.
	 * When no AppConfig exists, the progress is hidden and no request is sent.
	 */
	private void loadData(boolean isShowDailog, int taskTag) {
		if (isShowDailog) {
			showProgress();
		}
		TARequest taRequest = new TARequest();
		AppConfig config = JXClientApplication.getJXApplication().getAppConfig();
		if (config == null) {
			showToast("登录超时,请重新登录");
			hideProgress();
			return;
		}
		GetArticleListParams params = new GetArticleListParams();
		params.setCode(config.getPersonId());
		params.setColumnId(columnBean.getId());
		params.setCurPage(startNo);
		params.setNextPage(nextPageBean);
		taRequest.setData(params);
		taRequest.setTag(taskTag);
		doCommand(R.string.jingxun_command, taRequest, taiResponseListener);

	}

	@Override
	protected void onRequestSuccess(TAResponse response) {
		super.onRequestSuccess(response);
		hideProgress();
		// Both list indicators are stopped, whichever gesture started the load.
		xListView.stopRefresh();
		xListView.stopLoadMore();
		ArticleListBean listBean = (ArticleListBean) response.getData();
		if (isResponseNotEmpty(listBean)) {
			isEmpty.setVisibility(View.GONE);
			xListView.setVisibility(View.VISIBLE);
			// The cursor is stored only when the page has articles, so an empty reply keeps the
			// previous one.
			this.nextPageBean = listBean.getNextPage();// 获取下次分页的参数
			// A refresh replaces the list and, once it succeeds, turns on pull-to-refresh; a
			// load-more appends.
			if (lastCommand == COMMAND_REFERS) {
				articilesList.clear();
				xListView.setPullRefreshEnable(true);
			}
			articilesList.addAll(listBean.getResultArticleList());
			// startNo advances only while more pages remain, so after the last page no further
			// load-more can be pulled.
			if (listBean.isLastPage()) {
				xListView.setPullLoadEnable(false);
			} else {
				startNo++;
				xListView.setPullLoadEnable(true);// 准备好分页数再打开
			}
			mAdapter.notifyDataSetChanged();
		} else {
			// An empty load-more changes nothing: the shown articles stay and startNo is not
			// advanced.
			if (lastCommand == COMMAND_REFERS) {
				isEmpty.setVisibility(View.VISIBLE);
				xListView.setVisibility(View.GONE);
				return;
			}
		}
	}

	@Override
	protected void onRequestFailure(TAResponse response) {
		super.onRequestFailure(response);
		hideProgress();
		xListView.stopRefresh();
		xListView.stopLoadMore();
		// With articles already shown, a failure only shows a toast; otherwise the empty layout
		// replaces the list.
		if (articilesList != null && articilesList.size() > 0)
			showToast("数据加载失败，请稍候再试");
		else {
			isEmpty.setVisibility(View.VISIBLE);
			xListView.setVisibility(View.GONE);
		}
		if (response.getData() == null || TextUtils.isEmpty((String) response.getData())) {

		} else {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jingxun_artical_refresh_btn:
			// Unlike onRefresh, this keeps startNo and nextPageBean as they are; a non-empty reply
			// still replaces the list because lastCommand is refresh.
			lastCommand = COMMAND_REFERS;
			isEmpty.setVisibility(View.GONE);
			loadData(true, 26);
			break;
		case android.R.id.home:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 是否返回的数据非空
	 */
	private boolean isResponseNotEmpty(ArticleListBean listBean) {
		if (listBean == null || listBean.getResultArticleList() == null
				|| listBean.getResultArticleList().isEmpty()) {
			return false;
		}
		return true;
	}

	@Override
	public void onRefresh() {
		lastCommand = COMMAND_REFERS;
		// Resetting both paging values makes the request ask for page 1 again.
		startNo = 1;
		nextPageBean = null;
		loadData(false, 26);
	}

	@Override
	public void onLoadMore() {
		// Uses the startNo and nextPageBean left by the last page that had articles.
		lastCommand = COMMAND_MORE;
		loadData(false, 26);
	}

	private void showProgress() {
		progress_ly.setVisibility(View.VISIBLE);
		progress_image.setVisibility(View.VISIBLE);
		// Requires progress_image's drawable to be an AnimationDrawable; any other drawable makes
		// this cast throw.
		AnimationDrawable anim = (AnimationDrawable) progress_image
				.getDrawable();
		anim.start();
	}

	private void hideProgress() {
		progress_ly.setVisibility(View.GONE);
		progress_image.setVisibility(View.GONE);
		AnimationDrawable anim = (AnimationDrawable) progress_image
				.getDrawable();
		anim.stop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 加载toolbar上的菜单项
		getMenuInflater().inflate(R.menu.menu_column_info, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Returning false tells the framework not to open the menu panel; toolbar item clicks are
		// handled in onOptionsItemSelected.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Opens the column info screen with the current column, the same as the web page's
		// view-column action.
		case R.id.action_info_center:// 信息中心
			Bundle bundle = new Bundle();
			bundle.putSerializable("column_bean", columnBean);
			startMyActivity(ColumnInfoActivity.class, bundle);
			break;
		case android.R.id.home:
			this.finish();
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}
}
