/*
 * Shows the detail page for one taxpayer record. onCreate reads "djxh" and "useName" from the
 * launching Intent, and loadData posts them as the "FxOneDetail" request with code 109. When the
 * reply arrives in onReceiveMsg, the title fills the registration TextViews, the tab rows fill the
 * three-year tax table, and the two bar lists become JSON strings kept in fields. Scripts in the
 * chart page loaded into the WebView read those strings through the "mainChart" bridge, and the
 * "control" bridge opens an enlarged chart. Tapping one of the four phone TextViews dials the
 * number it shows.
 */
package com.ralvalor.jxclient.ydsw.yhscx;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.normetix.utils.Log;
import com.google.gson.reflect.TypeToken;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.YdswBaseActivity;
import com.ralvalor.jxclient.ydsw.service.bean.ErrorBean;
import com.ralvalor.jxclient.ydsw.service.util.JSONUtil;
import com.ralvalor.jxclient.ydsw.yhscx.bean.BarCharttBean;
import com.ralvalor.jxclient.ydsw.yhscx.bean.RequestDetailBean;
import com.ralvalor.jxclient.ydsw.yhscx.bean.ResBar;
import com.ralvalor.jxclient.ydsw.yhscx.bean.ResDetailItem;
import com.ralvalor.jxclient.ydsw.yhscx.bean.ResTab;
import com.ralvalor.jxclient.ydsw.yhscx.bean.ResyhsnSrjcxx;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class YhcxDetailActivity extends YdswBaseActivity implements View.OnClickListener{

    /**
     * 拨打电话 Activity Action
     */
    public static final String ACTION_CALL = "android.intent.action.CALL";
    
	private WebView web;
	private String djxh;// 登记序号
	private String useName;// 用户名
	/**
	 * JSON array of the two bar series built in setChartDate; getBarDatas returns it to page
	 * scripts, and JsInteration passes it to WebChartActivity.
	 */
	private String barString;
	/**
	 * X-axis labels where only every third entry is non-empty, returned to page scripts by
	 * getDatas1.
	 */
	private String labels1;
	/**
	 * Full x-axis labels with no blanks, sent only to the enlarged chart.
	 */
	private String labels;
	private TextView zse01, zse02, zse03, qysds01, qysds02, qysds03, zzs01,
			zzs02, zzs03, xxse01, xxse02, xxse03;
	private TextView one, two, three;
	private TextView yhcx_dh,yhcx_lxr_dh,yhcx_dh2,yhcx_lxr_dh2;
	private TextView nsrsbh,nsrmc,fddbr,yhcx_lxr,yhcx_djrq,yhcx_sshy,yhcx_scjydz,yhcx_nsrzt,yhcx_nsrlx,yhcx_swjg,yhcx_sgy;
	/**
	 * Set to true in onPageStarted and back to false in onPageFinished, so it is true only while a
	 * page is loading.
	 */
	private boolean show = false;
	
	private void initView(){
		
		setTitle(R.string.srcx_yhs_datail);
		web = (WebView) findViewById(R.id.chart_webView);
		
		yhcx_dh=(TextView)findViewById(R.id.yhcx_dh);
		yhcx_dh.setOnClickListener(this);
		yhcx_dh2=(TextView)findViewById(R.id.yhcx_dh2);
		yhcx_dh2.setOnClickListener(this);
		yhcx_lxr_dh=(TextView)findViewById(R.id.yhcx_lxr_dh);
		yhcx_lxr_dh.setOnClickListener(this);
		yhcx_lxr_dh2=(TextView)findViewById(R.id.yhcx_lxr_dh2);
		yhcx_lxr_dh2.setOnClickListener(this);
		
		nsrsbh=(TextView)findViewById(R.id.yhcx_nsrsbh);//纳税人识别号
		nsrmc=(TextView)findViewById(R.id.yhcx_nsrmc);//纳税人名称
		fddbr=(TextView)findViewById(R.id.yhcx_fddbr);//法定代表人
		yhcx_lxr=(TextView)findViewById(R.id.yhcx_lxr);//联系人
		yhcx_djrq=(TextView)findViewById(R.id.yhcx_djrq);//登记日期
		yhcx_sshy=(TextView)findViewById(R.id.yhcx_sshy);//所属行业
		yhcx_scjydz=(TextView)findViewById(R.id.yhcx_scjydz);//生产经营地址
		yhcx_nsrzt=(TextView)findViewById(R.id.yhcx_nsrzt);//纳税人状态
		yhcx_nsrlx=(TextView)findViewById(R.id.yhcx_nsrlx);//纳税人类型
		yhcx_swjg=(TextView)findViewById(R.id.yhcx_swjg);//纳税人税务机关
		yhcx_sgy=(TextView)findViewById(R.id.yhcx_sgy);//税管员
		
		zse01 = (TextView) findViewById(R.id.zse01);
		zse02 = (TextView) findViewById(R.id.zse02);
		zse03 = (TextView) findViewById(R.id.zse03);
		qysds01 = (TextView) findViewById(R.id.qysds01);
		qysds02 = (TextView) findViewById(R.id.qysds02);
		qysds03 = (TextView) findViewById(R.id.qysds03);
		zzs01 = (TextView) findViewById(R.id.zzs01);
		zzs02 = (TextView) findViewById(R.id.zzs02);
		zzs03 = (TextView) findViewById(R.id.zzs03);

		xxse01 = (TextView) findViewById(R.id.xxse01);
		xxse02 = (TextView) findViewById(R.id.xxse02);
		xxse03 = (TextView) findViewById(R.id.xxse03);

		one = (TextView) findViewById(R.id.one);
		two = (TextView) findViewById(R.id.two);
		three = (TextView) findViewById(R.id.three);
		// The three column headers are the current year minus two, minus one, and the current
		// year. For current year Y, one shows Y-2, two shows Y-1 and three shows Y, matching the
		// 01/02/03 cells that setTabDate fills.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		int year2 = Calendar.getInstance().get(Calendar.YEAR);
		int year3 = Calendar.getInstance().get(Calendar.YEAR);
		one.setText((year3 - 2) + "");
		two.setText((year2 - 1) + "");
		three.setText(year + "");
	}

	private void initWebView() {
		web.getSettings().setJavaScriptEnabled(true);
		web.addJavascriptInterface(this, "mainChart"); // 调用android中方法的第一步处理
		web.addJavascriptInterface(new JsInteration(), "control"); // 调用android中方法的第一步处理
		web.getSettings().setSupportZoom(true);
		web.getSettings().setBuiltInZoomControls(false);
		web.getSettings().setUseWideViewPort(true);
		web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		web.getSettings().setLoadWithOverviewMode(true);
		web.getSettings().setDomStorageEnabled(true);
		web.getSettings().setSavePassword(true);
		web.getSettings().setSaveFormData(true);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				show = false;
			}

			@Override
			public void onPageStarted(WebView v, String url, Bitmap b) {
				super.onPageStarted(v, url, b);
				if (!show) {
					show = true;
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

	// Returning true for every URL keeps link clicks inside the page from navigating the WebView
	// anywhere. loadUrl calls made from code do not pass through this method, so setChartDate can
	// still load the chart asset.
	public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        if ("about:blank".equals(url)){
        }
		return true;
		}
		});
	}

    /**
     * objType is set before httpPost, and onReceiveMsg casts a successful msg.obj to
     * ResDetailItem, so the two must stay matched. The type argument is not read here.
     */
    private void loadData(int type, String tipMessage) {
        showProgressDialog(tipMessage);
        objType = new TypeToken<ResDetailItem>() {
        }.getType();
        RequestDetailBean requestBean = new RequestDetailBean();
        requestBean.setDjxh(djxh);
        requestBean.setUsername(useName);
        httpPost(requestBean, "FxOneDetail", 109);
    }

    /**
     * Called by page script on a WebView thread rather than the UI thread. It returns whatever
     * setChartDate last stored, or null if no data has arrived yet.
     */
    @JavascriptInterface
    public String getBarDatas() {
       Log.d("bar ",barString);
        return barString;
    }

    @JavascriptInterface
    public String getDatas1() {
        Log.d("labels1 ", labels1);
        return labels1;
    }


    /**
     * Each of the four phone views dials its own displayed text, which setViewDate fills from the
     * reply. For text "12345" the intent URI is "tel:12345". ACTION_CALL places the call directly
     * instead of opening the dialer, which needs the CALL_PHONE permission.
     */
    @Override
    public void onClick(View v){
        String phoneNum = "";
        switch (v.getId()){
            case R.id.yhcx_dh: //法定代表人电话
                phoneNum = yhcx_dh.getText().toString();
                // An empty view, for example before data arrives, does nothing instead of
                // launching a call with "tel:".
                if(!"".equals(phoneNum)){
                    Intent in = new Intent(ACTION_CALL,Uri.parse("tel:"+phoneNum));
                    startActivity(in);
                }
                break;
            case R.id.yhcx_dh2: //法定代表人电话2
                phoneNum = yhcx_dh2.getText().toString();
                if(!"".equals(phoneNum)){
                    Intent in = new Intent(ACTION_CALL,Uri.parse("tel:"+phoneNum));
                    startActivity(in);
                }
                break;
            case R.id.yhcx_lxr_dh: //联系人电话
                phoneNum = yhcx_lxr_dh.getText().toString();
                if(!"".equals(phoneNum)){
                    Intent in = new Intent(ACTION_CALL,Uri.parse("tel:"+phoneNum));
                    startActivity(in);
                }
                break;
            case R.id.yhcx_lxr_dh2: //联系人电话2
                phoneNum = yhcx_lxr_dh2.getText().toString();
                if(!"".equals(phoneNum)){
                    Intent in = new Intent(ACTION_CALL,Uri.parse("tel:"+phoneNum));
                    startActivity(in);
                }
                break;
            default:
                break;
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.srcx_yhcx_detail);
		initToolBar();
		initView();
		initWebView();
		Intent intent = getIntent();
		if (null != intent) {
			djxh = intent.getStringExtra("djxh");
			useName = intent.getStringExtra("useName");
			if(!"".equals(djxh) && !"".equals(useName)){
				loadData(1, getString(R.string.yhs_query));
			}else{
				Toast.makeText(this, R.string.srcx_error,Toast.LENGTH_LONG).show();
			}
		}else{
		    Toast.makeText(this, R.string.srcx_error,Toast.LENGTH_LONG).show();
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		
	
	}

    @Override
    protected void onReceiveMsg(Message msg) {
        super.onReceiveMsg(msg);
        dismissDialog();
        if (msg.arg1 < 0) {
            ErrorBean bean = (ErrorBean) msg.obj;
            showToast(bean.getMessage());
            finish();
        } else {
            ResDetailItem item=(ResDetailItem) msg.obj;
            setViewDate(item.getTitle());
            setTabDate(item.getTab());
            setChartDate(item.getBar101(),item.getBar104());
        }
    }
	//柱状图 数据
	public void setChartDate(List<ResBar> bar101, List<ResBar> bar104) {
		// Builds two series: bar101 values named 增值税 and bar104 values named 企业所得税. The x labels
		// come from bar104 alone, so values from both lists line up by index.
		List<BarCharttBean> datas = new ArrayList<BarCharttBean>();
		BarCharttBean profitBean = new BarCharttBean();
		// 往柱状图里扔数据
		float[] res1 = new float[bar101.size()];
		// Each amount is rounded to a whole number; a null or unparsable amount becomes 0. For
		// example, "1234.6" becomes 1235.0 and "abc" becomes 0.
		for (int i = 0; i < bar101.size(); i++) {
			try {
				if (bar101.get(i).getJe() != null) {
					res1[i] = Math.round(Float.parseFloat(bar101.get(i).getJe()));
				} else {
					res1[i] = 0f;
				}
			} catch (Exception e) {
				res1[i] = 0f;
			}
		}
		profitBean.setName("增值税");
		profitBean.setValue(res1);
		profitBean.setColor("#1385a5");

		BarCharttBean valueBean = new BarCharttBean();
		// X轴
		String[] res2 = new String[bar104.size()];
		String[] res4 = new String[bar104.size()];
        // 依次往柱状图里扔数据
		float[] res3 = new float[bar104.size()];
		for (int i = 0; i < bar104.size(); i++) {
			// Only indices divisible by three keep their label, to thin the axis. With 7 entries,
			// indices 0, 3 and 6 show ndyf and the rest are blank. res2 keeps every label for the
			// enlarged chart.
			if (i % 3 == 0) {
				res4[i] = bar104.get(i).getNdyf();
			} else {
				res4[i] = "";
			}
			res2[i] = bar104.get(i).getNdyf();
			try {
				if (bar104.get(i).getJe() != null) {
					res3[i] = Math.round(Float.parseFloat(bar104.get(i).getJe()));
				} else {
					res3[i] = 0f;
				}
			} catch (Exception e) {
				res3[i] = 0f;
			}
		}
		valueBean.setName("企业所得税");
		valueBean.setValue(res3);
		valueBean.setColor("#c56966");
		datas.add(profitBean);
		datas.add(valueBean);
		// All three strings are stored before the page loads, so the bridge getters return current
		// data when the page scripts ask for it.
		barString = JSONUtil.getJSONStr(datas);
		labels = JSONUtil.getJSONStr(res2);
		labels1 = JSONUtil.getJSONStr(res4);
		web.loadUrl("file:///android_asset/yhcx_zzt.html");
	}


	/**
	 * Fills the table only when exactly four rows come back; any other count, or null, leaves the
	 * cells unchanged. Rows 0 to 3 map to zse, qysds, zzs and xxse, and oneYear to threeYear map
	 * to columns 01 to 03. A null value blanks its cell.
	 */
	public void setTabDate(final List<ResTab> tab){
		if(tab!=null && tab.size()==4 ){
			if(tab.get(0).getOneYear()!=null){
				zse01.setText(tab.get(0).getOneYear()+"");
			}else{
				zse01.setText("");
			}
			if(tab.get(0).getTwoYear()!=null){
				zse02.setText(tab.get(0).getTwoYear()+"");
			}else{
				zse02.setText("");
			}
			if(tab.get(0).getThreeYear()!=null){
				zse03.setText(tab.get(0).getThreeYear()+"");
			}else{
				zse03.setText("");
			}
			if(tab.get(1).getOneYear()!=null){
				qysds01.setText(tab.get(1).getOneYear()+"");
			}else{
				qysds01.setText("");
			}
			if(tab.get(1).getTwoYear()!=null){
				qysds02.setText(tab.get(1).getTwoYear()+"");
			}else{
				qysds02.setText("");
			}
			if(tab.get(1).getThreeYear()!=null){
				qysds03.setText(tab.get(1).getThreeYear()+"");
			}else{
				qysds03.setText("");
			}

			if(tab.get(2).getOneYear()!=null){
				zzs01.setText(tab.get(2).getOneYear()+"");
			}else{
				zzs01.setText("");
			}
			if(tab.get(2).getTwoYear()!=null){
				zzs02.setText(tab.get(2).getTwoYear()+"");
			}else{
				zzs02.setText("");
			}
			if(tab.get(2).getThreeYear()!=null){
				zzs03.setText(tab.get(2).getThreeYear()+"");
			}else{
				zzs03.setText("");
			}

			if(tab.get(3).getOneYear()!=null){
				xxse01.setText(tab.get(3).getOneYear()+"");
			}else{
				xxse01.setText("");
			}
			if(tab.get(3).getTwoYear()!=null){
                xxse02.setText(tab.get(3).getTwoYear()+"");
            }else{
                xxse02.setText("");
            }
			if(tab.get(3).getThreeYear()!=null){
				xxse03.setText(tab.get(3).getThreeYear()+"");
			}else{
				xxse03.setText("");
			}
		}
	}

	/**
	 * Also fills the four phone TextViews that onClick reads to dial. Row order and getter names
	 * pair each view with its field, for example getBsrxm with the contact name.
	 */
	public void setViewDate(final ResyhsnSrjcxx date) {
		nsrsbh.setText(date.getNsrsbh());
		nsrmc.setText(date.getNsrmc());
		fddbr.setText(date.getFddbrxm());
		yhcx_lxr.setText(date.getBsrxm());
		yhcx_djrq.setText(date.getDjrq());
		yhcx_sshy.setText(date.getHymc());
		yhcx_scjydz.setText(date.getScjydz());
		yhcx_nsrzt.setText(date.getNsrztmc());
		yhcx_nsrlx.setText(date.getZzsnsrlx());
		yhcx_swjg.setText(date.getSwjgmc());
		yhcx_sgy.setText(date.getSwryxm());
		yhcx_dh.setText(date.getFddbryddh());
		yhcx_dh2.setText(date.getFddbrgddh());
		yhcx_lxr_dh.setText(date.getBsryddh());
		yhcx_lxr_dh2.setText(date.getBsrgddh());
	}

	/**
	 * Exposed to page script as "control". fangdabar opens WebChartActivity with the series, the
	 * full unthinned labels and the enlarged chart page URL.
	 */
	public class JsInteration {
		@JavascriptInterface
		public void fangdabar() {
			Intent intent = new Intent(YhcxDetailActivity.this,WebChartActivity.class);
			intent.putExtra("barString", barString);
			intent.putExtra("labels", labels);
            intent.putExtra("url", "file:///android_asset/yhcx_zzt_fangda.html");
			startActivity(intent);

		}


	}

}
