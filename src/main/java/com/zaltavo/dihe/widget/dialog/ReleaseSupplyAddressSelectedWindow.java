/*
 * Shows a bottom popup where the user drills down through up to five region levels (province,
 * city, distance, town, community) and reports the chosen codes and names to an
 * OnSelectorListener. The list view always displays regionModelList, which each step clears and
 * refills from one of five per-level cache lists. The first two levels come from in-memory
 * StaticConst tables, and deeper levels come from a "subarea" POST keyed by the parent code.
 * addressTier marks the column on screen, while regionCodeList and regionNameList hold the chosen
 * path indexed by level. setRegionList can preload an earlier path before showPopupWindow, and
 * dismissal clears selection flags and restores the activity's alpha.
 */
package com.zaltavo.dihe.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltavo.dihe.AppContext;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.ReleaseSupplyAddressSelectedAdapter;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.RegionModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.RegionParser;
import com.zaltavo.dihe.vo.RegionVo;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * Registers itself for every tab, for the cancel and commit buttons and for the list rows, so all
 * user input arrives through onClick and onItemClick.
 */
public class ReleaseSupplyAddressSelectedWindow implements View.OnClickListener,AdapterView.OnItemClickListener {

    /**
     * Anchor view passed to both showAtLocation and showAsDropDown in initPopupWin.
     */
    private View parent;
    //popuwindow对象
    private PopupWindow mPopupWindow;
    /**
     * Used to obtain the window manager and to change the activity window's alpha for dimming.
     */
    private Activity activity;

    /**
     * One list view serves every level; only the contents of regionModelList change between
     * columns.
     */
    private ListView lvAddress;

    private TextView tvCancel;
    private TextView tvCommit;
    /**
     * The five tab TextViews show either the chosen name or the placeholder for their level. Each
     * matching "Line" view is an underline that marks the active column. onClick, setProgress,
     * initLine and the fetch callbacks rewrite the visibility of these views together.
     */
    private TextView tvProvince;
    private TextView tvProvinceLine;
    private TextView tvCityLine;
    private TextView tvCity;
    private TextView tvDistanceLine;
    private TextView tvDistance;
    private TextView tvTownLine;
    private TextView tvTown;
    private TextView tvCommunity;
    private TextView tvCommunityLine;

    /**
     * Backing list of the adapter. It is never reassigned, only cleared and refilled, so the
     * adapter keeps seeing the same list object.
     */
    private List<RegionModel> regionModelList = new ArrayList<RegionModel>();

    private ReleaseSupplyAddressSelectedAdapter releaseSupplyAddressSelectedAdapter;

    /**
     * Ranges from 0 (province) to 4 (community) during normal picking. It is also the index in
     * regionCodeList where a pick in the current column is stored.
     */
    private int addressTier = 0; //地址层级

    /**
     * Chosen path: index i holds the name or code picked at level i. The click handlers add and
     * remove entries in both lists together, so they stay the same length.
     */
    private List<String> regionNameList = new ArrayList<>();
    private List<String> regionCodeList = new ArrayList<>();

    /**
     * Copy of the preset codes given to setRegionList. The two-argument getRegionModelList uses it
     * to decide which level cache a response belongs to.
     */
    private List<String> beforeRegionCodeList = new ArrayList<>();  //修改地址时的地址ID列表

    private final int FROM_INIT = 1;
    private final int FROM_ITEM = 2;


    private KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(2 * 1000);

    //记录一级地址选中项的position
    private int onePosition, twoPosition;

    //点击后保存已显示过的各个List
    private ArrayList<RegionModel> provinceList = new ArrayList<>();
    /**
     * These caches hold the very RegionModel objects held by the StaticConst tables for the first
     * levels, because addAll copies references. A setSelector call on a cached item therefore also
     * marks the shared table, which is why the selection flags are reset on cancel, commit and
     * dismiss.
     */
    private ArrayList<RegionModel> cityList = new ArrayList<>();
    private ArrayList<RegionModel> distanceList = new ArrayList<>();
    private ArrayList<RegionModel> townList = new ArrayList<>();
    private ArrayList<RegionModel> communityList = new ArrayList<>();

    //当前地址ID
    private String regionCode;

    /**
     * Optional. When it is null, commit only dismisses the popup.
     */
    private OnSelectorListener listener;

