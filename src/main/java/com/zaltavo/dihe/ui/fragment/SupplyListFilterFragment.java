/*
 * A filter screen where the user chooses a region, a target area and a target year, and the screen
 * hands the choice back to the activity that opened it. initData reads the area and year option
 * lists from the KJDB database, along with any previously stored SupplySelectedBean. That one bean
 * holds the codes, names and wheel positions of the current choice. initwheelData copies the bean
 * into the labels and recomputes the picker positions, and each picker's listener writes the new
 * choice back into the bean. Reset clears only the screen and the in-memory bean; OK stores the
 * bean in the database and returns it to the caller with RESULT_OK.
 */
package com.zaltavo.dihe.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.bean.LandAreaBean;
import com.zaltavo.dihe.bean.LandYearBean;
import com.zaltavo.dihe.bean.SupplySelectedBean;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.utils.UiUtils;
import com.zaltavo.dihe.widget.WriteOverOptionsPickerView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 供应
 */
public class SupplyListFilterFragment extends SupportFragment {
    private final String TAG = getClass().getSimpleName();
    //定义控件
    @BindView(id = R.id.title_bar_back, click = true)
    LinearLayout llytBack;
    @BindView(id = R.id.title_bar_title)
    TextView tvTitle;

    /**
     * Every row declared with click = true has its taps delivered to onClick below; each row has a
     * matching tv* label that shows the current choice for it.
     */
    @BindView(id = R.id.supply_list_menu_rlyt_region, click = true)
    RelativeLayout rlytRegion;
    @BindView(id = R.id.supply_list_menu_rlyt_area, click = true)
    RelativeLayout rlytArea;
    @BindView(id = R.id.supply_list_menu_rlyt_year, click = true)
    RelativeLayout rlytYear;
    @BindView(id = R.id.supply_list_menu_tv_region)
    TextView tvRegion;
    @BindView(id = R.id.supply_list_menu_tv_area)
    TextView tvArea;
    @BindView(id = R.id.supply_list_menu_tv_year)
    TextView tvYear;
    /**
     * Reset and OK are the only controls that act on the whole selection instead of one field.
     */
    @BindView(id = R.id.supply_list_menu_llyt_reset, click = true)
    LinearLayout llytReset;
    @BindView(id = R.id.supply_list_menu_llyt_ok, click = true)
    LinearLayout llytOk;
    //定义全局变量
    WriteOverOptionsPickerView pvOptions;
    //定义数据库变量
    KJDB kjdb;
    /**
     * Both lists are loaded in initData. An entry's index in its list is the position stored in
     * the bean and passed to the picker.
     */
    ArrayList<LandAreaBean> landAreaBeenList;
    ArrayList<LandYearBean> landYearBeenList;
    /**
     * Keeps its starting value until a region is picked, and reaches the bean only through the
     * region listener, which sets it just before calling setRegionCode.
     */
    String selectedRegionCode = "4401";
    /**
     * Either the first stored row, or a new bean with id "1" when nothing is stored yet; reset
     * swaps in a fresh bean.
     */
    SupplySelectedBean supplySelectedBean;

