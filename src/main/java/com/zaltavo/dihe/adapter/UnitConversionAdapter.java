/*
 * Lists target units for a unit converter, showing each unit's name, its symbol and the current
 * value converted into it. The value, its source unit and the conversion kind are held in the
 * adapter and can be changed through setters. Each bind converts on the fly with
 * UnitConversionUtils, choosing area or length conversion by type, and then formats the result.
 */
package com.zaltavo.dihe.adapter;

import android.widget.AbsListView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.utils.UnitConversionUtils;

import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Map;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

public class UnitConversionAdapter extends KJAdapter<Map<String, String>> {
    /**
     * Source unit code, passed as the from-unit to UnitConversionUtils; each row's own "type"
     * entry is the to-unit.
     */
    private int fromType;
    private double area;
    /**
     * Selects area (1) or length (2) conversion. It stays 0 with the first two constructors, and
     * any value other than 1 or 2 leaves every row showing 0.
     */
    private int type;
    private final int CONVERSION_TYPE_AREA = 1;
    private final int CONVERSION_TYPE_LENGTH = 2;

    public UnitConversionAdapter(AbsListView view,
                                 Collection<Map<String, String>> mDatas, int itemLayoutId) {
        super(view, mDatas, itemLayoutId);
    }

    public UnitConversionAdapter(AbsListView view,
                                 Collection<Map<String, String>> mDatas, int itemLayoutId, double area, int fromType) {
        super(view, mDatas, itemLayoutId);
        this.fromType = fromType;
        this.area = area;
    }

    public UnitConversionAdapter(AbsListView view,
                                 Collection<Map<String, String>> mDatas, int itemLayoutId, double area, int fromType, int type) {
        super(view, mDatas, itemLayoutId);
        this.type = type;
        this.area = area;
        this.fromType = fromType;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public double getArea() {
        return area;
    }

    public void setArea(double area) {
        this.area = area;
    }

    @Override
    public void convert(AdapterHolder helper, Map<String, String> item,
                        boolean isScrolling, int position) {
        super.convert(helper, item, isScrolling, position);
        helper.setText(R.id.area_conversion_item_tv_name, item.get("name"));
        helper.setText(R.id.area_conversion_item_tv_unit, item.get("unit"));
        double newArea = 0;
        if (type == CONVERSION_TYPE_AREA)
            newArea = UnitConversionUtils.areaConversion(area, fromType, Integer.parseInt(item.get("type")));
        else if (type == CONVERSION_TYPE_LENGTH)
            newArea = UnitConversionUtils.lengthConversion(area, fromType, Integer.parseInt(item.get("type")));
        // Shows up to six fraction digits with trailing zeros dropped: 2.5 prints "2.5" and
        // 0.1234567 prints "0.123457".
        DecimalFormat df = new DecimalFormat("0.######");
        // A zero input is shown as a plain whole number rather than through the fractional
        // pattern.
        if (area == 0) {
            df = new DecimalFormat("0");
        }
        String num = df.format(newArea);
        helper.setText(R.id.area_conversion_item_tv_num, num);
    }

}
