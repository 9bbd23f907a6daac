/*
 * Shows one place on an AMap 2D map, using the name, detail and coordinates passed in the
 * launching Intent, and can save a screenshot of the map to a file. onCreate reads the extras in
 * getData, then runs initView, initListener, initMap and initData in that order. onNewIntent
 * repeats the same sequence and is reached when the error layout's retry click relaunches this
 * activity with FLAG_ACTIVITY_SINGLE_TOP. initMap also configures a one-shot, high-accuracy
 * location client, and any fix it reports recentres the map on the device. The activity's
 * lifecycle methods forward their calls to the MapView.
 */
package com.ralvalor.jxclient.jingxin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.ta.util.netstate.TANetWorkUtil;
import com.ralvalor.jxclient.R;
import com.ralvalor.jxclient.common.base.BaseActivity;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.UUID;

import xdja.com.simcoperate.bean.FileTalkMessageBean;
import xdja.com.simcoperate.bean.TalkMessageBean;

/**
 * @package com.ralvalor.jxclient.jingxin.activity
 */
public class LocationDetailActivity extends BaseActivity implements AMapLocationListener, LocationSource, AMap.OnMapScreenShotListener, Toolbar.OnMenuItemClickListener {

    private MapView mapView;
    private AMap aMap;

    private Toolbar toolbar;

    private TextView titleTv;
    private TextView addressTv;

    private ImageView myLocationBtn;
    private LinearLayout bottomLayout;
    private RelativeLayout errorLayout;
    private RelativeLayout mapLayout;
    /**
     * Set by activate and cleared by deactivate; onLocationChanged passes fixes through it to the
     * map's location layer.
     */
    private LocationSource.OnLocationChangedListener mListener = null;//定位监听器
    /**
     * Coordinates parsed from the Intent's string extras. They position the marker and the initial
     * camera, and the recentre button moves back to them.
     */
    private double longtitude;
    private double latitude;

    //定位
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * The forwarded message from the Intent. While it is non-null the send-location menu action
     * does nothing.
     */
    private TalkMessageBean messageBean;
    private String address;
    private String addressDetail;


    /**
     * Visibility is decided from network state at the moment of the call: offline shows only the
     * error layout. Because onNewIntent reruns this method, the retry click checks the network
     * again.
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setTitle(R.string.action_send_location);
        setSupportActionBar(toolbar);
        titleTv = (TextView) findViewById(R.id.titleTv);
        addressTv = (TextView) findViewById(R.id.addressTv);
        myLocationBtn = (ImageView) findViewById(R.id.myLocationBtn);

        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        mapLayout = (RelativeLayout) findViewById(R.id.mapLayout);

        if (!TANetWorkUtil.isNetworkAvailable(this)) {
            errorLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            mapLayout.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            mapLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_detail);
        mapView = (MapView) findViewById(R.id.mapview);
        // The MapView has to receive onCreate with the saved state before initMap calls getMap on
        // it.
        mapView.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // The extras are read first because initData displays them. With no Intent the fields
            // keep their defaults, 0.0 coordinates and null text.
            getData(intent);
        }
        initView();
        initListener();
        initMap();
        initData();
    }

    private void getData(Intent intent) {
        addressDetail = intent.getStringExtra("addressdetail");
        address = intent.getStringExtra("address");
        // The coordinates arrive as strings, and the retry click writes them back with
        // String.valueOf, so both ends must keep the same format.
        longtitude = Double.valueOf(intent.getStringExtra("longitude"));
        latitude = Double.valueOf(intent.getStringExtra("latitude"));
        messageBean = (FileTalkMessageBean) intent.getSerializableExtra("forward_msg");
    }

    private void initListener() {
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pans back to the Intent coordinates, not to the device fix, and changeLatLng keeps the
        // current zoom.
        myLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longtitude)));
            }
        });
        // Relaunches with the same extras. If this instance is on top, SINGLE_TOP delivers the
        // Intent to onNewIntent, which rebuilds the views, map and marker.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(LocationDetailActivity.this, LocationDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("addressdetail", addressDetail);
                intent.putExtra("address", address);
                intent.putExtra("longitude", String.valueOf(longtitude));
                intent.putExtra("latitude", String.valueOf(latitude));
                intent.putExtra("forward_msg", messageBean);
                LocationDetailActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Removes every marker, zooms to level 17, centres on the Intent coordinates and adds one
     * draggable marker there. Zoom and pan are separate camera moves, applied in that order.
     */
    private void initData() {
        titleTv.setText(address);
        addressTv.setText(addressDetail);
        //清除屏幕中所有的Marker
        aMap.clear();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longtitude)));
        aMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longtitude))
                .icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(getResources(),  R.drawable.icon_mylocation)))
                .draggable(true));
    }

    /**
     * aMap is fetched once and then reused. Any existing location client is stopped and destroyed
     * before a new one is built, so repeated calls from onNewIntent do not leave earlier clients
     * behind.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.setLocationSource(this);

        //初始化定位
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置只定位一次
        mLocationOption.setOnceLocation(true);

        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示
        uiSettings.setZoomControlsEnabled(true); // 设置默认缩放按钮是否显示
        uiSettings.setLogoPosition(0);//设置logo位置
        // Turning on the my-location layer makes the map call activate on the LocationSource
        // registered above, which hands over mListener.
        aMap.setMyLocationEnabled(true);
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        mListener = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        //停止定位
        mLocationClient.stopLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            aMap.clear();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
            mListener.onLocationChanged(aMapLocation);
            aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()))
                    .icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_mylocation)))
                    .draggable(true));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getData(intent);
        initView();
        initListener();
        initMap();
        initData();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only action_send_location is handled, and only when no message was forwarded. The method
        // always returns false.
        switch (item.getItemId()) {
            case R.id.action_send_location:
                if (messageBean == null)
                    getMapScreenShot(null);
                break;
        }
        return false;
    }

    /**
     * The screenshot is taken asynchronously, and the bitmap arrives later in onMapScreenShot
     * through this activity as the listener.
     */
    private void getMapScreenShot(View view) {
        aMap.getMapScreenShot(LocationDetailActivity.this);
        aMap.invalidate();//刷新地图
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        if (null == bitmap) {
            return;
        }
        FileOutputStream fos = null;
        try {
            String fileName = UUID.randomUUID().toString();
            fos = new FileOutputStream(TalkDetailActivity.fileFolder + fileName + ".amap");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            try {
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the map view and the location client built in initMap.
        super.onDestroy();
        mapView.onDestroy();
        mLocationClient.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView's own lifecycle calls are forwarded here and in onPause and
        // onSaveInstanceState, so the map follows the activity's state.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
