/*
 * Base class for the tax statistics fragments. Its Handler passes every message to the overridable
 * onHandleMsg hook, and each setUserVisibleHint(true) calls startLoad, which subclasses override
 * to fill their lists only when their page becomes visible.
 */
package com.ralvalor.jxclient.ydsw.srcx.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseFragment extends Fragment {

	private ProgressDialog progressDialog;
	
	/**
	 * The no-argument constructor binds this Handler to the Looper of the thread that builds the
	 * fragment.
	 */
	private Handler pDialogHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			onHandleMsg(msg);
		}
	};
	
	public void dismissCommonProgressDialog(){
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
	
	
	public Handler getHandler() {
		return pDialogHandler;
	}



	public void onCancelProgress(){
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public void onHandleMsg(Message msg){}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This call can arrive before onCreateView, so an override of startLoad must cope with a
		// view that has not been built yet.
		if (isVisibleToUser) {
			startLoad();
		}
	}
	
	protected void startLoad() {
		
	}
}
