/*
 * Shows one supply item on a Baidu map and lets the user browse other supplies near it within a
 * chosen radius. The item arrives as an intent extra, and onRequestSupplyList posts a JSON query
 * for the current page and radius. The callback replaces supplyDataList, drops the item itself
 * from it, and rebuilds the swipeable card pager through supplyListHalf. While the distance panel
 * llyt is visible, mapAddView docks the card pager at the bottom of the map and addMark drops one
 * marker per supply with coordinates; removeMark takes both away again. Pager swipes and marker
 * taps keep each other in step: the selected marker turns blue, the previous one turns green, and
 * the map recentres on it.
 */
package com.zaltavo.dihe.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zaltavo.dihe.AppContext;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.HotCenterViewPaperAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.SupplyDataListModel;
import com.zaltavo.dihe.upBean.CloudSupplyListBean;
import com.zaltavo.dihe.utils.UiUtils;
import com.zaltavo.dihe.vo.CloudSupplyVo;
import com.zaltavo.dihe.vo.SupplyDeatilVo;
import com.zaltavo.dihe.vo.TabsModel;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * @desc 查看地图
 */
public class SupplyNearlyActivity extends KJActivity implements BaiduMap.OnMarkerClickListener {

    /**
     * Nearby-range codes sent as nearbyType in the list request; each pairs with one of the zoom
     * levels below.
     */
    private static final String NT_1KM = "NT_1KM";   // 1公里
    private static final String NT_5KM = "NT_5KM";   // 5公里
    private static final String NT_25KM = "NT_25KM";   // 25公里
    private static final String NT_125KM = "NT_125KM";     // 125公里

    /**
     * Zoom used when centring on a nearby marker for each range; a wider radius gets a lower zoom
     * so that more area fits on screen.
     */
    private static final int NT_1KM_ZOOM = 15;   // 1公里
    private static final int NT_5KM_ZOOM = 13;   // 5公里
    private static final int NT_25KM_ZOOM = 11;   // 25公里
    private static final int NT_125KM_ZOOM = 8;     // 125公里
    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;
    @BindView(click = true, id = R.id.title_bar_back)
    private LinearLayout llytBack;
    @BindView(click = true, id = R.id.supply_nearly_iv_distance)
    private ImageView ivDistance;
    @BindView(id = R.id.supply_nearly_llyt)
    private LinearLayout llyt;
    @BindView(click = true, id = R.id.supply_nearly_tv_1)
    private CheckedTextView ctvOne;
    @BindView(click = true, id = R.id.supply_nearly_tv_5)
    private CheckedTextView ctvTwo;
    @BindView(click = true, id = R.id.supply_nearly_tv_25)
    private CheckedTextView ctvThree;
    @BindView(click = true, id = R.id.supply_nearly_tv_125)
    private CheckedTextView ctvFour;
    @BindView(click = true, id = R.id.supply_nearly_iv_other_more)
    private ImageView ivOterMore;
    @BindView(click = true, id = R.id.supply_nearly_iv_location)
    private ImageView ivLocation;

    /**
     * 10dp in pixels, used by setLocationPosition to adjust the map's bottom padding.
     */
    private int mLayoutHeiht;
    /**
     * One-based page number sent with each request; a range button resets it to 1 and the more
     * button wraps it back to 1 after pageTotal.
     */
    private int page = 1;
    /**
     * Page count from the last successful response; it stays 0 until then.
     */
    private int pageTotal;
    /**
     * Height of the on-screen navigation keys from UiUtils, added to the map's bottom padding so
     * controls clear them.
     */
    private int hasSoftKeysHeight;
    private MapView mMapView;
    /**
     * Marker of the viewed item itself; onMarkerClick tells it apart from the nearby markers by
     * reference.
     */
    private Marker mMarker;
    /**
     * Built the first time the item's own marker is tapped and reused after that; the map click
     * listener hides it.
     */
    private InfoWindow mInfoWindow;
    private BaiduMap mBaiduMap;
    private MarkerOptions mos;
    /**
     * Vertical offset used to lift the info window above the item's marker.
     */
    private int markerHeight;
    /**
     * Green icon for unselected nearby markers; newDescriptor below is the blue icon for the
     * selected one. Both are rebuilt when null or when their bitmap is gone, because removeMark
     * recycles marker icon bitmaps.
     */
    private BitmapDescriptor mDescriptor;
    private BitmapDescriptor newDescriptor;
    /**
     * The nearby marker drawn blue right now, kept so the next selection can repaint it green;
     * removeMark clears it.
     */
    private Marker odlMarker;
    /**
     * Pager index whose marker addMark draws blue and centres on; supplyListHalf resets it to 0
     * and onPageSelected updates it.
     */
    private int currentPosition;

