/*
 * Jumps the fragment's list to the row stored for a touched index letter, looking the letter up in
 * the fragment's letter-to-position map.
 */
package com.ralvalor.jxclient.jingyuan.fragment;

import com.ralvalor.jxclient.common.view.LetterListView.OnTouchingLetterChangedListener;

/**
 * 字母列表的触屏事件监听器，当字母被触屏选择时，将ListView跳到该字母所在位置
 */
class LetterListViewListener implements OnTouchingLetterChangedListener {

	private final CylxrFragment fragment;
	LetterListViewListener(CylxrFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onTouchingLetterChanged(String s) {
		// Touches are ignored until the map exists.
		if (CylxrFragment.getLetterIndexMap(fragment) == null) {
			return;
		}
		
		// A letter that is missing from the map leaves the list where it is.
		if (CylxrFragment.getLetterIndexMap(fragment).get(s) != null) {
			int position = CylxrFragment.getLetterIndexMap(fragment).get(s);
			CylxrFragment.getListView(fragment).setSelection(position);
		}
		
	}

}
