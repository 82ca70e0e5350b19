/*
 * Shows the grade tab of a supply detail: the rank, the overall score, the highest-scoring
 * category, the other high-scoring categories, a report table and a chart. initData reads the
 * serialized detail object and caches its base and id. initWidget derives every label and the
 * table from that object in a single pass and then loads the overall chart. Clicking one of the
 * four tab TextViews resets all four styles, highlights the clicked one and calls initChart.
 * initChart looks up the matching chart entry through countPostion and swaps a new ChartFragment
 * into the frame.
 */
package com.zaltavo.dihe.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.SupplyDeatilModel;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.vo.SupplyDeatilVo;
import com.zaltavo.dihe.vo.SupplyDetailChartVo;
import com.zaltavo.dihe.vo.SupplyDetailReportVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 供应详情 - 地况详情 等级tab
 */
public class SupplyDetailLandDetailsLevelFragment extends SupportFragment {

    @BindView(id = R.id.supply_deatil_chart_flay)
    FrameLayout flChart;
    /**
     * Taken from supplyDeatilVo in initData; only its id is kept in a separate field.
     */
    private SupplyDeatilModel base;
    @BindView(id = R.id.supply_deatil_chart_tv_zonghe, click = true)
    TextView tvZongHe;
    @BindView(id = R.id.supply_deatil_chart_tv_zhongzhi, click = true)
    TextView tvZhongZhi;
    @BindView(id = R.id.supply_deatil_chart_tv_xiuxian, click = true)
    TextView tvXiuXian;
    @BindView(id = R.id.supply_deatil_chart_tv_xiangcun, click = true)
    TextView tvXiangCun;
    @BindView(id = R.id.supply_deatil_chart_most)
    TextView tvMost;
    @BindView(id = R.id.supply_deatil_chart_most_type)
    TextView tvMostType;
    @BindView(id = R.id.supply_deatil_chart_more)
    TextView tvMore;
    @BindView(id = R.id.supply_deatil_chart_more_type)
    TextView tvMoreType;
    @BindView(id = R.id.supply_detail_land_details_tv_rank)
    TextView tvRank;
    @BindView(id = R.id.supply_detail_land_details_tv_score)
    TextView tvScore;
    @BindView(id = R.id.supply_detail_land_details_lv_report)
    ListView lvReport;

    protected Context outsideAty;
    protected SupplyDeatilVo supplyDeatilVo = null;
    private final String TAG = this.getClass().getSimpleName();
    private boolean isClick = false;
    private boolean shouchangState = false;
    private String id = null;

    public static SupplyDetailLandDetailsLevelFragment newInstance(Bundle args) {
        SupplyDetailLandDetailsLevelFragment newFragment = new SupplyDetailLandDetailsLevelFragment();
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        outsideAty = getActivity();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.f_supply_detail_land_details_leve, null);
        view.setFitsSystemWindows(true);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();


        // The arguments must contain a SupplyDeatilVo under "supplyDeatilVo", because base is read
        // from it on the very next lines.
        supplyDeatilVo = (SupplyDeatilVo) getArguments().getSerializable("supplyDeatilVo");
        List<String> service = (List<String>) getArguments().getSerializable("service");

