/*
 * Runs a live person search from the toolbar's SearchView. Each text change stores the query; a
 * non-empty query hides the placeholder panel and sends a request tagged 19 through doCommand,
 * while an empty query clears the list and shows the search prompt panel. Results replace the
 * contents of personBeans, the same list instance held by SearchPersonAdapter, so
 * notifyDataSetChanged is enough to redraw. The search also reruns in onResume with the last
 * stored text. Tapping a row opens PersonActivity for that person, and dragging the list drops the
 * search field's focus.
 */
package com.ralvalor.jxclient.jingyuan.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.mvc.common.TARequest;
import com.ta.mvc.common.TAResponse;
import com.ralvalor.commonutils.bean.PersonBean;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.jingyuan.adapter.SearchPersonAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SearchPersonActivity extends BaseActivity implements SearchView.OnQueryTextListener,
        AdapterView.OnItemClickListener {

    @ViewInject(R.id.person_search_list)
    private ListView searchListView;
    @ViewInject(R.id.back_rl)
    private RelativeLayout back_rl;
    @ViewInject(R.id.back_tv)
    private TextView back_tv;
    @ViewInject(R.id.back_imageview)
    private ImageView back_imageview;

    private Toolbar toolbar;
    /**
     * Created once and never reassigned. The adapter holds this same instance, so results are
     * copied in with clear and addAll rather than by swapping the reference.
     */
    private List<PersonBean> personBeans = new ArrayList<>();
    private SearchPersonAdapter searchPersonAdapter;
    /**
     * Last query text from onQueryTextChange. It is null until the user types, and
     * searchPersonAction treats null like an empty query.
     */
    private String searchParam = null;

    /**
     * Set in onCreateOptionsMenu from the menu's action view. ScrollListener uses it to clear
     * focus.
     */
    SearchView searchView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jingyuan_search);
        // Fills the @ViewInject fields from the inflated layout, so it must run after
        // setContentView and before initView, which uses searchListView and back_tv.
        ViewUtils.inject(this);
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_person, menu);
        MenuItem menuItem = menu.findItem(R.id.action_searchview);
        if (menuItem != null) {
            // The SearchView comes from the action_searchview item. modifySearchView styles it and
            // registers this activity as its query listener, so text callbacks depend on this
            // lookup succeeding.
            searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        }
        // Any exception thrown while styling is printed, and the menu is still created.
        try {
            if (searchView != null) {
                modifySearchView(searchView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the search with the stored query on each resume, so returning to this screen
        // refreshes the results. On the first resume searchParam is null and the prompt panel is
        // shown.
        searchPersonAction();
    }

    @Override
    protected void onRequestSuccess(TAResponse response) {
        super.onRequestSuccess(response);
        // A null list and an empty list both end in showNoPersonBg. A non-empty result only
        // refreshes the adapter, because searchPersonAction already hid the panel before sending
        // the request.
        List<PersonBean> list = (List<PersonBean>) response.getData();
        if (list == null) {
            personBeans.clear();
            if (searchPersonAdapter != null) {
                searchPersonAdapter.notifyDataSetChanged();
            }
            showNoPersonBg();
        } else {
            personBeans.clear();
            personBeans.addAll(list);
            if (personBeans.size() == 0) {
                showNoPersonBg();
            }
            if (searchPersonAdapter != null) {
                searchPersonAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onRequestFailure(TAResponse response) {
        super.onRequestFailure(response);
        // The failure payload is cast to a String and shown as a toast. The current list is left
        // as it is.
        showToast((String) response.getData());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no loaded people the tap has no person behind it, so nothing opens.
        if(personBeans == null || personBeans.isEmpty()){
            return;
        }
        Intent intent = new Intent(SearchPersonActivity.this, PersonActivity.class);
        // The tapped person's id is passed under the "ID" extra key.
        intent.putExtra("ID", personBeans.get(position).getPerson_id());
        startActivity(intent);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView. Searching is already driven by
        // every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every change, including clearing the field, immediately calls searchPersonAction with
        // the new text; there is no delay or batching.
        this.searchParam = newText;
        searchPersonAction();
        return false;
    }

    class ScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Only a drag started by the user's touch clears the search field's focus. Fling and
            // idle states are ignored.
            if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
                searchView.clearFocus();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }

    /********
     * private methods implements
     ********/

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        // The navigation click finishes directly. onOptionsItemSelected also finishes on
        // android.R.id.home.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchPersonActivity.this.finish();
            }
        });
        setSupportActionBar(toolbar);

        // The adapter receives personBeans by reference. All later updates mutate that list and
        // then call notifyDataSetChanged.
        searchPersonAdapter = new SearchPersonAdapter(personBeans, SearchPersonActivity.this);
        searchListView.setAdapter(searchPersonAdapter);
        searchListView.setOnItemClickListener(this);
        searchListView.setOnScrollListener(new ScrollListener());

        back_tv.setText(R.string.search_friend);
    }

    @TargetApi(21)
    private void modifySearchView(SearchView searchView) {
        // The view is iconified by default but is opened at once by setIconified(false) and
        // onActionViewExpanded, so the field is expanded when the menu appears.
        searchView.setIconifiedByDefault(true);
        searchView.setIconified(false);
        SearchView.SearchAutoComplete textView = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        // setMinimumHeight takes raw pixels (144), while setTextSize(16) is read as scaled pixels.
        textView.setMinimumHeight(144);
        textView.setHintTextColor(getResources().getColor(R.color.cor16));
        textView.setTextColor(getResources().getColor(R.color.cor6));
        textView.setTextSize(16);
        searchView.onActionViewExpanded();
        View mSearchViewPlate = searchView.findViewById(R.id.search_plate);
        mSearchViewPlate.setBackgroundResource(R.drawable.img_search_line);
        Class<?> argClass = searchView.getClass();
        Field ownField = null;
        // If mSearchHintIcon is not found, both the cursor change and the hint icon change are
        // skipped, because the exception is thrown before the cursor lookup. If only
        // mCursorDrawableRes is missing, ownField is already set and the hint icon is still
        // replaced.
        try {
            // getDeclaredField sees only fields declared by the runtime class itself, not those
            // inherited from superclasses.
            ownField = argClass.getDeclaredField("mSearchHintIcon");
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(textView, R.drawable.cursor_color);  //更改游标颜色
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (ownField != null) {
            ownField.setAccessible(true);
        }
        try {
            if (ownField != null) {
                ownField.set(searchView, getResources().getDrawable(R.drawable.icon_search));
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        searchView.setQueryHint(getResources().getString(R.string.jingyuan_search_hint));
        Class<?> searchView2Class = searchView.getClass();
        Field mCloseBtn = null;
        try {
            // The close button is read through reflection. Any failure leaves imag null and skips
            // the restyle.
            mCloseBtn = searchView2Class.getDeclaredField("mCloseButton");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        if (mCloseBtn != null) {
            mCloseBtn.setAccessible(true);
        }
        ImageView imag = null;
        if (mCloseBtn != null) {
            try {
                imag = (ImageView) mCloseBtn.get(searchView);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        if (imag != null) {
            imag.setImageResource(R.drawable.btn_search_clear_selector);
        }

        // Returning true from onClose consumes the close event. This overrides SearchView's
        // default clearing and collapsing.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return true;
            }
        });
        searchView.setOnQueryTextListener(this);
    }

    private void showNoPersonBg() {
        back_imageview.setImageDrawable(getResources().getDrawable(R.drawable.img_no_person));
        back_tv.setText(R.string.search_no_friend);
        back_rl.setVisibility(View.VISIBLE);
    }

    private void showSearchBg() {
        back_imageview.setImageDrawable(getResources().getDrawable(R.drawable.img_serach_person));
        back_tv.setText(R.string.search_friend);
        back_rl.setVisibility(View.VISIBLE);
    }

    private void hideBg() {
        back_rl.setVisibility(View.GONE);
    }

    private void searchData(String content) {
        // The raw query text is sent as the data of a request tagged 19 under the jingyuan_command
        // string, with taiResponseListener as the callback.
        TARequest request = new TARequest();
        request.setTag(19);
        request.setData(content);
        doCommand(R.string.jingyuan_command, request, taiResponseListener);
    }

    private void searchPersonAction() {
        // TextUtils.isEmpty is true for both null and "". Because of this, the initial null query
        // and a cleared field both reset the list and show the prompt panel.
        if (!TextUtils.isEmpty(searchParam)) {
            hideBg();
            searchData(searchParam);
        } else {
            personBeans.clear();
            if (searchPersonAdapter != null) {
                searchPersonAdapter.notifyDataSetChanged();
            }
            showSearchBg();
        }
    }
}
