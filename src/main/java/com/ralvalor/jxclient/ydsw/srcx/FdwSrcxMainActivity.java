/*
 * Income query screen with two ViewPager tabs, one for the previous month's income and one for
 * cumulative income. onCreate runs in order: checkData reads the stored account or leaves for
 * account setup, initView binds the tab headers, InitWidth sizes the indicator, and startLoad
 * posts the city query. The reply arrives in onReceiveMsg: a negative arg1 shows the error and
 * closes the screen, otherwise FillDataTab hands the list to both fragments and builds the pager.
 * Header clicks and page changes keep the highlighted header in step with the shown page.
 */
package com.ralvalor.jxclient.ydsw.srcx;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.ydsw.YdswBaseActivity;
import com.ralvalor.jxclient.ydsw.bean.UserAccountBean;
import com.ralvalor.jxclient.ydsw.service.bean.ErrorBean;
import com.ralvalor.jxclient.ydsw.srcx.bean.CityTax;
import com.ralvalor.jxclient.ydsw.srcx.bean.RequestDetail;
import com.ralvalor.jxclient.ydsw.srcx.fragment.FdwBysrtjFragment;
import com.ralvalor.jxclient.ydsw.srcx.fragment.FdwLjsrtjFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 收入查询界面，包含月收入和累计收入两个tab页
 */
public class FdwSrcxMainActivity extends YdswBaseActivity {
	private TextView tvTabALL, tvTabDept;
	private ViewPager mPager;
	private List<Fragment> fragmentList;// Tab页面列表
	private ImageView ivBottomLine;// 动画图片
	private int currIndex = 0;// 当前页卡编号
	private int bottomLineWidth;// 动画图片宽度
	private int offset = 0;// 动画图片偏移量
	private int position_one;// 页卡1 -> 页卡2 偏移量
	private ImageView backBtn;// 返回按钮
	private LinearLayout bottomLayout;
	private UserAccountBean user;
	private String swjgdm;
	private Resources resources;
	private int month;

	/**
	 * Both fragments get the same list and swjgdm; this one becomes page 0, readedFragment page 1.
	 */
	private FdwBysrtjFragment unreadFragment = new FdwBysrtjFragment();
	private FdwLjsrtjFragment readedFragment = new FdwLjsrtjFragment();
	private boolean dismissBackBtn = false;// 是否完全禁用返回按钮

	private TextView titleTv;

