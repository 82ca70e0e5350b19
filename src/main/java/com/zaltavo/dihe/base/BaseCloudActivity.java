/*
 * Base activity that hosts a Baidu MapView and can follow the device's location on it. A subclass
 * sets a layout containing R.id.baidu_map, then calls initView and, if it wants positioning,
 * userLocation, in that order. The inner UserLocationListener receives each fix and writes it into
 * protected fields (latLng, locationCity, latitude, longitude) that subclasses read. It also moves
 * the map's location marker, and centres the camera only for the first fix. The lifecycle
 * overrides forward resume, pause and destroy to the MapView and stop the location client.
 */
package com.zaltavo.dihe.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.zaltavo.dihe.R;

public class BaseCloudActivity extends AppCompatActivity {
    protected MapView mMapView;
    protected BaiduMap mBaiduMap;
    protected UserLocationListener locationListener;
    /**
     * Package-private and stays null until userLocation runs, which is why onDestroy checks it
     * before stopping.
     */
    LocationClient mLocClient;
    protected LatLng latLng;
    protected String locationCity;
    protected double latitude,longitude;
    /**
     * Read and cleared by the listener, so the camera jumps to the user only once per activity
     * instance and later fixes leave the user free to pan.
     */
    boolean isFirstLoc = true; // 是否首次定位

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * findViewById looks only in the current content view, so setContentView must come first.
     * Without R.id.baidu_map, mMapView is null and getMap throws.
     */
    public void initView() {
        locationListener=new UserLocationListener();
        mMapView = (MapView) findViewById(R.id.baidu_map);
        mBaiduMap = mMapView.getMap();


    }

    /**
     * Depends on initView: mBaiduMap and locationListener are both created there, and a null
     * mBaiduMap throws on the first call below.
     */
    public void userLocation() {
        mLocClient = new LocationClient(this);
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, false, null
        ));
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setScanSpan(100);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * mMapView is used without a null check here, in onPause and in onDestroy, so initView must
     * have run before the activity resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistering and stopping before super.onDestroy keeps further fixes from reaching a
        // listener whose map is being torn down.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(locationListener);
            mLocClient.stop();
        }
        super.onDestroy();
        mMapView.onDestroy();
    }


    public class UserLocationListener implements BDLocationListener{

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null || mMapView == null)
                return;

            latLng = new LatLng(bdLocation.getLatitude(),
                    bdLocation.getLongitude());

            // Stores the city code from the fix, not a city name.
            locationCity = bdLocation.getCityCode();
            latitude=bdLocation.getLatitude();
            longitude=bdLocation.getLongitude();

            // Heading is fixed at 100 rather than taken from the fix. Accuracy comes from the fix
            // radius.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .direction(100).latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc)
            {
                isFirstLoc=false;
                LatLng ll = new LatLng(bdLocation.getLatitude(),
                        bdLocation.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newMapStatus(builder.build()));
            }

        }
    }
}
