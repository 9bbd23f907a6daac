/*
 * Lets the user pick a place on a map and returns it to the caller together with a saved map
 * snapshot. Startup reads intent extras into the static selectedItem, builds the views, map and
 * one-shot location client, then either starts a location fix or centres on the preset place. When
 * the camera settles, a reverse-geocode query starts a nearby POI search with an empty keyword,
 * and its results fill the bottom list with the selection first. A keyword typed into the search
 * box and submitted with the search button runs a city-wide search shown in a separate list. The
 * confirm menu item takes a map screenshot, writes it as a file and returns address, coordinates
 * and thumbnail through setResult.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.DragEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ta.util.netstate.TANetWorkUtil;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;
import com.ralvalor.jxclient.common.view.ClearEditText;
import com.ralvalor.jxclient.jingxin.adapter.PoiSearchAdapter;
import com.ralvalor.jxclient.jingxin.bean.ImageBean;
import com.ralvalor.jxclient.utils.BitmapUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocationActivity extends BaseActivity implements AMapLocationListener, LocationSource, PoiSearch.OnPoiSearchListener, AMap.OnMapScreenShotListener,
        Toolbar.OnMenuItemClickListener, View.OnClickListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Extra keys for both directions. FROM_TOPIC_RELEASE, ADDRESS, ADDRESS_DETAIL, LONGITUDE,
     * LATITUDE and CITYCODE are read in getData. MAP, ADDRESS, ADDRESS_DETAIL, LONGITUDE and
     * LATITUDE are written to the result, where the coordinates are put as strings rather than
     * doubles.
     */
    public static final String MAP = "map";
    public static final String FROM_TOPIC_RELEASE = "from_topic_release";
    public static final String ADDRESS = "address";
    public static final String ADDRESS_DETAIL = "addressdetail";
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    public static final String CITYCODE = "citycode";
    private Toolbar toolbar;
    private MapView mapView;
    private TextView emptyTv;
    private ListView listView, searchListView;
    private PoiSearchAdapter adapter, searchAdapter;
    private List<PoiItem> items = new ArrayList<>();
    private List<PoiItem> searchItems = new ArrayList<>();
    /**
     * Static, so it is shared by every instance of this activity and outlives any one of them. It
     * is set by getData, by either list click and by onPoiSearched, read by onMapScreenShot, and
     * reset to null in onDestroy and after a result is returned.
     */
    public static PoiItem selectedItem;
    /**
     * Supplied by the map through activate and cleared in deactivate; onLocationChanged forwards
     * each good fix to it.
     */
    private OnLocationChangedListener mListener;
    /**
     * Created in initMap, so initMap must run before initLocate or the my-location button can call
     * startLocation.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private ImageView myLocationBtn;
    /**
     * Last successful fix; the search button uses it as the search area when no preset place
     * exists.
     */
    private AMapLocation currentLocation;
    private AMap aMap;
    /**
     * Visibility of these panels is switched between map mode, keyword-search mode, empty-result
     * mode and offline mode.
     */
    private RelativeLayout mapLayout, bottomLayout, errorLayout, progressLayout, topSearchLayout, bottomErrorLayout;
    private ClearEditText clearEditText;
    private TextView searchTv;
    /**
     * 当前页面
     */
    private int currentPage = 0;
    /**
     * Poi查询条件类
     */
    private PoiSearch.Query query;
    /**
     * Poi查询对象
     */
    private PoiSearch poiSearch;
    /**
     * POI搜索得到的结果
     */
    private PoiResult poiResult;
    private boolean isFromTopicRelease;
    private GeocodeSearch geocoderSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: mapView.onCreate must receive the saved state before getMap is used,
        // getData must decide the preset path before initLocate, and initMap must create aMap and
        // the location client before initLocate uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        getData(getIntent());
        initView();
        initMap();
        initLocate();
    }

    /**
     * 获取intent传进来的数据
     */
    private void getData(Intent intent) {
        // Extras are read only when the flag is true; otherwise the static selectedItem keeps
        // whatever value it already holds.
        if (intent != null) {
            isFromTopicRelease = intent.getBooleanExtra(FROM_TOPIC_RELEASE, false);
            if (isFromTopicRelease) {//从话题选择地理位置
                String address = intent.getStringExtra(ADDRESS);
                String addressDetail = intent.getStringExtra(ADDRESS_DETAIL);
                double longitude = intent.getDoubleExtra(LONGITUDE, Double.POSITIVE_INFINITY);
                double latitude = intent.getDoubleExtra(LATITUDE, Double.POSITIVE_INFINITY);
                String cityCode = intent.getStringExtra(CITYCODE);
                // The preset place is built only when both coordinates differ from 0 and the
                // address text is non-empty.
                if (longitude != 0 && latitude != 0
                        && !TextUtils.isEmpty(address)) {
                    // The preset becomes a PoiItem with a null id, the address as title and the
                    // detail as snippet.
                    selectedItem = new PoiItem(null, new LatLonPoint(latitude, longitude), address, addressDetail);
                    selectedItem.setCityCode(cityCode);
                }
            }
        }
    }

    /**
     * Does nothing while offline, since initView has already shown the error layout. Without a
     * preset it shows a progress dialog and requests one fix, answered in onLocationChanged; with
     * one, it centres the map at zoom 17 on the preset and drops a marker there.
     */
    private void initLocate() {
        boolean isNetAvailable = TANetWorkUtil.isNetworkAvailable(this);
        if (isNetAvailable) {
            if (!isFromTopicRelease || selectedItem == null) {
                //启动定位
                showProgressDialog("正在定位");
                mLocationClient.startLocation();
            } else {
                aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(selectedItem.getLatLonPoint().getLatitude(), selectedItem.getLatLonPoint().getLongitude())));
                aMap.addMarker(new MarkerOptions()
                        .position(new LatLng(selectedItem.getLatLonPoint().getLatitude(), selectedItem.getLatLonPoint().getLongitude()))
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                                R.drawable.icon_mylocation)))
                        .draggable(false));
            }
        }
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // aMap is kept if already set, which happens when onNewIntent runs this again. A new
        // location client is created on every call, which is why onNewIntent destroys the old one
        // first.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.setLocationSource(this);
        aMap.setOnCameraChangeListener(this);
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        // One-shot mode: each startLocation call delivers a single fix and then stops.
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);

        UiSettings uisettings = aMap.getUiSettings();
        // The built-in button is hidden because myLocationBtn starts a fix instead.
        uisettings.setMyLocationButtonEnabled(false);
        uisettings.setZoomControlsEnabled(true);
        uisettings.setLogoPosition(0);
        // Enabling the my-location layer makes the map call activate with the listener that
        // onLocationChanged feeds.
        aMap.setMyLocationEnabled(true);

        // Answers the reverse-geocode queries sent from onCameraChangeFinish.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * Runs from onCreate and again from onNewIntent, rebinding every view and listener. The final
     * network check picks between the map layout and the error layout.
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setPadding(0, 0, 16, 0);
        toolbar.setTitle(R.string.action_choose_location);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        emptyTv = (TextView) findViewById(R.id.empty_img_tv);
        searchTv = (TextView) findViewById(R.id.search_tv);
        searchTv.setOnClickListener(this);
        bottomErrorLayout = (RelativeLayout) findViewById(R.id.bottom_error_layout);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new PoiSearchAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped place becomes the selection; the map is cleared of markers, zoomed to
                // 17, centred on it and given a single marker.
                selectedItem = adapter.getItem(position);
                adapter.notifyDataSetChanged();
                aMap.clear();
                aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(selectedItem.getLatLonPoint().getLatitude(), selectedItem.getLatLonPoint().getLongitude())));
                aMap.addMarker(new MarkerOptions()
                        .position(new LatLng(selectedItem.getLatLonPoint().getLatitude(), selectedItem.getLatLonPoint().getLongitude()))
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                                R.drawable.icon_mylocation)))
                        .draggable(false));
            }
        });
        searchListView = (ListView) findViewById(R.id.search_list);
        searchAdapter = new PoiSearchAdapter(this);
        searchListView.setAdapter(searchAdapter);
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedItem = searchAdapter.getItem(position);
                searchAdapter.notifyDataSetChanged();
                // Emptying the text fires onTextChanged's empty branch, which restores the map and
                // bottom list before the camera moves to the chosen result.
                clearEditText.setText("");
                searchListView.setVisibility(View.GONE);
                aMap.clear();
                aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(selectedItem.getLatLonPoint().getLatitude(), selectedItem.getLatLonPoint().getLongitude())));
                aMap.addMarker(new MarkerOptions()
                        .position(new LatLng(selectedItem.getLatLonPoint().getLatitude(), selectedItem.getLatLonPoint().getLongitude()))
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                                R.drawable.icon_mylocation)))
                        .draggable(false));
            }
        });
        searchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Hides the keyboard as soon as the user starts dragging the result list.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    hideKeyboard();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        clearEditText = (ClearEditText) findViewById(R.id.poupwindow_search_view);
        clearEditText.setHint("搜索");
        clearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // An empty box returns to map mode; any text shows the search button and result
                // list, but results arrive only after the button is pressed.
                if (TextUtils.isEmpty(s.toString())) {
                    searchTv.setVisibility(View.GONE);
                    searchListView.setVisibility(View.GONE);
                    emptyTv.setVisibility(View.GONE);
                    mapLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                } else {
                    searchTv.setVisibility(View.VISIBLE);
                    searchListView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        myLocationBtn = (ImageView) findViewById(R.id.myLocationBtn);
        myLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests a fresh one-shot fix without showing the progress dialog.
                mLocationClient.startLocation();
            }
        });
        mapView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // Returning false leaves the drag event unconsumed, so only the keyboard is
                // affected.
                hideKeyboard();
                return false;
            }
        });

        progressLayout = (RelativeLayout) findViewById(R.id.progress);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
        mapLayout = (RelativeLayout) findViewById(R.id.mapLayout);
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        topSearchLayout = (RelativeLayout) findViewById(R.id.top_search_layout);
        // Tapping the error panel relaunches this activity with SINGLE_TOP, carrying the current
        // selection and flag so the rebuild in onNewIntent can restore it.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(LocationActivity.this, LocationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (selectedItem != null) {
                    intent.putExtra(ADDRESS, selectedItem.getTitle());
                    intent.putExtra(ADDRESS_DETAIL, selectedItem.getSnippet());
                    intent.putExtra(LONGITUDE, selectedItem.getLatLonPoint().getLongitude());
                    intent.putExtra(LATITUDE, selectedItem.getLatLonPoint().getLatitude());
                }
                intent.putExtra(FROM_TOPIC_RELEASE, isFromTopicRelease);
                startActivity(intent);
            }
        });

        // Network state is sampled only here, when the views are built; later changes are not
        // tracked by this check.
        boolean isNetAvailable = TANetWorkUtil.isNetworkAvailable(this);
        if (!isNetAvailable) {
            Toast.makeText(this, getString(R.string.net_error_hint), Toast.LENGTH_SHORT).show();
            errorLayout.setVisibility(View.VISIBLE);
            topSearchLayout.setVisibility(View.GONE);
            mapLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.GONE);
            topSearchLayout.setVisibility(View.VISIBLE);
            mapLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        mListener = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch down or move outside the focused EditText's on-screen rectangle clears its focus
        // and hides the keyboard. Raw screen coordinates are used because getGlobalVisibleRect
        // reports screen positions. The event is passed on in every case.
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect r = new Rect();
                v.getGlobalVisibleRect(r);
                if (!r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    hideKeyboard(v);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery(String key, double latitude, double longitude, String cityCode) {
        progressLayout.setVisibility(View.VISIBLE);
        currentPage = 0;
        // Results are restricted to the listed POI categories and to the given city code.
        query = new PoiSearch.Query(key,
                "政府机构及社会团体|公司企业|商务住宅|科教文化服务|金融保险服务|公共设施|生活服务", cityCode);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）

        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        if (TextUtils.isEmpty(key)) {
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude),
                    8000));// 设置周边搜索的中心点以及区域
        }
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery(String key, AMapLocation location) {
        progressLayout.setVisibility(View.VISIBLE);
        currentPage = 0;
        query = new PoiSearch.Query(key,
                "政府机构及社会团体|公司企业|商务住宅|科教文化服务|金融保险服务|公共设施|生活服务", location.getCityCode());// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）

        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        if (TextUtils.isEmpty(key)) {
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(location.getLatitude(), location.getLongitude()),
                    8000));// 设置周边搜索的中心点以及区域
        }
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery(String key, PoiItem poiItem) {
        if (searchItems.isEmpty()) {
            progressLayout.setVisibility(View.VISIBLE);
        }
        currentPage = 0;
        query = new PoiSearch.Query(key,
                "政府机构及社会团体|公司企业|商务住宅|科教文化服务|金融保险服务|公共设施|生活服务", poiItem.getCityCode());// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）

        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        if (TextUtils.isEmpty(key)) {
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()),
                    8000));// 设置周边搜索的中心点以及区域
        }
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    public void getMapScreenShot(View view) {
        // The screenshot arrives asynchronously in onMapScreenShot.
        aMap.getMapScreenShot(this);
        aMap.invalidate();// 刷新地图
    }

    /**
     * Returns without a result if the bitmap or the selection is missing, leaving the screen open.
     * The file is named map_ plus a 14-digit yyyyMMddHHmmss timestamp with an .amap suffix under
     * the external storage root.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        if (bitmap == null || selectedItem == null) {
            return;
        }
        FileOutputStream fos;
        String filePath = Environment.getExternalStorageDirectory()
                + "/map_" + dateFormat.format(new Date()) + ".amap";
        try {
            fos = new FileOutputStream(filePath);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

            // Flush and close are wrapped separately so close is still tried when flush fails.
            try {
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // The result carries a thumbnail made from the bitmap, the file path, the selection's
        // title and snippet, and its coordinates as strings.
        ImageBean map = new ImageBean();
        BitmapFactory.decodeFile(filePath);
        map.setMiniMap(BitmapUtils.getMiniMap2(bitmap));
        map.setPath(filePath);
        Intent intent = new Intent();
        intent.putExtra(MAP, map);
        intent.putExtra(ADDRESS, selectedItem.getTitle());
        intent.putExtra(ADDRESS_DETAIL, selectedItem.getSnippet());
        intent.putExtra(LONGITUDE, String.valueOf(selectedItem.getLatLonPoint().getLongitude()));
        intent.putExtra(LATITUDE, String.valueOf(selectedItem.getLatLonPoint().getLatitude()));
        setResult(RESULT_OK, intent);
        finish();
        // Cleared after finish so a later launch does not start with this selection.
        selectedItem = null;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_choose_confirm) {
            getMapScreenShot(null);
            return true;
        }

        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getData(intent);
        //刷新页面
        initView();
        mLocationClient.onDestroy();
        initMap();
        initLocate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        mLocationClient.stopLocation();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_send_location, menu);
        boolean isNetAvailable = TANetWorkUtil.isNetworkAvailable(this);
        menu.findItem(R.id.action_choose_confirm).setEnabled(isNetAvailable);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        mLocationClient.onDestroy();
        dismissDialog();
        selectedItem = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        dismissDialog();
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            aMap.clear();
            currentLocation = amapLocation;
            aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude())));
            // Passes the fix to the map's my-location layer through the listener from activate.
            mListener.onLocationChanged(currentLocation);
            aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()))
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                            R.drawable.icon_mylocation)))
                    .draggable(false));
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        progressLayout.setVisibility(View.GONE);
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    // With no results, an empty search box shows the bottom error panel, while a
                    // keyword search hides the map and shows the empty-result text.
                    if (poiItems == null || poiItems.size() <= 0) {
                        Log.d("devuser", "POI 搜索无结果1");
                        if (TextUtils.isEmpty(clearEditText.getText().toString())) {
                            bottomErrorLayout.setVisibility(View.VISIBLE);
                        } else {
                            searchListView.setVisibility(View.GONE);
                            mapLayout.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.GONE);
                            emptyTv.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                    // Keyword results go to the search list and replace the map view; nearby
                    // results fall through to the bottom list.
                    if (!TextUtils.isEmpty(clearEditText.getText().toString())) {
                        searchItems = poiItems;
                        searchAdapter.setData(searchItems);
                        searchAdapter.notifyDataSetChanged();
                        mapLayout.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                        emptyTv.setVisibility(View.GONE);
                        return;
                    }
                    hideKeyboard();
                    items = poiItems;
                    // The current selection is put first and the first later entry with the same
                    // title is removed. Example: selection A and results [B, A, C] become [A*, B,
                    // A, C], and the match at index 2 is dropped, leaving [A*, B, C].
                    if (selectedItem != null) {
                        items.add(0, selectedItem);
                        for (int i = 1; i < items.size(); i++) {
                            if (items.get(i).getTitle().equals(selectedItem.getTitle())) {
                                items.remove(i);
                                break;
                            }
                        }
                    }
                    adapter.setData(items);
                    adapter.notifyDataSetChanged();
                    mapLayout.setVisibility(View.VISIBLE);
                    bottomErrorLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    // When there was no selection, the first nearby result becomes selected.
                    selectedItem = items.get(0);
                }
            } else {
                Log.d("devuser", "POI 搜索无结果2");
            }
        } else {
            Log.d("devuser", "POI 搜索出错");
        }
    }

    @Override
    public void onClick(View v) {
        // The search button needs the network. With a preset place it searches that place's city,
        // otherwise the current fix's city; with neither, it only restarts location and runs no
        // search.
        switch (v.getId()) {
            case R.id.search_tv:
                if (TANetWorkUtil.isNetworkAvailable(this)) {
                    hideKeyboard();
                    String searchContent = clearEditText.getText().toString();
                    if (isFromTopicRelease && selectedItem != null) {
                        doSearchQuery(searchContent, selectedItem);
                    } else if (currentLocation != null) {
                        doSearchQuery(searchContent, currentLocation);
                    } else {
                        initLocate();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.net_error_hint), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        Log.d("devuser", "onCameraChange");
        aMap.clear();
        aMap.addMarker(new MarkerOptions()
                .position(cameraPosition.target)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.icon_mylocation)))
                .draggable(false));
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Log.d("devuser", "onCameraChangeFinish");
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude), 200,
                "autonavi");
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        Log.d("devuser", "onGeocodeSearched");
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        Log.d("devuser", "onRegeocodeSearched");
        if (i == 1000) {
            doSearchQuery("", regeocodeResult.getRegeocodeQuery().getPoint().getLatitude(),
                    regeocodeResult.getRegeocodeQuery().getPoint().getLongitude(), regeocodeResult.getRegeocodeAddress().getCityCode());
        } else {
            bottomErrorLayout.setVisibility(View.VISIBLE);
            Toast.makeText(this, "查找坐标点附近位置失败", Toast.LENGTH_SHORT).show();
        }
    }
}