	public FdwSrcxMainActivity() {
		fragmentList = new ArrayList<Fragment>();
		user = null;
		swjgdm = "";
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.srcx_main);
		initToolBar();// 初始化引导条
		checkData();
		initView();
		InitWidth();
		startLoad();
	}

	@Override
	protected void onReceiveMsg(Message msg) {
		super.onReceiveMsg(msg);
		dismissDialog();
		// A negative arg1 means msg.obj is an ErrorBean; otherwise it is the CityTax list. A null
		// list leaves the pager with no adapter.
		if (msg.arg1 < 0) {
			ErrorBean error = (ErrorBean) msg.obj;
			showToast(error.getMessage());
			finish();
			return;
		} else {
			List<CityTax> list = (List<CityTax>) msg.obj;
			if (null != list) {
				FillDataTab(list);
			}

		}
	}

	/**
	 * 用查询结果填充两个tab页
	 * 
	 * @param d
	 */
	private void FillDataTab(List<CityTax> d) {
		unreadFragment.setD(d);
		unreadFragment.setSwjgdm(swjgdm);
		readedFragment.setD(d);
		readedFragment.setSwjgdm(swjgdm);
		// The order of adding sets the page indexes, 0 monthly and 1 cumulative, which
		// MyOnClickListener's indexes rely on.
		fragmentList.add(unreadFragment);
		fragmentList.add(readedFragment);
		mPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		// With only two pages, a limit of 1 keeps both fragments alive while either is shown.
		mPager.setOffscreenPageLimit(1);
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 控件的初始化
	 */
	private void initView() {
		setTitle(getResources().getString(R.string.srcx_fdw));
		Calendar cal = Calendar.getInstance();// 使用日历类
		// Calendar.MONTH is zero-based, so in March it is 2 and the tab reads 2 plus srcx_ysr, the
		// previous month; in January it is 0, labeled 12.
		month = cal.get(Calendar.MONTH);// 得到月份
		resources = getResources();
		tvTabALL = (TextView) findViewById(R.id.tv_tab_unread);
		if (month == 0) {
			tvTabALL.setText("12" + getString(R.string.srcx_ysr));
		} else {
			tvTabALL.setText(month + getString(R.string.srcx_ysr));
		}
		tvTabDept = (TextView) findViewById(R.id.tv_tab_readed);
		tvTabDept.setText("累计收入");
		tvTabALL.setOnClickListener(new MyOnClickListener(0));
		tvTabDept.setOnClickListener(new MyOnClickListener(1));

		bottomLayout = (LinearLayout) findViewById(R.id.bottom_line_ly);
		mPager = (ViewPager) findViewById(R.id.vPager);
	}

	/**
	 * 加载数据
	 */
	private void startLoad() {
		// checkData sets user to null when it sends the user to account setup, so a finishing
		// screen sends no request.
		if (null == user) {
			return;
		}
		showProgressDialog(getString(R.string.srcx_query));
		// Sets the inherited objType to List<CityTax>, the type onReceiveMsg later casts msg.obj
		// to.
		objType = new TypeToken<List<CityTax>>() {
		}.getType();
		RequestDetail detail = new RequestDetail();
		detail.setXtdm("1");
		detail.setSqldm("0096010200");
		detail.setQx_swjg_dm(swjgdm);
		detail.setPagesize("16");
		// The result comes back through onReceiveMsg, which also dismisses the progress dialog
		// shown above.
		httpPost(detail, "FxCityList", 104);
	}

	/**
	 * 初始化界面
	 * 
	 */
	private void InitWidth() {
		ivBottomLine = (ImageView) findViewById(R.id.txl_iv_bottom_line);
		bottomLineWidth = ivBottomLine.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// With a 1080 px screen and a 200 px line, offset is (540 - 200) / 2 = 170, centering the
		// line under the first half-width tab; position_one becomes 540.
		offset = ((screenW / 2) - bottomLineWidth) / 2;
		bottomLayout.setPadding(offset, 0, 0, 0);
		position_one = screenW / 2;
	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};

	/**
	 * 
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {
			// The selected header gets white text on srcx_01 and the other black text on srcx_02;
			// case 0 rebuilds the month label with the same rule as initView.
			switch (arg0) {
			case 0:
				tvTabALL.setTextColor(resources.getColor(R.color.white));
				tvTabALL.setBackgroundResource(R.drawable.srcx_01);
				tvTabDept.setTextColor(resources.getColor(R.color.black_txt));
				tvTabDept.setBackgroundResource(R.drawable.srcx_02);
				if (month == 0) {
					tvTabALL.setText("12" + getString(R.string.srcx_ysr));
				} else {
					tvTabALL.setText(month + getString(R.string.srcx_ysr));
				}
				break;
			case 1:
				tvTabDept.setTextColor(resources.getColor(R.color.white));
				tvTabALL.setBackgroundResource(R.drawable.srcx_02);
				tvTabDept.setBackgroundResource(R.drawable.srcx_01);
				tvTabALL.setTextColor(resources.getColor(R.color.black_txt));
				tvTabDept.setText(getString(R.string.srcx_ljsr));
				break;
			}
			currIndex = arg0;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	/**
	 * 检查是否设置过数据
	 */
	private void checkData() {
		user = hasSetAccount(2);
		// Setup opens when no account comes back for 2 or its code is empty; user is nulled so
		// startLoad skips the query.
		if (user == null || "".equals(user.getSwjgDm())) {
			Intent selIntent = new Intent(this, SetSrcxAccountActivity.class);
			selIntent.putExtra("show", true);
			startActivity(selIntent);
			user = null;
			finish();
		} else {
			swjgdm = user.getSwjgDm();
		}
	}
}
