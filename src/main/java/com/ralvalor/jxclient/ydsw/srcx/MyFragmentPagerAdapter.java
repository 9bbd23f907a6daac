package com.ralvalor.jxclient.ydsw.srcx;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The pager adapter of the query screens (and of others that import it from here): the same as
 * ydsw.common.MyFragmentPagerAdapter.
 */
public class MyFragmentPagerAdapter extends com.ralvalor.jxclient.ydsw.common.MyFragmentPagerAdapter {

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
