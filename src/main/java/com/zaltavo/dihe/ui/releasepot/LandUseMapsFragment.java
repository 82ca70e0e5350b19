/*
 * Lets the user pick a place on a Baidu map and hands it back as a new LandManpBean through
 * OnLandMapsDataListener. Each onResume builds the geocoder, the suggestion search and the
 * location client. The first location fix centers the map and, while isLocation is true, jumps to
 * a previously stored bean. Panning, typed searches and location fixes all write the shared
 * mLatitude, mLongitude and address text, and the last callback to run wins. Confirming converts
 * those coordinates with bd_decrypt, sends them, and pops the back stack.
 */
package com.zaltavo.dihe.ui.releasepot;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.BaiduAutoSearchAdapter;
import com.zaltavo.dihe.bean.Gps;
import com.zaltavo.dihe.bean.LandManpBean;
import com.zaltavo.dihe.utils.CoordinateUtil;
import com.zaltavo.dihe.utils.TDevice;
import com.zaltavo.dihe.widget.MainTitleView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * @ClassName: LandUseMapsFragment
 * @Description: 土地利用 添加地图位置
 */
public class LandUseMapsFragment extends Fragment implements View.OnClickListener, OnGetGeoCoderResultListener,
        AdapterView.OnItemClickListener {

    private MainTitleView mMapsTitle;
    private AutoCompleteTextView mEtInputSearch;
    private Button mBtnSearch;
    private TextureMapView mMapView;
    private TextView mTvAddress;
    private Button mBtnSure;
    private ImageButton mImbLocation;
    private ImageView mImvCenterMark;

    private Context mContext;
    /**
     * Last fix from the location listener; it is null until the first fix arrives, and
     * onLocateCurrentLocation restarts the client instead of drawing while it is null.
     */
    private BDLocation mDdLocation;
    private LandManpBean mLandManpBean;
    private BaiduMap mBaiduMap;
    private MyLocationConfiguration.LocationMode mCurrentMode;//定位图标显示方式
    private GeoCoder mSearch;//地址搜索
    private SuggestionSearch mSuggestionSearch = null;//在线搜索建议
    private LocationClient mLocClient;//基础服务 定位查询
    /**
     * Only the first fix of the fragment's life recenters the map (zoom 18); it is not reset on
     * resume, so later fixes leave the camera where the user put it.
     */
    private boolean isFirstLoc = true;// 是否首次定位
    public MyLocationListenner myListener = null;
    private BaiduAutoSearchAdapter sugAdapter = null;
    private OnLandMapsDataListener listener;

    private String mCity;
    private String strInputAddress;
    /**
     * Together with mLongitude, these are the coordinates sent on confirm, written by location
     * fixes, geocode and reverse-geocode results; 0 means not set, and confirm requires both to be
     * above 0.
     */
    private double mLatitude;//纬度
    private double mLongitude;//经度
    /**
     * Stays true until the location button is tapped; while true, every location fix calls
     * initSelectData and moves back to the stored bean.
     */
    private boolean isLocation = true;//是否定位显示地点

    /**
     * 创建LandUseMapsFragment.newInstance
     */
    public static LandUseMapsFragment newInstance(Context context, LandManpBean mLandManpBean,
                                                  String selectCity, OnLandMapsDataListener listener) {
        // Context and listener live only in fields, not in the arguments. If the system recreates
        // the fragment, the bean and city come back and onCreate takes the two from the activity.
        LandUseMapsFragment mFragment = new LandUseMapsFragment();
        mFragment.mContext = context;
        mFragment.listener = listener;
        Bundle bundle = new Bundle();
        bundle.putSerializable("LandManpBean", mLandManpBean);
        bundle.putString("city", selectCity);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLandManpBean = (LandManpBean) bundle.getSerializable("LandManpBean");
            mCity = bundle.getString("city");
        }
        if (mContext == null) {
            mContext = getActivity();
        }
        if (listener == null && getActivity() instanceof OnLandMapsDataListener) {
            listener = (OnLandMapsDataListener) getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_land_use_maps, container, false);
        // The root view's id matches no case in onClick, so clicks on it fall to the default
        // branch and do nothing.
        view.setOnClickListener(this);
        initView(view);
        return view;
    }

    /**
     * control 控制 点击事件
     */
    private void initView(View view) {
        mMapsTitle = (MainTitleView) view.findViewById(R.id.use_maps_title);
        mEtInputSearch = (AutoCompleteTextView) view.findViewById(R.id.et_input_search_maps);
        mBtnSearch = (Button) view.findViewById(R.id.btn_search_maps);
        mMapView = (TextureMapView) view.findViewById(R.id.mapView_maps);
        mTvAddress = (TextView) view.findViewById(R.id.tv_address_maps);
        mBtnSure = (Button) view.findViewById(R.id.btn_sure_maps);
        mImbLocation = (ImageButton) view.findViewById(R.id.imb_location_maps);
        mImvCenterMark = (ImageView) view.findViewById(R.id.imv_center_mark);

        mBaiduMap = mMapView.getMap();  //地图实例
        mBaiduMap.setMapType(1);   //设置地图类型
        // The listener calls onMapMoveFinish, which uses mSearch; mSearch is created later, in
        // initMap from onResume.
        mBaiduMap.setOnMapStatusChangeListener(statusListener);  //地图状态改变监听
        mBtnSearch.setOnClickListener(this);
        mBtnSure.setOnClickListener(this);
        mImbLocation.setOnClickListener(this);
        mEtInputSearch.setOnItemClickListener(this);
        mEtInputSearch.addTextChangedListener(new MyTextWatcher());

        mMapsTitle.setOnBackClickListener(new MainTitleView.onBackOnclickListener() {
            @Override
            public void onBackClick() {
                // Going back sends nothing to the listener; only the confirm button does.
                getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * 判断是否显示已选择的定位 LandManpBean 地图实体类
     */
    private void initSelectData() {
        // A bean counts as a stored selection only when both coordinates are strictly positive;
        // zero or negative values are ignored.
        if (mLandManpBean != null && mLandManpBean.getmLongitude() > 0 && mLandManpBean.getmLatitude() > 0) {
            //百度坐标转换
            Gps gp = CoordinateUtil.bd_encrypt(mLandManpBean.getmLatitude(), mLandManpBean.getmLongitude());
            mLatitude = gp.getWgLat();
            mLongitude = gp.getWgLon();
            // After centering at zoom 20 on the stored point, a reverse geocode of the same point
            // refreshes the address text and the coordinate fields from the result.
            onSetMapCenter(mLatitude, mLongitude, 20);
            LatLng ll = new LatLng(mLatitude, mLongitude);
            onMapMoveFinish(ll);
        }
    }

    /**
     * 地图初始化，定位
     */
    private void initMap() {
        // Runs on every onResume and creates new GeoCoder, SuggestionSearch and LocationClient
        // objects; onResume destroys the previous ones first.
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL; //设置地图定位显示类型 普通态
        mMapView.showScaleControl(false);   //不显示比例尺控件
        //初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        myListener = new MyLocationListenner();
        //百度地理在线 搜索
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(mSuggestionResultListener);
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(mContext);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        mBaiduMap.setMyLocationEnabled(true);//启动定位
        option.setOpenGps(true); // 开启GPS
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Although a 1000 ms interval is set, the listener stops the client after each fix, so
        // each start() yields about one fix.
        option.setScanSpan(1000); // 设置扫描间隔，单位是毫秒
        option.setIsNeedAddress(true); //需要地址信息
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imb_location_maps:  //定位按钮点击事件
                onLocateCurrentLocation();
                break;

            case R.id.btn_sure_maps:    //确定发送地图定位地址
                onAddressDataCallback();
                break;

            case R.id.btn_search_maps:  //搜索定位地址
                onSearchAddressLocation();
                mEtInputSearch.dismissDropDown();
                TDevice.hideSoftKeyboard(mBtnSearch);
                break;

            default:
                break;
        }
    }

    /**
     * 回调界面地址选择值
     */
    private void onAddressDataCallback() {
        // The text is whatever the last reverse geocode, geocode or location callback wrote there.
        String strAddressName = mTvAddress.getText().toString();
        if (StringUtils.isEmpty(strAddressName)) {//判断当前地址是否为空
            ViewInject.toast("当前地址无法识别");
        } else if (listener != null && mLatitude > 0 && mLongitude > 0) {//定位地址数据传入上层
            // This local shadows the field, so the bean loaded from the arguments is left
            // unchanged.
            LandManpBean mLandManpBean = new LandManpBean();
            // bd_decrypt here is the counterpart of the bd_encrypt applied to the stored bean in
            // initSelectData.
            Gps gp = CoordinateUtil.bd_decrypt(mLatitude, mLongitude);
            mLandManpBean.setAddressName(strAddressName);
            mLandManpBean.setmLatitude(gp.getWgLat());
            mLandManpBean.setmLongitude(gp.getWgLon());
            listener.onLandMapsData(mLandManpBean);
            getFragmentManager().popBackStack();
        }
    }

    /**
     * 输入框地名 地址定位
     */
    private void onSearchAddressLocation() {
        // Kept in a field so onGetGeoCodeResult can show the same text once the result arrives.
        strInputAddress = mEtInputSearch.getText().toString();
        StringBuffer regionAddress = new StringBuffer();
        if (!StringUtils.isEmpty(strInputAddress)) {
            //拼接 所在城市 + 政府 + 输入名称
            String[] arrAddress = strInputAddress.split("-"); //获取用户选择的地址
            for (int i = 0; i < arrAddress.length; i++) {
                if (i == 0) {
                    mCity = arrAddress[0];
                    regionAddress.append(arrAddress[0] + getString(R.string.address_government));
                } else {
                    if (i == 1) {
                        regionAddress.setLength(arrAddress[0].length());
                    }
                    regionAddress.append(arrAddress[i]);
                }
            }
            //Geo搜索
            mSearch.geocode(new GeoCodeOption().city(mCity).address(regionAddress.toString()));
        }
    }

    /**
     * 定位当前地址
     */
    private void onLocateCurrentLocation() {
        // Turning isLocation off keeps later fixes from jumping back to the stored selection.
        isLocation = false;
        if (mDdLocation == null) {
            mLocClient.start();
            return;
        }
        MyLocationData myLocationData = new MyLocationData.Builder()
                .accuracy(mDdLocation.getRadius())   //获取精度信息
                .direction(100).latitude(mDdLocation.getLatitude()) //获取纬度信息
                .longitude(mDdLocation.getLongitude()) //获取经度信息
                .build();
        //配置定位图层显示方式 定位数据绑定
        mBaiduMap.setMyLocationData(myLocationData);
        // The animation fires statusListener, whose reverse geocode can later overwrite the
        // address text set below.
        onSetMapCenter(mDdLocation.getLatitude(), mDdLocation.getLongitude(), 20);
        //设置定位图层配置信息，只有先允许定位图层后设置定位图层配置信息才会生效
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration
                (mCurrentMode, true, null));
        // Street comes from getAddress() only when it is non-null, otherwise an empty string is
        // used.
        String locationAddress = mDdLocation.getCity() + mDdLocation.getDistrict()
                + (mDdLocation.getAddress() != null ? mDdLocation.getAddress().street : "");
        // With no city in the fix, the text is left unchanged and the client is started again for
        // a new fix.
        if (!StringUtils.isEmpty(mDdLocation.getCity())) {
            mImbLocation.setSelected(true);
            mTvAddress.setVisibility(View.VISIBLE);
            mTvAddress.setText(locationAddress);
        } else {
            mLocClient.start();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // By the time this runs, the chosen "city-district-key" suggestion is in the input box, so
        // the same split-and-geocode path as the search button is used.
        onSearchAddressLocation();
        TDevice.hideSoftKeyboard(mBtnSearch);
    }

    /**
     * 输入在线搜索服务监听事件
     */
    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A suggestion request goes out on every text change, with the whole input used as
            // keyword and the current city as city.
            mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                    .keyword(s.toString()).city(mCity));
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * 动画结束方法回调:获取正确的屏幕显示中心点
     * 定位屏幕中心点 调用发起逆地理编码请求 获取坐标、地名地址
     */
    BaiduMap.OnMapStatusChangeListener statusListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
            // Every intermediate status during a drag sends its own reverse-geocode request, not
            // just the final one.
            onMapMoveFinish(mapStatus.target);
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            onMapMoveFinish(mapStatus.target);
        }
    };

    /**
     * 反向地理编码求请求方法
     *
     * @param target
     */
    private void onMapMoveFinish(LatLng target) {
        // The request is asynchronous; its result goes to onGetReverseGeoCodeResult.
        ReverseGeoCodeOption reverseG = new ReverseGeoCodeOption();
        reverseG.location(target);
        mSearch.reverseGeoCode(reverseG);
    }

    /**
     * 发起地理编码搜索请求回调
     *
     * @param geoCodeResult
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // On failure, a toast is shown and the map, coordinates and address text stay as they
        // were.
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(mContext, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        // Removes all overlays, then moves the center to the geocoded point, which also fires
        // statusListener.
        mBaiduMap.clear();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(geoCodeResult.getLocation()));
        mLatitude = geoCodeResult.getLocation().latitude;
        mLongitude = geoCodeResult.getLocation().longitude;
        mTvAddress.setVisibility(View.VISIBLE);
        // Shows the user's typed text, not an address name from the geocoder.
        mTvAddress.setText(strInputAddress);
        String.format("纬度：%f 经度：%f", geoCodeResult.getLocation().latitude, geoCodeResult.getLocation().longitude);
    }

    /**
     * 发起逆地理编码请求回调
     *
     * @param reverseGeoCodeResult
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // Coordinates and address are updated independently; a result without a location keeps the
        // old coordinates but can still update the text.
        if (reverseGeoCodeResult != null) {
            if (reverseGeoCodeResult.getLocation() != null) {
                mLatitude = reverseGeoCodeResult.getLocation().latitude;
                mLongitude = reverseGeoCodeResult.getLocation().longitude;
            }
            if (reverseGeoCodeResult.getAddressDetail() != null) {
                // This local shadows the mCity field, so the city used for suggestions stays as it
                // was.
                String mCity = reverseGeoCodeResult.getAddressDetail().city;
                String mDistrict = reverseGeoCodeResult.getAddressDetail().district;
                String mStreet = reverseGeoCodeResult.getAddressDetail().street;
                String mStreetNumber = reverseGeoCodeResult.getAddressDetail().streetNumber;
                mTvAddress.setVisibility(View.VISIBLE);
                mTvAddress.setText(mCity + mDistrict + mStreet + mStreetNumber);
            }
        }
    }

    /**
     * 自定义中心点方法
     *
     * @param latitude
     * @param longitude
     * @param mZoom
     */
    private void onSetMapCenter(double latitude, double longitude, float mZoom) {
        LatLng ll = new LatLng(latitude, longitude);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(mZoom);
        // The animated change fires statusListener, which reverse-geocodes the new center.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // mMapView is set to null in onDestroy, so fixes arriving after that are ignored.
            if (bdLocation == null || mMapView == null) {
                return;
            }

            //设置地图状态改变监听
            mBaiduMap.setOnMapStatusChangeListener(statusListener);

            mDdLocation = bdLocation;
            mLatitude = bdLocation.getLatitude();
            mLongitude = bdLocation.getLongitude();
            mTvAddress.setVisibility(View.VISIBLE);
            if (bdLocation.getAddress() != null) {
                mTvAddress.setText(bdLocation.getAddress().address);
            }

            //首次定位时移动地图中心
            if (isFirstLoc) {
                isFirstLoc = false;
                onSetMapCenter(bdLocation.getLatitude(), bdLocation.getLongitude(), 18);
            }
            // Stopping after each fix means a new fix needs another start(), as
            // onLocateCurrentLocation does.
            mLocClient.stop();
            //显示已选择的地址
            if (isLocation) {
                // The fix has already centered at zoom 18 if it was the first one; a valid stored
                // bean then moves the map to zoom 20 on that point.
                initSelectData();
            }
        }
    }

    /**
     * 设置搜索建议列表
     */
    private void setSuggesAdapter(SuggestionResult res) {
        // Each suggestion becomes "city-district-key", with empty parts left out. For example,
        // empty city, district "D" and key "K" give "D-K", and onSearchAddressLocation then treats
        // "D" as the city.
        List<String> suggest = new ArrayList<>();
        for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
            StringBuffer stringBuffer = new StringBuffer();
            if (!StringUtils.isEmpty(info.city)) {
                stringBuffer.append(info.city);
                stringBuffer.append("-");
            }

            if (!StringUtils.isEmpty(info.district)) {
                stringBuffer.append(info.district);
                stringBuffer.append("-");
            }

            if (!StringUtils.isEmpty(info.key)) {
                stringBuffer.append(info.key);
            }
            suggest.add(stringBuffer.toString());
        }
        // A new adapter is built for every result set, replacing the previous list.
        sugAdapter = new BaiduAutoSearchAdapter(getActivity(), R.layout.wt_baidu_pio_list_item, suggest);
        mEtInputSearch.setAdapter(sugAdapter);
        mEtInputSearch.setThreshold(1);  //1个字符开始查询
        sugAdapter.notifyDataSetChanged(); //通知更新数据
    }

    private OnGetSuggestionResultListener mSuggestionResultListener = new OnGetSuggestionResultListener() {

        @Override
        public void onGetSuggestionResult(SuggestionResult suggestionResult) {
            // A null result leaves the current suggestion list in place.
            if (suggestionResult != null) {
                setSuggesAdapter(suggestionResult);
            }
        }
    };

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    /**
     * On the first resume mSearch is null and nothing is released; on later resumes the old search
     * objects are destroyed and the client is stopped before initMap recreates them.
     */
    @Override
    public void onResume() {
        mMapView.onResume();
        if (mSearch != null) {
            mSearch.destroy();
            mSuggestionSearch.destroy();
            mLocClient.stop();
        }
        initMap();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        mSuggestionSearch.destroy();
        myListener = null;
        mLocClient.stop(); //退出是停止定位服务
        mMapView.onDestroy();
        mSearch.destroy();
        mBaiduMap.setMyLocationEnabled(false);  //关闭定位图层
        mMapView = null;
        super.onDestroy();
    }

    /**
     * 数据回调接口
     */
    public interface OnLandMapsDataListener {
        /**
         * Called once per confirm, with the address text and the coordinates after bd_decrypt; the
         * fragment pops itself right after.
         */
        void onLandMapsData(LandManpBean manpBean);
    }
}