    /**
     * The popup spans AppContext.screenW and half of AppContext.screenH. Focusable and
     * outside-touchable settings together with a background let a tap outside close it, and that
     * closing goes through the dismiss listener.
     */
    public ReleaseSupplyAddressSelectedWindow(Activity activity, View parent) {
        this.activity = activity;
        this.parent = parent;
        LayoutInflater layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = LayoutInflater.from(activity).inflate(
                R.layout.w_release_supply_selected_address, null);
        //创建PopupWindow对象,并设置属性
        mPopupWindow = new PopupWindow(view);
        mPopupWindow.setWidth(AppContext.screenW);
        mPopupWindow.setHeight(AppContext.screenH / 2);
        initView(view);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the flags on every cached level so the shared StaticConst models do not
                // carry this session's highlight into the next window.
                resetSelector(provinceList);
                resetSelector(cityList);
                resetSelector(distanceList);
                resetSelector(townList);
                resetSelector(communityList);
                if (listener != null)
                    listener.pWindClose();
                // Undoes the 0.5 dimming applied in initPopupWin.
                setWindowsBg(1f);
            }
        });
    }

    private View view;
    /**
     * Same setup as the other constructor. It also keeps the extra view in a field and inflates
     * its own content view separately.
     */
    public ReleaseSupplyAddressSelectedWindow(Activity activity, View parent,View view) {
        this.activity = activity;
        this.parent = parent;
        this.view = view;
        LayoutInflater layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = LayoutInflater.from(activity).inflate(
                R.layout.w_release_supply_selected_address, null);
        //创建PopupWindow对象,并设置属性
        mPopupWindow = new PopupWindow(contentView);
        mPopupWindow.setWidth(AppContext.screenW);
        mPopupWindow.setHeight(AppContext.screenH / 2);
        initView(contentView);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetSelector(provinceList);
                resetSelector(cityList);
                resetSelector(distanceList);
                resetSelector(townList);
                resetSelector(communityList);
                if (listener != null)
                    listener.pWindClose();
                setWindowsBg(1f);
            }
        });
    }

    /**
     * Call setRegionList first if an earlier path should appear, so the tabs and list are already
     * prepared when the popup becomes visible.
     */
    public void showPopupWindow() {
        initPopupWin();
    }

    /**
     * Dims the activity, shows the popup at the bottom of the parent's window, then calls
     * showAsDropDown on the same anchor with an x offset.
     */
    private void initPopupWin() {
        WindowManager wm = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        // The x offset is the display width minus the popup width. With a popup width equal to the
        // display width, this is 0.
        int xPos = wm.getDefaultDisplay().getWidth()
                - mPopupWindow.getWidth();
        Rect frame = new Rect();
        // Dimming happens before showing, and the dismiss listener restores it with 1f.
        setWindowsBg(0.5f);
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        //在 指定view的下方显示
        //xPos:相对于 view 的 X 轴便宜
        //yPos:相对于 view 的 Y 轴便宜
        int  yPos=0;
        mPopupWindow.showAsDropDown(parent, xPos, yPos);
    }

    /**
     * Setting the window alpha below 1 makes the activity behind the popup look faded. The null
     * check lets the call do nothing when no activity is held.
     */
    private void setWindowsBg(float bgAlpha) {
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow()
                    .getAttributes();
            lp.alpha = bgAlpha;
            activity.getWindow().setAttributes(lp);
        }
    }


    /**
     * Binds the views, routes all clicks to this object and seeds the list with the top-level
     * regions.
     */
    private void initView(View view) {
        lvAddress = (ListView) view.findViewById(R.id.release_supply_address_selected_lv);
        tvCancel = (TextView) view.findViewById(R.id.release_supply_address_selected_tv_cancel);
        tvCommit = (TextView) view.findViewById(R.id.release_supply_address_selected_tv_commit);

        tvProvince = (TextView) view.findViewById(R.id.release_supply_address_selected_tv_province);
        tvProvinceLine = (TextView) view.findViewById(R.id.release_supply_address_selected_tv_province_line);

        tvCityLine = (TextView) view.findViewById(R.id.release_supply_address_selected_tv_city_line);
        tvCity = (TextView) view.findViewById(R.id.release_supply_address_selected_tv_city);

        tvDistanceLine = (TextView) view.findViewById(R.id.release_supply_address_selected_tv_distance_line);
        tvDistance = (TextView) view.findViewById(R.id.release_supply_address_selected_tv_distance);

        tvTownLine = (TextView) view.findViewById(R.id.release_supply_address_selected_tv_town_line);
        tvTown = (TextView) view.findViewById(R.id.release_supply_address_selected_tv_town);

        tvCommunity = (TextView) view.findViewById(R.id.release_supply_address_selected_tv_community);
        tvCommunityLine = (TextView) view.findViewById(R.id.release_supply_address_selected_tv_community_line);

        lvAddress.setOnItemClickListener(this);
        tvCancel.setOnClickListener(this);
        tvProvince.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvDistance.setOnClickListener(this);
        tvTown.setOnClickListener(this);
        tvCommunity.setOnClickListener(this);
        tvCommit.setOnClickListener(this);

        // Both lists receive references to the StaticConst province models. resetSelector then
        // clears any flag left on those shared objects by an earlier window or by initData.
        regionModelList.addAll(StaticConst.options1Items);
        provinceList.addAll(StaticConst.options1Items);
        resetSelector(regionModelList);
        // The adapter is bound once here. Every later column change only refills regionModelList
        // and calls notifyDataSetChanged.
        releaseSupplyAddressSelectedAdapter = new ReleaseSupplyAddressSelectedAdapter(lvAddress,regionModelList,R.layout.f_wind_selector_address_item);
        lvAddress.setAdapter(releaseSupplyAddressSelectedAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Resets the flags and dismisses. The dismiss listener then resets them again and
            // notifies pWindClose.
            case R.id.release_supply_address_selected_tv_cancel:
                resetSelector(provinceList);
                resetSelector(cityList);
                resetSelector(distanceList);
                resetSelector(townList);
                resetSelector(communityList);
                mPopupWindow.dismiss();
                break;
            case R.id.release_supply_address_selected_tv_commit:
                // Commit is accepted only when the alpha is above 0.5. setProgress and initLine
                // set the alpha to 1 once level index 2 is picked, so a path of only province and
                // city leaves it at 0.5 and the tap is ignored.
                if(tvCommit.getAlpha() > 0.5){
                    commit();
                }
                break;
            // A tab tap shows that level's cached list and moves addressTier there without
            // changing the chosen path. A tab whose cache is empty shows an empty list.
            case R.id.release_supply_address_selected_tv_province:
                tvProvinceLine.setVisibility(View.VISIBLE);
                tvCityLine.setVisibility(View.INVISIBLE);
                tvDistanceLine.setVisibility(View.INVISIBLE);
                tvTownLine.setVisibility(View.INVISIBLE);
                tvCommunityLine.setVisibility(View.INVISIBLE);
                regionModelList.clear();
                regionModelList.addAll(provinceList);
                releaseSupplyAddressSelectedAdapter.notifyDataSetChanged();
                addressTier = 0;
                break;
            case R.id.release_supply_address_selected_tv_city:
                tvProvinceLine.setVisibility(View.INVISIBLE);
                tvCityLine.setVisibility(View.VISIBLE);
                tvDistanceLine.setVisibility(View.INVISIBLE);
                tvTownLine.setVisibility(View.INVISIBLE);
                tvCommunityLine.setVisibility(View.INVISIBLE);
                regionModelList.clear();
                regionModelList.addAll(cityList);
                releaseSupplyAddressSelectedAdapter.notifyDataSetChanged();
                addressTier = 1;
                break;
            case R.id.release_supply_address_selected_tv_distance:
                tvProvinceLine.setVisibility(View.INVISIBLE);
                tvCityLine.setVisibility(View.INVISIBLE);
                tvDistanceLine.setVisibility(View.VISIBLE);
                tvTownLine.setVisibility(View.INVISIBLE);
                tvCommunityLine.setVisibility(View.INVISIBLE);
                regionModelList.clear();
                regionModelList.addAll(distanceList);
                releaseSupplyAddressSelectedAdapter.notifyDataSetChanged();
                addressTier = 2;
                break;
            case R.id.release_supply_address_selected_tv_town:
                tvProvinceLine.setVisibility(View.INVISIBLE);
                tvCityLine.setVisibility(View.INVISIBLE);
                tvDistanceLine.setVisibility(View.INVISIBLE);
                tvTownLine.setVisibility(View.VISIBLE);
                tvCommunityLine.setVisibility(View.INVISIBLE);
                regionModelList.clear();
                regionModelList.addAll(townList);
                releaseSupplyAddressSelectedAdapter.notifyDataSetChanged();
                addressTier = 3;
                break;
            case R.id.release_supply_address_selected_tv_community:
                tvProvinceLine.setVisibility(View.INVISIBLE);
                tvCityLine.setVisibility(View.INVISIBLE);
                tvDistanceLine.setVisibility(View.INVISIBLE);
                tvTownLine.setVisibility(View.INVISIBLE);
                tvCommunityLine.setVisibility(View.VISIBLE);
                regionModelList.clear();
                regionModelList.addAll(communityList);
                releaseSupplyAddressSelectedAdapter.notifyDataSetChanged();
                addressTier = 4;
                break;
        }
    }

    public void setOnSelectorListener(OnSelectorListener listener) {
        this.listener = listener;
    }

    //Item点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The name and code are read before the flags are touched. regionCode keeps the last
        // tapped code for commit and for fetching children.
        String regionName = regionModelList.get(position).getName(); //当前点击的地址名字
        regionCode = regionModelList.get(position).getCode(); //当前点击的地址ID
        // Clears every visible row and then marks the tapped one, so at most one row in the column
        // shows as selected.
        resetSelector(regionModelList);
        regionModelList.get(position).setSelector(true);

        // Example with path [P,C] and addressTier 2: size 2 <= 2, so notSelectedColumn appends.
        // After tapping the city tab (tier 1), a different city gives size 2 > 1 with an unequal
        // code, which leads to columnNotSelectedItem. Re-tapping C leads to columnSelectedItem.
        if (regionCodeList.size() <= addressTier) {
            notSelectedColumn(position,regionName);
        } else if(regionCodeList.size() > addressTier){
            if(!regionCodeList.get(addressTier).equals(regionCode)){
                columnNotSelectedItem(position,regionName);
            }else{
                columnSelectedItem(position);
            }
        }
    }


    /**
     * 当前列已经有选中的item
     * @param position
     */
    public void columnSelectedItem(int position){
        // Handles a re-tap of the item already chosen in this column: the path is unchanged and
        // the view advances to the next column. The next column's cache is reused when it is
        // non-empty. Otherwise it is rebuilt from StaticConst for levels 0 and 1, or fetched for
        // deeper levels. Tab texts are left as they are.
        if (addressTier == 0) {
            if(cityList.size() > 0){
                regionModelList.clear();
                regionModelList.addAll(cityList);
            }else{
                // Stored because the city step later indexes options3ItemsTmp by this province
                // position.
                onePosition = position;
                regionModelList.clear();
                regionModelList.addAll(StaticConst.options2Items.get(position));
                resetSelector(cityList);
                cityList.clear();
                cityList.addAll(regionModelList);
            }
            tvProvinceLine.setVisibility(View.INVISIBLE);
            tvCityLine.setVisibility(View.VISIBLE);
            tvDistanceLine.setVisibility(View.INVISIBLE);
            tvTownLine.setVisibility(View.INVISIBLE);
            tvCommunityLine.setVisibility(View.INVISIBLE);
            addressTier++;
        } else if (addressTier == 1) {
            if(distanceList.size() > 0){
                regionModelList.clear();
                regionModelList.addAll(distanceList);
            }else{
                regionModelList.clear();
                // options3ItemsTmp is indexed by province position and then city position. For
                // example, province 3 and city 0 read options3ItemsTmp.get(3).get(0).
                regionModelList.addAll(StaticConst.options3ItemsTmp.get(onePosition).get(position));

                resetSelector(distanceList);
                distanceList.clear();
                distanceList.addAll(regionModelList);
            }
            tvProvinceLine.setVisibility(View.INVISIBLE);
            tvCityLine.setVisibility(View.INVISIBLE);
            tvDistanceLine.setVisibility(View.VISIBLE);
            tvTownLine.setVisibility(View.INVISIBLE);
            tvCommunityLine.setVisibility(View.INVISIBLE);
            addressTier++;
        }else if (addressTier == 2) {
            if(townList.size() > 0){
                regionModelList.clear();
                regionModelList.addAll(townList);
                tvProvinceLine.setVisibility(View.INVISIBLE);
                tvCityLine.setVisibility(View.INVISIBLE);
                tvDistanceLine.setVisibility(View.INVISIBLE);
                tvTownLine.setVisibility(View.VISIBLE);
                tvCommunityLine.setVisibility(View.INVISIBLE);
                addressTier++;
            }else{
                // No tier advance here. The fetch callback advances only if the response holds
                // children.
                getRegionModelList(regionCode);
            }
        } else if(addressTier == 3){
            if(communityList.size() > 0){
                regionModelList.clear();
                regionModelList.addAll(communityList);
                tvProvinceLine.setVisibility(View.INVISIBLE);
                tvCityLine.setVisibility(View.INVISIBLE);
                tvDistanceLine.setVisibility(View.INVISIBLE);
                tvTownLine.setVisibility(View.INVISIBLE);
                tvCommunityLine.setVisibility(View.VISIBLE);
                addressTier++;
            }else{
                getRegionModelList(regionCode);
            }
        } else if(addressTier == 4){
            if(communityList.size() > 0){
                regionModelList.clear();
                regionModelList.addAll(communityList);
                tvProvinceLine.setVisibility(View.INVISIBLE);
                tvCityLine.setVisibility(View.INVISIBLE);
                tvDistanceLine.setVisibility(View.INVISIBLE);
                tvTownLine.setVisibility(View.INVISIBLE);
                tvCommunityLine.setVisibility(View.VISIBLE);
            }else{
                getRegionModelList(regionCode);
            }
        }
        // For the fetch branches, this redraw only shows the new selection flag. The fetched list
        // arrives later in the callback.
        releaseSupplyAddressSelectedAdapter.notifyDataSetChanged();
    }


    /**
     * 当前列点击了不同的item
     */
    public void columnNotSelectedItem(int position,String regionName){
        // Removes every pick at or deeper than addressTier and clears the cache one level below
        // the deepest remaining pick on each pass. Trace for [P,C,D,T] with addressTier 1: size 4
        // clears communityList and leaves [P,D,T]. Size 3 clears townList and leaves [P,T]. Size 2
        // clears distanceList and leaves [P], then the loop stops with cityList kept for the
        // visible column.
        while (true){
            if(regionCodeList.size() > addressTier){
                int size = regionCodeList.size();
                // A size of 5 matches no branch, so removing a level-4 pick clears no cache on
                // that pass.
                if(size == 4){
                    resetSelector(communityList);
                    communityList.clear();
                }else if(size == 3){
                    resetSelector(townList);
                    townList.clear();
                }else if(size == 2){
                    resetSelector(distanceList);
                    distanceList.clear();
                }else if(size == 1){
                    resetSelector(cityList);
                    cityList.clear();
                }
                regionCodeList.remove(addressTier);
                regionNameList.remove(addressTier);
            }else{
                break;
            }
        }

        // After the loop the list length equals addressTier, so this insert puts the new pick at
        // the end.
        regionCodeList.add(addressTier, regionCode);
        regionNameList.add(addressTier,regionName);

        // addressTier has not yet been incremented, so setProgress labels the tab of the column
        // just picked.
        setProgress(regionName);

        // Levels 0 and 1 build the next column at once and advance the tier. Deeper levels wait
        // for the network callback.
        if (addressTier == 0) {
            onePosition = position;
            regionModelList.clear();
            regionModelList.addAll(StaticConst.options2Items.get(position));
            resetSelector(cityList);
            cityList.clear();
            cityList.addAll(regionModelList);
            addressTier++;
        } else if (addressTier == 1) {
            regionModelList.clear();
            regionModelList.addAll(StaticConst.options3ItemsTmp.get(onePosition).get(position));

            resetSelector(distanceList);
            distanceList.clear();
            distanceList.addAll(regionModelList);
            addressTier++;
        }else if (addressTier == 2) {
            getRegionModelList(regionCode);
        } else if(addressTier == 3){
            getRegionModelList(regionCode);
        } else if(addressTier == 4){
            getRegionModelList(regionCode);
        }

        releaseSupplyAddressSelectedAdapter.notifyDataSetChanged();
    }

    /**
     * 当前列没有选中item
     */
    public void notSelectedColumn(int position,String regionName){
        // First pick in this column, so the code and name are appended to the path before the next
        // column is built.
        regionCodeList.add(regionCode);
        regionNameList.add(regionName);

        setProgress(regionName);

        if (addressTier == 0) {
            // Stored because options3ItemsTmp is indexed by this position at the next level.
            onePosition = position;
            regionModelList.clear();
            regionModelList.addAll(StaticConst.options2Items.get(position));
            resetSelector(cityList);
            cityList.clear();
            cityList.addAll(regionModelList);
            addressTier++;
        } else if (addressTier == 1) {
            regionModelList.clear();
            regionModelList.addAll(StaticConst.options3ItemsTmp.get(onePosition).get(position));

            resetSelector(distanceList);
            distanceList.clear();
            distanceList.addAll(regionModelList);
            addressTier++;
        }else if (addressTier == 2) {
            getRegionModelList(regionCode);
        } else if(addressTier == 3){
            getRegionModelList(regionCode);
        } else if(addressTier == 4){
            getRegionModelList(regionCode);
        }

        releaseSupplyAddressSelectedAdapter.notifyDataSetChanged();
    }

    /**
     * 获取地址并显示到当前列
     */
    private void getRegionModelList(String code) {
        // Requests the children of code. A non-empty reply replaces the visible list, caches it as
        // townList (tier 2) or communityList (tier 3), shows the next tab with the placeholder and
        // advances the tier. The callback reads addressTier when the reply arrives, so a tab tap
        // made before then changes where the result goes.
        HttpParams httpParams = new HttpParams();
        httpParams.put("type", "subarea");
        httpParams.put("parent_code", code);
        kjHttpConnectionNew.initPost(httpParams, "/regionapi/app", new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                BaseParser<RegionVo> baseParser = new RegionParser();
                RegionVo result = baseParser.parseJSON(t);
                // A null parse result leaves the screen and the tier unchanged.
                if (result != null) {
                    if (result.getList() != null && result.getList().size() > 0) {
                        regionModelList.clear();
                        regionModelList.addAll(result.getList());
                        releaseSupplyAddressSelectedAdapter.notifyDataSetChanged();
                        // At tier 3 the reply is the community column. At tier 2 it is the town
                        // column.
                        if(addressTier == 3){
                            resetSelector(communityList);
                            communityList.clear();
                            communityList.addAll(regionModelList);
                            tvCommunity.setText("请选择");
                            tvCommunity.setVisibility(View.VISIBLE);
                            tvCommunityLine.setVisibility(View.VISIBLE);
                        }else if(addressTier == 2){
                            resetSelector(townList);
                            townList.clear();
                            townList.addAll(regionModelList);
                            tvTown.setText("请选择");
                            tvTownLine.setVisibility(View.VISIBLE);
                            tvTown.setVisibility(View.VISIBLE);
                            tvCommunity.setVisibility(View.INVISIBLE);
                            tvCommunityLine.setVisibility(View.INVISIBLE);
                            tvDistanceLine.setVisibility(View.INVISIBLE);
                        }
                        // The tier advances at any level once children arrive, including level 4.
                        addressTier++;
                    } else {
                        // No children means the tapped item is the deepest available. The tier
                        // stays and the current column's underline is shown, which setProgress had
                        // left hidden for tier 3.
                        if(addressTier == 2){
                            tvDistanceLine.setVisibility(View.VISIBLE);
                        }else if(addressTier == 3){
                            tvTownLine.setVisibility(View.VISIBLE);
                        }else if(addressTier == 4){
                            tvCommunityLine.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // A failed request leaves the list, the tabs and the tier as they were.
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);

            }
        }, false, true);
    }

    /**
     * 获取地址并存入对应层级的列表,同时选中以前选中的地址
     * @param code 上一级地址ID
     * @param type 需要选中的地址ID
     */
    private void getRegionModelList(String code, String type) {
        // Used by initData to rebuild levels 3 and 4 of a preset path. code is the parent and type
        // is the preset code to highlight. Replies may arrive in any order, and each one fills its
        // own cache independently.
        HttpParams httpParams = new HttpParams();
        httpParams.put("type", "subarea");
        httpParams.put("parent_code", code);
        kjHttpConnectionNew.initPost(httpParams, "/regionapi/app", new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                BaseParser<RegionVo> baseParser = new RegionParser();
                RegionVo result = baseParser.parseJSON(t);
                if (result != null) {
                    if (result.getList() != null && result.getList().size() > 0) {
                        // Marks the preset item in the fresh list so it appears selected when its
                        // tab is opened.
                        for(int i=0;i<result.getList().size();i++){
                            if(type != null && type.equals(result.getList().get(i).getCode())){
                                result.getList().get(i).setSelector(true);
                            }
                        }

                        // The parent's index in the preset path decides the cache: index i fills
                        // the cache for level i+1. For example, with preset [P,C,D,T] and parent D
                        // at index 2, the reply fills townList.
                        for(int i=0;i<beforeRegionCodeList.size();i++){
                            if(code.equals(beforeRegionCodeList.get(i))){
                                if(i == 0){
                                    cityList.clear();
                                    cityList.addAll(result.getList());
                                }else if(i == 1){
                                    distanceList.clear();
                                    distanceList.addAll(result.getList());
                                }else if(i == 2){
                                    townList.clear();
                                    townList.addAll(result.getList());
                                }else if(i == 3){
                                    communityList.clear();
                                    communityList.addAll(result.getList());
                                }
                            }
                        }
                        // Only the reply for the deepest preset code is shown. With [P,C,D,T,Q],
                        // the fetch for (D,T) only fills townList, while the fetch for (T,Q) fills
                        // communityList and is displayed. type must be non-null here because
                        // equals is called on it.
                        if(type.equals(beforeRegionCodeList.get(beforeRegionCodeList.size() -1 ))){
                            regionModelList.clear();
                            regionModelList.addAll(result.getList());
                            releaseSupplyAddressSelectedAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }
        }, false, true);
    }

    /**
     * 设置各个地址标签的显示和隐藏
     */
    private void setProgress(String name) {
        // Called while addressTier still points at the column just picked. It writes the name into
        // that tab, puts the placeholder on the next one, reveals tabs up to the next level and
        // sets the commit alpha. The alpha is 0.5 for tiers 0 and 1 and 1 from tier 2 on.
        switch (addressTier) {
            case 0:
                tvProvince.setText(name + "");
                tvCity.setText("请选择");
                tvProvinceLine.setVisibility(View.INVISIBLE);
                tvCityLine.setVisibility(View.VISIBLE);
                tvDistanceLine.setVisibility(View.INVISIBLE);
                tvTownLine.setVisibility(View.INVISIBLE);
                tvCommunityLine.setVisibility(View.INVISIBLE);
                tvProvince.setVisibility(View.VISIBLE);
                tvCity.setVisibility(View.VISIBLE);
                tvDistance.setVisibility(View.INVISIBLE);
                tvTown.setVisibility(View.INVISIBLE);
                tvCommunity.setVisibility(View.INVISIBLE);
                tvCommit.setAlpha(0.5f);
                break;
            case 1:
                tvCity.setText(name + "");
                tvDistance.setText("请选择");
                tvProvinceLine.setVisibility(View.INVISIBLE);
                tvCityLine.setVisibility(View.INVISIBLE);
                tvDistanceLine.setVisibility(View.VISIBLE);
                tvTownLine.setVisibility(View.INVISIBLE);
                tvCommunityLine.setVisibility(View.INVISIBLE);
                tvProvince.setVisibility(View.VISIBLE);
                tvCity.setVisibility(View.VISIBLE);
                tvDistance.setVisibility(View.VISIBLE);
                tvTown.setVisibility(View.INVISIBLE);
                tvCommunity.setVisibility(View.INVISIBLE);
                tvCommit.setAlpha(0.5f);
                break;
            case 2:
                tvDistance.setText(name + "");
                tvTown.setText("请选择");
                tvProvinceLine.setVisibility(View.INVISIBLE);
                tvCityLine.setVisibility(View.INVISIBLE);
                tvDistanceLine.setVisibility(View.VISIBLE);
                tvTownLine.setVisibility(View.INVISIBLE);
                tvCommunityLine.setVisibility(View.INVISIBLE);
                tvProvince.setVisibility(View.VISIBLE);
                tvCity.setVisibility(View.VISIBLE);
                tvDistance.setVisibility(View.VISIBLE);
                tvTown.setVisibility(View.INVISIBLE);
                tvCommunity.setVisibility(View.INVISIBLE);
                tvCommit.setAlpha(1f);
                break;
            case 3:
                // No underline is shown at this tier. The fetch callback later shows the community
                // or town underline depending on whether children arrive.
                tvTown.setText(name + "");
                tvCommunity.setText("请选择");
                tvProvinceLine.setVisibility(View.INVISIBLE);
                tvCityLine.setVisibility(View.INVISIBLE);
                tvDistanceLine.setVisibility(View.INVISIBLE);
                tvTownLine.setVisibility(View.INVISIBLE);
                tvCommunityLine.setVisibility(View.INVISIBLE);
                tvProvince.setVisibility(View.VISIBLE);
                tvCity.setVisibility(View.VISIBLE);
                tvDistance.setVisibility(View.VISIBLE);
                tvTown.setVisibility(View.VISIBLE);
                tvCommunity.setVisibility(View.INVISIBLE);
                tvCommit.setAlpha(1f);
                break;
            case 4:
                tvCommunity.setText(name + "");
                tvProvinceLine.setVisibility(View.INVISIBLE);
                tvCityLine.setVisibility(View.INVISIBLE);
                tvDistanceLine.setVisibility(View.INVISIBLE);
                tvTownLine.setVisibility(View.INVISIBLE);
                tvCommunityLine.setVisibility(View.VISIBLE);
                tvProvince.setVisibility(View.VISIBLE);
                tvCity.setVisibility(View.VISIBLE);
                tvDistance.setVisibility(View.VISIBLE);
                tvTown.setVisibility(View.VISIBLE);
                tvCommunity.setVisibility(View.VISIBLE);
                tvCommit.setAlpha(1f);
                break;
        }
    }

    /**
     * Joins the picked names with commas. For names [A,B,C,D], shortRegionName is "A,B,C" and
     * allRegionName is "A,B,C,D". With fewer than three names, shortRegionName stays null.
     */
    public void commit() {
        if (listener != null) {
            StringBuffer sb = new StringBuffer();
            String shortRegionName = null;
            for(int i=0;i<regionNameList.size();i++){
                if(i == 0){
                    sb.append(regionNameList.get(i));
                }else{
                    sb.append("," + regionNameList.get(i));
                }
                if(i == 2){
                    // Captured right after the third name is appended, so it always covers exactly
                    // the first three levels.
                    shortRegionName = sb.toString();
                }
            }
            String allRegionName = sb.toString();
            resetSelector(provinceList);
            resetSelector(cityList);
            resetSelector(distanceList);
            resetSelector(townList);
            resetSelector(communityList);
            // regionCode is the last tapped or preset code. The list passed is this window's own
            // regionCodeList object, not a copy.
            listener.onSelectedRegion(regionCode,shortRegionName,allRegionName, regionCodeList);
        }
        // Runs with or without a listener, and it triggers the dismiss listener's reset and alpha
        // restore.
        mPopupWindow.dismiss();
    }

    /**
     * Receives the result of a commit and the notice that the popup closed.
     */
    public interface OnSelectorListener {
        //regionCode最后一个地址的ID
        //shortRegionName前三个地址
        //allRegionName全部地址
        void onSelectedRegion(String regionCode, String shortRegionName, String allRegionName, List<String> regionCodeList);

        /**
         * Called from the dismiss listener, so it fires on commit, on cancel and on an outside tap
         * alike.
         */
        void pWindClose();
    }

    /**
     * 传入以前选中的地址
     * @param regionCodeList
     */
    public void setRegionList(List<String> regionCodeList, List<String> regionNameList) {
        // Preloads an earlier path: codes go into both the live path and beforeRegionCodeList, and
        // the last code becomes regionCode. Both arguments must be non-null because initLine reads
        // their sizes.
        if(regionCodeList != null && regionCodeList.size() > 0){
            this.regionCodeList.addAll(regionCodeList);
            beforeRegionCodeList.addAll(regionCodeList);
            regionCode = regionCodeList.get(regionCodeList.size()-1);
        }
        if(regionNameList != null){
            this.regionNameList.addAll(regionNameList);
        }
        // With three codes but a different number of names, the names are dropped. initData then
        // rebuilds them from the StaticConst tables for levels 0 to 2.
        if(regionCodeList.size() == 3 && regionNameList.size() != regionCodeList.size()){
            this.regionNameList.clear();
        }

        // initLine sets addressTier and the tabs first. initData then fills the caches and the
        // visible list, and it may start fetches for levels 3 and 4.
        initLine(regionCodeList,regionNameList);

        initData(regionCodeList,regionNameList);
    }

    public void initLine(List<String> regionCodeList,List<String> regionNameList){
        // Opens the window on the deepest preset column. For example, 4 codes give tier 3, and an
        // empty list gives tier 0.
        addressTier = Math.max(0, regionCodeList.size()-1);

        // When the counts match, the name count picks the layout. The default case covers zero
        // names or more than five.
        if(regionCodeList.size() == regionNameList.size()){
            if (regionNameList != null && regionNameList.size() > 0) {
                switch (regionNameList.size()) {
                    case 1:
                        tvProvince.setText(regionNameList.get(0) + "");
                        tvTown.setVisibility(View.INVISIBLE);
                        tvDistance.setVisibility(View.INVISIBLE);
                        tvCity.setVisibility(View.INVISIBLE);
                        tvProvince.setVisibility(View.VISIBLE);
                        tvCommunity.setVisibility(View.INVISIBLE);
                        tvTownLine.setVisibility(View.INVISIBLE);
                        tvDistanceLine.setVisibility(View.INVISIBLE);
                        tvCityLine.setVisibility(View.INVISIBLE);
                        tvProvinceLine.setVisibility(View.VISIBLE);
                        tvCommunityLine.setVisibility(View.INVISIBLE);
                        // With one or two names the commit alpha stays at 0.5, matching
                        // setProgress for tiers 0 and 1.
                        tvCommit.setAlpha(0.5f);
                        break;
                    case 2:
                        tvCity.setText(regionNameList.get(1) + "");
                        tvProvince.setText(regionNameList.get(0) + "");
                        tvTown.setVisibility(View.INVISIBLE);
                        tvDistance.setVisibility(View.INVISIBLE);
                        tvCity.setVisibility(View.VISIBLE);
                        tvProvince.setVisibility(View.VISIBLE);
                        tvCommunity.setVisibility(View.INVISIBLE);
                        tvTownLine.setVisibility(View.INVISIBLE);
                        tvDistanceLine.setVisibility(View.INVISIBLE);
                        tvCityLine.setVisibility(View.VISIBLE);
                        tvProvinceLine.setVisibility(View.INVISIBLE);
                        tvCommunityLine.setVisibility(View.INVISIBLE);
                        tvCommit.setAlpha(0.5f);
                        break;
                    case 3:
                        tvDistance.setText(regionNameList.get(2) + "");
                        tvCity.setText(regionNameList.get(1) + "");
                        tvProvince.setText(regionNameList.get(0) + "");
                        tvTown.setVisibility(View.INVISIBLE);
                        tvDistance.setVisibility(View.VISIBLE);
                        tvCity.setVisibility(View.VISIBLE);
                        tvProvince.setVisibility(View.VISIBLE);
                        tvCommunity.setVisibility(View.INVISIBLE);
                        tvTownLine.setVisibility(View.INVISIBLE);
                        tvDistanceLine.setVisibility(View.VISIBLE);
                        tvCityLine.setVisibility(View.INVISIBLE);
                        tvProvinceLine.setVisibility(View.INVISIBLE);
                        tvCommunityLine.setVisibility(View.INVISIBLE);
                        tvCommit.setAlpha(1f);
                        break;
                    case 4:
                        tvTown.setText(regionNameList.get(3) + "");
                        tvDistance.setText(regionNameList.get(2) + "");
                        tvCity.setText(regionNameList.get(1) + "");
                        tvProvince.setText(regionNameList.get(0) + "");
                        tvTown.setVisibility(View.VISIBLE);
                        tvDistance.setVisibility(View.VISIBLE);
                        tvCity.setVisibility(View.VISIBLE);
                        tvProvince.setVisibility(View.VISIBLE);
                        tvCommunity.setVisibility(View.INVISIBLE);
                        tvTownLine.setVisibility(View.VISIBLE);
                        tvDistanceLine.setVisibility(View.INVISIBLE);
                        tvCityLine.setVisibility(View.INVISIBLE);
                        tvProvinceLine.setVisibility(View.INVISIBLE);
                        tvCommunityLine.setVisibility(View.INVISIBLE);
                        tvCommit.setAlpha(1f);
                        break;
                    case 5:
                        tvCommunity.setText(regionNameList.get(4) + "");
                        tvTown.setText(regionNameList.get(3) + "");
                        tvDistance.setText(regionNameList.get(2) + "");
                        tvCity.setText(regionNameList.get(1) + "");
                        tvProvince.setText(regionNameList.get(0) + "");
                        tvTown.setVisibility(View.VISIBLE);
                        tvDistance.setVisibility(View.VISIBLE);
                        tvCity.setVisibility(View.VISIBLE);
                        tvProvince.setVisibility(View.VISIBLE);
                        tvCommunity.setVisibility(View.VISIBLE);
                        tvTownLine.setVisibility(View.INVISIBLE);
                        tvDistanceLine.setVisibility(View.INVISIBLE);
                        tvCityLine.setVisibility(View.INVISIBLE);
                        tvProvinceLine.setVisibility(View.INVISIBLE);
                        tvCommunityLine.setVisibility(View.VISIBLE);
                        tvCommit.setAlpha(1f);
                        break;
                    default:
                        tvTown.setVisibility(View.INVISIBLE);
                        tvDistance.setVisibility(View.INVISIBLE);
                        tvCity.setVisibility(View.INVISIBLE);
                        tvProvince.setVisibility(View.VISIBLE);
                        tvCommunity.setVisibility(View.INVISIBLE);
                        tvTownLine.setVisibility(View.INVISIBLE);
                        tvDistanceLine.setVisibility(View.INVISIBLE);
                        tvCityLine.setVisibility(View.INVISIBLE);
                        tvProvinceLine.setVisibility(View.VISIBLE);
                        tvCommunityLine.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        }else{
            // Mismatched counts get a three-tab layout with the distance underline and commit
            // enabled. This matches the three-code rebuild in initData, and other mismatches
            // receive the same layout.
            tvTown.setVisibility(View.INVISIBLE);
            tvDistance.setVisibility(View.VISIBLE);
            tvCity.setVisibility(View.VISIBLE);
            tvProvince.setVisibility(View.VISIBLE);
            tvCommunity.setVisibility(View.INVISIBLE);
            tvTownLine.setVisibility(View.INVISIBLE);
            tvDistanceLine.setVisibility(View.VISIBLE);
            tvCityLine.setVisibility(View.INVISIBLE);
            tvProvinceLine.setVisibility(View.INVISIBLE);
            tvCommunityLine.setVisibility(View.INVISIBLE);
            tvCommit.setAlpha(1f);
        }
    }

    /**
     * Walks the preset codes level by level. For levels 0 to 2 it marks the matching model in the
     * shared StaticConst tables, fills the level cache and, for the last preset level, shows that
     * cache. For levels 3 and 4 it starts fetches.
     */
    public void initData(List<String> regionCodeList,List<String> regionNameList){
        for(int i=0;i<regionCodeList.size();i++){//对于每个区ID
            if(i == 0){
                for(int j=0;j<StaticConst.options1Items.size();j++){//遍历一级地址列表
                    // Marks the province in the shared table and records its position. The flag
                    // stays on that shared model until a resetSelector on provinceList clears it.
                    if(regionCodeList.get(i).equals(StaticConst.options1Items.get(j).getCode())){
                        StaticConst.options1Items.get(j).setSelector(true);
                        onePosition = j;
                        // Rebuilds the names dropped in setRegionList for the three-code case,
                        // filling the province tab as it goes.
                        if(regionCodeList.size() == 3 && regionNameList.size() != regionCodeList.size()){
                            tvProvince.setText(StaticConst.options1Items.get(j).getName() + "");
                            this.regionNameList.add(StaticConst.options1Items.get(j).getName() + "");
                        }
                    }
                }
                provinceList.clear();
                provinceList.addAll(StaticConst.options1Items);
                // Only the deepest preset level's list is placed in the visible list.
                if(i == regionCodeList.size()-1){
                    regionModelList.clear();
                    regionModelList.addAll(provinceList);
                    releaseSupplyAddressSelectedAdapter.notifyDataSetChanged();
                }
            }else if(i == 1){
                for(int j=0;j<StaticConst.options2Items.size();j++){  //遍历二级地址列表
                    for(int k=0;k<StaticConst.options2Items.get(j).size();k++){
                        // Scans every province's city group for the code, and the group that
                        // contains it becomes cityList.
                        if(regionCodeList.get(i).equals(StaticConst.options2Items.get(j).get(k).getCode())){
                            StaticConst.options2Items.get(j).get(k).setSelector(true);
                            cityList.addAll(StaticConst.options2Items.get(j));
                            if(regionCodeList.size() == 3 && regionNameList.size() != regionCodeList.size()){
                                tvCity.setText(StaticConst.options2Items.get(j).get(k).getName() + "");
                                this.regionNameList.add(StaticConst.options2Items.get(j).get(k).getName() + "");
                            }
                            if(i == regionCodeList.size()-1){
                                regionModelList.clear();
                                regionModelList.addAll(cityList);
                                releaseSupplyAddressSelectedAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }else if(i == 2){
                // Searches the whole three-level district table for the code, and the innermost
                // group that contains it becomes distanceList.
                for(int j=0;j<StaticConst.options3ItemsTmp.size();j++){  //遍历三级地址列表
                    for(int k=0;k<StaticConst.options3ItemsTmp.get(j).size();k++){
                        for(int m=0;m<StaticConst.options3ItemsTmp.get(j).get(k).size();m++){
                            if(regionCodeList.get(i).equals(StaticConst.options3ItemsTmp.get(j).get(k).get(m).getCode())){
                                StaticConst.options3ItemsTmp.get(j).get(k).get(m).setSelector(true);
                                distanceList.addAll(StaticConst.options3ItemsTmp.get(j).get(k));
                                if(regionCodeList.size() == 3 && regionNameList.size() != regionCodeList.size()){
                                    tvDistance.setText(StaticConst.options3ItemsTmp.get(j).get(k).get(m).getName() + "");
                                    this.regionNameList.add(StaticConst.options3ItemsTmp.get(j).get(k).get(m).getName() + "");
                                }
                                if(i == regionCodeList.size()-1){
                                    regionModelList.clear();
                                    regionModelList.addAll(distanceList);
                                    releaseSupplyAddressSelectedAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }else if(i == 3 || i == 4){
                // Levels 3 and 4 are fetched, with the previous preset code as parent and the
                // current one as the item to highlight.
                getRegionModelList(regionCodeList.get(i-1), regionCodeList.get(i));
            }
        }
    }

    //重置地址的选中状态
    private void resetSelector(List<RegionModel> list){
        // Clears the selection flag on each item. An empty list is left untouched.
        for(int i=0;i<list.size();i++){
            list.get(i).setSelector(false);
        }
    }
}