        base = supplyDeatilVo.getBase();
        id = base.getId();
    }


    /**
     * Replaced by a new instance on each initChart call, even when no matching chart entry is
     * found.
     */
    ChartFragment chartFragment = null;

    List<SupplyDetailChartVo> supplyDetailChartVos = null;

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        lvReport.setFocusable(false);

        // Everything below depends on the object read in initData, so while it is null nothing is
        // filled in and no chart is loaded.
        if (supplyDeatilVo != null) {
            SupplyDetailReportVo reportVo = supplyDeatilVo.getReport();

            String rank = supplyDeatilVo.getBase().getRank();

            tvRank.setText(rank + "级");
            if (supplyDeatilVo.getChart() != null && supplyDeatilVo.getChart().size() > 0) {
                // The score shown is that of the first chart entry, whatever its sn is, not
                // necessarily the overall-score entry.
                tvScore.setText(supplyDeatilVo.getChart().get(0).getScore());
            }

            List<Map<String, Object>> listems = new ArrayList<Map<String, Object>>();

            double max = 0;
            String maxName = "";
            StringBuffer moreName = new StringBuffer();
            List<String> more = new ArrayList<String>();

            // Entries whose sn is "zong_he_ping_fen" are skipped, so the highest and high-scoring
            // categories only cover the other categories. Each remaining score must parse as a
            // double.
            for (int i = 0; supplyDeatilVo.getChart() != null && i < supplyDeatilVo.getChart().size(); i++) {

                if (!supplyDeatilVo.getChart().get(i).getSn().equals("zong_he_ping_fen")) {

                    double score = Double.parseDouble(supplyDeatilVo.getChart().get(i).getScore());
                    // The comparison is strict, so on a tie the earlier entry stays the highest;
                    // if no score is above 0, maxName stays empty.
                    if (score > max) {
                        max = score;
                        maxName = supplyDeatilVo.getChart().get(i).getName() + "(" + supplyDeatilVo.getChart().get(i).getScore() + ")";
                    }
                    // Scores from 70 to 100 inclusive are collected as "name(score)", the same
                    // format as maxName, so the removal below can match the highest entry.
                    if (score >= 70 && score <= 100) {
                        more.add(supplyDeatilVo.getChart().get(i).getName() + "(" + supplyDeatilVo.getChart().get(i).getScore() + ")");
                    }
                }

            }

            tvMostType.setText(maxName);
            // Removes the highest entry so it is not listed twice: with scores A=85, B=72 and
            // C=60, max is "A(85)" and more is ["A(85)","B(72)"]; after removal only "B(72)" is
            // shown. An empty maxName matches nothing.
            more.remove(maxName);
            if (more.size() > 0) {
                for (int i = 0; i < more.size(); i++) {
                    // Entries are joined with line breaks, with no break before the first.
                    if (moreName.length() == 0) {
                        moreName.append(more.get(i));
                    } else {
                        moreName.append("\n" + more.get(i));
                    }
                }
                tvMoreType.setText(moreName.toString());
            } else {
                // Both the label and the value are hidden when no category other than the highest
                // scores from 70 to 100.
                tvMore.setVisibility(View.GONE);
                tvMoreType.setVisibility(View.GONE);
            }

            if (reportVo != null && reportVo.getList() != null && reportVo.getList().size() > 0) {
                for (int i = 0; i < reportVo.getList().size(); i++) {
                    Map<String, Object> listem = new HashMap<String, Object>();
                    listem.put("name", reportVo.getList().get(i).getName());

                    // An empty report value is shown as "-" so the row is never blank.
                    if (!StringUtils.isEmpty(reportVo.getList().get(i).getValue())) {
                        listem.put("value", reportVo.getList().get(i).getValue());
                    } else {
                        listem.put("value", "-");
                    }
                    listems.add(listem);
                }
            }

            if (listems.size() != 0) {
                // The keys "name" and "value" map in order onto the two TextViews of the row
                // layout.
                SimpleAdapter simplead = new SimpleAdapter(outsideAty, listems,
                        R.layout.f_supply_detail_land_details_level_item,
                        new String[]{"name", "value"},
                        new int[]{R.id.supply_deatil_land_details_level_item_tv_name,
                                R.id.supply_detail_land_details_level_item_tv_value});
                lvReport.setAdapter(simplead);
            }

            // The overall tab is loaded by default, matching the styling that widgetClick gives it
            // when it is clicked.
            initChart(R.id.supply_deatil_chart_tv_zonghe);
        }

    }

    /**
     * If countPostion finds no entry, the transaction is never committed and the chart already in
     * the frame stays.
     */
    private void initChart(int type) {

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        chartFragment = new ChartFragment();

        SupplyDetailChartVo votmp = countPostion(type);
        if (votmp != null) {
            chartFragment.setSupplyDetailChartVo(votmp);
            ft.replace(R.id.supply_deatil_chart_flay, chartFragment);
            // commitAllowingStateLoss lets the swap go through even after the fragment state has
            // been saved, at the risk of losing the swap if that state is later restored.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Maps one of the four tab view ids to an sn string and returns the first chart entry with
     * that sn, or null.
     */
    private SupplyDetailChartVo countPostion(int index) {

        // The field is refreshed from supplyDeatilVo on each call, so it always reflects the
        // current chart list.
        supplyDetailChartVos = supplyDeatilVo.getChart();

        String snStr = null;

        SupplyDetailChartVo votmp = null;
        switch (index) {
            case R.id.supply_deatil_chart_tv_zonghe:
                snStr = "zong_he_ping_fen";
                break;
            case R.id.supply_deatil_chart_tv_zhongzhi:
                snStr = "zhong_yang_nong_ye";
                break;
            case R.id.supply_deatil_chart_tv_xiuxian:
                snStr = "xiu_xian_nong_ye";
                break;
            case R.id.supply_deatil_chart_tv_xiangcun:
                snStr = "xiang_cun_lv_you";
                break;
            // Any other id leaves snStr null, and equals(null) is false for every entry, so the
            // method returns null.
            default:
                break;
        }

        if (supplyDetailChartVos == null) {
            return null;
        }
        for (SupplyDetailChartVo votmp1 : supplyDetailChartVos) {
            if (votmp1.getSn().equals(snStr)) {
                votmp = votmp1;
                break;
            }
        }
        return votmp;
    }

    @Override
    protected void widgetClick(View view) {
        super.widgetClick(view);

        ButtonUtil.isFastClick();
        // All four tabs are first reset to their unselected shapes and colours, so exactly one tab
        // is highlighted after the switch below.
        tvZongHe.setBackgroundResource(R.drawable.tv_logintab_left_shape);
        tvZongHe.setTextColor(Color.parseColor("#0ab552"));
        tvZhongZhi.setBackgroundResource(R.drawable.tv_logintab_center_shape);
        tvZhongZhi.setTextColor(Color.parseColor("#0ab552"));
        tvXiuXian.setBackgroundResource(R.drawable.tv_logintab_center_shape);
        tvXiuXian.setTextColor(Color.parseColor("#0ab552"));
        tvXiangCun.setBackgroundResource(R.drawable.tv_logintab_right_shape);
        tvXiangCun.setTextColor(Color.parseColor("#0ab552"));

        switch (view.getId()) {
            case R.id.supply_deatil_chart_tv_zonghe:
                tvZongHe.setBackgroundColor(Color.parseColor("#0ab552"));
                tvZongHe.setTextColor(Color.WHITE);
                initChart(R.id.supply_deatil_chart_tv_zonghe);
                break;
            case R.id.supply_deatil_chart_tv_zhongzhi:
                tvZhongZhi.setBackgroundColor(Color.parseColor("#0ab552"));
                tvZhongZhi.setTextColor(Color.WHITE);
                initChart(R.id.supply_deatil_chart_tv_zhongzhi);
                break;
            case R.id.supply_deatil_chart_tv_xiuxian:
                tvXiuXian.setBackgroundColor(Color.parseColor("#0ab552"));
                tvXiuXian.setTextColor(Color.WHITE);
                initChart(R.id.supply_deatil_chart_tv_xiuxian);
                break;
            case R.id.supply_deatil_chart_tv_xiangcun:
                tvXiangCun.setBackgroundColor(Color.parseColor("#0ab552"));
                tvXiangCun.setTextColor(Color.WHITE);
                initChart(R.id.supply_deatil_chart_tv_xiangcun);
                break;
        }
    }

}
