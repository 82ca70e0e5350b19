/*
 * Lets a user pick a map point and save it as a mark, edit an existing mark, or view one, chosen
 * by the enter type passed through newInstance. setRootView reads the intent extras and fills the
 * bottom sheet, initData loads the stored login, and initWidget then starts the location client,
 * geocoder and suggestion search and branches by mode, so those fields must be set before
 * initWidget runs. Each map move reverse-geocodes the new center, and those results, location
 * fixes and address searches all write the shared mLatitude, mLongitude and strLocation that a
 * save sends. Saving posts a JSON bean with the login token; the single mCallBack uses requestype
 * to pick the list parser or the save parser, and a successful save posts a MarkUpdataEvent on
 * EventBus and finishes.
 */
package com.zaltavo.dihe.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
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
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.event.CloseOpenActivityEvent;
import com.zaltavo.dihe.event.MarkUpdataEvent;
import com.zaltavo.dihe.model.CloudLoginModel;
import com.zaltavo.dihe.model.CloudMarkModel;
import com.zaltavo.dihe.model.CloudPlotMarkModel;
import com.zaltavo.dihe.ui.fragment.AddMarkGuideFragment;
import com.zaltavo.dihe.upBean.AddPlotMarkBean;
import com.zaltavo.dihe.upBean.ListMarkBean;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.utils.PermissionsCheckerUtil;
import com.zaltavo.dihe.utils.PermissionsUtil;
import com.zaltavo.dihe.utils.TDevice;
import com.zaltavo.dihe.utils.UiUtils;
import com.zaltavo.dihe.vo.CloudMarkVo;
import com.zaltavo.dihe.widget.CloudLoadingDialog;
import com.zaltavo.dihe.widget.MainTitleView;
import com.zaltavo.dihe.widget.ShowDialogUtil;
import com.zaltavo.dihe.widget.dialog.DialogLogoutPassive;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 添加新标记
 */

public class CloudPlotMarkActivity extends KJActivity implements OnGetGeoCoderResultListener, AdapterView.OnItemClickListener {


    /**
     * Mode values carried in the ENTER_BUNDLE extra; setRootView falls back to 0 when the extra is
     * absent, which matches none of them, so initBottom leaves the bottom sheet empty and
     * initWidget's switch does nothing.
     */
    public static final int ADD_ENTER_TYPE = 1;//添加标记
    public static final int EDITOR_ENTER_TYPE = 2;//编辑标记
    public static final int LOOK_ENTER_TYPE = 3;//查看标记
    @BindView(id = R.id.layout)
    RelativeLayout mLayout;
    @BindView(id = R.id.plot_mark_title)
    MainTitleView mTitle;
    /**
     * Intent extra keys written by both newInstance overloads and read back in setRootView; the
     * two sides must use the same keys.
     */
    private static String MARK_BUNDLE = "maker_bundle_key";
    private static String ENTER_BUNDLE = "enter_bundle_key";
    @BindView(click = true, id = R.id.btn_search_maps)
    Button mBtnSearch;
    private CloudLoginModel cloudLoginModel;
    private KJDB kjdb;
    /**
     * Drives which bottom view is shown, which initWidget branch runs, and in onAddMarkParsing
     * which toast and event type are used; that method compares against the literals 1 and 2,
     * which equal ADD_ENTER_TYPE and EDITOR_ENTER_TYPE.
     */
    private int mEnterType;
    /**
     * Mark being edited or viewed; stays null when the caller passes null, as in add mode, and
     * every use in edit or look mode is guarded by a null check.
     */
    private CloudMarkModel mCloudMarkModel;
    private ShowDialogUtil showDialogUtil;
    private KJHttpConnectionNew kjHttpConnectionNew;
    /**
     * Preference file and key for the first-run flag that onResume reads to decide whether to show
     * the guide overlay.
     */
    public static final String ADD_MARK_KEY_NAME = "add_mark_first_key";
    public static final String ADD_MARK_SAVE_NAME = "add_mark_first_DB";
    /**
     * Request code both newInstance overloads start this activity with, so the caller's
     * onActivityResult can recognise the return.
     */
    public static final int MARK_EDITOR_REQUEST_CODE = 1001;
    @BindView(id = R.id.mapView_maps)
    MapView mMapView;
    @BindView(id = R.id.et_input_search_maps)
    AutoCompleteTextView mEtInputSearch;
    @BindView(click = true, id = R.id.imv_center_mark)
    ImageView mImvCenterMark;
    @BindView(click = true, id = R.id.imb_location_maps)
    ImageButton mImbLocation;
    private BitmapDescriptor mDescriptor;
    private BaiduMap mBaiduMap;
    /**
     * City used to scope suggestion requests and forward geocoding; written by a location fix with
     * a city and by onSearchAddressLocation from the first segment of the search text.
     */
    private String mCity;
    static final String[] PERMISSIONS = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
    //判断授权
    private PermissionsUtil mPermissionsChecker;
    private PermissionsCheckerUtil permissionsCheckerUtil;
    private GeoCoder mSearch;
    private BaiduAutoSearchAdapter sugAdapter;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private LocationClient mLocClient;
    private BDLocation mDdLocation;
    private MyLocationListenner myListener;
    /**
     * Share value of the last save: 0 when the privacy box is checked, 1 otherwise, and -1 before
     * any save; onAddMarkParsing reads it again to choose the success toast.
     */
    private int strShare = -1;
    private NestedScrollView bttomView;
    private BottomSheetBehavior mBottomSheetBehavior;
    private SuggestionSearch mSuggestionSearch;
    private TextView mTvBottomAddress;
    private TextView mTvBottomMarkState;
    private TextView mTvBottomMarkTittle;
    private TextView mTvDottomMarkContent;
    private TextView mTvMarkDelect;
    private TextView mTvMarkEdit;
    TextView mTvAddress;
    Button mBtnShow;
    TextView mBtnSave;
    TextView mBtnCancel;
    CheckedTextView mCtvPrivacy;
    CheckedTextView mCtvOpen;
    EditText mEtInputTitle;
    EditText mEtInputContent;
    private View mMarkAddView;
    private View mMarkInformationView;
    private RelativeLayout mRltBottomMarkState;
    private LinearLayout mLltBottomAddress;
    private LinearLayout mLltBottomOperate;
    /**
     * Last zoom reported by the map status listener; it is 0 until the first status callback and
     * is reused as the geocode zoom, the list request level and the marker z-index.
     */
    private float currentZoom;
    /**
     * Markers currently drawn, kept so onRecyclePersonalMark can free their icons and remove them;
     * mPersonalMarkList below holds the models that showPersonalMark turns into these markers.
     */
    private List<Marker> bDtPersonalMarkList = new ArrayList<>();//标记列表
    private List<CloudMarkModel> mPersonalMarkList = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Coordinates sent on save; the most recent of a location fix, a forward geocode result or a
     * reverse geocode result wins.
     */
    private double mLatitude;
    private double mLongitude;
    private CloudLoadingDialog mLoadingDialog;

