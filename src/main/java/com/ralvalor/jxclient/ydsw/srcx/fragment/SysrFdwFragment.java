/*
 * Shows a table of FrkItemBean rows and a WebView chart page for one selected pie series of tax
 * data. The host has to call setTabdatas, setTaxXXdata and setIndext before the view is created.
 * onCreateView binds the list adapter and calls dealData, which turns the pie series, the first
 * line series and the first bar series into JSON strings kept in fields. initWebView exposes this
 * fragment to JavaScript as mainChart, whose getters hand those strings to the page loaded in
 * onActivityCreated. It also exposes a JsInteration as control, whose calls open ChartWebActivity
 * with the same strings for an enlarged bar or pie chart.
 */
package com.ralvalor.jxclient.ydsw.srcx.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class SysrFdwFragment extends Fragment {
	/**
	 * 表格数据
	 */
	private List<FrkItemBean> tabdatas;
	/**
	 * 税源信息数据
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
	private String piecheck = "1";
	/**
	 * 表格适配器
	 */
	private FrkTabAdapter mAdapter = null;
	/**
	 * 表格
	 */
	private ListView mListView = null;
	/**
	 * 判断能否展示图表
	 */
	private boolean show = false;
	/**
	 * 索引
	 */
	private int indext;

	/**
	 * 进度条
	 */
	private JXProgressDialog dialog = null;

	/**
	 * 网络视图
	 */
	private WebView web;

	// 展示圆饼的颜色
	private static final String[] color = new String[] { "#f76965", "#80bd92",
			"#fddc75", "#82d8ef", "#4572a7", "#fc9fc1", "#cccccc" };

	/**
	 * 处理接口拿取的数据
	 *
	 * @param taxXXdata
	 *            税源信息数据
	 */
	private void dealData(TaxXXdataBean taxXXdata) {
		// 处理图标数据
		List<TaxChart> two = taxXXdata.getPie().get(indext);
		double data = 0;
		List<BztItemBean> listitem = new ArrayList<BztItemBean>();
		for (int j = 0; j < two.size(); j++) {
			// This resets the value for each entry, so a null or empty se counts as 0 instead of
			// keeping the previous entry's value.
			data = 0;
			if (two.get(j).getSe() != null && !"".equals(two.get(j).getSe()))
				data = Double.parseDouble(two.get(j).getSe());
			// Entries of 100 or more are left out of the pie, while negative values are kept and
			// drawn by their absolute size, e.g. se "-12.5" gives a slice of 12.5.
			if (data < 100) {
				// piecheck takes the index j in the source list, not the position in listitem. A
				// later entry with state "0" overwrites an earlier one, and with no match the
				// field keeps its previous value ("1" by default).
				if ("0".equals(two.get(j).getState())) {
					piecheck = j + "";
				}
				BztItemBean bean = new BztItemBean();
				bean.setName(two.get(j).getSwjg());
				bean.setValue(Math.abs(data));
				// The colour follows the source index, so colours past the palette are random and
				// can differ each time the data is built.
				bean.setColor(getRandColorCode(j));
				listitem.add(bean);
			}
		}
		piedata = JSONUtil.getJSONStr(listitem);

		// Only the first series of the line data and of the bar data is used.
		List<TaxChart> line = taxXXdata.getLine().get(0);
		List<TaxChart> jizhu = taxXXdata.getBar().get(0);
		ZhtjzxtBean bean = new ZhtjzxtBean();
		float[] ds = new float[line.size()];
		// The line series is walked backwards, so the JSON lists the values in reverse: with three
		// entries, i=2 fills ds[0] and i=0 fills ds[2].
		for (int i = line.size() - 1; i >= 0; i--) {
			try {
				ds[line.size() - 1 - i] = line.get(i).getSe() != null ? Float
						.parseFloat(line.get(i).getSe()) : 0;
			} catch (Exception e) {
				// An se that does not parse becomes 0, and the rest of the series is still built.
				ds[line.size() - 1 - i] = 0;
				e.printStackTrace();
				continue;
			}
		}
		bean.setValue(ds);
		List<ZhtjzxtBean> beans = new ArrayList<ZhtjzxtBean>();
		beans.add(bean);
		List<ZhtjzzBean> beans1 = new ArrayList<ZhtjzzBean>();
		List<ZhtjzzBean> beans2 = new ArrayList<ZhtjzzBean>();
		// The bar series is also reversed. beans1 keeps every label, while beans2 keeps a label
		// only for even source indices, so with indices 0 to 3 the labels of 1 and 3 are empty.
		for (int i = jizhu.size() - 1; i >= 0; i--) {
			ZhtjzzBean zhtjzzBean = new ZhtjzzBean();
			ZhtjzzBean zhtjzzBean1 = new ZhtjzzBean();
			zhtjzzBean.setName(jizhu.get(i).getSwjg());
			// A null se is sent as the string "0", and bar values stay strings, unlike the parsed
			// line values.
			zhtjzzBean.setValue(jizhu.get(i).getSe() != null ? jizhu.get(i)
					.getSe() : "0");
			zhtjzzBean1.setName(i % 2 == 0 ? jizhu.get(i).getSwjg() : "");
			zhtjzzBean1.setValue(jizhu.get(i).getSe() != null ? jizhu.get(i)
					.getSe() : "0");
			beans1.add(zhtjzzBean);
			beans2.add(zhtjzzBean1);
		}
		// data_bar is only passed on to ChartWebActivity, while the page reads bar_bug and
		// data_line through getDatas and getDatas1.
		data_bar = JSONUtil.getJSONStr(beans1);
		bar_bug = JSONUtil.getJSONStr(beans2);// 存放前台收缩的标签（隐藏部分标记）
		data_line = JSONUtil.getJSONStr(beans);
	}

	/**
	 * 初始化视图
	 * 
	 * @param contentView
	 *            contentView
	 */
	private void initView(View contentView) {
		web = (WebView) contentView.findViewById(R.id.chart_webView);
		// The adapter receives tabdatas as set by the host, so setTabdatas must come before view
		// creation.
		mAdapter = new FrkTabAdapter(getActivity(), tabdatas);
		mListView = (ListView) contentView.findViewById(R.id.data_listview);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * 初始化网络视图
	 */
	private void initWebView() {
		web.getSettings().setJavaScriptEnabled(true);
		// Both objects become JavaScript globals: the page reads data through mainChart's getters
		// and calls control's methods to open the enlarged charts.
		web.addJavascriptInterface(this, "mainChart");
		web.addJavascriptInterface(new JsInteration(), "control");
		web.getSettings().setSupportZoom(true);
		web.getSettings().setBuiltInZoomControls(false);
		web.getSettings().setUseWideViewPort(true);
		web.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		web.getSettings().setLoadWithOverviewMode(true);
		web.getSettings().setDomStorageEnabled(true);
		web.setWebViewClient(new WebViewClient() {
			// Every link is loaded inside this same WebView, and returning true keeps it from
			// being handed elsewhere.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
	}

	/**
	 * 对WEBVIEW进行赋值
	 */
	private void setData() {
		// This needs taxXXdata and indext set first, since it dereferences getPie().get(indext)
		// directly.
		dealData(taxXXdata);
	}
	/**
	 * 隐藏进度条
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
	 * @param message
	 *            提示信息
	 */
	protected void showProgressDialog(String message) {
		if (dialog == null) {
			dialog = new JXProgressDialog();
		}
		// The cancel listener is empty, so cancelling only closes the dialog.
		dialog.show(getActivity(), message, cancelListener);
	}
	/**
	 * 界面数据处理遮罩层取消时做出的响应
	 */
	private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
		}
	};
	/**
	 * 暴露给网络视图的参数
	 *
	 * @return String
	 */
	@JavascriptInterface
	public String getDatas() {
		// This returns the label-thinned bar list, not data_bar.
		return bar_bug;
	}

	/**
	 * 暴露给网络视图的参数
	 *
	 * @return String
	 */
	@JavascriptInterface
	public String getPieDatas() {
		return piedata;
	}
	/**
	 * 暴露给网络视图的参数
	 *
	 * @return String
	 */
	@JavascriptInterface
	public String getPiecheck() {
		// This is the selected pie index as a decimal string, either from dealData or from
		// setPiecheck.
		return piecheck;
	}
	/**
	 * 暴露给网络视图的参数
	 *
	 * @return String
	 */
	@JavascriptInterface
	public String getDatas1() {
		return data_line;
	}

	public class JsInteration {
		/**
		 * 点击展开柱状图
		 */
		@JavascriptInterface
		public void fangdabar() {
			// It opens ChartWebActivity with all four chart strings and the bar page asset;
			// fangdapie differs only in the asset URL.
			Intent intent = new Intent(getActivity(), ChartWebActivity.class);
			intent.putExtra("piedata", piedata);
			intent.putExtra("data_bar", data_bar);
			intent.putExtra("data_line", data_line);
			intent.putExtra("piecheck", piecheck);
			intent.putExtra("url", "file:///android_asset/srcx_zhtj_chart_bar.html");
			startActivity(intent);
		}
		/**
		 * 点击展开饼图
		 */
		@JavascriptInterface
		public void fangdapie() {
			Intent intent = new Intent(getActivity(), ChartWebActivity.class);
			intent.putExtra("piedata", piedata);
			intent.putExtra("data_bar", data_bar);
			intent.putExtra("data_line", data_line);
			intent.putExtra("piecheck", piecheck);
			intent.putExtra("url", "file:///android_asset/srcx_zhtj_chart_pie.html");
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
		// web is assigned in onCreateView, which runs before this callback, so the page loads
		// after the JSON fields are filled.
		if (web != null)
			web.loadUrl("file:///android_asset/srcx_zhtj_chart.html");// 统计图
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
		// The order matters: initView assigns web before initWebView configures it, and setData
		// fills the fields before the page can ask for them.
		initView(contentView);
		setData();
		initWebView();
		return contentView;
	}

	/**
	 * 随机生成颜色
	 *
	 * @param i
	 *            索引
	 *
	 * @return 颜色值
	 */
	public String getRandColorCode(int i) {
		// Indices 0 to 5 use the palette, so its seventh entry is never reached from here, and
		// from index 6 on each call gives a new random colour.
		if (i < 6) {
			return color[i];
		}

		Random r = new Random();
		String sR = Integer.toHexString(r.nextInt(256)).toUpperCase();
		String sG = Integer.toHexString(r.nextInt(256)).toUpperCase();
		String sB = Integer.toHexString(r.nextInt(256)).toUpperCase();
		// This pads one-digit hex parts: nextInt returning 10 yields "A", padded to "0A", so each
		// channel has two digits.
		sR = sR.length() == 1 ? "0" + sR : sR;
		sG = sG.length() == 1 ? "0" + sG : sG;
		sB = sB.length() == 1 ? "0" + sB : sB;
		return "#" + sR + sG + sB;
	}

	/**
	 * 获取所选项索引
	 *
	 * @return 索引
	 */
	public int getIndext() {
		return indext;
	}

	/**
	 * 设置表格数据
	 * 
	 * @param tabdatas
	 *            表格数据
	 */
	public void setTabdatas(List<FrkItemBean> tabdatas) {
		this.tabdatas = tabdatas;
	}

	/**
	 * 设置税源信息数据
	 * 
	 * @param taxXXdata
	 *            税源信息
	 */
	public void setTaxXXdata(TaxXXdataBean taxXXdata) {
		this.taxXXdata = taxXXdata;
	}

	/**
	 * 设置所选项索引
	 * 
	 * @param indext
	 *            索引
	 */
	public void setIndext(int indext) {
		// This picks which pie series dealData reads, so it must be a valid index into getPie()
		// when the view is created.
		this.indext = indext;
	}

	/**
	 * 设置选择项
	 * 
	 * @param piecheck
	 *            选择项
	 */
	public void setPiecheck(String piecheck) {
		// dealData overwrites this when a kept entry has state "0".
		this.piecheck = piecheck;
	}

}
