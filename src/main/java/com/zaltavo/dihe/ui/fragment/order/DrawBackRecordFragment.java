/*
 * Shows the refund negotiation history of one order. initData reads the order model and agency
 * name from the fragment arguments and shortens the name. initWidget posts the order code and the
 * logged-in user id to the refund record service. The callback then fills the list through
 * DrawbackRecordAdapter and shows the agency name. initWidget reads mDrawBackInfo, so it depends
 * on initData having run first.
 */
package com.zaltavo.dihe.ui.fragment.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.DrawbackRecordAdapter;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.OrderRefundOrderInfoModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.RefundRecordParser;
import com.zaltavo.dihe.vo.RefundRecordVo;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 退款流程记录页
 *
 */
public class DrawBackRecordFragment extends SupportFragment {
    private static final String TAG = "DrawBackRecordFragment";
    //Title: 头部的标题栏
    @BindView(id = R.id.title_bar_title)
    TextView tvTitle;

    @BindView(id = R.id.title_bar_back, click = true)
    LinearLayout llytBack;

    @BindView(id = R.id.drawback_record_item_iv_one)
    ImageView ivOne;

    @BindView(id = R.id.drawback_record_item_tv_agency)
    TextView tvAgencyName;

    @BindView(id = R.id.drawback_record_lv)
    private ListView lvRecord;

    /**
     * Comes from the "mDrawBackInfo" argument; its order code keys the record request.
     */
    OrderRefundOrderInfoModel mDrawBackInfo;
    private View parentView;
    private KJHttpConnectionNew kjHttpConnectionNew;
    /**
     * Comes from the "agencyName" argument and is shown above the list only when records come
     * back.
     */
    String agencyName;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        parentView = LayoutInflater.from(this.getActivity()).inflate(
                R.layout.f_drawback_record, null);
        kjHttpConnectionNew = new KJHttpConnectionNew(5);
        parentView.setFitsSystemWindows(true);
        return parentView;
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
    @Override
    protected void initData() {
        super.initData();
        // Replaces the connection made in inflaterView with another one built with 5.
        kjHttpConnectionNew = new KJHttpConnectionNew(5);
        mDrawBackInfo = (OrderRefundOrderInfoModel) getArguments().getSerializable("mDrawBackInfo");
        // The "agencyName" argument must be present, because a null value would make endsWith
        // throw.
        agencyName = getArguments().getString("agencyName");
        // replace removes every occurrence of the phrase, not only the suffix. For example,
        // "A土地综合服务中心" becomes "A".
        if (agencyName.endsWith("土地综合服务中心")){
            agencyName = agencyName.replace("土地综合服务中心","");
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tvTitle.setText("查看退款协商记录");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderCode", mDrawBackInfo.getOrderCode());
        // Assumes a saved login; if getLoginCookie returned null, this line would throw instead of
        // skipping the request.
        paramsMap.put("userId", DbHelper.getLoginCookie(getActivity()).getUserId());
        HttpParams accountBPH = KJHttpConnectionNew.initJParams(
                AppConfig.J_DRAWBACK_RECORD, paramsMap);
        kjHttpConnectionNew.initPostJ(accountBPH,
                AppConfig.J_DRAWBACK_RECORD, callback, true, false);
    }

    HttpCallBack callback = new HttpCallBack() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            KJLoger.debug(result);
            //解析
            BaseParser<RefundRecordVo> baseParser = new RefundRecordParser();
            RefundRecordVo refundRecordVo = baseParser.parseJSON(result);
            // With an empty list, the agency name stays unset and the list stays empty. getInfo()
            // must not be null whenever the parse result is non-null.
            if (refundRecordVo != null && refundRecordVo.getInfo().size() > 0) {
                // The name is shown only together with the records, so a page without records has
                // no agency header.
                tvAgencyName.setText(agencyName); //赋值机构名称
                DrawbackRecordAdapter adapter = new DrawbackRecordAdapter(
                       lvRecord, refundRecordVo.getInfo(),
                        R.layout.f_drawback_record_item, getActivity());
                lvRecord.setAdapter(adapter);

            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_bar_back:
                getActivity().finish();
                break;
        }
    }
}
