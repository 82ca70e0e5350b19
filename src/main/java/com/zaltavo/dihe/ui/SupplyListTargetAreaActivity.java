/*
 * Lets the user pick target cities and returns the choice to the caller as a SupplySelectedBean.
 * initData reads the incoming bean, the mode in type and the stored location city name. initWidget
 * builds the header and the letter-sorted list, then getCityMsg fires two independent requests
 * whose callbacks fill hotCityModels and cityModelList, link them with setAssociated once both are
 * in, and re-check any passed-in codes. Click handlers edit shared CityModel flags and the
 * parallel lists sbSelectedCity and sbSelectedCityCode; type 0 accumulates cities, types 1, 2 and
 * 3 keep one. The menu button joins those lists and finishes with RESULT_OK.
 */
package com.zaltavo.dihe.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.CityAreaAdapter;
import com.zaltavo.dihe.adapter.SupplylistCityAdapter;
import com.zaltavo.dihe.bean.LocationBean;
import com.zaltavo.dihe.bean.SupplySelectedBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.CityModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.CityByNameParser;
import com.zaltavo.dihe.parser.CityListByLetterParser;
import com.zaltavo.dihe.parser.HotCityParser;
import com.zaltavo.dihe.upBean.CloudHotCityBean;
import com.zaltavo.dihe.utils.PermissionsCheckerUtil;
import com.zaltavo.dihe.utils.PermissionsUtil;
import com.zaltavo.dihe.vo.CityByNameVo;
import com.zaltavo.dihe.vo.CityListByLetterVo;
import com.zaltavo.dihe.vo.CityListVo;
import com.zaltavo.dihe.vo.CloudHotCityListVo;
import com.zaltavo.dihe.vo.HotCityListVo;
import com.zaltavo.dihe.widget.MyGridView;
import com.zaltavo.dihe.widget.sortlist.SideBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 供求单列表中的目标区域选择
 */
public class SupplyListTargetAreaActivity extends KJActivity {
    private static final String TAG = SupplyListTargetAreaActivity.class.getSimpleName();
    /**
     * 国家
     */
    private String nationName = "广州";
    /**
     * 国家Code
     */
    private String nationCode = "4401";
    /**
     * 是否点击了国家
     */
    private boolean isNation = false;

    /**
     * 标题
     */
    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;
    /**
     * Back button; click = true routes its taps to onClick, which finishes without setting a
     * result.
     */
    @BindView(click = true, id = R.id.title_bar_back)
    private LinearLayout llytBack;

    /**
     * Confirm button in the title bar, made visible in initWidget; its tap in onClick builds and
     * returns the selection.
     */
    @BindView(click = true, id = R.id.title_bar_menu)
    private TextView tvOk;
    /**
     * 定位地址
     */
    private TextView tvLocationAddress;
    /**
     * 国家
     */
    private TextView tvNation;
    /**
     * Location icon, swapped between ic_location_white and ic_location to mirror whether
     * locationCity is checked.
     */
    private ImageView ivLocationAddress;
    /**
     * Clickable container of the location entry; its background switches between the selected and
     * unselected shapes together with the icon and the text colour.
     */
    private LinearLayout llytLocationAddress;
    /**
     * Letter popup handed to the SideBar in initWidget so it can show the letter being touched.
     */
    @BindView(id = R.id.dialog)
    private TextView dialog;
    @BindView(id = R.id.sidrbar)
    private SideBar sideBar;

    /**
     * 城市listView
     */
    @BindView(id = R.id.supplylist_target_area_lv)
    private ListView sortListView;
    /**
     * 热门城市的list数据
     */
    private List<CityModel> hotCityModels = new ArrayList<CityModel>();
    /**
     * 热门城市的Adapter
     */
    private CityAreaAdapter hotCityAdapter;
    /**
     * 热门城市gridView
     */
    private MyGridView gvHotCity;

    private View parentView;
    /**
     * sortAdapter
     */
    private SupplylistCityAdapter sortAdapter;
    /**
     * Local KJDB handle, used in initData to read the stored LocationBean rows.
     */
    private KJDB kjdb;

    /**
     * Only coarse location is checked; the location entry asks for it when its label still reads
     * 未定位.
     */
    static final String[] PERMISSIONS = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Checks for missing permissions; the same instance is given to permissionsCheckerUtil, which
     * starts the request and receives its result.
     */
    private PermissionsUtil mPermissionsChecker;
    private PermissionsCheckerUtil permissionsCheckerUtil;
    private final static int REQUEST_CODE = 0;


    /**
     * One HTTP helper serves all three requests: hot cities, cities by letter and the city-code
     * lookup.
     */
    private KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(4);

