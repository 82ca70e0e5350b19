/*
 * Displays the details of one balance record passed in through the fragment arguments under the
 * key streamModel: balance, time, record id, amount, payment method and action type. The back
 * button finishes the hosting activity, and page views are reported to the analytics agent.
 */
package com.zaltavo.dihe.ui.fragment.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.model.StreamModel;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.StringUtils;

/***
 * 收支详情
 *
 */
public class DiheBaoComeOutDetailFragment extends SupportFragment {

    private static final String TAG = "DiheBaoComeOutDetailFragment";
    /** 返回按钮*/
    @BindView(id = R.id.title_bar_back, click = true)
    LinearLayout llytBack;
    @BindView(id = R.id.title_bar_title)
    TextView tvTitle;
    @BindView(id = R.id.come_out_detail_tv_balance)
    TextView tvBalance;
    @BindView(id = R.id.come_out_detail_tv_createtime)
    TextView tvCreateTime;
    @BindView(id = R.id.come_out_detail_tv_id)
    TextView tvId;
    @BindView(id = R.id.come_out_detail_tv_total)
    TextView tvTotal;
    @BindView(id = R.id.come_out_detail_tv_totalname)
    TextView tvTotalName;
    @BindView(id = R.id.come_out_detail_tv_paytype)
    TextView tvPayType;
    @BindView(id = R.id.come_out_detail_tv_type)
    TextView tvType;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View parentView = inflater.inflate(R.layout.f_dihebao_come_out_detail, null);
        parentView.setFitsSystemWindows(true); // 布局适配状态栏
        return parentView;
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void initData() {
        super.initData();
        tvTitle.setText("收支详情");
        // Requires arguments holding a StreamModel under this key; with no arguments or no entry
        // for the key, the calls below fail on null.
        StreamModel streamModel = (StreamModel) getArguments().getSerializable("streamModel");
        tvBalance.setText(streamModel.getAccountTotal());
        tvCreateTime.setText(streamModel.getStreamTime());
        tvId.setText(streamModel.getStreamId());
        // Shows the output amount when it is non-empty, otherwise the input amount. For example,
        // output "" and input "50.00" show 50.00.
        if (!StringUtils.isEmpty(streamModel.getOutputNum())){
            tvTotal.setText(streamModel.getOutputNum());
        }else {
            tvTotal.setText(streamModel.getInputNum());
        }
        // The label is the action type name with 金额 appended, so it matches the type row below,
        // which is set from the same value.
        tvTotalName.setText(streamModel.getActionTypeName() + "金额");
        tvPayType.setText(streamModel.getPaymentMethodName());
        tvType.setText(streamModel.getActionTypeName());
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_bar_back:
                getActivity().finish();
                break;
            default:
                break;
        }

    }
}
