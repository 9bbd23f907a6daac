/*
 * Loads tax-income records for the account's tax-office code with one HTTP post and shows them in
 * two ViewPager tabs. onCreate must call checkData, initView, InitWidth and startLoad in that
 * order: InitWidth pads bottomLayout, which initView looks up. startLoad does nothing when
 * checkData found no usable account and closed the screen. The reply reaches onReceiveMsg, which
 * either shows the error and finishes or passes the list to FillDataTab. Header taps and page
 * swipes both end in onPageSelected, which restyles the two headers and records currIndex.
 */
package com.ralvalor.jxclient.ydsw.srcx;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.YdswBaseActivity;
import com.ralvalor.jxclient.ydsw.YdswCache;
import com.ralvalor.jxclient.ydsw.bean.UserAccountBean;
import com.ralvalor.jxclient.ydsw.service.bean.ErrorBean;
import com.ralvalor.jxclient.ydsw.srcx.bean.RequestDetail;
import com.ralvalor.jxclient.ydsw.srcx.bean.StorageTax;
import com.ralvalor.jxclient.ydsw.srcx.fragment.BysrtjFragment;
import com.ralvalor.jxclient.ydsw.srcx.fragment.LjsrtjFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 收入查询主界面
 */
public class SrcxMainActivity extends YdswBaseActivity {
	/**
	 * Tab页面列表
	 */
	private LjsrtjFragment unreadFragment = new LjsrtjFragment();
	private BysrtjFragment readedFragment = new BysrtjFragment();
	private List<Fragment>  fragmentList =  new ArrayList<Fragment>();
	private ViewPager mPager;//页卡内容
	private TextView tvTabALL,tvTabDept;// 页卡头标
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private ImageView ivBottomLine;
	private int bottomLineWidth;
	private LinearLayout bottomLayout;
	private Resources resources;
	private Toolbar toolbar;
	/**
	 * Half the screen width in pixels, set by InitWidth.
	 */
	private int position_one;
	private ImageView backBtn;
	private TextView  titleTv;
	private boolean dismissBackBtn = false;
	private UserAccountBean user = null;
	/**
	 * Tax-office code from the account; it stays empty when checkData finds none. It is sent in
	 * the request and given to both fragments.
	 */
	private String swjgdm = "";
	/**
	 * Calendar.MONTH (0-11) read in initView. Read as a 1-based number it is the previous month,
	 * e.g. March gives 2; January gives 0, which the labels show as 12.
	 */
	private int month;
	/**
	 * 初始化ViewPager页
	 */
	private void FillDataTab(List<StorageTax> datas) {
		unreadFragment.setD(datas);
		unreadFragment.setSwjgdm(swjgdm);
		readedFragment.setD(datas);
		readedFragment.setSwjgdm(swjgdm);
		// Both fragments get the same list and code. Index 0, which the first header and
		// setCurrentItem(0) select, is the BysrtjFragment; index 1 is the LjsrtjFragment.
		fragmentList.add(readedFragment);
		fragmentList.add(unreadFragment);
		// The adapter is set only here, after a successful reply, so until then the pager has no
		// pages to show or switch to.
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));// 给ViewPager设置适配器
		mPager.setOffscreenPageLimit(1);// 设置缓存页面，当前页面的相邻N个页面都会被缓存
		mPager.setCurrentItem(0);// 设置当前显示标签页为第一页
		// The listener is added after setCurrentItem(0), so showing the first page does not go
		// through onPageSelected; the headers keep the look from the layout and initView.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());// 设置页面监听器
	}

	private void InitWidth() {
		ivBottomLine = (ImageView) findViewById(R.id.txl_iv_bottom_line);
		bottomLineWidth = ivBottomLine.getLayoutParams().width;//整个滚动线宽度
		DisplayMetrics dm = new DisplayMetrics();// 获取分辨率宽度
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centres the line under the first half of the screen: with screenW 1080 and a 200 px
		// line, offset = (540 - 200) / 2 = 170.
		offset = (screenW / 2 - bottomLineWidth) / 2;//偏移量算法
		bottomLayout.setPadding(offset, 0, 0, 0);
		position_one = screenW / 2;
	}
	private void checkData(){
		user = hasSetAccount(YdswCache.AccountType.FXGLXT);
		// hasSetAccount comes from the base class; a null result or an empty tax-office code both
		// count as no usable account.
		if(user == null || "".equals(user.getSwjgDm())){
			Intent intent = new Intent(SrcxMainActivity.this, SetSrcxAccountActivity.class);
			intent.putExtra("show",true);
			startActivity(intent);
			// user is cleared and finish() called, but onCreate still runs initView and InitWidth
			// afterwards; only startLoad checks user and returns early.
			user = null;
			finish();
		}else{
			swjgdm = user.getSwjgDm();
		}
	}
	private void initView() {
		setTitle(getResources().getString(R.string.srcx_fsz));
		resources = getResources();
		month = Calendar.getInstance().get(Calendar.MONTH);
		tvTabALL = (TextView) findViewById(R.id.tv_tab_unread);
		if(month == 0 ){//1月获取上月的值只能获取12月的,因为月份取值范围是 0-11
			tvTabALL.setText("12"+getString(R.string.srcx_ysr));
		}else{
			tvTabALL.setText(month+getString(R.string.srcx_ysr));
		}
		tvTabDept = (TextView) findViewById(R.id.tv_tab_readed);
		tvTabDept.setText("累计收入");
		// Header taps only change the page; the colours change in onPageSelected through the
		// page-change listener.
		tvTabALL.setOnClickListener(new MyOnClickListener(0));
		tvTabDept.setOnClickListener(new MyOnClickListener(1));
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_line_ly);
		mPager = (ViewPager) findViewById(R.id.vPager);// 实例化ViewPager
	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.srcx_main);
		initToolBar();
		checkData();
		initView();
		InitWidth();
		startLoad();
	}
	private void startLoad() {
		if(user == null){
			return;
		}
		// The dialog opened here is closed in onReceiveMsg on both success and failure.
		showProgressDialog(getString(R.string.srcx_query));
		// objType is an inherited field, set to List<StorageTax> to match the cast onReceiveMsg
		// makes on success.
		objType = new TypeToken<List<StorageTax>>(){}.getType();
		RequestDetail param = new RequestDetail();
		param.setXtdm("1");
		param.setSqldm("0096010100");
		param.setQx_swjg_dm(swjgdm);
		param.setPagesize("16");
		// The 102 goes with the method name FxLevelList; onReceiveMsg does not look at it, so it
		// treats any reply it gets as the answer to this request.
		httpPost(param, "FxLevelList", 102);
	}
	@Override
	protected void onReceiveMsg(Message msg) {
		super.onReceiveMsg(msg);
		dismissDialog();
		// A negative arg1 marks failure, and then obj holds an ErrorBean; its message is shown and
		// the screen closes.
		if (msg.arg1 < 0) {// 请求失败
			ErrorBean bean = (ErrorBean) msg.obj;
			showToast(bean.getMessage());
			finish();
			return;
		}
			List<StorageTax> datas = (List<StorageTax>) msg.obj;
			// A null list leaves the pager without an adapter; the dialog is already gone, so the
			// screen stays empty.
			if(datas!=null){
				FillDataTab(datas);
			}else		
				return;
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Position 0 is tvTabALL's page and position 1 is tvTabDept's. The selected header
				// gets white text on srcx_01, and the other gets black_txt on srcx_02.
				switch (arg0) {
				case 0:
					tvTabALL.setTextColor(resources.getColor(R.color.white));
					tvTabALL.setBackgroundResource(R.drawable.srcx_01);
					tvTabDept.setTextColor(resources.getColor(R.color.black_txt));
					tvTabDept.setBackgroundResource(R.drawable.srcx_02);
					if(month == 0 ){//1月时上个月为12月
						tvTabALL.setText("12"+getString(R.string.srcx_ysr));
					}else{
						tvTabALL.setText(month+getString(R.string.srcx_ysr));
					}
					break;
				case 1:
					tvTabDept.setTextColor(resources.getColor(R.color.white));
					tvTabALL.setBackgroundResource(R.drawable.srcx_02);
					tvTabDept.setBackgroundResource(R.drawable.srcx_01);
					tvTabALL.setTextColor(resources.getColor(R.color.black_txt));
					// Replaces the literal text that initView set on this header with the
					// srcx_ljsr string.
					tvTabDept.setText(getString(R.string.srcx_ljsr));
					break;
				}
				currIndex = arg0;
			}
		}

		/**
		 * 头标点击监听
		 */
		public class MyOnClickListener implements View.OnClickListener {
			/**
			 * Page index fixed at construction: 0 for tvTabALL, 1 for tvTabDept.
			 */
			private int index = 0;
			public MyOnClickListener(int i) {
				index = i;
			}

			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(index);
			}
		}


}