    /**
     * Tags which request the shared mCallBack is answering, since both list and save use the same
     * callback object.
     */
    private enum RequestType {

        AddMARK_TYPE, MARKLIST_TYPE
    }

    /**
     * Set just before each POST and read when a response arrives, so it always names the most
     * recently started request.
     */
    private RequestType requestype = null;

    /**
     * Starts this screen for result in the given mode; the model may be null for adding and is
     * read back with getSerializableExtra in setRootView.
     */
    public static void newInstance(Activity activity, int enterType, CloudMarkModel cloudMarkModel) {
        Intent intent = new Intent(activity, CloudPlotMarkActivity.class);
        intent.putExtra(ENTER_BUNDLE, enterType);
        intent.putExtra(MARK_BUNDLE, cloudMarkModel);
        activity.startActivityForResult(intent, MARK_EDITOR_REQUEST_CODE);
    }

    /**
     * Same as the Activity overload but started from the fragment, so the result is delivered to
     * the fragment's onActivityResult.
     */
    public static void newInstance(Fragment mFragment, int enterType, CloudMarkModel cloudMarkModel) {
        Intent intent = new Intent(mFragment.getActivity(), CloudPlotMarkActivity.class);
        intent.putExtra(ENTER_BUNDLE, enterType);
        intent.putExtra(MARK_BUNDLE, cloudMarkModel);
        mFragment.startActivityForResult(intent, MARK_EDITOR_REQUEST_CODE);
    }

