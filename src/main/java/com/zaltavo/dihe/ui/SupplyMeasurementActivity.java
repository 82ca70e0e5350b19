/*
 * Shows a parcel's evaluation price and, when present, a second criterion price, both taken from
 * the SupplyDeatilVo passed in the intent under "supplyDeatilVo". The price value is split on
 * commas. The first part fills the evaluation row, and the criterion row is hidden when no usable
 * second part exists.
 */
package com.zaltavo.dihe.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.vo.SupplyDeatilVo;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 宗地评估价格查看
 */
public class SupplyMeasurementActivity extends KJActivity {

    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;
    @BindView(click = true, id = R.id.title_bar_back)
    private LinearLayout llytBack;
    @BindView(id = R.id.supply_measurement_tv_evaluation_price)
    private TextView tvEvaluation;
    @BindView(id = R.id.supply_measurement_tv_criterion_price)
    private TextView tvCriterion;
    @BindView(id = R.id.supply_measurement_rtlt_evaluation_price)
    private RelativeLayout rettEvaluation;
    @BindView(id = R.id.supply_measurement_rtlt_criterion_price)
    private RelativeLayout retyCriterion;
    private SupplyDeatilVo supplyDeatilVo;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_supply_measurement);
    }

    @Override
    public void initData() {
        super.initData();
        // This can be null. initWidget checks it and its nested objects before reading the price.
        supplyDeatilVo = (SupplyDeatilVo) getIntent().getSerializableExtra("supplyDeatilVo");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText("宗地评估");

        //价格可能有两个值，以逗号分隔
        String[] priceS = null;
        if (supplyDeatilVo != null && supplyDeatilVo.getArchives() != null) {
            if (supplyDeatilVo.getArchives().getView() != null) {
                // Concatenating with "" turns the price into a String before splitting. For
                // example, "1200,980" gives ["1200", "980"].
                String prices = "" + supplyDeatilVo.getArchives().getView().getPrice();
                priceS = prices.split(",");
            }
        }
        // If the price was never read, priceS stays null and neither row is changed from the
        // layout's defaults.
        if (priceS != null && priceS.length >= 2) {
            // A second part that is empty or written as 0, 0.0 or 0.00 counts as absent. So
            // "1200,0.00" shows only 1200 and hides the criterion row.
            if (!StringUtils.isEmpty(priceS[1]) && !"0".equals(priceS[1]) && !("0.0".equals(priceS[1])) && !("0.00".equals(priceS[1]))) {
                tvCriterion.setText(priceS[1] + "");
                tvEvaluation.setText(priceS[0] + "");
            } else {
                tvEvaluation.setText(priceS[0] + "");
                retyCriterion.setVisibility(View.GONE);
            }
        } else if (priceS != null && priceS.length == 1) {
            tvEvaluation.setText(priceS[0] + "");
            retyCriterion.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
        }
    }
}
