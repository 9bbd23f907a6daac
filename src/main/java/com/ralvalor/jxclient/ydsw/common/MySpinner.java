/*
 * Turns an EditText into a tap-to-choose list. initSpinner stores the callback and sets a click
 * listener on the field. Each click builds a new AlertDialog whose rows are the datas array.
 * Picking a row passes its index and text to the callback and dismisses the dialog.
 */
package com.ralvalor.jxclient.ydsw.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

/**
 * 自定义下拉框<br/>
 * 封装了系统的下拉框。先完成绑定，外部调用在显示
 * 
 * 
 */
public class MySpinner {
	/** 上下文 */
	private Context mContext;
	/** 数据集合 */
	private String[] datas;
	/** 选择后回调函数 */
	private MyspinnerSelectCallBack myspinnerSelectCallBack;

	/**
	 * 选中值后回调
	 * 
	 * 
	 */
	public interface MyspinnerSelectCallBack {
		/**
		 * 点击列表项返回位置
		 * 
		 * @param position
		 *            位置
		 * @param selectItem
		 *            选中项
		 */
		public void onResult(int position, String selectItem);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param list
	 *            数据集合
	 */
	public MySpinner(Context context, String[] list) {
		this.mContext = context;
		this.datas = list;
	}

	/**
	 * 给EditText绑定spinner
	 * 
	 * @param editText
	 *            绑定的编辑框
	 * @param myspinnerSelectCallBack
	 *            接口将返回被点击的Item
	 */
	public void initSpinner(EditText editText,
			final MyspinnerSelectCallBack myspinnerSelectCallBack) {
		this.myspinnerSelectCallBack = myspinnerSelectCallBack;
		// A null EditText is skipped, but the callback is still stored.
		if (editText != null) {
			editText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MySpinner.this.showSpinner();
				}
			});
		}
	}

	/** 显示下拉框 */
	private void showSpinner() {
		// A null or empty array means a click opens no dialog at all.
		if (datas == null || datas.length == 0) {
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setItems(datas,new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the tapped row's index into datas, so datas[which] is the text shown on
				// that row.
				if (MySpinner.this.myspinnerSelectCallBack != null)
					MySpinner.this.myspinnerSelectCallBack.onResult(which,datas[which]);
				dialog.dismiss();
			}
		});
		builder.show();
	}

}
