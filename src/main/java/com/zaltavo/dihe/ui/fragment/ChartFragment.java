/*
 * Shows a radar chart for a supply detail. The caller must pass the data through
 * setSupplyDetailChartVo before initWidget runs, because initWidget hands it to chartView.initView
 * only once. If no data was set, the chart is left uninitialised.
 */
package com.zaltavo.dihe.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.vo.SupplyDetailChartVo;
import com.zaltavo.dihe.widget.chart.RadarChartView;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

/**
 * 供应详情_雷达图
 */
public class ChartFragment extends SupportFragment {

    @BindView(id = R.id.supply_detail_chart_view_chartview)
    RadarChartView chartView;

    private SupplyDetailChartVo supplyDetailChartVo;

    /**
     * Only stores the data; a call after initWidget has run does not reach chartView.
     */
    public void setSupplyDetailChartVo(SupplyDetailChartVo supplyDetailChartVo) {
        this.supplyDetailChartVo = supplyDetailChartVo;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View parentView = inflater.inflate(R.layout.f_supply_detail_chart_view, null);
        return parentView;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        // With no data set, initView is skipped and the view stays as laid out in the layout file.
        if (supplyDetailChartVo != null) {
            chartView.initView(supplyDetailChartVo);
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
    }
}
