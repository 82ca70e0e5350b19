/*
 * Unit converter screen for area and length. initData turns string-array resources into name/type
 * maps, and unitConversion, the list the UnitConversionAdapter renders, is refilled from the area
 * or length set when the user switches tabs. The number typed in the header field and the chosen
 * source unit code (the type field) are pushed into the adapter, which draws one converted row per
 * unit. A dialog lists metric units followed by Chinese-system units and sets the source unit.
 * Page start and end are reported to MobclickAgent on resume and pause.
 */
package com.zaltavo.dihe.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.UnitConversionAdapter;
import com.zaltavo.dihe.adapter.UnitDialogConversionAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 单位换算
 *
 */
public class AreaConversionFragment extends SupportFragment {
    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;
    @BindView(id = R.id.title_bar_back, click = true)
    private LinearLayout llytBack;
    @BindView(id = R.id.area_conversion_lv)
    private ListView lvArea;

    private View parentView;
    /**
     * Name and type lists are read pairwise by index; each pair becomes one map with the keys name
     * and type.
     */
    private List<String> areaName;
    private List<String> areaType;
    private List<String> lengthName;
    private List<String> lengthType;
    private List<Map<String, String>> areaConversion = new ArrayList<>();
    private List<Map<String, String>> lengthConversion = new ArrayList<>();
    /**
     * Backing list of the main adapter; it holds either the area or the length maps, never both.
     */
    private List<Map<String, String>> unitConversion = new ArrayList<>();
    /**
     * Source unit code, parsed from the type value of the picked dialog row; a tab switch resets
     * it to 0 for area or 1 for length.
     */
    private int type = 0;
    private EditText etNum;
    private TextView tvUnit;
    private final int CONVERSION_TYPE_AREA = 1;
    private final int CONVERSION_TYPE_LENGTH = 2;
    /**
     * Area is the starting mode, matching the area maps copied into unitConversion at the end of
     * initData.
     */
    private int conversionType = CONVERSION_TYPE_AREA;
    private TextView tvArea;
    private TextView tvLength;
    private LinearLayout llytArea;
    private LinearLayout llytLength;
    private ImageView ivArea;
    private ImageView ivLength;
    /**
     * Name of the last picked source unit, also shown in tvUnit.
     */
    private String name = "亩";
    private final String TAG = "AreaConversionFragment";
    private UnitConversionAdapter unitConversionAdapter;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        parentView = inflater.inflate(R.layout.f_area_conversion, null);
        parentView.setFitsSystemWindows(true);
        return parentView;
    }

    @Override
    protected void initData() {
        super.initData();
        areaName = Arrays.asList(getResources().getStringArray(R.array.area_conversion));
        areaType = Arrays.asList(getResources().getStringArray(R.array.area_conversion_type));
        // Area pairs are built only while a matching type exists, so extra names past the end of
        // the type array are dropped.
        for (int i = 0; i < areaName.size(); i++) {
            if (i < areaType.size()) {
                Map<String, String> map = new HashMap<>();
                map.put("name", areaName.get(i));
                map.put("type", areaType.get(i));
                areaConversion.add(map);
            }
        }

        lengthName = Arrays.asList(getResources().getStringArray(R.array.length_conversion));
        lengthType = Arrays.asList(getResources().getStringArray(R.array.length_conversion_type));
        // Length pairs use the same index in both arrays.
        for (int i = 0; i < lengthName.size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("name", lengthName.get(i));
            map.put("type", lengthType.get(i));
            lengthConversion.add(map);
        }
        // Starts in area mode, so the adapter first shows the area rows.
        unitConversion.addAll(areaConversion);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tvTitle.setText("单位换算");
        // The input header is added as a list header, so it scrolls with the rows. It is added
        // before setAdapter, which older Android versions require.
        View headView = getActivity().getLayoutInflater().inflate(R.layout.f_area_conversion_head, null);
        lvArea.addHeaderView(headView);
        // Initial value 0.0 with the current type and conversion mode; the text watcher and the
        // tab handlers update these later through setters.
        unitConversionAdapter = new UnitConversionAdapter(lvArea, unitConversion, R.layout.f_area_conversion_list_item, 0.0, type, conversionType);
        lvArea.setAdapter(unitConversionAdapter);
        etNum = (EditText) headView.findViewById(R.id.area_conversion_head_et_num);
        tvUnit = (TextView) headView.findViewById(R.id.area_conversion_head_tv_unit);
        llytArea = (LinearLayout) headView.findViewById(R.id.area_conversion_head_llyt_area);
        llytLength = (LinearLayout) headView.findViewById(R.id.area_conversion_head_llyt_length);
        ivLength = (ImageView) headView.findViewById(R.id.area_conversion_head_iv_length);
        ivArea = (ImageView) headView.findViewById(R.id.area_conversion_head_iv_area);
        tvLength = (TextView) headView.findViewById(R.id.area_conversion_head_tv_length);
        tvArea = (TextView) headView.findViewById(R.id.area_conversion_head_tv_area);

        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input converts as 0.0. A leading dot gets a 0 prefix, so ".5" becomes
                // "0.5" and 0.5 is passed. The setText call fires this watcher again with "0.5",
                // which then takes the plain parse branch, and the cursor is moved to the end.
                if(!StringUtils.isEmpty(s)){
                    if(s.toString().startsWith(".")){
                        String n = "0"+s.toString();
                        etNum.setText(n);
                        etNum.setSelection(etNum.getText().toString().length());
                        unitConversionAdapter.setArea(Double.parseDouble(n));
                    }else{
                        unitConversionAdapter.setArea(Double.parseDouble(s.toString()));
                    }
                }else{
                    unitConversionAdapter.setArea(0.0);
                }
                // The current source unit is pushed again after each edit, before the redraw.
                unitConversionAdapter.setFromType(type);
                unitConversionAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectUnitDialog(conversionType);
            }
        });
        llytArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only on a real switch; clicking the active tab does nothing. The switch
                // resets the source unit to code 0, clears the input and refills the rows with the
                // area set.
                if (conversionType != CONVERSION_TYPE_AREA) {
                    conversionType = CONVERSION_TYPE_AREA;
                    type = 0;
                    unitConversion.clear();
                    tvUnit.setText("亩");
                    // Clearing the text also fires the watcher, which pushes 0.0 and the already
                    // reset type before the explicit setters below.
                    etNum.setText("");
                    etNum.setSelection((etNum.getText().toString().length()));
                    unitConversion.addAll(areaConversion);
                    unitConversionAdapter.setType(conversionType);
                    unitConversionAdapter.setFromType(type);
                    unitConversionAdapter.setArea(0.0);
                    unitConversionAdapter.notifyDataSetChanged();
                    llytArea.setBackgroundResource(R.drawable.bg_area_conversion_37ac68_shape);
                    llytLength.setBackgroundResource(R.drawable.bg_area_conversion_f0f0f0_shape);
                    ivLength.setImageResource(R.mipmap.ic_length_selected_no);
                    ivArea.setImageResource(R.mipmap.ic_area_selected);
                    tvArea.setTextColor(Color.WHITE);
                    tvLength.setTextColor(Color.parseColor("#37ac68"));
                }
            }
        });
        llytLength.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length counterpart of the area switch: it resets the source unit to code 1,
                // clears the input, loads the length rows and swaps the highlighted tab.
                if (conversionType != CONVERSION_TYPE_LENGTH) {
                    conversionType = CONVERSION_TYPE_LENGTH;
                    type = 1;
                    tvUnit.setText("米(m)");
                    etNum.setText("");
                    etNum.setSelection((etNum.getText().toString().length()));
                    unitConversion.clear();
                    unitConversion.addAll(lengthConversion);
                    unitConversionAdapter.setType(conversionType);
                    unitConversionAdapter.setFromType(type);
                    unitConversionAdapter.setArea(0.0);
                    unitConversionAdapter.notifyDataSetChanged();
                    llytArea.setBackgroundResource(R.drawable.bg_area_conversion_f0f0f0_shape);
                    llytLength.setBackgroundResource(R.drawable.bg_area_conversion_37ac68_shape);
                    ivLength.setImageResource(R.mipmap.ic_length_selected);
                    ivArea.setImageResource(R.mipmap.ic_area_selected_no);
                    tvLength.setTextColor(Color.WHITE);
                    tvArea.setTextColor(Color.parseColor("#37ac68"));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the title-bar back button is handled; it closes the whole activity.
        switch (v.getId()) {
            case R.id.title_bar_back:
                getActivity().finish();
                break;
        }
    }

    /**选择单位dialog
     * @param conversionType 单位换算类型 面积or长度
     */
    private void selectUnitDialog(int conversionType) {
        List<String> nameChinese = null;
        List<String> typeChinese = null;
        List<String> nameMetric = null;
        List<String> typeMetric = null;
        String title = null;
        final List<Map<String, String>> selectConversion = new ArrayList<>();
        if (conversionType == CONVERSION_TYPE_AREA) {
            title = "面积单位";
            nameChinese = Arrays.asList(getResources().getStringArray(R.array.area_conversion_chinese_system));
            typeChinese = Arrays.asList(getResources().getStringArray(R.array.area_conversion_chinese_system_type));
            nameMetric = Arrays.asList(getResources().getStringArray(R.array.area_conversion_metric_system));
            typeMetric = Arrays.asList(getResources().getStringArray(R.array.area_conversion_metric_system_type));
        } else if (conversionType == CONVERSION_TYPE_LENGTH) {
            title = "长度单位";
            nameChinese = Arrays.asList(getResources().getStringArray(R.array.length_conversion_chinese_system));
            typeChinese = Arrays.asList(getResources().getStringArray(R.array.length_conversion_chinese_system_type));
            nameMetric = Arrays.asList(getResources().getStringArray(R.array.length_conversion_metric_system));
            typeMetric = Arrays.asList(getResources().getStringArray(R.array.length_conversion_metric_system_type));
        }
        // For a conversionType other than area or length, these lists stay null, so the dialog
        // opens with no rows and no title.
        if (nameMetric != null && typeMetric != null) {
            for (int i = 0; i < nameMetric.size(); i++) {
                Map<String, String> map = new HashMap<>();
                map.put("name", nameMetric.get(i));
                map.put("type", typeMetric.get(i));
                if (i == 0) {
                    map.put("system", "公制");
                }
                selectConversion.add(map);
            }
        }
        if (nameChinese != null && typeChinese != null) {
            for (int i = 0; i < nameChinese.size(); i++) {
                Map<String, String> map = new HashMap<>();
                map.put("name", nameChinese.get(i));
                map.put("type", typeChinese.get(i));
                if (i == 0) {
                    map.put("system", "市制");
                }
                selectConversion.add(map);
            }
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.d_area_conversion, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.dialog_title);
        ListView lv = (ListView) view.findViewById(R.id.dialog_lv);
        tvTitle.setText(title);
        // The current source unit code is passed in, so the dialog adapter receives the unit in
        // use when it opens.
        final UnitDialogConversionAdapter unitDialogConversionAdapter = new UnitDialogConversionAdapter(lv, selectConversion, R.layout.d_area_conversion_list, type);
        lv.setAdapter(unitDialogConversionAdapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog list has no header, so the position indexes selectConversion
                // directly. The typed number is kept and only the source unit changes; both
                // adapters are refreshed before the dialog closes.
                Map<String, String> map = selectConversion.get(position);
                type = Integer.parseInt(map.get("type"));
                name = map.get("name");
                tvUnit.setText(name);
                unitDialogConversionAdapter.setType(type);
                unitDialogConversionAdapter.notifyDataSetChanged();
                unitConversionAdapter.setFromType(type);
                unitConversionAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }
}