    private SupplyDeatilVo supplyDeatilVo;
    private View supplyDetailHalfView;
    private ViewPager vpSupplyDetailHalf;
    private HotCenterViewPaperAdapter hotCenterViewPaperAdapter;
    /**
     * Request helper for the list queries; onDestroy cancels anything still pending through it.
     */
    private KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(2);
    /**
     * Current range code and zoom, kept so the more button pages within the same range and so
     * recentring uses that range's zoom.
     */
    private String currentNearbyType = NT_1KM; // 默认1公里
    private int currentNearbyTypeZoom = NT_1KM_ZOOM; // 1公里

    /**
     * Nearby markers in the order of supplyDataList, but entries without usable coordinates are
     * skipped, so a marker's index here can differ from its list index.
     */
    private List<Marker> bDtPlotMessagekList = new ArrayList<>();
    /**
     * Current page of nearby supplies minus the viewed item; pager pages map one to one onto its
     * entries.
     */
    private ArrayList<SupplyDataListModel> supplyDataList = new ArrayList<>();

    @Override
    public void setRootView() {
        // Inflates the layout and computes the two pixel values used later for the map padding.
        setContentView(R.layout.activity_supply_nearly);
        hasSoftKeysHeight = UiUtils.getBottomStatusHeight(this);
        mLayoutHeiht = UiUtils.dip2px(this, 10);
    }

