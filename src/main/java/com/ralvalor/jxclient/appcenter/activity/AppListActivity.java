package com.ralvalor.jxclient.appcenter.activity;

/**
 * The apps of one category, opened from the category tab: the screen AppSortListActivity, under
 * the name its caller uses.
 */
public class AppListActivity extends AppSortListActivity {
}