    /**
     * Registers for EventBus before anything else so onOpenActivity can close this screen;
     * onDestroy unregisters. The extras must be read before initBottom, which chooses the bottom
     * view from mEnterType.
     */
    @Override
    public void setRootView() {
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_cloud_plot_mark);
        mInflater = LayoutInflater.from(this);
        Intent intent = getIntent();
        if (intent != null) {
            mEnterType = intent.getIntExtra(ENTER_BUNDLE, 0);
            mCloudMarkModel = (CloudMarkModel) intent.getSerializableExtra(MARK_BUNDLE);
        }
        bttomView = findViewById(R.id.rlt_behavior_bottom);
        // BottomSheetBehavior.from throws if the view's layout params do not carry a
        // BottomSheetBehavior, so rlt_behavior_bottom must be a direct CoordinatorLayout child
        // with that behavior set in the layout.
        mBottomSheetBehavior = BottomSheetBehavior.from(bttomView);
        initBottom();
        kjdb = DbHelper.getKJdb(getApplication());
        kjHttpConnectionNew = new KJHttpConnectionNew(1);
        showDialogUtil = new ShowDialogUtil(CloudPlotMarkActivity.this);
    }

    /**
     * Closes this screen when any poster sends a CloseOpenActivityEvent whose close flag is true;
     * it runs on the main thread so finish is called from the UI thread.
     */
    @Subscribe(priority = 80, threadMode = ThreadMode.MAIN)
    public void onOpenActivity(CloseOpenActivityEvent event) {
        if (event != null && event.isClose()) {
            finish();
        }
    }

    /**
     * Inflates both the add/edit form and the view-mark panel, wires the form's clicks to the
     * activity, then puts exactly one of them into the sheet according to mEnterType.
     */
    private void initBottom() {
        mMarkAddView = mInflater.inflate(R.layout.baidu_mark_add_layout, null);
        mTvAddress = mMarkAddView.findViewById(R.id.tv_mark_address);
        mBtnShow = mMarkAddView.findViewById(R.id.btn_mark_show);
        mBtnSave = mMarkAddView.findViewById(R.id.tv_mark_save);
        mBtnCancel = mMarkAddView.findViewById(R.id.tv_mark_cancel);
        mEtInputTitle = mMarkAddView.findViewById(R.id.et_mark_input_title);
        mEtInputContent = mMarkAddView.findViewById(R.id.et_mark_input_content);
        mCtvOpen = mMarkAddView.findViewById(R.id.ctv_mark_type_open);
        mCtvPrivacy = mMarkAddView.findViewById(R.id.ctv_mark_type_privacy);
        // The activity itself is the click listener, so these five views are handled by the ids in
        // widgetClick.
        mCtvOpen.setOnClickListener(this);
        mCtvPrivacy.setOnClickListener(this);
        mBtnShow.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

        //看标记底部view
        mMarkInformationView = mInflater.inflate(R.layout.baidu_mark_message_layout, null);

        mLltBottomAddress = mMarkInformationView.findViewById(R.id.llt_bottom_address);
        mTvBottomAddress = mMarkInformationView.findViewById(R.id.tv_bottom_address);
        mRltBottomMarkState = mMarkInformationView.findViewById(R.id.rlt_bottom_mark_state);
        mTvBottomMarkState = mMarkInformationView.findViewById(R.id.tv_bottom_mark_state);
        mLltBottomOperate = mMarkInformationView.findViewById(R.id.llt_bottom_operate);
        mTvMarkDelect = mMarkInformationView.findViewById(R.id.tv_mark_delete);
        mTvMarkEdit = mMarkInformationView.findViewById(R.id.tv_mark_edit);
        mTvBottomMarkTittle = mMarkInformationView.findViewById(R.id.tv_bottom_mark_tittle);
        mTvDottomMarkContent = mMarkInformationView.findViewById(R.id.tv_bottom_mark_content);
        // Clears the sheet first so it holds only the view picked below even if the layout
        // declared children.
        bttomView.removeAllViews();
        if (mEnterType == ADD_ENTER_TYPE || mEnterType == EDITOR_ENTER_TYPE) {
            bttomView.addView(mMarkAddView);
        } else if (mEnterType == LOOK_ENTER_TYPE) {
            // Peek height is in pixels, so the collapsed view-mark panel shows 500 px of content
            // regardless of screen density.
            mBottomSheetBehavior.setPeekHeight(500);
            bttomView.addView(mMarkInformationView);
        }

    }

    /**
     * Uses the first stored CloudLoginModel row, found with an empty where clause, as the
     * logged-in user; with no rows it stays null and both the list request and the save refuse
     * with an unlogged toast.
     */
    @Override
    public void initData() {
        super.initData();
        List<CloudLoginModel> loginModels = kjdb.findAllByWhere(CloudLoginModel.class, "");
        if (loginModels.size() > 0) {
            cloudLoginModel = loginModels.get(0);
        } else {
            cloudLoginModel = null;
        }
    }

    /**
     * Fills the read-only panel for look mode: the center pin is hidden because the mark is drawn
     * as a real marker, and the sheet is expanded. Share 0 shows the personal label and the edit
     * action; share 1 hides edit and shows the audit label when status is 2, otherwise the checked
     * label; any other share value leaves the label as the layout set it.
     */
    private void initLookMark() {

        mImvCenterMark.setVisibility(View.GONE);
        if (mBottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        mRltBottomMarkState.setVisibility(View.VISIBLE);
        if (mCloudMarkModel.getShare() == 0) {
            mTvMarkEdit.setVisibility(View.VISIBLE);
            mTvBottomMarkState.setText(getString(R.string.cloud_personal_mark));
        } else if (mCloudMarkModel.getShare() == 1) {
            mTvMarkEdit.setVisibility(View.GONE);
            if (mCloudMarkModel.getStatus() == 2) {
                mTvBottomMarkState.setText(getString(R.string.cloud_public_audit_mark));

            } else {
                mTvBottomMarkState.setText(getString(R.string.cloud_public_checked_mark));
            }
        }

        // The stored location is hyphen-joined, as built in onGetReverseGeoCodeResult, so removing
        // the hyphens gives a readable address, for example "P-C-D-S-1" becomes "PCDS1".
        mTvBottomAddress.setText(mCloudMarkModel.getLocation().replace("-", ""));
        mTvBottomMarkTittle.setText(mCloudMarkModel.getMarkName());
        mTvDottomMarkContent.setText(mCloudMarkModel.getMarkDesc());
        mTvMarkDelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //TODO 删除标记
            }
        });
        mTvMarkEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //TODO 编辑标记
            }
        });
    }


    /**
     * The map view gets its resume call before the activity's own; the guide overlay is added on
     * each resume while the first-run preference reads false.
     */
    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
        //首次进入打开提示蒙层
        boolean isFirst = PreferenceHelper.readBoolean(this, ADD_MARK_SAVE_NAME, ADD_MARK_KEY_NAME);
        if (!isFirst) {
            onGuideFragmentReplace(AddMarkGuideFragment.newInstance(CloudPlotMarkActivity.this));
        }
    }


    /**
     * Wires the map, location client, search box and title bar, offsets the locate button above
     * the soft keys, then sets up the screen for the current mode; it reads mEnterType and
     * cloudLoginModel, so setRootView and initData must already have run.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        //检查权限
        mPermissionsChecker = new PermissionsUtil(this);
        permissionsCheckerUtil = new PermissionsCheckerUtil(this,
                mPermissionsChecker, PERMISSIONS);
        mBaiduMap = mMapView.getMap();
        initMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mMapView.removeViewAt(1);
        // Every map move from here on reverse-geocodes the new center and overwrites the address
        // and coordinates.
        mBaiduMap.setOnMapStatusChangeListener(statusListener);
        mEtInputSearch.setOnItemClickListener(this);
        mEtInputSearch.addTextChangedListener(new MyTextWatcher());
        mEtInputSearch.setHint(getText(R.string.cloud_mark_sheach_hint));
        mTitle.setOnBackClickListener(new MainTitleView.onBackOnclickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        setBehaviorCallback();
        // The bottom margin stacks the soft-key bar, a 76 dp strip and 20 px; for example a 126 px
        // key bar and 76 dp at density 3 (228 px) give a 374 px margin.
        hasSoftKeysHeight = UiUtils.getBottomStatusHeight(this);
        mLayoutHeiht = UiUtils.dip2px(CloudPlotMarkActivity.this, 76);
        RelativeLayout.LayoutParams iLayout = (RelativeLayout.LayoutParams) mImbLocation.getLayoutParams();
        iLayout.setMargins(10, 0, 0, hasSoftKeysHeight + mLayoutHeiht + 20);
        mImbLocation.setLayoutParams(iLayout);
        // The button's width is only known after layout, so the map padding is set from
        // mLayoutListener once layout has happened.
        mImbLocation.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        switch (mEnterType) {
            // Add mode loads the user's existing marks onto the map so the new point can be placed
            // among them.
            case ADD_ENTER_TYPE:
                initRequestMarkBean();
                break;
            case EDITOR_ENTER_TYPE:
                mTitle.setTitleText(getString(R.string.edit_mark_title));
                // Edit mode fills the form from the model and hides the show button; the map is
                // moved to the mark later, from the first location fix.
                if (mCloudMarkModel != null) {
                    initOdlData();
                    mBtnShow.setVisibility(View.GONE);
                }
                break;
            case LOOK_ENTER_TYPE:
                // Look mode draws only this one mark, through the same list that showPersonalMark
                // reads.
                if (mCloudMarkModel != null) {
                    initLookMark();
                    mPersonalMarkList.add(mCloudMarkModel);
                    showPersonalMark();
                }
                break;
        }
        mEtInputSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

    }

    /**
     * Adds the guide on top of framelayout_guide with a back stack entry, so onBackPressed pops
     * the guide before closing the screen.
     */
    private void onGuideFragmentReplace(android.support.v4.app.Fragment fragment) {
        getSupportFragmentManager().beginTransaction().addToBackStack("").add(R.id.framelayout_guide, fragment).commit();
    }

    private int hasSoftKeysHeight;
    private int mLayoutHeiht;
    /**
     * Runs once: posting defers the work until the button has been measured, then the map's left
     * padding becomes the button width plus 20 and its bottom padding the soft-key height plus 80,
     * for example a 120 px button gives 140 px; the listener then removes itself.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            mLayout.post(new Runnable() {
                // removeOnGlobalLayoutListener needs API 16, which this annotation records.
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void run() {
                    int locationWidth = mImbLocation.getWidth();
                    mBaiduMap.setViewPadding(locationWidth + 20, 0, 0, hasSoftKeysHeight + 80);
                    mImbLocation.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
                }
            });
        }
    };

    /**
     * The completion text is already in the field when an item is chosen, so the geocode uses the
     * chosen suggestion; the keyboard is hidden through the search button's window.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onSearchAddressLocation();
        TDevice.hideSoftKeyboard(mBtnSearch);
    }

    /**
     * The show button is visible only while the sheet is collapsed; expanded, dragging, settling
     * and hidden states all hide it.
     */
    private void setBehaviorCallback() {
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    mBtnShow.setVisibility(View.VISIBLE);
                } else {
                    mBtnShow.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * Creates the geocoder, suggestion search and location client and starts locating; the 1000 ms
     * scan span would repeat fixes, but MyLocationListenner stops the client after handling each
     * fix.
     */
    private void initMap() {
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mMapView.showScaleControl(true);
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        myListener = new MyLocationListenner();
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(mSuggestionResultListener);
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        mBaiduMap.setMyLocationEnabled(true);
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();

    }

    /**
     * On a move start the address shows the finding placeholder and the searching pin; each change
     * and the finish reverse-geocode the current center, so one drag can start many requests.
     */
    BaiduMap.OnMapStatusChangeListener statusListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            mTvAddress.setText(getString(R.string.cloud_find_location));
            mImvCenterMark.setImageResource(R.mipmap.ic_land_center_mark);

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
            currentZoom = mapStatus.zoom;
            onMapMoveFinish(mapStatus.target);
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            currentZoom = mapStatus.zoom;
            onMapMoveFinish(mapStatus.target);

        }
    };
    /**
     * Ignores a null result; otherwise rebuilds the drop-down list from the suggestions.
     */
    private OnGetSuggestionResultListener mSuggestionResultListener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult suggestionResult) {
            if (suggestionResult != null) {
                setSuggesAdapter(suggestionResult);
            }
        }
    };

    /**
     * A null or failed result only toasts; on success the map animates to the found point at the
     * current zoom and the coordinates are stored, and the resulting map move triggers a reverse
     * geocode that fills the address.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(CloudPlotMarkActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
        } else {
            onSetMapCenter(geoCodeResult.getLocation().latitude, geoCodeResult.getLocation().longitude, currentZoom);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(geoCodeResult.getLocation()));
            mLatitude = geoCodeResult.getLocation().latitude;
            mLongitude = geoCodeResult.getLocation().longitude;
            mTvAddress.setVisibility(View.VISIBLE);
            String strInfo = String.format("纬度：%f 经度：%f", geoCodeResult.getLocation().latitude, geoCodeResult.getLocation().longitude);
        }
    }

    /**
     * Stores the center's coordinates even when no address detail came back; with detail, the
     * visible address omits the province while strLocation keeps it, for example parts P, C, D, S,
     * 1 give "CDS1" on screen and "P-C-D-S-1" stored. A null part is appended as the text null.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult != null) {
            if (reverseGeoCodeResult.getLocation() != null) {
                mLatitude = reverseGeoCodeResult.getLocation().latitude;
                mLongitude = reverseGeoCodeResult.getLocation().longitude;
            }
            if (reverseGeoCodeResult.getAddressDetail() != null) {
                String mProvince = reverseGeoCodeResult.getAddressDetail().province;
                // This local shadows the mCity field, so reverse geocoding never changes the city
                // used for searches.
                String mCity = reverseGeoCodeResult.getAddressDetail().city;
                String mDistrict = reverseGeoCodeResult.getAddressDetail().district;
                String mStreet = reverseGeoCodeResult.getAddressDetail().street;
                String mStreetNumber = reverseGeoCodeResult.getAddressDetail().streetNumber;
                mTvAddress.setVisibility(View.VISIBLE);
                mTvAddress.setText(mCity + mDistrict + mStreet + mStreetNumber);
                strLocation = mProvince + "-" + mCity + "-" + mDistrict + "-" + mStreet + "-" + mStreetNumber;
                // Swapping to the resolved pin tells the user the address matches the current
                // center; onMapStatusChangeStart swaps it back on the next move.
                mImvCenterMark.setImageResource(R.mipmap.ic_person_mark_center);
            }
        }
    }

    /**
     * Asynchronous: the answer arrives in onGetReverseGeoCodeResult, which updates the address,
     * coordinates and strLocation.
     */
    private void onMapMoveFinish(LatLng target) {
        ReverseGeoCodeOption reverseG = new ReverseGeoCodeOption();
        reverseG.location(target);
        mSearch.reverseGeoCode(reverseG);
    }

    /**
     * Centers on the stored mark at zoom 17 and also reverse-geocodes its position directly, so
     * the address fields hold the mark's location even if no status change follows.
     */
    private void initEditorLocation() {
        onSetMapCenter(mCloudMarkModel.getBdLat(), mCloudMarkModel.getBdLng(), 17f);
        LatLng ll = new LatLng(mCloudMarkModel.getBdLat(), mCloudMarkModel.getBdLng());
        onMapMoveFinish(ll);
    }

    /**
     * Share 0 checks privacy; any other share value checks open, so exactly one box is checked.
     * The sheet is then toggled open or closed by showBottomView.
     */
    private void initOdlData() {
        mImvCenterMark.setImageResource(R.mipmap.ic_person_mark_center);
        mEtInputTitle.setText(mCloudMarkModel.getMarkName());
        mEtInputContent.setText(mCloudMarkModel.getMarkDesc());
        int mShare = mCloudMarkModel.getShare();
        if (mShare == 0) {
            mCtvPrivacy.setChecked(true);
            mCtvOpen.setChecked(false);
        } else {
            mCtvOpen.setChecked(true);
            mCtvPrivacy.setChecked(false);
        }
        showBottomView();
    }

    /**
     * Toggles only between expanded and collapsed; while the sheet is dragging, settling or hidden
     * a call does nothing.
     */
    private void showBottomView() {
        if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Clicks within 300 ms of the previous one only show a toast; otherwise the base handler runs
     * before the id switch.
     */
    @Override
    public void widgetClick(View v) {
        if (ButtonUtil.isFastClick(300)) {
            ViewInject.toast(getString(R.string.quick_click));
        } else {
            super.widgetClick(v);
            switch (v.getId()) {
                case R.id.imb_location_maps:
                    onLocateCurrentLocation();
                    break;
                case R.id.btn_mark_show:
                    showBottomView();
                    break;
                case R.id.tv_mark_cancel:
                    finish();
                    break;
                case R.id.tv_mark_save:
                    initSaveMarkBean();
                    break;
                // The privacy and open boxes act as a pair: a click on either flips both, so after
                // any click exactly one is checked.
                case R.id.ctv_mark_type_privacy:
                    if (mCtvPrivacy.isChecked()) {
                        mCtvPrivacy.setChecked(false);
                        mCtvOpen.setChecked(true);
                    } else {
                        mCtvPrivacy.setChecked(true);
                        mCtvOpen.setChecked(false);
                    }
                    break;
                case R.id.ctv_mark_type_open:
                    if (mCtvOpen.isChecked()) {
                        mCtvOpen.setChecked(false);
                        mCtvPrivacy.setChecked(true);
                    } else {
                        mCtvOpen.setChecked(true);
                        mCtvPrivacy.setChecked(false);
                    }
                    break;
                // Geocodes the typed text, closes the suggestion list and hides the keyboard.
                case R.id.btn_search_maps:
                    onSearchAddressLocation();
                    mEtInputSearch.dismissDropDown();
                    TDevice.hideSoftKeyboard(mBtnSearch);
                    break;

            }
        }
    }

    /**
     * Needs a login for the token; without one it toasts and the map stays without existing marks.
     * The request asks for type 3 with no keyword at the current zoom level.
     */
    private void initRequestMarkBean() {
        if (cloudLoginModel == null) {
            ViewInject.toast(getString(R.string.nim_status_unlogin));
        } else {
            ListMarkBean mListMarkBean = new ListMarkBean();
            mListMarkBean.setApiVersion("v300");
            mListMarkBean.setType(3);
            mListMarkBean.setKeyword(null);
            mListMarkBean.setLevel(currentZoom);
            onRequestMark(mListMarkBean);
        }
    }

    /**
     * Removes old markers and models before asking, so a response replaces rather than adds to
     * what is shown; cloudLoginModel must be non-null here, which the caller checks. The loading
     * dialog is dismissed by mCallBack in onFailure or onFinish.
     */
    private void onRequestMark(final ListMarkBean mListMarkBean) {
        onRecyclePersonalMark();
        mPersonalMarkList.clear();
        HttpParams httpParams = new HttpParams();
        httpParams.putHeaders("cookie", "token=" + cloudLoginModel.getToken());
        httpParams.putHeaders("Content-type", "application/json");
        httpParams.putJsonParams(JSON.toJSONString(mListMarkBean));
        requestype = RequestType.MARKLIST_TYPE;
        if (showDialogUtil == null) {
            showDialogUtil = new ShowDialogUtil(CloudPlotMarkActivity.this);
        }
        showDialogUtil.showDialog("正在加载...", 1);
        kjHttpConnectionNew.initPostJMap(httpParams, "/api/supply/listMark", mCallBack, true, false);
    }

    /**
     * Hyphen-joined province-city-district-street-number of the chosen point, written by reverse
     * geocoding and by a location fix; a save is refused while it is empty.
     */
    private String strLocation;

    /**
     * Checks run in order and the first failure toasts and stops: address missing or still the
     * finding placeholder, empty title, empty content, no share box, empty strLocation, then no
     * login. Only edit mode (2) with a model adds the mark's id and version to the bean.
     */
    private void initSaveMarkBean() {
        String strTvAddress = mTvAddress.getText().toString();
        String strEtInputTitle = mEtInputTitle.getText().toString();
        String strEtInputContent = mEtInputContent.getText().toString();
        if (StringUtils.isEmpty(strTvAddress) || strTvAddress.equals(getString(R.string.cloud_find_location))) {
            ViewInject.toast(getString(R.string.cloud_mark_empty_hint));
        } else if (StringUtils.isEmpty(strEtInputTitle)) {
            ViewInject.toast(getString(R.string.cloud_mark_title_empty_hint));
        } else if (StringUtils.isEmpty(strEtInputContent)) {
            ViewInject.toast(getString(R.string.cloud_mark_content_empty_hint));
        } else if (!mCtvPrivacy.isChecked() && !mCtvOpen.isChecked()) {
            ViewInject.toast(getString(R.string.cloud_mark_type_empty_hint));
        } else if (StringUtils.isEmpty(strLocation)) {
            ViewInject.toast(getString(R.string.cloud_mark_address_empty_hint));
        } else if (cloudLoginModel == null) {
            ViewInject.toast(getString(R.string.nim_status_unlogin));
        } else {
            if (mCtvPrivacy.isChecked()) {
                strShare = 0;
            } else {
                strShare = 1;
            }
            AddPlotMarkBean mCloudPlotMarkBean = new AddPlotMarkBean();
            mCloudPlotMarkBean.setApiVersion("v300");
            mCloudPlotMarkBean.setMarkName(strEtInputTitle);
            mCloudPlotMarkBean.setMarkDesc(strEtInputContent);
            mCloudPlotMarkBean.setLocation(strLocation);
            mCloudPlotMarkBean.setBdLat(mLatitude);
            mCloudPlotMarkBean.setBdLng(mLongitude);
            mCloudPlotMarkBean.setShare(strShare);
            if (mCloudMarkModel != null && mEnterType == 2) {
                mCloudPlotMarkBean.setId(mCloudMarkModel.getId());
                mCloudPlotMarkBean.setVersion(mCloudMarkModel.getVersion());
            }
            onPostAddData(mCloudPlotMarkBean);
        }
    }

    /**
     * Posts the mark as JSON with the login token as a cookie header and tags the request so
     * mCallBack hands the response to onAddMarkParsing.
     */
    private void onPostAddData(AddPlotMarkBean mCloudPlotMarkBean) {
        HttpParams httpParams = new HttpParams();
        httpParams.putHeaders("cookie", "token=" + cloudLoginModel.getToken());
        httpParams.putHeaders("Content-type", "application/json");
        httpParams.putJsonParams(JSON.toJSONString(mCloudPlotMarkBean));
        requestype = RequestType.AddMARK_TYPE;
        if (showDialogUtil == null) {
            showDialogUtil = new ShowDialogUtil(CloudPlotMarkActivity.this);
        }
        showDialogUtil.showDialog("正在提交...", 1);
        kjHttpConnectionNew.initPostJMap(httpParams, "/api/supply/pushMark", mCallBack, true, false);
    }

    /**
     * One callback for both requests; requestype picks the parser on success. On errorNo 406 a
     * DialogLogoutPassive is built with this activity, and the loading dialog is dismissed on
     * failure and again on finish.
     */
    private HttpCallBack mCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            switch (requestype) {
                case MARKLIST_TYPE:
                    onMarkListParsing(t);
                    break;
                case AddMARK_TYPE:
                    onAddMarkParsing(t);
                    break;
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            if (errorNo == 406) {
                DialogLogoutPassive dialog = new DialogLogoutPassive(CloudPlotMarkActivity.this);
            }
            if (showDialogUtil != null) {
                showDialogUtil.dismiss();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (showDialogUtil != null) {
                showDialogUtil.dismiss();
            }
        }
    };

    /**
     * A parse error is caught and leaves the result null, so nothing is drawn; only a code equal
     * to "40001" with non-empty data adds marks, and because onRequestMark already cleared the map
     * any other outcome leaves it without personal marks.
     */
    private void onMarkListParsing(String t) {
        CloudMarkVo cloudMarkVo = null;
        try {
            cloudMarkVo = JSON.parseObject(t, CloudMarkVo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cloudMarkVo != null) {
            if ("40001".equals(cloudMarkVo.getCode())) {
                if (cloudMarkVo.getData() != null && cloudMarkVo.getData().size() > 0) {
                    mPersonalMarkList.addAll(cloudMarkVo.getData());
                    showPersonalMark();
                }
            }
        }
    }

    /**
     * Success needs a parsed body, code "40001" and non-null data; then the toast is chosen by
     * mode and share, an event with update type 1 or 2 matching the mode is posted, and the screen
     * finishes. Any other outcome toasts the failure and keeps the form for another try.
     */
    private void onAddMarkParsing(String t) {
        CloudPlotMarkModel mCloudPlotMarkModel = null;
        try {
            mCloudPlotMarkModel = JSON.parseObject(t, CloudPlotMarkModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mCloudPlotMarkModel != null && "40001".equals(mCloudPlotMarkModel.getCode())
                && mCloudPlotMarkModel.getData() != null) {
            if (mEnterType == 2) {
                if (strShare == 0) {
                    ViewInject.toast(getString(R.string.cloud_add_mark_edit));
                } else {
                    ViewInject.toast(getString(R.string.cloud_add_mark_public));
                }
                upMarkDataEvent(2, mCloudPlotMarkModel.getData());
            } else if (mEnterType == 1) {
                if (strShare == 0) {
                    ViewInject.toast(getString(R.string.cloud_add_mark_private));
                } else {
                    ViewInject.toast(getString(R.string.cloud_add_mark_public));
                }
                upMarkDataEvent(1, mCloudPlotMarkModel.getData());
            }
            finish();
        } else {
            ViewInject.toast("提交失败");
        }
    }

    /**
     * Marks the returned model with setDelMark(true) before posting, so subscribers receive that
     * flag set; the passed model itself is changed.
     */
    private void upMarkDataEvent(int mType, CloudMarkModel data) {
        MarkUpdataEvent mMarkUpdataEvent = new MarkUpdataEvent();
        data.setDelMark(true);
        mMarkUpdataEvent.setData(data);
        mMarkUpdataEvent.setUpdataType(mType);
        EventBus.getDefault().post(mMarkUpdataEvent);
    }

    /**
     * All markers share one descriptor, created lazily and rebuilt when it is missing or has no
     * bitmap. Marks whose latitude or longitude is not above 0 are skipped, so a 0,0 default is
     * never drawn; the z-index is the zoom truncated, for example 15.7 gives 15. A failure on one
     * marker is caught so the rest are still drawn.
     */
    private void showPersonalMark() {
        if (mDescriptor == null || mDescriptor.getBitmap() == null) {
            mDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_person_mark);
        }
        for (int i = 0; i < mPersonalMarkList.size(); i++) {
            if (mDescriptor != null) {
                if (mPersonalMarkList.get(i).getBdLat() > 0 && mPersonalMarkList.get(i).getBdLng() > 0) {
                    try { 
                        MarkerOptions options = new MarkerOptions()
                                .position(new LatLng(mPersonalMarkList.get(i).getBdLat(),
                                        mPersonalMarkList.get(i).getBdLng()))
                                .icon(mDescriptor)
                                .zIndex((int) currentZoom)
                                .draggable(false);
                        options.animateType(MarkerOptions.MarkerAnimateType.grow);
                        Marker marker = (Marker) (mBaiduMap.addOverlay(options));
                        bDtPersonalMarkList.add(marker);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
        }

    }

    /**
     * Each suggestion becomes "city-district-key" with empty parts and their hyphen left out, for
     * example city C, district D and key K give "C-D-K"; onSearchAddressLocation splits on the
     * same hyphen. The threshold of 1 lets the list open after one typed character.
     */
    private void setSuggesAdapter(SuggestionResult suggestionResult) {
        List<String> suggestList = new ArrayList<>();
        //得到所有提示文字以便添加到数组中
        for (SuggestionResult.SuggestionInfo suggestionInfo : suggestionResult.getAllSuggestions()) {
            StringBuffer stringBuffer = new StringBuffer();
            if (!StringUtils.isEmpty(suggestionInfo.city)) {
                stringBuffer.append(suggestionInfo.city);
                stringBuffer.append("-");
            }
            if (!StringUtils.isEmpty(suggestionInfo.district)) {
                stringBuffer.append(suggestionInfo.district);
                stringBuffer.append("-");
            }
            if (!StringUtils.isEmpty(suggestionInfo.key)) {
                stringBuffer.append(suggestionInfo.key);
            }
            suggestList.add(stringBuffer.toString());
        }

        sugAdapter = new BaiduAutoSearchAdapter(CloudPlotMarkActivity.this, R.layout.wt_baidu_pio_list_item, suggestList);
        mEtInputSearch.setAdapter(sugAdapter);
        mEtInputSearch.setThreshold(1);
        sugAdapter.notifyDataSetChanged();


    }

    private String strInputAddress;

    /**
     * Empty text does nothing. Otherwise the first hyphen segment becomes mCity and the geocode
     * city, and the remaining segments are appended to the address sent to the geocoder; the
     * answer arrives in onGetGeoCodeResult.
     */
    private void onSearchAddressLocation() {
        strInputAddress = mEtInputSearch.getText().toString();
        StringBuffer regionAddress = new StringBuffer();
        if (!StringUtils.isEmpty(strInputAddress)) {
            String[] arrAddress = strInputAddress.split("-");
            for (int i = 0; i < arrAddress.length; i++) {
                if (i == 0) {
                    mCity = arrAddress[0];
                    regionAddress.append(arrAddress[0] + getString(R.string.address_government));
                } else {
                    if (i == 1) {
                        regionAddress.deleteCharAt(0);
                    }
                    regionAddress.append(arrAddress[i]);
                }
            }
            mSearch.geocode(new GeoCodeOption()
                    .city(mCity)
                    .address(regionAddress.toString()));
        }
    }

    /**
     * Uses the last fix in mDdLocation; before any location callback has arrived the client is
     * started to get one. When the fix has no city the client is restarted to get a new one.
     */
    private void onLocateCurrentLocation() {
        if (mDdLocation == null) {
            mLocClient.start();
            return;
        }
        // Shows the blue location dot at the last fix with a fixed direction of 100, then centers
        // there at zoom 20.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(mDdLocation.getRadius())
                .direction(100)
                .latitude(mDdLocation.getLatitude())
                .longitude(mDdLocation.getLongitude()).
                        build();
        mBaiduMap.setMyLocationData(locData);
        onSetMapCenter(mDdLocation.getLatitude(), mDdLocation.getLongitude(), 20);
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
        // getAddress() must be non-null here; the on-screen text is city, district and street
        // without the province.
        String locationAddress = mDdLocation.getCity() + mDdLocation.getDistrict() + mDdLocation.getAddress().street; //获取详细地址信息

        // The button's selected state and the address text are only updated when the fix carries a
        // city.
        if (!StringUtils.isEmpty(mDdLocation.getCity())) {
            mImbLocation.setSelected(true);
            mTvAddress.setVisibility(View.VISIBLE);
            mTvAddress.setText(locationAddress);
        } else { 
            mLocClient.start(); 
        }
    }

    /**
     * For each marker the icon bitmap is recycled if the shared descriptor still holds it, then the
     * descriptor, then the overlay is removed; the list is cleared only after all markers are gone.
     */
    private void onRecyclePersonalMark() {
        for (int i = 0; i < bDtPersonalMarkList.size(); i++) {
            Marker marker = bDtPersonalMarkList.get(i);
            if (marker.getIcon().getBitmap() != null) {
                marker.getIcon().getBitmap().recycle();
            }
            marker.getIcon().recycle();
            marker.remove();
            mBaiduMap.hideInfoWindow();
        }
        bDtPersonalMarkList.clear();
    }

    /**
     * Animates rather than jumps, so the map status listener fires and the new center is
     * reverse-geocoded.
     */
    private void onSetMapCenter(double latitude, double longitude, float mZoom) {
        LatLng ll = new LatLng(latitude, longitude);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(mZoom).build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * Shows the dialog only when it is not already showing and the activity is not finishing; it
     * is created once with outside touches not cancelling it.
     */
    protected void showLoadingDialog() {
        if (!(mLoadingDialog != null && mLoadingDialog.isShowing())) {
            if (!isFinishing()) {
                if (mLoadingDialog == null) {
                    mLoadingDialog = new CloudLoadingDialog(this);
                    mLoadingDialog.setCanceledOnTouchOutside(false);
                }
                mLoadingDialog.show();
            }
        }
    }

    /**
     * Nulls the dialog after dismissing so the next show creates a fresh one; does nothing while
     * the activity is finishing.
     */
    protected void dismissLoadingDialog() {
        if (!isFinishing()) {
            if (mLoadingDialog != null) {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                    mLoadingDialog = null;
                }
            }
        }
    }

    /**
     * Each text change asks for suggestions scoped to mCity; the answer reaches
     * mSuggestionResultListener and rebuilds the drop-down.
     */
    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
                    .keyword(s.toString())
                    .city(mCity));
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A fix arriving after onDestroy nulled mMapView is ignored.
            if (bdLocation == null || mMapView == null) {
                return;
            }
            // Re-attaches the status listener so map moves after the fix keep reverse-geocoding.
            mBaiduMap.setOnMapStatusChangeListener(statusListener);
            mDdLocation = bdLocation;
            mLatitude = bdLocation.getLatitude();
            mLongitude = bdLocation.getLongitude();
            mTvAddress.setVisibility(View.VISIBLE);
            // Each fix recenters at zoom 17; the address and strLocation are only filled when the
            // fix has an address and a city, otherwise the permission screen opens if coarse
            // location is missing.
            onSetMapCenter(bdLocation.getLatitude(), bdLocation.getLongitude(), 17);
            if (bdLocation.getAddress() != null && !StringUtils.isEmpty(bdLocation.getCity())) {
                mTvAddress.setText(bdLocation.getAddress().address);
                mCity = bdLocation.getCity();
                strLocation = bdLocation.getProvince() + "-" + bdLocation.getCity() +
                        "-" + bdLocation.getDistrict() + "-" + bdLocation.getStreet() + "-" + bdLocation.getStreetNumber();
                mImvCenterMark.setImageResource(R.mipmap.ic_person_mark_center);
            } else {
                if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                    permissionsCheckerUtil.startPermissionsActivity();
                }
            }
            // Stopping after each fix means one fix per start; onLocateCurrentLocation restarts
            // the client when it needs another.
            mLocClient.stop();
            // Edit and look modes then move to the stored mark, overriding the fix's center and
            // address with the mark's own.
            if (mCloudMarkModel != null) {
                if (mEnterType == EDITOR_ENTER_TYPE || mEnterType == LOOK_ENTER_TYPE)
                    initEditorLocation();
            }
        }
    }

    //隐藏bottom View
    private void dismissBottomView() {
        if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * The map view is paused before the activity, mirroring onResume.
     */
    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    /**
     * Markers are freed and pending HTTP calls cancelled before the map view is destroyed so no
     * callback touches it afterwards; search objects and the location client are released and
     * EventBus is unregistered before the base teardown.
     */
    @Override
    public void onDestroy() {
        mBaiduMap.clear();
        onRecyclePersonalMark();
        kjHttpConnectionNew.onCancelAll();
        mSuggestionSearch.destroy();
        myListener = null;
        mLocClient.stop();
        mMapView.onDestroy();
        mSearch.destroy();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * An open guide overlay is popped first; only with an empty back stack does back close the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        super.onBackPressed();
        finish();
    }

    /**
     * Forwards the grant result to the permissions helper that startPermissionsActivity was
     * launched through.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionsCheckerUtil.permissionsResult(requestCode, permissions, grantResults);
    }
}