    /**
     * Selected names with anything from the first 市 onward cut off, e.g. 广州市 is stored as 广州.
     * Entry i must match entry i of sbSelectedCityCode, because onClick joins the two lists
     * pairwise, so every handler removes and adds a name together with its code.
     */
    private List<String> sbSelectedCity = new ArrayList<String>();// 里面存城市名
    private List<String> sbSelectedCityCode = new ArrayList<String>();// 存城市Code

    /**
     * Flat list of all cities in server order, each with sortLetters set from its letter group; it
     * backs sortAdapter and, after setAssociated, shares objects with hotCityModels.
     */
    private List<CityModel> cityModelList = new ArrayList<>();//全部的CityModel
    /**
     * Bean received from and returned to the caller; initData makes it non-null, while onClick
     * sets it to null when nothing is selected.
     */
    private SupplySelectedBean supplySelectedBean;
    /**
     * Selection mode from the intent extra, default 0: 0 lets several cities be chosen, 1, 2 and 3
     * keep a single one; 2 also switches to the recommended-city request and labels, and 3 stores
     * the result locally.
     */
    private int type;
    /**
     * City name from the first stored LocationBean; when non-empty, the city-list callback
     * resolves it through cityCode.
     */
    private String name;
    /**
     * Region codes passed in, split from the bean's comma-separated regionCode, e.g. 4401 becomes
     * {4401}. Each load callback checks items whose code is in it; single-select clicks set it to
     * null so a response arriving later does not re-check them.
     */
    private String codes[];
    /**
     * 定位城市
     */
    private CityModel locationCity;


