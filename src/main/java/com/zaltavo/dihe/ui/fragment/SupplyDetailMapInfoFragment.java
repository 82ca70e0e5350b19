/*
 * Shows transfer details for one supply entry: transfer years, price, area, transfer mode and an
 * attachment image. Detail data can come from a SupplyMapDetailVo passed in the arguments and
 * rendered in initWidget. It can also come from the /api/supply/detail request, whose callback
 * parses the response and sends it to the same parserDetail. Area and transfer mode always come
 * from the ViewRectangleModel argument. initWidget uses the fields set by initData, so initData
 * must run first.
 */
package com.zaltavo.dihe.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.CloudLoginModel;
import com.zaltavo.dihe.model.ViewRectangleModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.SupplyMapDetaillParser;
import com.zaltavo.dihe.vo.SupplyMapDetailVo;
import com.zaltavo.dihe.widget.ImageTouchView;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

/**
 * 信息-(详情)
 */
public class SupplyDetailMapInfoFragment extends SupportFragment {
    @BindView(id = R.id.supply_detail_map_info_tv_year_num)
    private TextView tvYearNum;
    @BindView(id = R.id.supply_detail_map_info_tv_year_unit)
    private TextView tvYearUint;
    @BindView(id = R.id.supply_detail_map_info_tv_area_num)
    private TextView tvAreaNum;
    @BindView(id = R.id.supply_detail_map_info_tv_area_unit)
    private TextView tvAreaUint;
    /**
     * This view shows the fee, or the negotiable label when the fee is 0.
     */
    @BindView(id = R.id.supply_detail_map_info_tv_price_num)
    private TextView tvPriceNum;
    @BindView(id = R.id.supply_detail_map_info_tv_price_unit)
    private TextView tvPriceUint;
    @BindView(id = R.id.supply_detail_map_info_tv_price_type)
    private TextView tvPriceType;
    /**
     * The attachment image is loaded here by parserDetail.
     */
    @BindView(id = R.id.supply_detail_map_info_iv)
    private ImageTouchView iv;
    //    详情数据
    SupplyMapDetailVo supplyMapDetailVo;
    // 传过来的Model
    private ViewRectangleModel viewRectangleModel;
    // 传过来的编码
    private String supplyCode;
    //    详情接口
    private KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(1);
    private CloudLoginModel cloudLoginModel;
    /**
     * On success the parsed result replaces the detail that came from the arguments, and is then
     * rendered.
     */
    HttpCallBack callback = new HttpCallBack() {
        @Override
        public void onSuccess(String res) {
            super.onSuccess(res);
            BaseParser<SupplyMapDetailVo> supplyMapDetaillParser = new SupplyMapDetaillParser();
            // parseJSON may return null, and parserDetail checks for that.
            supplyMapDetailVo = supplyMapDetaillParser.parseJSON(res);
            parserDetail(supplyMapDetailVo);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // A failure only calls super, so the views keep whatever initWidget rendered.
            super.onFailure(errorNo, strMsg);
        }
    };

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.f_supply_detail_map_info, null);
        view.setFitsSystemWindows(true);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        // The bundle is dereferenced without a check, so the fragment must be built with
        // arguments, as newInstance does.
        Bundle data = getArguments();
        viewRectangleModel = (ViewRectangleModel) data.getSerializable("viewRectangle");
        // This argument is optional; when it is absent, initWidget skips the year, price and image
        // fields.
        supplyMapDetailVo = (SupplyMapDetailVo) data.getSerializable("supplyMapDetailVo");
        supplyCode = data.getString("supplyCode");
        cloudLoginModel = (CloudLoginModel) getArguments().getSerializable("cloudLoginModel");
    }

    /**
     * The bundle should carry "viewRectangle", "supplyMapDetailVo", "supplyCode" and
     * "cloudLoginModel".
     */
    public static SupplyDetailMapInfoFragment newInstance(Bundle args) {
        SupplyDetailMapInfoFragment fragment = new SupplyDetailMapInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        if (supplyMapDetailVo != null) {
            parserDetail(supplyMapDetailVo);
        }
        // viewRectangleModel must be non-null here. An area of 0 switches to the secondary area
        // and its unit; for example, area 0 with area2 12.5 shows "12.5".
        if (viewRectangleModel.getArea() == 0) {
            // Concatenating with "" turns the value into text, and a null becomes the text "null".
            tvAreaNum.setText("" + viewRectangleModel.getArea2());
            tvAreaUint.setText("" + viewRectangleModel.getArea2Unit());
        } else {
            tvAreaNum.setText("" + viewRectangleModel.getArea());
            tvAreaUint.setText("" + viewRectangleModel.getAreaUnit());
        }
        // The transfer mode name fills the price-type label.
        tvPriceType.setText("" + viewRectangleModel.getTransferModeName());
    }

    /**
     * 获取详情
     */
    private void getDetail() {
        // Unlike the picture request, this body also sends the user id, and the token is again
        // passed separately.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("apiVersion", "v300");
        map.put("supplyCode", supplyCode);
        map.put("userId", cloudLoginModel.getUserId());
        HttpParams httpParams = kjHttpConnectionNew.initJMapParams
                (map, cloudLoginModel.getToken());
        kjHttpConnectionNew.initPostJMap(httpParams, "/api/supply/detail", callback, true, false);
    }

    /**
     * 解析并显示详情
     */
    private void parserDetail(SupplyMapDetailVo supplyMapDetailVo) {
        // If the object or its data is null, nothing is rendered and the views keep their current
        // text.
        if (supplyMapDetailVo != null) {
            if (supplyMapDetailVo.getData() != null) {
                tvYearNum.setText("" + supplyMapDetailVo.getData().getTransferYear());
                // A fee of 0 shows the text "面议" (negotiable) and hides the unit. Otherwise, for
                // example, a fee of 350 shows "350" next to getFeeUnitName().
                if (supplyMapDetailVo.getData().getFee() == 0) {
                    tvPriceNum.setText("面议" );
                    tvPriceUint.setVisibility(View.GONE);
                } else {
                    tvPriceNum.setText("" + supplyMapDetailVo.getData().getFee());
                    tvPriceUint.setText("" + supplyMapDetailVo.getData().getFeeUnitName());
                }
                // The attachment link is loaded without any emptiness check.
                Glide.with(this).load(supplyMapDetailVo.getData().getAccessoryLink())
                        .placeholder(R.mipmap.ic_widget_imagecycleview_empty)
                        .error(R.mipmap.ic_widget_imagecycleview_error)
                        .skipMemoryCache(true)
                        .into(iv);
            }
        }
    }
}
