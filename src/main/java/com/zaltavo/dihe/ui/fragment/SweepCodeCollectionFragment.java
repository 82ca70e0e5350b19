/*
 * Displays a scan-to-pay order's name and price, and on confirm checks for a saved login before
 * requesting the user's account detail and choosing where to go next. newstance keeps the listener
 * in a field and puts the ScanPayModel in the arguments. onCreate reads the model back, and
 * onResume writes it into the views that onCreateView looked up. A confirm click builds a fresh
 * connection and dialog, then requestDhbData posts with accountDetailCallback. A parsed success
 * reaches setAccountData, which opens the register page or calls the listener.
 */
package com.zaltavo.dihe.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.interf.OnTabReselectListener;
import com.zaltavo.dihe.model.ScanPayModel;
import com.zaltavo.dihe.parser.AccountDetailParser;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.ui.LoginActivity;
import com.zaltavo.dihe.vo.AccountDetailVo;
import com.zaltavo.dihe.widget.ShowDialogUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

public class SweepCodeCollectionFragment extends Fragment implements View.OnClickListener {
    private ImageView ivSweepCodeDel;
    private TextView tvOrderInformation;
    private TextView tvPayMoney;
    private Button bntConfirm;
    private ScanPayModel mScanPayModel;
    private static final String SWEEP_BUNDLE_KEY = "msweep_code_bundle";
    /**
     * The model is bundled only when non-null, so a null model leaves the fragment without
     * arguments; mScanPayModel then stays null and onResume skips filling the views.
     */
    public static SweepCodeCollectionFragment newstance(ScanPayModel model, OnTabReselectListener listener) {
        SweepCodeCollectionFragment fragment = new SweepCodeCollectionFragment();
        fragment.listener = listener;
        if(model != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(SWEEP_BUNDLE_KEY, model);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view references found here are read by setViewData, which runs from onResume, after
        // onCreateView.
        View view = inflater.inflate(R.layout.f_win_sweep_code_collection, null);
        ivSweepCodeDel = (ImageView) view.findViewById(R.id.sweep_code_iv_del);
        tvOrderInformation = (TextView) view.findViewById(R.id.sweep_code_tv_order_information);
        tvPayMoney = (TextView) view.findViewById(R.id.sweep_code_tv_pay_money);
        bntConfirm = (Button) view.findViewById(R.id.sweep_code_bnt_confirm);
        bntConfirm.setOnClickListener(this);
        ivSweepCodeDel.setOnClickListener(this);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pattern "0.00" keeps exactly two decimals and at least one integer digit, e.g. 12.5
        // becomes "12.50" and 0.5 becomes "0.50".
        df = new DecimalFormat("0.00");
        Bundle bundle = getArguments();
        if(bundle != null) {
            mScanPayModel = (ScanPayModel) bundle.getSerializable(SWEEP_BUNDLE_KEY);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The views are refilled on every resume; with no model they keep whatever the layout
        // defines.
        if(mScanPayModel != null) {
            setViewData(mScanPayModel);
        }
    }

    private void setViewData(ScanPayModel scanPayModel) {
        tvOrderInformation.setText(scanPayModel.getName());
        // The price string goes through Double.parseDouble and then the two-decimal format, so
        // "12.5" shows as "￥12.50"; a non-numeric price makes parseDouble throw
        // NumberFormatException.
        tvPayMoney.setText("￥" + df.format(Double.parseDouble(scanPayModel.getPrice())));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sweep_code_iv_del:
                // Closing pops the top entry of the host activity's fragment back stack.
                getActivity().getSupportFragmentManager().popBackStack();
                break;

            case R.id.sweep_code_bnt_confirm:
                // Each confirm click replaces the connection and the dialog, so the callback
                // dismisses the dialog from the latest click.
                kjHttpConnectionNew = new KJHttpConnectionNew(2);
                showDialogUtil = new ShowDialogUtil(getContext());
                // A null login record means no user is signed in, so the login screen opens and no
                // request is sent.
                LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
                if (loginInfoBean != null){
                    requestDhbData(loginInfoBean.getUserId());
                }else {
                    BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
                }
                break;
        }
    }

    /**
     * 请求地合宝数据
     */
    private void requestDhbData(String id) {
        // The endpoint path is passed both to initJParams and to initPostJ; the only parameter is
        // the user id.
        Map<String, String> diheBaoParamsMap = new HashMap();
        diheBaoParamsMap.put("userId", id);
        HttpParams accountBPH = kjHttpConnectionNew.initJParams("/api/account/getAccountDetail.do", diheBaoParamsMap);
        // onClick always sets the dialog before calling here, so this guard only applies to other
        // callers.
        if (showDialogUtil == null) {
            showDialogUtil = new ShowDialogUtil(getActivity());
        }
        kjHttpConnectionNew.initPostJ(accountBPH, "/api/account/getAccountDetail.do", accountDetailCallback, true, false);
        showDialogUtil.showDialog("数据加载中……", 5);
    }

    private ShowDialogUtil showDialogUtil;
    private KJHttpConnectionNew kjHttpConnectionNew;
    private OnTabReselectListener listener;
    private DecimalFormat df;
    /**
     * The dialog is dismissed in onSuccess and again in onFinish, while onFailure does nothing
     * beyond its super call.
     */
    private HttpCallBack accountDetailCallback  = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            if (showDialogUtil != null) showDialogUtil.dismiss();
            BaseParser<AccountDetailVo> accountDetailParser = new AccountDetailParser();
            AccountDetailVo accountDetailVo = accountDetailParser.parseJSON(t);
            // A null parse result ends the flow silently once the dialog is gone.
            if (accountDetailVo != null) {
                setAccountData(accountDetailVo);
            }

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (showDialogUtil != null) showDialogUtil.dismiss();
        }
    };

    /**
     * A status of "AS_INITIALIZED" or an empty status opens the second register page; any other
     * status, such as "AS_ACTIVE", calls onTabReselect, and only when a listener was supplied to
     * newstance.
     */
    public void setAccountData(AccountDetailVo accountDetailVo) {
        if ("AS_INITIALIZED".equals(accountDetailVo.getAccountStatusCode())
                || StringUtils.isEmpty(accountDetailVo.getAccountStatusCode())
                ) {
            BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.DIHEBAO_REGISTER_TWO);
        } else {
            //进入地合宝
            if(listener !=null){
                listener.onTabReselect();
            }
        }
    }
}
