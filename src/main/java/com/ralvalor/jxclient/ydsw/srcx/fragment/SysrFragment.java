/*
 * Shows a table of FrkItemBean rows and a WebView chart page for one project's tax data, switching
 * to separate pages when xmid is "合计". The host has to set the table rows, TaxXXdataBean, index
 * and xmid before the view is created. onCreateView binds the list and calls dealData, which turns
 * the whole pie series and the first seven line and bar entries into JSON strings kept in fields.
 * The page reads those strings through this fragment, exposed as mainChart, and calls control (a
 * JsInteration) to open ChartWebActivity for enlarged charts. The chart page is loaded in
 * onActivityCreated, and also in setUserVisibleHint on the first visible call that finds the view
 * and bar data ready.
 */
package com.ralvalor.jxclient.ydsw.srcx.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.view.JXProgressDialog;
import com.ralvalor.jxclient.ydsw.service.util.JSONUtil;
import com.ralvalor.jxclient.ydsw.srcx.adapter.FrkTabAdapter;
import com.ralvalor.jxclient.ydsw.srcx.bean.BztItemBean;
import com.ralvalor.jxclient.ydsw.srcx.bean.FrkItemBean;
import com.ralvalor.jxclient.ydsw.srcx.bean.TaxChart;
import com.ralvalor.jxclient.ydsw.srcx.bean.TaxXXdataBean;
import com.ralvalor.jxclient.ydsw.srcx.bean.ZhtjzxtBean;
import com.ralvalor.jxclient.ydsw.srcx.bean.ZhtjzzBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SysrFragment extends Fragment {

	/**
	 * 表格数据
	 */
	private List<FrkItemBean> tabdatas;
	/**
	 * 税收信息数据
	 */
	private TaxXXdataBean taxXXdata;
	/**
	 * 圆饼图集合
	 */
	private String piedata;
	/**
	 * 柱状图数据
	 */
	private String data_bar;
	/**
	 * 柱状图标签
	 */
	private String bar_bug;
	/**
	 * 折线图数据
	 */
	private String data_line;
	/**
	 * 选择项
	 */
	private String piecheck;
	/**
	 * 表格适配器
	 */
	private FrkTabAdapter mAdapter = null;
	/**
	 * 表格
	 */
	private ListView mListView = null;

	/**
	 * 索引
	 */
	private int indext;

	/**
	 * 图表是否已加载
	 */
	private boolean load = false;

	/**
	 * 进度条
	 */
	private JXProgressDialog dialog = null;

	/**
	 * 网络对象
	 */
	private WebView web;
	/**
	 * 项目ID
	 */
	private String xmid;

	// 展示圆饼的颜色
	private static final String[] color = new String[] { "#f76965", "#80bd92",
			"#fddc75", "#82d8ef", "#4572a7", "#fc9fc1", "#cccccc" };

	/**
	 * 数据处理
	 *
	 * @param taxXXdata
	 *            参数
	 */
	private void dealData(TaxXXdataBean taxXXdata) {
		// 添加图表数据
		List<TaxChart> two = taxXXdata.getPie().get(indext);
		List<BztItemBean> listitem = new ArrayList<BztItemBean>();
		for (int j = 0; j < two.size(); j++) {
			BztItemBean bean = new BztItemBean();
			// A null entry still adds a slice, with an empty name and value 0, so the pie keeps
			// one item per source entry.
			bean.setName(two.get(j) != null ? two.get(j).getSwjg() : "");
			// Every parsed value is kept as is, with no size filter and no absolute value.
			bean.setValue((two.get(j) != null && two.get(j).getSe() != null) ? Double
					.parseDouble(two.get(j).getSe()) : 0);
			// The entry whose swjg equals xmid is highlighted: its index goes to piecheck and it
			// takes palette slot 0. Every other entry takes slot j+1, e.g. an unmatched j=2 gets
			// color[3]. xmid must be non-null here.
			if (two.get(j) != null && xmid.equals(two.get(j).getSwjg())) {
				piecheck = j + "";
				bean.setColor(getRandColorCode(0));
			} else {
				bean.setColor(getRandColorCode(j + 1));
			}
			listitem.add(bean);
		}
		piedata = JSONUtil.getJSONStr(listitem);
		// 将前七个数据录入统计图表
		List<TaxChart> line = taxXXdata.getLine().get(0);
		// 将前七个数据录入统计图表
		List<TaxChart> jizhu = taxXXdata.getBar().get(0);
		ZhtjzxtBean bean = new ZhtjzxtBean();
		// The array has a fixed seven slots: with fewer line entries the tail stays 0, and with
		// more only entries 0 to 6 are used.
		float[] ds = new float[7];
		for (int i = line.size() - 1; i >= 0; i--) {
			if (i < 7) {
				int size;
				float value;
				try {
					size = line.size();
					value = line.get(i).getSe() != null ? Float
							.parseFloat(line.get(i).getSe()) : 0;
				} catch (Exception e) {
					// size is not definitely assigned inside the catch, so the slot is computed
					// from line.size(), and a bad value becomes 0.
					ds[Math.min(line.size(), 7) - 1 - i] = 0;
					continue;
				}
				// The kept entries are reversed into the first min(size,7) slots. With ten
				// entries, i=6 goes to ds[0] and i=0 to ds[6]; with three, i=2 goes to ds[0] and
				// i=0 to ds[2].
				ds[Math.min(size, 7) - 1 - i] = value;
			}
		}
		bean.setValue(ds);
		List<ZhtjzxtBean> beans = new ArrayList<ZhtjzxtBean>();
		beans.add(bean);
		List<ZhtjzzBean> beans1 = new ArrayList<ZhtjzzBean>();
		List<ZhtjzzBean> beans2 = new ArrayList<ZhtjzzBean>();
		double maxSe = 0;
		// This uses the same seven-entry limit and reverse order as the line, and beans2 blanks
		// labels at odd source indices.
		for (int i = jizhu.size() - 1; i >= 0; i--) {
			if (i < 7) {

				// 找到最大
				if (null != jizhu.get(i).getSe() && maxSe < Double.valueOf(jizhu.get(i).getSe())) {
					maxSe = Double.valueOf(jizhu.get(i).getSe());
				}

				ZhtjzzBean zhtjzzBean = new ZhtjzzBean();
				ZhtjzzBean zhtjzzBean1 = new ZhtjzzBean();
				zhtjzzBean.setName(jizhu.get(i).getSwjg());
				// A missing se is sent as the string "0".
				zhtjzzBean
						.setValue(jizhu.get(i).getSe() != null ? jizhu.get(i)
								.getSe() : "0");
				zhtjzzBean1.setName(i % 2 == 0 ? jizhu.get(i).getSwjg() : "");
				zhtjzzBean1
						.setValue(jizhu.get(i).getSe() != null ? jizhu.get(i)
								.getSe() : "0");
				beans1.add(zhtjzzBean);
				beans2.add(zhtjzzBean1);
			}
		}
		data_bar = JSONUtil.getJSONStr(beans1);
		bar_bug = JSONUtil.getJSONStr(beans2);// 存放前台收缩的标签（隐藏部分标记）
		data_line = JSONUtil.getJSONStr(beans);
	}

	/**
	 * 视图初始化
	 *
	 * @param contentView
	 *            参数
	 */
	private void initView(View contentView) {
		web = (WebView) contentView.findViewById(R.id.chart_webView);
		mAdapter = new FrkTabAdapter(getActivity(), tabdatas);
		mListView = (ListView) contentView.findViewById(R.id.data_listview);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * 初始化WEBVIEW
	 */
	private void initWebView() {
		web.getSettings().setJavaScriptEnabled(true);
		web.addJavascriptInterface(this, "mainChart");
		web.addJavascriptInterface(new JsInteration(), "control");
		web.getSettings().setSupportZoom(true);
		web.getSettings().setBuiltInZoomControls(false);
		web.getSettings().setUseWideViewPort(true);
		web.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		web.getSettings().setLoadWithOverviewMode(true);
		web.getSettings().setDomStorageEnabled(true);
		web.requestFocus();
		web.getSettings().setSavePassword(true);
		web.getSettings().setSaveFormData(true);
		web.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// This hides any progress dialog once a page finishes loading, including links
				// followed inside this WebView.
				dismissDialog();
			}
		});
	}

	/**
	 * 设置前台数据
	 */
	private void setData() {
		// This needs taxXXdata, indext and xmid set first, because dealData dereferences the pie
		// list and calls xmid.equals.
		dealData(taxXXdata);
	}

	/**
	 * 取消显示进度条
	 */
	protected void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			// Dropping the reference makes the next showProgressDialog create a fresh dialog.
			dialog = null;
		}
	}

	/**
	 * 显示进度条
	 *
	 * @param message 参数
	 */
	protected void showProgressDialog(String message) {
		if (dialog == null) {
			dialog = new JXProgressDialog();
		}
		// The cancel listener is empty, so cancelling only closes the dialog.
		dialog.show(getActivity(), message, cancelListener);
	}

	/**
	 * 取消事件
	 */
	private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
		}
	};

	/**
	 * 供前台使用
	 *
	 * @return 参数
	 */
	@JavascriptInterface
	public String getDatas() {
		// This returns the label-thinned bar list, not data_bar.
		return bar_bug;
	}

	/**
	 * 供前台使用
	 *
	 * @return 参数
	 */
	@JavascriptInterface
	public String getPieDatas() {
		return piedata;
	}

	/**
	 * 供前台使用
	 *
	 * @return 参数
	 */
	@JavascriptInterface
	public String getPiecheck() {
		// This is the highlighted pie index as a string, set by dealData when an entry matches
		// xmid, otherwise by setPiecheck.
		return piecheck;
	}

	/**
	 * 供前台使用
	 *
	 * @return 参数
	 */
	@JavascriptInterface
	public String getDatas1() {
		return data_line;
	}

	public class JsInteration {
		/**
		 * 点击事件
		 */
		@JavascriptInterface
		public void fangdabar() {
			// It opens ChartWebActivity with all four chart strings and the bar page asset, which
			// is the same for every xmid.
			Intent intent = new Intent(getActivity(), ChartWebActivity.class);
			intent.putExtra("piedata", piedata);
			intent.putExtra("data_bar", data_bar);
			intent.putExtra("data_line", data_line);
			intent.putExtra("piecheck", piecheck);
			intent.putExtra("url", "file:///android_asset/srcx_zhtj_chart_bar.html");
			startActivity(intent);
		}
		/**
		 * 点击事件
		 */
		@JavascriptInterface
		public void fangdapie() {
			Intent intent = new Intent(getActivity(), ChartWebActivity.class);
			intent.putExtra("piedata", piedata);
			intent.putExtra("data_bar", data_bar);
			intent.putExtra("data_line", data_line);
			intent.putExtra("piecheck", piecheck);
			// The "合计" total uses its own enlarged pie page, and every other xmid shares the
			// standard one.
			if ("合计".equals(xmid)) {
				intent.putExtra("url", "file:///android_asset/zhtj_chart_hj_pie.html");
			} else {
				intent.putExtra("url", "file:///android_asset/srcx_zhtj_chart_pie.html");
			}
			startActivity(intent);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (web != null) {
			// This chooses the chart page by xmid, and web exists because onCreateView runs first;
			// load is not set on this path.
			if (!"合计".equals(xmid))
				web.loadUrl("file:///android_asset/srcx_zhtj_chart.html");// 统计图
			else
				web.loadUrl("file:///android_asset/srcx_zhtj_chart_hj.html");// 统计图
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View contentView = inflater.inflate(R.layout.srcx_fdw_srcxtab_list,
				null);
		initView(contentView);
		// The order matters: web must be assigned before initWebView, and the JSON fields must be
		// filled before any page requests them.
		setData();
		initWebView();
		return contentView;
	}

	/**
	 * 产生随机颜色
	 *
	 * @param i 参数
	 *
	 * @return 颜色值
	 */
	public String getRandColorCode(int i) {
		// The palette covers indices 0 to 6. dealData passes 0 for the matched entry and j+1 for
		// the others, so unmatched entries from j=6 on get a new random colour on each call.
		if (i < 7) {
			return color[i];
		}

		Random r = new Random();
		String sR = Integer.toHexString(r.nextInt(256)).toUpperCase();
		String sG = Integer.toHexString(r.nextInt(256)).toUpperCase();
		String sB = Integer.toHexString(r.nextInt(256)).toUpperCase();
		// This pads one-digit hex parts: nextInt returning 10 yields "A", padded to "0A".
		sR = sR.length() == 1 ? "0" + sR : sR;
		sG = sG.length() == 1 ? "0" + sG : sG;
		sB = sB.length() == 1 ? "0" + sB : sB;
		return "#" + sR + sG + sB;
	}

	public String getXmid() {
		return xmid;
	}

	/**
	 * 设置项目ID
	 *
	 * @param xmid xmid
	 */
	public void setXmid(String xmid) {
		// This must be set before onCreateView: dealData compares each pie entry's swjg with it,
		// and "合计" switches the chart pages.
		this.xmid = xmid;
	}

	/**
	 * 获取索引
	 *
	 * @return 索引
	 */
	public int getIndext() {
		return indext;
	}

	/**
	 * 设置表数据
	 * 
	 * @param tabdatas 参数
	 */
	public void setTabdatas(List<FrkItemBean> tabdatas) {
		this.tabdatas = tabdatas;
	}

	/**
	 * 设置税收数据
	 * 
	 * @param taxXXdata 参数
	 */
	public void setTaxXXdata(TaxXXdataBean taxXXdata) {
		this.taxXXdata = taxXXdata;
	}

	/**
	 * 设置索引
	 * 
	 * @param indext 参数
	 */
	public void setIndext(int indext) {
		// This picks which pie series dealData reads, so it must be a valid index into getPie()
		// when the view is created.
		this.indext = indext;
	}

	/**
	 * 设置选择项
	 * 
	 * @param piecheck 参数
	 */
	public void setPiecheck(String piecheck) {
		// dealData overwrites this when a pie entry's swjg matches xmid.
		this.piecheck = piecheck;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The chart loads only on the first visible call that finds both the WebView and bar JSON.
		// Before onCreateView both are null, so load stays false and a later call tries again.
		if (isVisibleToUser && !load) {
			if (null != web && !TextUtils.isEmpty(data_bar)) {
				if ("合计".equals(xmid))
					web.loadUrl("file:///android_asset/zhtj_chart_hj.html");// 统计图
				else
					web.loadUrl("file:///android_asset/srcx_zhtj_chart.html");// 统计图
				load = true;
			}
		}
	}
}