    /**
     * Inflates the layout with no parent. The view fits system windows only when the device shows
     * on-screen soft keys, so the content is padded away from the navigation bar in that case
     * alone.
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.f_supply_list_filter, null);
        //判断底部软键是否显示
        boolean hasSoftKeys = UiUtils.hasSoftKeys(getActivity().getWindowManager());
        if (hasSoftKeys) {
            view.setFitsSystemWindows(true);

        } else {
            view.setFitsSystemWindows(false);
        }
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        tvTitle.setText("我要找地");
        kjdb = DbHelper.getKJdb(getActivity());
        // These lists must be loaded before any picker opens, because initwheelData and the area
        // and year pickers index into them.
        landAreaBeenList = (ArrayList<LandAreaBean>) kjdb.findAll(LandAreaBean.class);
        landYearBeenList = (ArrayList<LandYearBean>) kjdb.findAll(LandYearBean.class);

        List<SupplySelectedBean> supplySelectedBeanList = kjdb.findAll(SupplySelectedBean.class);
        // When a stored selection exists, its labels and positions are restored at once; a new
        // bean leaves the labels with their layout defaults.
        if (supplySelectedBeanList.size() > 0) {
            supplySelectedBean = supplySelectedBeanList.get(0);
            initwheelData();
        } else {
            supplySelectedBean = new SupplySelectedBean();
            supplySelectedBean.setId("1");
        }
    }

    /**
     * When soft keys are present, the window is also set to resize for the soft input, matching
     * the fitsSystemWindows choice made in inflaterView.
     */
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        //初始化控件
        //判断底部软键是否显示
        boolean hasSoftKeys = UiUtils.hasSoftKeys(getActivity().getWindowManager());
        if (hasSoftKeys) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * Only fields whose name is non-empty are restored, and each of these also needs its code. A
     * position is changed only when the stored code is found in its list. For example, with year
     * codes [0, x, y] and a stored yearCode of y, yearPosition becomes 2; if the code is not
     * found, the old position stays.
     */
    private void initwheelData() {
        if (!StringUtils.isEmpty(supplySelectedBean.getYearName())) {
            // A code of "0" is shown in the same light gray that reset uses, while any other code
            // is shown in dark text.
            if (supplySelectedBean.getYearCode().equals("0")) {
                tvYear.setTextColor(Color.parseColor("#999999"));
            } else {
                tvYear.setTextColor(Color.parseColor("#333333"));
            }
            tvYear.setText(supplySelectedBean.getYearName());
            for (int i = 0; i < landYearBeenList.size(); i++) {
                if (landYearBeenList.get(i).getCode().equals(supplySelectedBean.getYearCode())) {
                    supplySelectedBean.setYearPosition(i);
                    break;
                }
            }

        }

        if (!StringUtils.isEmpty(supplySelectedBean.getAreaName())) {
            if (supplySelectedBean.getAreaCode().equals("0")) {
                tvArea.setTextColor(Color.parseColor("#999999"));
            } else {
                tvArea.setTextColor(Color.parseColor("#333333"));
            }
            tvArea.setText(supplySelectedBean.getAreaName());
            for (int i = 0; i < landAreaBeenList.size(); i++) {
                if (landAreaBeenList.get(i).getCode().equals(supplySelectedBean.getAreaCode())) {
                    supplySelectedBean.setAreaPosition(i);
                    break;
                }
            }

        }

        // The region label is always drawn dark, even when its third-level code is "0".
        if (!StringUtils.isEmpty(supplySelectedBean.getRegionName())) {
            tvRegion.setTextColor(Color.parseColor("#333333"));
            tvRegion.setText(supplySelectedBean.getRegionName());
            // The search goes level by level: the second level is searched only inside the matched
            // first-level entry, and the third level only inside the matched second-level entry.
            // Each break stops at the first match, so a level that finds no match leaves its
            // position and all deeper positions unchanged.
            for (int i = 0; i < StaticConst.options1Items.size(); i++) {
                if (StaticConst.options1Items.get(i).getCode().equals(supplySelectedBean.getRegionCode1())) {
                    supplySelectedBean.setRegionPosition1(i);

                    for (int j = 0; j < StaticConst.options2Items.get(i).size(); j++) {
                        if (StaticConst.options2Items.get(i).get(j).getCode().equals(supplySelectedBean.getRegionCode2())) {
                            supplySelectedBean.setRegionPosition2(j);

                            for (int l = 0; l < StaticConst.options3Items.get(i).get(j).size(); l++) {
                                if (StaticConst.options3Items.get(i).get(j).get(l).getCode().equals(supplySelectedBean.getRegionCode3())) {
                                    supplySelectedBean.setRegionPosition3(l);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                    break;
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A tap that comes within 300 ms of the last one only shows a toast, so no picker opens
        // twice and OK cannot save twice.
        if (ButtonUtil.isFastClick(300)) {
            ViewInject.toast("亲，能慢一点吗？");
        } else {
            switch (v.getId()) {
                case R.id.title_bar_back:
                    getActivity().finish();
                    break;
                case R.id.supply_list_menu_rlyt_region:
                    // The region options live in StaticConst and may still be empty, so the picker
                    // is not built until the first level has entries.
                    if (StaticConst.options1Items.size() < 1) {
                        ViewInject.toast("数据正拼命加载中……请稍候");
                        break;
                    }
                    // Recomputing the positions here makes the picker open at the newest choice
                    // made on this screen, even one not yet saved. The listeners never set these
                    // positions themselves.
                    initwheelData();
                    pvOptions = new WriteOverOptionsPickerView(getActivity(), getActivity());
                    pvOptions.setPicker(StaticConst.options1Items, StaticConst.options2Items, StaticConst.options3Items, true);//三级联动效果
                    pvOptions.setTitle("选择城市");
                    pvOptions.setCyclic(false, false, false);
                    pvOptions.setSelectOptions(supplySelectedBean.getRegionPosition1(), supplySelectedBean.getRegionPosition2(), supplySelectedBean.getRegionPosition3());
                    pvOptions.setOnoptionsSelectListener(new WriteOverOptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            String tx = "";
                            // A third-level entry whose code is "0" counts as choosing the second
                            // level itself. The label then joins only the first two names, and the
                            // region code is the second-level code. For example, picking (1, 2, 0)
                            // when options3Items[1][2][0] has code "0" stores
                            // options2Items[1][2]'s code, and regionCode3 becomes "0".
                            if ("0".equals(StaticConst.options3Items.get(options1).get(option2).get(options3).getCode())) {
                                tx = StaticConst.options1Items.get(options1).getPickerViewText()
                                        + StaticConst.options2Items.get(options1).get(option2).getName();
                                selectedRegionCode = StaticConst.options2Items.get(options1).get(option2).getCode();
                                supplySelectedBean.setRegionCode1(StaticConst.options1Items.get(options1).getCode());
                                supplySelectedBean.setRegionCode2(StaticConst.options2Items.get(options1).get(option2).getCode());
                                supplySelectedBean.setRegionCode3("0");
                            } else {
                                // With a real third-level entry, the label joins all three names
                                // and the region code is the third-level code.
                                tx = StaticConst.options1Items.get(options1).getPickerViewText() + StaticConst.options2Items.get(options1).get(option2).getName() +
                                        StaticConst.options3Items.get(options1).get(option2).get(options3).getName();
                                selectedRegionCode = StaticConst.options3Items.get(options1).get(option2).get(options3).getCode();
                                supplySelectedBean.setRegionCode1(StaticConst.options1Items.get(options1).getCode());
                                supplySelectedBean.setRegionCode2(StaticConst.options2Items.get(options1).get(option2).getCode());
                                supplySelectedBean.setRegionCode3(StaticConst.options3Items.get(options1).get(option2).get(options3).getCode());
                            }

                            // Both branches store all three level codes, so initwheelData can find
                            // the picker positions again the next time it opens.
                            tvRegion.setTextColor(Color.parseColor("#333333"));
                            tvRegion.setText(tx);
                            supplySelectedBean.setRegionCode(selectedRegionCode);
                            supplySelectedBean.setRegionName(tx);

                        }
                    });
                    pvOptions.show();
                    break;
                // A single-column picker over landAreaBeenList, opened at the areaPosition
                // recomputed just above.
                case R.id.supply_list_menu_rlyt_area:
                    initwheelData();
                    pvOptions = new WriteOverOptionsPickerView(getActivity(), getActivity());
                    pvOptions.setPicker(landAreaBeenList);// 不联动
                    pvOptions.setTitle("目标面积");
                    pvOptions.setCyclic(false);
                    pvOptions.setSelectOptions(supplySelectedBean.getAreaPosition());
                    pvOptions.setOnoptionsSelectListener(new WriteOverOptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            //返回的分别是三个级别的选中位置
                            String tx = landAreaBeenList.get(options1).getPickerViewText();
                            String tc = landAreaBeenList.get(options1).getCode();
                            // Keeps the same color rule as initwheelData, so the label looks the
                            // same after a pick as after a restore.
                            if (tc.equals("0")) {
                                tvArea.setTextColor(Color.parseColor("#999999"));
                            } else {
                                tvArea.setTextColor(Color.parseColor("#333333"));
                            }
                            tvArea.setText(tx);
                            supplySelectedBean.setAreaCode(tc);
                            supplySelectedBean.setAreaName(tx);
                        }
                    });
                    pvOptions.show();
                    break;
                // Works the same way as the area picker, over landYearBeenList and yearPosition.
                case R.id.supply_list_menu_rlyt_year:
                    initwheelData();
                    pvOptions = new WriteOverOptionsPickerView(getActivity(), getActivity());
                    pvOptions.setPicker(landYearBeenList);// 不联动
                    pvOptions.setTitle("目标年限");
                    pvOptions.setCyclic(false);
                    pvOptions.setSelectOptions(supplySelectedBean.getYearPosition());
                    pvOptions.setOnoptionsSelectListener(new WriteOverOptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            //返回的分别是三个级别的选中位置
                            String tx = landYearBeenList.get(options1).getPickerViewText();
                            String tc = landYearBeenList.get(options1).getCode();
                            if (tc.equals("0")) {
                                tvYear.setTextColor(Color.parseColor("#999999"));
                            } else {
                                tvYear.setTextColor(Color.parseColor("#333333"));
                            }
                            tvYear.setText(tx);
                            supplySelectedBean.setYearCode(tc);
                            supplySelectedBean.setYearName(tx);
                        }
                    });
                    pvOptions.show();
                    break;
                // Only the labels and the in-memory bean are cleared. The stored row stays until
                // OK is pressed, so leaving with back after a reset keeps the old saved filter.
                case R.id.supply_list_menu_llyt_reset:
                    tvRegion.setTextColor(Color.parseColor("#999999"));
                    tvArea.setTextColor(Color.parseColor("#999999"));
                    tvYear.setTextColor(Color.parseColor("#999999"));
                    tvArea.setText("不限");
                    tvYear.setText("不限");
                    tvRegion.setText("不限");
                    // The new bean starts with no codes or names, so the next initwheelData
                    // restores nothing and leaves every picker at its default position.
                    supplySelectedBean =new SupplySelectedBean();

                    break;
                // The stored selection is replaced by the current bean, which initData reads back
                // as the first row the next time this screen opens.
                case R.id.supply_list_menu_llyt_ok:
                    kjdb.deleteByWhere(SupplySelectedBean.class, "");
                    kjdb.save(supplySelectedBean);
                    Bundle bundle = new Bundle();
                    // The caller receives the same bean under the key "supplySelectedBean", as a
                    // Serializable extra in the result intent.
                    bundle.putSerializable("supplySelectedBean", supplySelectedBean);
                    getActivity().setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
                    getActivity().finish();
                    break;

            }
        }
    }
}