    @Override
    public void initWidget() {
        // Sets up the map, puts the item's own marker at its Baidu coordinates and centres there
        // at the 1 km zoom. It also inflates the card view that mapAddView attaches later.
        // supplyDeatilVo must already be set by initData; bd_lat and bd_lng go through
        // Double.parseDouble, so a null or non-numeric value throws here.
        super.initWidget();
        tvTitle.setText("查看地图");
        mMapView = (MapView) findViewById(R.id.supply_nearly_map);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        MapStatus mMapStatus;
        MapStatusUpdate mMapStatusUpdate;
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Removes the MapView's child at index 1; this throws if the map view has fewer than two
        // children.
        mMapView.removeViewAt(1);
        mBaiduMap.setOnMarkerClickListener(this);
        // A tap on empty map closes the item's info window. A POI tap is not consumed.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (mInfoWindow != null) {
                    mBaiduMap.hideInfoWindow();
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.ic_supply_nearly_location);
        // The marker icon is made from a view rather than a resource; zIndex 13 matches the nearby
        // markers that addMark creates.
        BitmapDescriptor descripto = BitmapDescriptorFactory.fromView(imageView);
        LatLng latLng = new LatLng(Double.parseDouble(supplyDeatilVo.getBase().getBd_lat()), Double.parseDouble(supplyDeatilVo.getBase().getBd_lng()));
        mos = new MarkerOptions().position(latLng).icon(descripto).zIndex(13).draggable(false);
        mos.animateType(MarkerOptions.MarkerAnimateType.grow);
        // 在地图上添加Marker，并显示
        mMarker = (Marker) mBaiduMap.addOverlay(mos);
        markerHeight = imageView.getHeight();
        mMapStatus = new MapStatus.Builder().target(latLng).zoom(NT_1KM_ZOOM).build();
        mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);

        // Inflated with no parent, because mapAddView adds it to mMapView and removeMark takes it
        // off again; the pager inside it gets a new adapter on each response.
        supplyDetailHalfView = LayoutInflater.from(this).inflate(R.layout.f_supply_half_detail, null);
        vpSupplyDetailHalf = (ViewPager) supplyDetailHalfView.findViewById(R.id.vp_supply_list);

    }

    @Override
    public void initData() {
        // Reads the item passed in the intent and asks for the first page of the 1 km range
        // straight away.
        super.initData();
        supplyDeatilVo = (SupplyDeatilVo) getIntent().getSerializableExtra("supplyDeatilVo");
        onRequestSupplyList(NT_1KM);
    }

    /**
     * Builds the query from the item's geohash and id, with a page size of 12 and fixed map type,
     * level and API version. Fastjson turns it into a JSON body that is posted to
     * J_MAP_SUPPLY_LIST, and supplyListCallBack receives the reply. A null geohash or id is sent
     * as the text "null", because the values are joined with an empty string.
     */
    public void onRequestSupplyList(String nearbyType) {
        CloudSupplyListBean cloudSupplyListBean = new CloudSupplyListBean();
        cloudSupplyListBean.setPage(page + "");
        cloudSupplyListBean.setPageSize("12");
        cloudSupplyListBean.setNearbyType(nearbyType);
        cloudSupplyListBean.setSupplyGeohash(supplyDeatilVo.getBase().getGeohash() + "");
        cloudSupplyListBean.setSupplyId(supplyDeatilVo.getBase().getId() + "");
        cloudSupplyListBean.setMapType("MT_BAIDU");
        cloudSupplyListBean.setLevel("12");
        cloudSupplyListBean.setApiVersion("v300");

        HttpParams httpParams = new HttpParams();
        httpParams.putHeaders("Content-type", "application/json");
        String rawJson = JSON.toJSONString(cloudSupplyListBean);
        httpParams.putJsonParams(rawJson);
        kjHttpConnectionNew.initPostJMap(httpParams, AppConfig.J_MAP_SUPPLY_LIST, supplyListCallBack, true, false);
    }

    /**
     * Only code "40001" counts as success. Any other code, and onFailure, leave the list, markers
     * and pager as they were.
     */
    private HttpCallBack supplyListCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            CloudSupplyVo supplyDataVo = JSON.parseObject(t, CloudSupplyVo.class);
            if (supplyDataVo != null && "40001".equals(supplyDataVo.getCode())) {
                if (supplyDataVo.getData() != null) {
                    List<SupplyDataListModel> listModels = supplyDataVo.getData().getListInfo();
                    if (listModels != null) {
                        // Replaces the list and then drops the first entry whose id, compared as a
                        // string, matches the viewed item, so the item is not shown twice.
                        // Example: item id "57" and ids 12, 57, 90 give a list of 12, 90 and a
                        // two-page pager.
                        supplyDataList.clear();
                        supplyDataList.addAll(listModels);
                        for (int i = 0; i < supplyDataList.size(); i++) {
                            if (supplyDeatilVo.getBase().getId().equals("" + supplyDataList.get(i).getId())) {
                                supplyDataList.remove(i);
                                break;
                            }
                        }
                        if (supplyDataList != null) {
                            supplyListHalf();
                        }
                    }
                    // pageTotal is updated even when listInfo is null, which drives where the more
                    // button wraps.
                    pageTotal = supplyDataVo.getPagePages();
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);

        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.supply_nearly_iv_distance:
                // The panel counts as open when llyt is visible. Closing it animates it shut,
                // hides the more button and removes the card and markers. Opening it reverses this
                // and redraws them for the current list.
                if (llyt.getVisibility() == View.VISIBLE) {
                    distanceAnimation(1f, 0f);
                    ivOterMore.setVisibility(View.GONE);
                    removeMark();
                } else {
                    distanceAnimation(0f, 1f);
                    ivOterMore.setVisibility(View.VISIBLE);
                    mapAddView();
                    addMark();
                }
                break;
            // Each range button checks only itself, records its range code and zoom, goes back to
            // page 1 and asks again. New markers appear in supplyListHalf only while the panel is
            // open.
            case R.id.supply_nearly_tv_1:
                ctvOne.setChecked(true);
                ctvTwo.setChecked(false);
                ctvThree.setChecked(false);
                ctvFour.setChecked(false);
                currentNearbyType = SupplyNearlyActivity.NT_1KM;
                currentNearbyTypeZoom = SupplyNearlyActivity.NT_1KM_ZOOM;
                page = 1;
                onRequestSupplyList(currentNearbyType);
                break;
            case R.id.supply_nearly_tv_5:
                ctvOne.setChecked(false);
                ctvTwo.setChecked(true);
                ctvThree.setChecked(false);
                ctvFour.setChecked(false);
                currentNearbyType = SupplyNearlyActivity.NT_5KM;
                currentNearbyTypeZoom = SupplyNearlyActivity.NT_5KM_ZOOM;
                page = 1;
                onRequestSupplyList(currentNearbyType);
                break;
            case R.id.supply_nearly_tv_25:
                ctvOne.setChecked(false);
                ctvTwo.setChecked(false);
                ctvThree.setChecked(true);
                ctvFour.setChecked(false);
                currentNearbyType = SupplyNearlyActivity.NT_25KM;
                currentNearbyTypeZoom = SupplyNearlyActivity.NT_25KM_ZOOM;
                page = 1;
                onRequestSupplyList(currentNearbyType);
                break;
            case R.id.supply_nearly_tv_125:
                ctvOne.setChecked(false);
                ctvTwo.setChecked(false);
                ctvThree.setChecked(false);
                ctvFour.setChecked(true);
                currentNearbyType = SupplyNearlyActivity.NT_125KM;
                currentNearbyTypeZoom = SupplyNearlyActivity.NT_125KM_ZOOM;
                page = 1;
                onRequestSupplyList(currentNearbyType);
                break;
            case R.id.supply_nearly_iv_other_more:
                // Steps to the next page and wraps around. Example: with pageTotal 3, page 3 goes
                // to 4, which is more than 3, so page 1 is asked for again. While pageTotal is
                // still 0, every press asks for page 1.
                page++;
                if (page > pageTotal) {
                    page = 1;

                }
                onRequestSupplyList(currentNearbyType);
                break;
            case R.id.supply_nearly_iv_location:
                // Switches between the normal and satellite map types; any other map type is left
                // as it is.
                if (BaiduMap.MAP_TYPE_NORMAL == mBaiduMap.getMapType()) {
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                } else if (BaiduMap.MAP_TYPE_SATELLITE == mBaiduMap.getMapType()) {
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                }
                break;
            case R.id.title_bar_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Scales llyt horizontally from fromX to toX over 500 ms, pivoting on its left edge and
     * keeping its height. fillAfter keeps the final scale. The start callback makes the panel
     * visible so that the opening animation can be seen. The end callback hides it after closing
     * (fromX 1) and leaves it visible after opening (fromX 0). Other fromX values change nothing
     * at the end.
     */
    public void distanceAnimation(float fromX, float toX) {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromX, toX, 1f, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        scaleAnimation.setDuration(500);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (llyt.getVisibility() == View.GONE) {
                    llyt.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (fromX == 1) {
                    llyt.setVisibility(View.GONE);
                } else if (fromX == 0) {
                    llyt.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        llyt.startAnimation(animationSet);
    }

    /**
     * Clears the old markers and card, puts the selection back on the first entry, and builds one
     * card per list entry through setData in list order, so page i shows supplyDataList entry i.
     */
    private void supplyListHalf() {
        removeMark();
        currentPosition = 0;
        ArrayList<View> mviewsTmp = new ArrayList<View>();
        for (int i = 0; i < supplyDataList.size(); i++) {
            setData(mviewsTmp, i);
        }

        hotCenterViewPaperAdapter = new HotCenterViewPaperAdapter(mviewsTmp);
        // Keeps every page alive off screen. The negative 35dp margin makes neighbouring cards
        // overlap the edges of the centred one.
        vpSupplyDetailHalf.setOffscreenPageLimit(mviewsTmp.size());
        vpSupplyDetailHalf.setPageMargin(-(UiUtils.dip2px(this, 35)));
        vpSupplyDetailHalf.setAdapter(hotCenterViewPaperAdapter);
        vpSupplyDetailHalf.setPageTransformer(false, new CenterZoomTransformer());
        // Markers and the card are only put back while the panel is open; otherwise opening the
        // panel later adds them.
        if (llyt.getVisibility() == View.VISIBLE) {
            mapAddView();
            addMark();
        }
        vpSupplyDetailHalf.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                SupplyDataListModel supplyDataListModel = supplyDataList.get(position);
                SupplyDataListModel Plokdata;
                currentPosition = position;
                // Starts with the marker at the same index, then prefers the one whose extra info
                // carries the same supply id. The ids are needed because entries without
                // coordinates have no marker, which shifts the indexes.
                Marker marker = position < bDtPlotMessagekList.size() ? bDtPlotMessagekList.get(position) : null;
                for (int i = 0; i < bDtPlotMessagekList.size(); i++) {
                    Plokdata = (SupplyDataListModel) bDtPlotMessagekList.get(i).getExtraInfo().getSerializable("supplyDataListModel");
                    if (Plokdata.getId() == supplyDataListModel.getId()) {
                        marker = bDtPlotMessagekList.get(i);
                        break;
                    }
                }
                // When a marker is found, the previous one turns green, this one turns blue and
                // moves to the top, and the map recentres on it with only a target given. Without
                // a marker, nothing is highlighted.
                if (marker != null) {
                    if (newDescriptor == null || newDescriptor.getBitmap() == null) {
                        newDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_supply_nearly_location_blue);
                    }
                    if (mDescriptor == null || mDescriptor.getBitmap() == null) {
                        mDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_supply_nearly_location_green);
                    }
                    if (odlMarker != null && !odlMarker.equals(marker)) {
                        odlMarker.setIcon(mDescriptor);
                    }
                    marker.setIcon(newDescriptor);
                    marker.setToTop();
                    odlMarker = marker;
                    MapStatus mMapStatus = new MapStatus.Builder().target(marker.getPosition()).build();
                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                    mBaiduMap.setMapStatus(mMapStatusUpdate);
                } else {
                    odlMarker = null;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Sets the map's bottom padding so its controls sit above the docked card or the soft keys;
     * the left padding is 20 px. Example with no soft keys and mLayoutHeiht at 30 px: a height of
     * 0 gives 30 - 8 = 22, and a card of 435 px gives 435 - 8 - 30 = 397.
     */
    private void setLocationPosition(int height) {
        if (height == 0) {
            mBaiduMap.setViewPadding(20, 0, 0, hasSoftKeysHeight + mLayoutHeiht - 8 + height);
        } else if (mBaiduMap != null) {
            mBaiduMap.setViewPadding(20, 0, 0, hasSoftKeysHeight - 8 + height - mLayoutHeiht);
        }
    }

    /**
     * Recentres on latLng at the zoom of the range that is currently chosen.
     */
    public void chaneMapCenterPoint(LatLng latLng) {
        MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(currentNearbyTypeZoom).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

    private void mapAddView() {
        // An empty first page shows a toast and clears the markers; the card is still attached
        // after this.
        if (page == 1 && supplyDataList.size() == 0) {
            ViewInject.toast("该范围内没找到相关的附近地源~");
            removeMark();
        }
        // Docks the card at the bottom of the map, full width, using the card's current height.
        // supplyDetailHalfView has to be detached, as removeMark leaves it, because Android
        // rejects adding a view that already has a parent.
        MapViewLayoutParams.Builder builder = new MapViewLayoutParams.Builder();
        builder.layoutMode(MapViewLayoutParams.ELayoutMode.absoluteMode);
        builder.width(mMapView.getWidth());
        builder.height(supplyDetailHalfView.getHeight());
        builder.point(new Point(0, mMapView.getHeight()));
        builder.align(1, 16);
        mMapView.addView(supplyDetailHalfView, builder.build());
        // Before the card has been measured its height is 0, so 145dp is used for the padding
        // instead.
        if (supplyDetailHalfView.getHeight() != 0) {
            setLocationPosition(supplyDetailHalfView.getHeight());
        } else {
            setLocationPosition(UiUtils.dip2px(this, 145));
        }
    }

    /**
     * Inflates one card for supplyDataList entry i, fills it from that entry and appends it to
     * mviewsTmp. The position of the card in mviewsTmp becomes its pager page.
     */
    private void setData(ArrayList<View> mviewsTmp, int i) {
        final View viewTmp = View.inflate(this, R.layout.f_supply_nearby_listview_item, null);
        final SupplyDataListModel item = supplyDataList.get(i);

        if (item.getIsDeal() == 1) {
            viewTmp.findViewById(R.id.supply_item_image_sale).setVisibility(View.VISIBLE);
        } else {
            viewTmp.findViewById(R.id.supply_item_image_sale).setVisibility(View.GONE);
        }

        // Ranks A to C+ each have an icon; an empty or unknown rank hides the rank view.
        if (!StringUtils.isEmpty(item.getRank())) {
            ImageView ivRank = (ImageView) viewTmp.findViewById(R.id.supply_item_rank);
            ivRank.setVisibility(View.VISIBLE);
            if (item.getRank().equals("A")) {
                ivRank.setImageResource(R.mipmap.ic_rank_a);
            } else if (item.getRank().equals("A+")) {
                ivRank.setImageResource(R.mipmap.ic_rank_aa);
            } else if (item.getRank().equals("B")) {
                ivRank.setImageResource(R.mipmap.ic_rank_b);
            } else if (item.getRank().equals("B+")) {
                ivRank.setImageResource(R.mipmap.ic_rank_bb);
            } else if (item.getRank().equals("C")) {
                ivRank.setImageResource(R.mipmap.ic_rank_c);
            } else if (item.getRank().equals("C+")) {
                ivRank.setImageResource(R.mipmap.ic_rank_cc);
            } else {
                ivRank.setVisibility(View.GONE);
            }
        } else {
            viewTmp.findViewById(R.id.supply_item_rank).setVisibility(View.GONE);
        }

        if (item.getHasAerial() == 1) {
            viewTmp.findViewById(R.id.supply_item_aerial).setVisibility(View.VISIBLE);
        } else {
            viewTmp.findViewById(R.id.supply_item_aerial).setVisibility(View.GONE);

        }
        if (item.getHasVideo() == 1) {
            viewTmp.findViewById(R.id.supply_item_video).setVisibility(View.VISIBLE);
        } else {
            viewTmp.findViewById(R.id.supply_item_video).setVisibility(View.GONE);
        }
        SimpleDraweeView imageView = (SimpleDraweeView) viewTmp.findViewById(R.id.supply_item_image);
        String imgUrl;
        // Falls back to a bundled resource URI when the entry has no image URL.
        if (item.getAccessoryUrl() != null && !StringUtils.isEmpty(item.getAccessoryUrl() + "")) {
            imgUrl = item.getAccessoryUrl() + "";
        } else {
            imgUrl = "res://com.zaltavo.dihe/2130903476";
        }
        imageView.setImageURI(Uri.parse(imgUrl));
        TextView tvRent = (TextView) viewTmp.findViewById(R.id.supply_item_rent);
        TextView tvPrice = (TextView) viewTmp.findViewById(R.id.supply_item_price);
        String transfer_name = item.getTransferName();
        // With an empty or "0" fee only the unit name is shown as the price; otherwise the fee and
        // unit are joined, for example "20" and a unit name give that name after 20.
        if (StringUtils.isEmpty(item.getFee()) || "0".equals(item.getFee())) {
            tvRent.setText(transfer_name + "：");
            tvPrice.setText(item.getFeeUnitName() + "");
        } else {
            tvRent.setText(transfer_name + "：");
            tvPrice.setText(item.getFee() + "" + item.getFeeUnitName());
        }


        TextView tvAddress = (TextView) viewTmp.findViewById(R.id.supply_item_address);
        tvAddress.setText(item.getRegionFullName());
        TextView tvPriceType = (TextView) viewTmp.findViewById(R.id.supply_item_price_type);

        // Joins area with its unit, the remaining years with 年, and the land-use name with "|",
        // leaving out blank parts. Example: area 30, unit 亩, 20 years and use 耕地 give
        // "30亩|20年|耕地". When all are blank, two spaces are shown. A null area becomes the text
        // "null" here, so it goes to the outer else branch.
        if (StringUtils.isEmpty(item.getArea() + "") || "0".equals(item.getArea() + "")) {
            if (StringUtils.isEmpty(item.getRemainingYear() + "") || "0".equals(item.getRemainingYear()) || item.getRemainingYear() == 0) {
                if (StringUtils.isEmpty(item.getLandUseName())) {
                    tvPriceType.setText("  ");
                } else {
                    tvPriceType.setText(item.getLandUseName() + "");
                }
            } else {
                if (StringUtils.isEmpty(item.getLandUseName())) {
                    tvPriceType.setText(item.getRemainingYear() + "年");
                } else {
                    tvPriceType.setText(item.getRemainingYear() + "年" + "|" + item.getLandUseName());
                }
            }

        } else {
            if (StringUtils.isEmpty(item.getRemainingYear() + "") || "0".equals(item.getRemainingYear()) || item.getRemainingYear() == 0) {
                if (StringUtils.isEmpty(item.getLandUseName())) {
                    tvPriceType.setText(item.getArea() + item.getAreaUnit());
                } else {
                    tvPriceType.setText(item.getArea() + item.getAreaUnit() + "|" + item.getLandUseName());
                }

            } else {
                if (StringUtils.isEmpty(item.getLandUseName())) {
                    tvPriceType.setText(item.getArea() + item.getAreaUnit() + "|" + item.getRemainingYear() + "年");
                } else {
                    tvPriceType.setText(item.getArea() + item.getAreaUnit() + "|" + item.getRemainingYear() + "年" + "|" + item.getLandUseName());
                }
            }
        }
        TextView tvTitle = (TextView) viewTmp.findViewById(R.id.supply_item_title);
        tvTitle.setText(item.getTitle() + "");

        // The self-employed badge shows only when isSelf is exactly "1".
        if (!StringUtils.isEmpty(item.getIsSelf()) && item.getIsSelf().equals("1")) {
            viewTmp.findViewById(R.id.supply_item_self_employed).setVisibility(View.VISIBLE);
        } else {
            viewTmp.findViewById(R.id.supply_item_self_employed).setVisibility(View.GONE);
        }
        TextView tvTab = (TextView) viewTmp.findViewById(R.id.supply_item_transfer_name);
        TextView tvTab1 = (TextView) viewTmp.findViewById(R.id.supply_item_transfer_name1);
        TextView tvTab2 = (TextView) viewTmp.findViewById(R.id.supply_item_transfer_name2);
        TextView tvTab3 = (TextView) viewTmp.findViewById(R.id.supply_item_transfer_name3);
        TextView tvTabMore = (TextView) viewTmp.findViewById(R.id.supply_item_transfer_more);

        // Shows at most three feature labels. With more than three, the first three are shown plus
        // the more indicator, and tvTab3 stays hidden. A null list leaves the views as the layout
        // defines them.
        List<TabsModel> tabsModels = item.getFeatureLabelList();
        if (tabsModels != null) {
            if (tabsModels.size() == 0) {
                tvTab.setVisibility(View.GONE);
                tvTab1.setVisibility(View.GONE);
                tvTab2.setVisibility(View.GONE);
                tvTab3.setVisibility(View.GONE);
                tvTabMore.setVisibility(View.GONE);
            } else if (tabsModels.size() == 1) {
                tvTab.setVisibility(View.VISIBLE);
                tvTab1.setVisibility(View.GONE);
                tvTab2.setVisibility(View.GONE);
                tvTab3.setVisibility(View.GONE);
                tvTabMore.setVisibility(View.GONE);
                tvTab.setText(tabsModels.get(0).getName());
                tabColorBackground(tvTab, tabsModels.get(0).getSn());
            } else if (tabsModels.size() == 2) {
                tvTab.setVisibility(View.VISIBLE);
                tvTab1.setVisibility(View.VISIBLE);
                tvTab2.setVisibility(View.GONE);
                tvTab3.setVisibility(View.GONE);
                tvTabMore.setVisibility(View.GONE);
                tvTab.setText(tabsModels.get(0).getName());
                tvTab1.setText(tabsModels.get(1).getName());
                tabColorBackground(tvTab, tabsModels.get(0).getSn());
                tabColorBackground(tvTab1, tabsModels.get(1).getSn());
            } else if (tabsModels.size() == 3) {
                tvTab.setVisibility(View.VISIBLE);
                tvTab1.setVisibility(View.VISIBLE);
                tvTab2.setVisibility(View.VISIBLE);
                tvTab3.setVisibility(View.GONE);
                tvTabMore.setVisibility(View.GONE);
                tvTab.setText(tabsModels.get(0).getName());
                tvTab1.setText(tabsModels.get(1).getName());
                tvTab2.setText(tabsModels.get(2).getName());
                tabColorBackground(tvTab, tabsModels.get(0).getSn());
                tabColorBackground(tvTab1, tabsModels.get(1).getSn());
                tabColorBackground(tvTab2, tabsModels.get(2).getSn());
            } else if (tabsModels.size() > 3) {
                tvTab.setVisibility(View.VISIBLE);
                tvTab1.setVisibility(View.VISIBLE);
                tvTab2.setVisibility(View.VISIBLE);
                tvTab3.setVisibility(View.GONE);
                tvTabMore.setVisibility(View.VISIBLE);
                tvTab.setText(tabsModels.get(0).getName());
                tvTab1.setText(tabsModels.get(1).getName());
                tvTab2.setText(tabsModels.get(2).getName());
                tabColorBackground(tvTab, tabsModels.get(0).getSn());
                tabColorBackground(tvTab1, tabsModels.get(1).getSn());
                tabColorBackground(tvTab2, tabsModels.get(2).getSn());
            }
        }


        // A tap opens the supply detail page with the id as a string, but only for entries with a
        // non-empty title.
        viewTmp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null && !StringUtils.isEmpty(item.getTitle())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", item.getId() + "");
                    BaseSimpleActivity.postShowWith(SupplyNearlyActivity.this, SimpleBackPage.SUPPLY_DETAIL, bundle);

                }
            }
        });
        mviewsTmp.add(viewTmp);
    }

    /**
     * The sn values "recommend" and "trade" each get their own background shape and text colour;
     * any other or empty value gets the default tab look.
     */
    public void tabColorBackground(TextView tvTab, String tab) {
        if (!StringUtils.isEmpty(tab) && "recommend".equals(tab)) {
            tvTab.setBackgroundResource(R.drawable.supply_list_self_employed_tab_shape);
            tvTab.setTextColor(Color.parseColor("#FE9601"));
        } else if (!StringUtils.isEmpty(tab) && "trade".equals(tab)) {
            tvTab.setBackgroundResource(R.drawable.supply_list_self_employed_shape);
            tvTab.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            tvTab.setBackgroundResource(R.drawable.supply_list_tab_shape);
            tvTab.setTextColor(Color.parseColor("#33be85"));
        }
    }


    private void addMark() {
        // Clamps a stale selection. Example: a selection of 7 after the list shrinks to 4 entries
        // goes back to 0.
        if (currentPosition >= supplyDataList.size()) {
            currentPosition = 0;
        }
        for (int i = 0; i < supplyDataList.size(); i++) {
            // Uses only the first pair before ";" and splits it on ",", with the first value as
            // latitude. Example: "30.5,114.3;30.6,114.4" puts the marker at latitude 30.5,
            // longitude 114.3. Entries with no text or fewer than two parts get no marker, and
            // non-numeric parts throw.
            String coordinates = supplyDataList.get(i).getCoordinates();
            String[] coordinate = null;
            if (!StringUtils.isEmpty(coordinates)) {
                coordinate = coordinates.split(";");
            }
            String[] bd = null;
            if (coordinate != null && coordinate.length > 0) {
                bd = coordinate[0].split(",");
            }
            if (bd != null && bd.length >= 2) {
                ImageView imageView = new ImageView(this);
                if (i == currentPosition) {
                    imageView.setImageResource(R.mipmap.ic_supply_nearly_location_blue);
                } else {
                    imageView.setImageResource(R.mipmap.ic_supply_nearly_location_green);
                }
                BitmapDescriptor descripto = BitmapDescriptorFactory.fromView(imageView);
                LatLng latLng = new LatLng(Double.parseDouble(bd[0]), Double.parseDouble(bd[1]));
                MarkerOptions mos = new MarkerOptions().position(latLng).icon(descripto).zIndex(13).draggable(false);
                mos.animateType(MarkerOptions.MarkerAnimateType.grow);
                // 在地图上添加Marker，并显示
                Marker mMarker = (Marker) mBaiduMap.addOverlay(mos);
                // Stores the list position and the model on the marker; onMarkerClick reads the
                // position and onPageSelected matches on the model's id.
                Bundle bundle = new Bundle();
                bundle.putInt("position", i);
                bundle.putSerializable("supplyDataListModel", supplyDataList.get(i));
                mMarker.setExtraInfo(bundle);
                bDtPlotMessagekList.add(mMarker);
                // The selected entry's marker becomes the highlighted one and the map centres on
                // it at the range zoom.
                if (i == currentPosition) {
                    odlMarker = mMarker;
                    chaneMapCenterPoint(latLng);
                }
            }
        }


    }

    /**
     * Clears the highlight, detaches the card, resets the bottom padding, and removes every nearby
     * marker after recycling its icon bitmap. The item's own mMarker is not in the list, so it
     * stays on the map.
     */
    private void removeMark() {
        odlMarker = null;
        mMapView.removeView(supplyDetailHalfView);
        setLocationPosition(0);
        for (int i = 0; i < bDtPlotMessagekList.size(); i++) {
            BitmapDescriptor bitmapDescriptor = bDtPlotMessagekList.get(i).getIcon();
            Marker mMark = bDtPlotMessagekList.get(i);
            // Recycling also hits the shared blue and green descriptors set on markers, which is
            // why those are rebuilt when getBitmap returns null.
            if (bitmapDescriptor.getBitmap() != null) {
                bitmapDescriptor.getBitmap().recycle();
                bitmapDescriptor.recycle();
            }
            mMark.remove();
            bDtPlotMessagekList.get(i).remove();
        }
        bDtPlotMessagekList.clear();
        if (mBaiduMap != null) {
            mBaiduMap.hideInfoWindow();
        }
    }

    /**
     * 地图Marker覆盖物点击事件监听函数
     *
     * @param marker 被点击的marker
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        LatLng latLng = marker.getPosition();
        // For the item's own marker, shows its title in an info window whose width is capped at
        // five sixths of the screen, placed markerHeight + 10 px above the point.
        if (marker == mMarker) {
            if (mInfoWindow == null) {
                View view = LayoutInflater.from(this).inflate(R.layout.mark_supply_nearly, null);
                TextView tv = (TextView) view.findViewById(R.id.mark_tv);
                tv.setText(supplyDeatilVo.getBase().getTitle() + "");
                tv.setMaxWidth((AppContext.screenW) * 5 / 6);
                mInfoWindow = new InfoWindow(view, latLng, -(markerHeight + 10));
            }
            mBaiduMap.showInfoWindow(mInfoWindow);
        } else {
            // For a nearby marker, moves the highlight and turns the pager to the stored position
            // (0 if missing). That page change runs onPageSelected as well.
            int position = marker.getExtraInfo().getInt("position", 0);
            if (newDescriptor == null || newDescriptor.getBitmap() == null) {
                newDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_supply_nearly_location_blue);
            }
            if (mDescriptor == null || mDescriptor.getBitmap() == null) {
                mDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_supply_nearly_location_green);
            }
            if (odlMarker != null && !odlMarker.equals(marker)) {
                odlMarker.setIcon(mDescriptor);
            }
            marker.setIcon(newDescriptor);
            odlMarker = marker;
            vpSupplyDetailHalf.setCurrentItem(position);
        }
        // In both cases the tapped marker is raised and the map recentres at the current range's
        // zoom.
        marker.setToTop();
        if (latLng != null) {
            chaneMapCenterPoint(latLng);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests first, then clears the overlays, turns off the location layer
        // and destroys the MapView. After this mBaiduMap is null.
        kjHttpConnectionNew.onCancelAll();
        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mBaiduMap.clear();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mBaiduMap = null;
    }

    //pagerView的动画效果
    public class CenterZoomTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.75f;
        private static final float MIN_TXT_ALPHA = 0.0f;
        private static final float MIN_TXT_SCALE = 0.0f;

        @Override
        @SuppressLint("NewApi")
        public void transformPage(View view, float position) {
            if (position < -1) { // [-Infinity,-1)
                view.setAlpha(1);
            } else if (position <= 1) { // [-1,1]
                view.setAlpha(1);
            } else { // (1,+Infinity]
                view.setAlpha(1);
            }
        }
    }
}