    /**
     * Ends the Umeng page record opened in onResume under the same page name.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SupplyListTargetAreaActivity");
    }

    /**
     * Forwards the outcome of the location permission request to permissionsCheckerUtil.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionsCheckerUtil.permissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SupplyListTargetAreaActivity");
    }

    /**
     * Expects initData to have set type, as the title and listviewSetHead depend on it. The header
     * is added before the adapters are attached to the shared lists, then getCityMsg starts
     * loading; later additions appear once the callbacks call notifyDataSetChanged.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        // Must run first: it assigns gvHotCity, tvNation and the location views used below and
        // adds the header to sortListView.
        listviewSetHead();
        // 设置右侧触摸监听
        sideBar.setTextView(dialog);
        tvOk.setVisibility(View.VISIBLE);
        mPermissionsChecker = new PermissionsUtil(this);
        permissionsCheckerUtil = new PermissionsCheckerUtil(this, mPermissionsChecker, PERMISSIONS);
        // Type 2 is the city-choice mode; every other type shows the target-area title.
        if(type==2){
            tvTitle.setText("城市选择");
        }else{
            tvTitle.setText("目标地区");
        }

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @SuppressLint("NewApi")
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = sortAdapter.getPositionForSection(s.charAt(0));
                // getPositionForSection gives an index into cityModelList, and -1 means no city
                // starts with that letter, so the list stays put. The list has one header row, so
                // index + 1 is used, e.g. index 0 jumps to row 1; for the last city the index
                // itself is used.
                if (position != -1) {
                    if (position == cityModelList.size() - 1) {
                        sortListView.setSelection(position);
                    } else {
                        sortListView.setSelection(position + 1);
                    }
                }
            }
        });
        // The grid and the list wrap hotCityModels and cityModelList directly, so later addAll and
        // setChecked calls show after notifyDataSetChanged.
        hotCityAdapter = new CityAreaAdapter(gvHotCity, hotCityModels,
                R.layout.f_supplylist_area_hotcity_item);
        gvHotCity.setAdapter(hotCityAdapter);

        sortAdapter = new SupplylistCityAdapter(this, cityModelList);
        sortListView.setAdapter(sortAdapter);

        // Requests start only after both adapters exist, because every callback notifies them.
        getCityMsg();
        /**
         * 点击热门城市GridView时，需要改变isChecked，和sbSelectedCity相应变化
         */
        gvHotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The old state is read first, since the single-select branch may clear every flag
                // and the final toggle relies on this value.
                boolean isChecked = hotCityModels.get(position).isChecked();
                // Type 0: drop this city from both lists; it is added back below only if it was
                // unchecked, which turns the click into a toggle.
                if (type == 0) {
                    String name;
                    // 先从集合中删除，然后再判断是否添加
                    if (hotCityModels.get(position).getName().indexOf("市") != -1) {
                        name = hotCityModels.get(position).getName().substring(0, hotCityModels.get(position).getName().indexOf("市"));
                    } else {
                        name = hotCityModels.get(position).getName();
                    }
                    sbSelectedCity.remove(name);
                    sbSelectedCityCode.remove(hotCityModels.get(position).getCode());
                } else if (type == 1 || type == 3 || type == 2) {
                    // Single-select types: wipe both lists, all flags and the passed-in codes so
                    // only the clicked city can end up selected.
                    sbSelectedCity.clear();
                    sbSelectedCityCode.clear();
                    codes = null;
                    for (int i = 0; i < hotCityModels.size(); i++) {
                        hotCityModels.get(i).setChecked(false);
                    }
                    for (int i = 0; i < cityModelList.size(); i++) {
                        cityModelList.get(i).setChecked(false);
                    }
                }
                // Any city click deselects the nation entry.
                isNation = false;
                tvNation.setTextColor(getResources().getColor(R.color.color_black_333333));
                tvNation.setBackgroundResource(R.drawable.llyt_target_area_noselected_shape);
                // Only a previously unchecked city is added; removing its name first keeps it from
                // appearing twice, e.g. clicking an unchecked 广州市 leaves one 广州 with its code
                // appended.
                if (!isChecked) {
                    String name;
                    // 未选中时先删除再添加，避免重复
                    if (hotCityModels.get(position).getName().indexOf("市") != -1) {
                        name = hotCityModels.get(position).getName().substring(0, hotCityModels.get(position).getName().indexOf("市"));
                    } else {
                        name = hotCityModels.get(position).getName();
                    }
                    sbSelectedCity.remove(name);
                    sbSelectedCity.add(name);
                    sbSelectedCityCode.add(hotCityModels.get(position).getCode());
                }
                // After setAssociated this may be the same object as a row in the full list, so
                // the toggle shows there too.
                hotCityModels.get(position).setChecked(!isChecked);
                // locationCity is an object from cityModelList, so its flag may just have changed
                // through shared objects or the clear loops; the location entry is redrawn to
                // match.
                if (locationCity != null) {
                    if (locationCity.isChecked()) {
                        ivLocationAddress.setImageResource(R.mipmap.ic_location_white);
                        tvLocationAddress.setTextColor(Color.parseColor("#ffffff"));
                        llytLocationAddress.setBackgroundResource(R.drawable.llyt_target_area_selected);
                    } else {
                        ivLocationAddress.setImageResource(R.mipmap.ic_location);
                        tvLocationAddress.setTextColor(getResources().getColor(R.color.color_black_333333));
                        llytLocationAddress.setBackgroundResource(R.drawable.llyt_target_area_noselected_shape);
                    }
                } else {
                    ivLocationAddress.setImageResource(R.mipmap.ic_location);
                    tvLocationAddress.setTextColor(getResources().getColor(R.color.color_black_333333));
                    llytLocationAddress.setBackgroundResource(R.drawable.llyt_target_area_noselected_shape);
                }
                // Both adapters refresh because the two lists can share objects.
                hotCityAdapter.notifyDataSetChanged();
                sortAdapter.notifyDataSetChanged();

            }

        });

        //城市列表
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below getHeaderViewsCount belong to the header; subtracting gives the
                // index into cityModelList, and a negative result, a header tap, is ignored.
                if ((position - sortListView.getHeaderViewsCount()) >= 0) {
                    boolean isChecked = cityModelList.get(position - sortListView.getHeaderViewsCount()).isChecked();
                    // Same rules as the hot-city grid: type 0 removes the city first so the click
                    // toggles it.
                    if (type == 0) {
                        String name;
                        // 先从集合中删除，然后再判断是否添加
                        if (cityModelList.get(position - sortListView.getHeaderViewsCount()).getName().indexOf("市") != -1) {
                            name = cityModelList.get(position - sortListView.getHeaderViewsCount()).getName().substring(0, cityModelList.get(position - sortListView.getHeaderViewsCount()).getName().indexOf("市"));
                        } else {
                            name = cityModelList.get(position - sortListView.getHeaderViewsCount()).getName();
                        }
                        sbSelectedCity.remove(name);
                        sbSelectedCityCode.remove(cityModelList.get(position - sortListView.getHeaderViewsCount()).getCode());
                    } else if (type == 1 || type == 3 || type == 2) {
                        // Single-select: reset every selection before the click is applied.
                        sbSelectedCity.clear();
                        sbSelectedCityCode.clear();
                        codes = null;
                        for (int i = 0; i < hotCityModels.size(); i++) {
                            hotCityModels.get(i).setChecked(false);
                        }
                        for (int i = 0; i < cityModelList.size(); i++) {
                            cityModelList.get(i).setChecked(false);
                        }
                    }
                    isNation = false;
                    tvNation.setTextColor(getResources().getColor(R.color.color_black_333333));
                    tvNation.setBackgroundResource(R.drawable.llyt_target_area_noselected_shape);
                    // The flag is flipped before the lists change; the name and code are added
                    // only when the city was unchecked.
                    cityModelList.get(position - sortListView.getHeaderViewsCount()).setChecked(!isChecked);
                    if (!isChecked) {
                        String name;
                        // 未选中时先删除再添加，避免重复
                        if (cityModelList.get(position - sortListView.getHeaderViewsCount()).getName().indexOf("市") != -1) {
                            name = cityModelList.get(position - sortListView.getHeaderViewsCount()).getName().substring(0, cityModelList.get(position - sortListView.getHeaderViewsCount()).getName().indexOf("市"));
                        } else {
                            name = cityModelList.get(position - sortListView.getHeaderViewsCount()).getName();
                        }
                        sbSelectedCity.remove(name);

                        sbSelectedCity.add(name);
                        sbSelectedCityCode.add(cityModelList.get(position - sortListView.getHeaderViewsCount()).getCode());
                    }
                    // Refreshing the grid too shows the change on a hot city that shares this
                    // object.
                    hotCityAdapter.notifyDataSetChanged();
                    sortAdapter.notifyDataSetChanged();
                    // Redraw the location entry, which may be this very city or may have been
                    // cleared above.
                    if (locationCity != null) {
                        if (locationCity.isChecked()) {
                            ivLocationAddress.setImageResource(R.mipmap.ic_location_white);
                            tvLocationAddress.setTextColor(Color.parseColor("#ffffff"));
                            llytLocationAddress.setBackgroundResource(R.drawable.llyt_target_area_selected);
                        } else {
                            ivLocationAddress.setImageResource(R.mipmap.ic_location);
                            tvLocationAddress.setTextColor(getResources().getColor(R.color.color_black_333333));
                            llytLocationAddress.setBackgroundResource(R.drawable.llyt_target_area_noselected_shape);
                        }
                    } else {
                        ivLocationAddress.setImageResource(R.mipmap.ic_location);
                        tvLocationAddress.setTextColor(getResources().getColor(R.color.color_black_333333));
                        llytLocationAddress.setBackgroundResource(R.drawable.llyt_target_area_noselected_shape);
                    }
                }

            }
        });
    }

    /**
     * Handles both hot-city endpoints. Type 2 reads the body as CloudHotCityListVo and keeps its
     * data only when its code equals 40001; other types go through HotCityParser and use
     * getConfig. Items are appended, linked to the full list if it already arrived, then checked
     * against codes.
     */
    private HttpCallBack hotCityCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            if (type == 2) {
                CloudHotCityListVo mHotCityListVo = JSON.parseObject(t, CloudHotCityListVo.class);
                if (mHotCityListVo != null) {
                    if ("40001".equals(mHotCityListVo.getCode())) {
                        hotCityModels.addAll(mHotCityListVo.getData());
                    }
                }
            } else {
                BaseParser<HotCityListVo> hotCityListVoBaseParser = new HotCityParser();
                HotCityListVo hotCityListVo = hotCityListVoBaseParser.parseJSON(t);
                if (hotCityListVo != null) {
                    hotCityModels.addAll(hotCityListVo.getConfig());
                }
            }

            // The two loads race; whichever finishes second does the linking, so this runs only if
            // the city list is already in.
            if (cityModelList.size() > 0) {
                setAssociated();
            }
            // Pre-check hot cities whose code was passed in; remove-then-add keeps each name/code
            // pair at one entry even if the city-list callback already added it.
            if (codes != null && codes.length > 0) {
                List listCode = Arrays.asList(codes);
                for (int i = 0; i < hotCityModels.size(); i++) {
                    String code = hotCityModels.get(i).getCode();
                    if (listCode.indexOf(code) > -1) {
                        hotCityModels.get(i).setChecked(true);
                        String name;
                        // 先删除再添加，避免重复
                        if (hotCityModels.get(i).getName().indexOf("市") != -1) {
                            name = hotCityModels.get(i).getName().substring(0, hotCityModels.get(i).getName().indexOf("市"));
                        } else {
                            name = hotCityModels.get(i).getName();
                        }
                        sbSelectedCity.remove(name);
                        sbSelectedCityCode.remove(hotCityModels.get(i).getCode());
                        sbSelectedCity.add(name);
                        sbSelectedCityCode.add(hotCityModels.get(i).getCode());
                    }
                }
            }
            hotCityAdapter.notifyDataSetChanged();
            sortAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // On failure hotCityModels stays empty and no message is shown.
            super.onFailure(errorNo, strMsg);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

    /**
     * Starts both loads without waiting; their callbacks run in whatever order the responses
     * arrive and coordinate through the list sizes checked before setAssociated.
     */
    private void getCityMsg() {

        // Type 2 asks the recommended-city endpoint for at most 6 cities, sending apiVersion and
        // maxCount as a JSON body; other types post empty params to the hot-city endpoint.
        if (type == 2) {
            CloudHotCityBean hotCityBean = new CloudHotCityBean();
            hotCityBean.setApiVersion("v300");
            hotCityBean.setMaxCount(String.valueOf(6));
            HttpParams httpParams = new HttpParams();
            httpParams.putJsonParams(JSON.toJSONString(hotCityBean));
            kjHttpConnectionNew.initPostJMap(httpParams, "/api/base/getRecommendCity", hotCityCallBack, true, true);
        } else {
            kjHttpConnectionNew.initPost(new HttpParams(), AppConfig.API_HOT_CITY, hotCityCallBack, false, true);
        }

        // Loads every city grouped by initial letter.
        kjHttpConnectionNew.initPost(new HttpParams(), AppConfig.API_CITY_BY_LETTER, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                BaseParser<CityListByLetterVo> cityListByLetterVoBaseParser = new CityListByLetterParser();
                CityListByLetterVo cityListByLetterVo = cityListByLetterVoBaseParser.parseJSON(t);
                if (cityListByLetterVo != null) {
                    List<CityListVo> cityListVos = cityListByLetterVo.getList();
                    // Flattens the groups: each city takes its group's letter as sortLetters and
                    // is appended in order, e.g. a group A with two cities then a group B with one
                    // gives three entries, the first two sorted under A.
                    for (int i = 0; i < cityListVos.size(); i++) {
                        for (int j = 0; j < cityListVos.get(i).getCitys().size(); j++) {
                            cityListVos.get(i).getCitys().get(j).setSortLetters(cityListVos.get(i).getLetter());
                            cityModelList.add(cityListVos.get(i).getCitys().get(j));
                        }
                    }
                    // Restore the passed-in selection: if it holds nationCode, the nation entry is
                    // highlighted and isNation set; then each city whose code is listed is checked
                    // and added once to both lists.
                    if (codes != null && codes.length > 0) {
                        List listCode = Arrays.asList(codes);
                        if (listCode.indexOf(nationCode) > -1) {
                            isNation = true;
                            tvNation.setTextColor(Color.parseColor("#ffffff"));
                            tvNation.setBackgroundResource(R.drawable.llyt_target_area_selected);
                            sbSelectedCity.remove(nationName);
                            sbSelectedCity.add(nationName);
                            sbSelectedCityCode.add(nationCode);
                        }
                        for (int i = 0; i < cityModelList.size(); i++) {
                            String code = cityModelList.get(i).getCode();
                            if (listCode.indexOf(code) > -1) {
                                String name;
                                // 先删除再添加，避免重复
                                if (cityModelList.get(i).getName().indexOf("市") != -1) {
                                    name = cityModelList.get(i).getName().substring(0, cityModelList.get(i).getName().indexOf("市"));
                                } else {
                                    name = cityModelList.get(i).getName();
                                }
                                cityModelList.get(i).setChecked(true);
                                sbSelectedCity.remove(name);
                                sbSelectedCityCode.remove(cityModelList.get(i).getCode());
                                sbSelectedCity.add(name);
                                sbSelectedCityCode.add(cityModelList.get(i).getCode());
                            }
                        }
                    }

                    // Link only if the hot-city response already arrived; otherwise
                    // hotCityCallBack does it.
                    if (hotCityModels.size() > 0) {
                        setAssociated();
                    }

                    hotCityAdapter.notifyDataSetChanged();
                    sortAdapter.notifyDataSetChanged();
                    // The location lookup waits for the city list, because cityCode matches its
                    // result against cityModelList.
                    if (!StringUtils.isEmpty(name)) {
                        cityCode(name);
                    }
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // On failure the list stays empty and cityCode is never called, so locationCity
                // stays null and the label is not updated.
                super.onFailure(errorNo, strMsg);
            }
        }, false, true);


    }

    /**
     * 输入全国和定位地点
     */
    private void listviewSetHead() {
        // Builds the one header of sortListView holding the nation entry, the location entry and
        // the hot-city grid, and stores their views in fields. Labels depend on type, so initData
        // must already have set it; the nation entry is hidden in every branch.
        View lvHead = LayoutInflater.from(this).inflate(R.layout.f_supply_list_target_area_list_head, null);
        tvLocationAddress = (TextView) lvHead.findViewById(R.id.supply_list_target_area_location_address);
        gvHotCity = (MyGridView) lvHead.findViewById(R.id.supplylist_target_area_gv);
        ivLocationAddress = (ImageView) lvHead.findViewById(R.id.supply_list_target_area_iv_location_address);
        llytLocationAddress = (LinearLayout) lvHead.findViewById(R.id.supply_list_target_area_llyt_location_address);
        TextView tvLocationCity = (TextView) lvHead.findViewById(R.id.tv_location_city);
        TextView tvHotCity = (TextView) lvHead.findViewById(R.id.tv_hot_city);
        tvNation = (TextView) lvHead.findViewById(R.id.supply_list_target_area_nation);
        tvNation.setText(nationName);
        if (type == 2) {
            tvLocationCity.setText("当前定位城市");
            tvHotCity.setText("官方推荐城市");
            tvNation.setVisibility(View.GONE);
        } else if (type == 3) {
            tvNation.setVisibility(View.GONE);
            tvLocationCity.setText("定位城市");
            tvHotCity.setText("热门城市");
        } else {
            tvNation.setVisibility(View.GONE);
            tvLocationCity.setText("定位城市");
            tvHotCity.setText("热门城市");
        }
        // Clears every selection, including locationCity, and puts the nation name and code into
        // the lists; isNation and the highlight then toggle, while the lists hold the nation pair
        // either way.
        tvNation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sbSelectedCity.clear();
                sbSelectedCityCode.clear();
                for (int i = 0; i < hotCityModels.size(); i++) {
                    hotCityModels.get(i).setChecked(false);
                }
                for (int i = 0; i < cityModelList.size(); i++) {
                    cityModelList.get(i).setChecked(false);
                }
                if (locationCity != null) {
                    locationCity.setChecked(false);
                }
                // After the clear these removes find nothing; the adds leave exactly one nation
                // pair.
                sbSelectedCity.remove(nationName);
                sbSelectedCity.add(nationName);
                sbSelectedCityCode.remove(nationCode);
                sbSelectedCityCode.add(nationCode);
                hotCityAdapter.notifyDataSetChanged();
                sortAdapter.notifyDataSetChanged();
                ivLocationAddress.setImageResource(R.mipmap.ic_location);
                tvLocationAddress.setTextColor(getResources().getColor(R.color.color_black_333333));
                llytLocationAddress.setBackgroundResource(R.drawable.llyt_target_area_noselected_shape);
                if (!isNation) {
                    isNation = true;
                    tvNation.setTextColor(Color.parseColor("#ffffff"));
                    tvNation.setBackgroundResource(R.drawable.llyt_target_area_selected);
                } else {
                    isNation = false;
                    tvNation.setTextColor(getResources().getColor(R.color.color_black_333333));
                    tvNation.setBackgroundResource(R.drawable.llyt_target_area_noselected_shape);
                }
            }
        });
        // Added before setAdapter in initWidget; the list click subtracts the header count and the
        // SideBar adds one row for it.
        sortListView.addHeaderView(lvHead);
        llytLocationAddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A label still reading 未定位 means no location was resolved, and a tap only asks
                // for the coarse location permission when it is missing. Otherwise the tap acts
                // once cityCode has set locationCity.
                if (!"未定位".equals(tvLocationAddress.getText().toString())) {
                    if (locationCity != null) {
                        // Type 0 toggles the location city alone and leaves other selections; its
                        // flag is shared with its row in the full list.
                        if (type == 0) {
                            locationCity.setChecked(!locationCity.isChecked());
                            String name;
                            // 先从集合中删除，然后再判断是否添加
                            if (locationCity.getName().indexOf("市") != -1) {
                                name = locationCity.getName().substring(0, locationCity.getName().indexOf("市"));
                            } else {
                                name = locationCity.getName();
                            }
                            sbSelectedCity.remove(name);
                            sbSelectedCityCode.remove(locationCity.getCode());
                            if (locationCity.isChecked()) {
                                sbSelectedCity.add(name);
                                sbSelectedCityCode.add(locationCity.getCode());
                                ivLocationAddress.setImageResource(R.mipmap.ic_location_white);
                                tvLocationAddress.setTextColor(Color.parseColor("#ffffff"));
                                llytLocationAddress.setBackgroundResource(R.drawable.llyt_target_area_selected);
                            } else {
                                ivLocationAddress.setImageResource(R.mipmap.ic_location);
                                tvLocationAddress.setTextColor(getResources().getColor(R.color.color_black_333333));
                                llytLocationAddress.setBackgroundResource(R.drawable.llyt_target_area_noselected_shape);
                            }
                            hotCityAdapter.notifyDataSetChanged();
                            sortAdapter.notifyDataSetChanged();
                        } else if (type == 1 || type == 3 || type == 2) {
                            // Single-select: keep the old state, clear everything, then select
                            // only the location city if it was unchecked, so a second tap leaves
                            // nothing selected.
                            boolean isChecked = locationCity.isChecked();
                            sbSelectedCity.clear();
                            sbSelectedCityCode.clear();
                            codes = null;
                            for (int i = 0; i < hotCityModels.size(); i++) {
                                hotCityModels.get(i).setChecked(false);
                            }
                            for (int i = 0; i < cityModelList.size(); i++) {
                                cityModelList.get(i).setChecked(false);
                            }
                            isNation = false;
                            tvNation.setTextColor(getResources().getColor(R.color.color_black_333333));
                            tvNation.setBackgroundResource(R.drawable.llyt_target_area_noselected_shape);
                            if (!isChecked) {
                                String name;
                                if (locationCity.getName().indexOf("市") != -1) {
                                    name = locationCity.getName().substring(0, locationCity.getName().indexOf("市"));
                                } else {
                                    name = locationCity.getName();
                                }
                                sbSelectedCity.add(name);
                                sbSelectedCityCode.add(locationCity.getCode());
                                locationCity.setChecked(true);
                            }
                            hotCityAdapter.notifyDataSetChanged();
                            sortAdapter.notifyDataSetChanged();
                            if (locationCity != null) {
                                if (locationCity.isChecked()) {
                                    ivLocationAddress.setImageResource(R.mipmap.ic_location_white);
                                    tvLocationAddress.setTextColor(Color.parseColor("#ffffff"));
                                    llytLocationAddress.setBackgroundResource(R.drawable.llyt_target_area_selected);
                                } else {
                                    ivLocationAddress.setImageResource(R.mipmap.ic_location);
                                    tvLocationAddress.setTextColor(getResources().getColor(R.color.color_black_333333));
                                    llytLocationAddress.setBackgroundResource(R.drawable.llyt_target_area_noselected_shape);
                                }
                            } else {
                                ivLocationAddress.setImageResource(R.mipmap.ic_location);
                                tvLocationAddress.setTextColor(getResources().getColor(R.color.color_black_333333));
                                llytLocationAddress.setBackgroundResource(R.drawable.llyt_target_area_noselected_shape);
                            }
                        }
                    }
                } else {
                    if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                        permissionsCheckerUtil.startPermissionsActivity();
                    }
                }

            }

        });
    }


    /**
     * Title-bar clicks: back closes without a result, menu returns the selection.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.title_bar_menu:
                // Joins the parallel lists into comma-separated strings in the same order, e.g.
                // names [广州] and codes [4401] give 广州 and 4401, and each further entry appends a
                // comma and its value.
                StringBuffer sbCity = new StringBuffer();
                StringBuffer sbCityCode = new StringBuffer();
                for (int i = 0; i < sbSelectedCity.size(); i++) {
                    if (i == 0) {
                        sbCity.append(sbSelectedCity.get(i));
                        sbCityCode.append(sbSelectedCityCode.get(i));
                    } else {
                        sbCity.append("," + sbSelectedCity.get(i));
                        sbCityCode.append("," + sbSelectedCityCode.get(i));
                    }
                }
                // An empty selection returns a null bean; otherwise the incoming bean is updated
                // in place.
                if (sbCityCode.length() == 0) {
                    supplySelectedBean = null;
                } else {
                    supplySelectedBean.setRegionName(sbCity.toString());
                    supplySelectedBean.setRegionCode(sbCityCode.toString());
                    // Type 3 also writes the bean to the local KJDB, calling deleteByWhere on
                    // SupplySelectedBean before save.
                    if (type == 3) {
                        KJDB kjdb = DbHelper.getKJdb(this);
                        kjdb.deleteByWhere(SupplySelectedBean.class, "");
                        kjdb.save(supplySelectedBean);
                    }
                }
                Bundle bundle = new Bundle();
                // The result goes back under the same key the intent used to deliver the bean.
                bundle.putSerializable("supplySelectedBean", supplySelectedBean);
                setResult(RESULT_OK, new Intent().putExtras(bundle));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void setRootView() {
        // Inflates the page layout without a parent and lets it fit the system windows before it
        // becomes the content view.
        parentView = LayoutInflater.from(this).inflate(R.layout.f_supply_list_target_area, null);
        parentView.setFitsSystemWindows(true);
        setContentView(parentView);
    }

    /**
     * Reads the bean under supplySelectedBean and type (default 0) from the intent extras, which
     * must exist since getExtras() is used directly. A missing bean is replaced by a new one,
     * codes is split from regionCode when that is non-empty, and the first stored LocationBean
     * supplies name for the location lookup.
     */
    @Override
    public void initData() {
        super.initData();
        supplySelectedBean = (SupplySelectedBean) getIntent().getExtras().getSerializable("supplySelectedBean");
        if (supplySelectedBean == null) {
            supplySelectedBean = new SupplySelectedBean();
            if (!StringUtils.isEmpty(supplySelectedBean.getRegionCode())) {
                codes = supplySelectedBean.getRegionCode().split(",");
            }
        } else {
            if (!StringUtils.isEmpty(supplySelectedBean.getRegionCode())) {
                codes = supplySelectedBean.getRegionCode().split(",");
            }
        }
        type = getIntent().getExtras().getInt("type", 0);

        kjdb = DbHelper.getKJdb(this);

        List<LocationBean> locationList = kjdb.findAll(LocationBean.class);
        if (locationList != null && locationList.size() != 0) {
            LocationBean locationBean = locationList.get(0);
            name = locationBean.getCity();
        }

    }

    /**
     * Posts name to the city-code endpoint, shows the returned city name and sets locationCity to
     * the cityModelList entry with the same code, so the location entry and its list row share one
     * checked flag. If that city was already checked from codes, its pair is re-added once and the
     * entry highlighted; a null parse shows 定位失败, and no match leaves locationCity null.
     */
    private void cityCode(String name) {

        HttpParams params = new HttpParams();
        params.put("name", name);
        kjHttpConnectionNew.initPost(params, AppConfig.API_CITY_CODE, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                BaseParser<CityByNameVo> cityByNameVoBaseParser = new CityByNameParser();
                CityByNameVo cityByNameVo = cityByNameVoBaseParser.parseJSON(t);
                if (cityByNameVo != null) {
                    tvLocationAddress.setText(cityByNameVo.getCity().getName());
                    String code = cityByNameVo.getCity().getCode();
                    if (cityModelList.size() > 0) {
                        for (int i = 0; i < cityModelList.size(); i++) {
                            if (code.equals(cityModelList.get(i).getCode())) {
                                locationCity = cityModelList.get(i);
                                if (locationCity.isChecked()) {
                                    String name;
                                    if (locationCity.getName().indexOf("市") != -1) {
                                        name = locationCity.getName().substring(0, locationCity.getName().indexOf("市"));
                                    } else {
                                        name = locationCity.getName();
                                    }
                                    sbSelectedCity.remove(name);
                                    sbSelectedCityCode.remove(locationCity.getCode());
                                    sbSelectedCity.add(name);
                                    sbSelectedCityCode.add(locationCity.getCode());
                                    ivLocationAddress.setImageResource(R.mipmap.ic_location_white);
                                    tvLocationAddress.setTextColor(Color.parseColor("#ffffff"));
                                    llytLocationAddress.setBackgroundResource(R.drawable.llyt_target_area_selected);
                                } else {
                                    ivLocationAddress.setImageResource(R.mipmap.ic_location);
                                    tvLocationAddress.setTextColor(getResources().getColor(R.color.color_black_333333));
                                    llytLocationAddress.setBackgroundResource(R.drawable.llyt_target_area_noselected_shape);
                                }
                                break;
                            }
                        }
                    }
                } else {
                    tvLocationAddress.setText("定位失败");
                }
            }
        }, false, true);

    }

    /**
     * 用全部城市中同名的对象替换热门城市中的对象
     */
    private void setAssociated() {
        // 为了让热门城市的集合跟全部的城市集合进行关联，使两处的选中状态共享
        for (int i = 0; i < cityModelList.size(); i++) {
            // For each city in the full list, the first hot city with the same name is replaced by
            // that object, e.g. a hot 广州市 becomes the very CityModel held in cityModelList, so
            // checking either shows on both. Hot cities without a match keep their own objects;
            // matching uses names, not codes.
            for (int j = 0; j < hotCityModels.size(); j++) {
                if (hotCityModels.get(j).getName().equals(cityModelList.get(i).getName())) {
                    // Removing and re-inserting at j keeps the grid order unchanged.
                    hotCityModels.remove(j);
                    hotCityModels.add(j, cityModelList.get(i));
                    break;
                }
            }
        }
    }
}
