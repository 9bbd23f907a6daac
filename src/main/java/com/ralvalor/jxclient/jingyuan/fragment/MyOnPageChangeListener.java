/*
 * Keeps the tab header in step with the fragment's ViewPager. When a page is selected, it gives
 * the previously current tab's text one color and the new tab's text another. It then slides the
 * cursor view from the old tab's offset to the new tab's offset over 300 ms. The new index is
 * stored in the fragment and copied to PUBLIC.JINYUAN_PAGER_INDEX, while scroll progress and
 * scroll-state changes are ignored.
 */
package com.ralvalor.jxclient.jingyuan.fragment;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.ralvalor.commonutils.constants.JXClientConstans.PUBLIC;

/**
 * 左右滑动事件监听
 */
class MyOnPageChangeListener implements OnPageChangeListener {
	private final JingYuanFragment fragment;
	MyOnPageChangeListener(JingYuanFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Stays null when the selected page already equals the current index, e.g. selecting page
		// 2 while on page 2. In that case no slide runs, though the tab is still recolored.
		Animation anim = null;
		// A position outside 0 to 3 matches no case, so nothing is recolored or animated, but the
		// index is still stored below.
		switch (position) {
		case 0:
			if (JingYuanFragment.getCurrentIndex(fragment) == 1) {
				JingYuanFragment.getTabText1(fragment).setTextColor(
						fragment.getActivity().getResources()
								.getColor(2131689538));
				// TranslateAnimation x values are deltas from the cursor's laid-out spot, which is
				// tab 0, so tab 0 is always x 0 and tabs 1 to 3 use their offsets.
				anim = new TranslateAnimation(JingYuanFragment.getOffset1(fragment), 0,
						0, 0);
			} else if (JingYuanFragment.getCurrentIndex(fragment) == 2) {
				anim = new TranslateAnimation(JingYuanFragment.getOffset2(fragment), 0, 0,
						0);
				JingYuanFragment.getTabText2(fragment).setTextColor(
						fragment.getActivity().getResources()
								.getColor(2131689538));
			} else if (JingYuanFragment.getCurrentIndex(fragment) == 3) {
				JingYuanFragment.getTabText3(fragment).setTextColor(
						fragment.getActivity().getResources()
								.getColor(2131689538));
				anim = new TranslateAnimation(JingYuanFragment.getOffset3(fragment), 0, 0,
						0);
			}
			// The selected tab is colored after the old one, with the second color shared by every
			// case.
			JingYuanFragment.getTabText0(fragment).setTextColor(
					fragment.getActivity().getResources()
							.getColor(2131689554));

			break;
		case 1:
			if (JingYuanFragment.getCurrentIndex(fragment) == 0) {
				anim = new TranslateAnimation(0, JingYuanFragment.getOffset1(fragment), 0, 0);
				JingYuanFragment.getTabText0(fragment).setTextColor(
						fragment.getActivity().getResources()
								.getColor(2131689538));
			} else if (JingYuanFragment.getCurrentIndex(fragment) == 2) {
				JingYuanFragment.getTabText2(fragment).setTextColor(
						fragment.getActivity().getResources()
								.getColor(2131689538));
				anim = new TranslateAnimation(JingYuanFragment.getOffset2(fragment),
						JingYuanFragment.getOffset1(fragment), 0, 0);
			} else if (JingYuanFragment.getCurrentIndex(fragment) == 3) {
				JingYuanFragment.getTabText3(fragment).setTextColor(
						fragment.getActivity().getResources()
								.getColor(2131689538));
				// Going from tab 3 to tab 1 runs the cursor back from offset3 to offset1, so the
				// slide can go either way.
				anim = new TranslateAnimation(JingYuanFragment.getOffset3(fragment),
						JingYuanFragment.getOffset1(fragment), 0, 0);
			}
			JingYuanFragment.getTabText1(fragment).setTextColor(
					fragment.getActivity().getResources()
							.getColor(2131689554));

			break;
		case 2:
			if (JingYuanFragment.getCurrentIndex(fragment) == 0) {
				anim = new TranslateAnimation(0, JingYuanFragment.getOffset2(fragment), 0, 0);
				JingYuanFragment.getTabText0(fragment).setTextColor(
						fragment.getActivity().getResources()
								.getColor(2131689538));
			} else if (JingYuanFragment.getCurrentIndex(fragment) == 1) {
				JingYuanFragment.getTabText1(fragment).setTextColor(
						fragment.getActivity().getResources()
								.getColor(2131689538));
				anim = new TranslateAnimation(JingYuanFragment.getOffset1(fragment),
						JingYuanFragment.getOffset2(fragment), 0, 0);
			} else if (JingYuanFragment.getCurrentIndex(fragment) == 3) {
				JingYuanFragment.getTabText3(fragment).setTextColor(
						fragment.getActivity().getResources()
								.getColor(2131689538));
				anim = new TranslateAnimation(JingYuanFragment.getOffset3(fragment),
						JingYuanFragment.getOffset2(fragment), 0, 0);
			}
			JingYuanFragment.getTabText2(fragment).setTextColor(
					fragment.getActivity().getResources()
							.getColor(2131689554));

			break;
		case 3:
			if (JingYuanFragment.getCurrentIndex(fragment) == 0) {
				anim = new TranslateAnimation(0, JingYuanFragment.getOffset3(fragment), 0, 0);
				JingYuanFragment.getTabText0(fragment).setTextColor(
						fragment.getActivity().getResources()
								.getColor(2131689538));
			} else if (JingYuanFragment.getCurrentIndex(fragment) == 1) {
				JingYuanFragment.getTabText1(fragment).setTextColor(
						fragment.getActivity().getResources()
								.getColor(2131689538));
				anim = new TranslateAnimation(JingYuanFragment.getOffset1(fragment),
						JingYuanFragment.getOffset3(fragment), 0, 0);

			} else if (JingYuanFragment.getCurrentIndex(fragment) == 2) {
				JingYuanFragment.getTabText2(fragment).setTextColor(
						fragment.getActivity().getResources()
								.getColor(2131689538));
				anim = new TranslateAnimation(JingYuanFragment.getOffset2(fragment),
						JingYuanFragment.getOffset3(fragment), 0, 0);
			}
			JingYuanFragment.getTabText3(fragment).setTextColor(
					fragment.getActivity().getResources()
							.getColor(2131689554));

			break;
		}

		// This must come after the switch, because every branch above reads the old current index
		// to pick the tab to recolor and the start of the slide.
		JingYuanFragment.setCurrentIndex(fragment, position);
		PUBLIC.JINYUAN_PAGER_INDEX = JingYuanFragment.getCurrentIndex(fragment);

        if(null != anim){
        	// Fill-after keeps the cursor at its end x once the 300 ms slide finishes; without it
        	// the cursor would jump back to tab 0's place.
        	anim.setFillAfter(true);
        	anim.setDuration(300);
        	JingYuanFragment.getCursor(fragment).startAnimation(anim);
        }
	}

}
