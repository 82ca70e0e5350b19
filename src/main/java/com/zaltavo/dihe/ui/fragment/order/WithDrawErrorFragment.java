/*
 * Lists the current user's failed withdrawal orders and lets the user start again after confirming
 * the payment password. initData shows a loading dialog and posts J_GETORDERLIST filtered to
 * status OS_WITHDRAW_FAILED and type OT_DRAW. contactEditCallback then binds each order's amount
 * and creation time into a SimpleAdapter. The reset button opens a password dialog; the confirmed
 * password is AES-encrypted and sent to J_CHECK_PAY_PASSWORD. A check result of "1" opens
 * DIHE_BAO_BIND_ZHIFUBAO with the typed password and finishes this activity.
 */
package com.zaltavo.dihe.ui.fragment.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.CheckPaymentModel;
import com.zaltavo.dihe.model.OrderAndCartModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.CheckPaymentParser;
import com.zaltavo.dihe.parser.OrderAndCartListParser;
import com.zaltavo.dihe.ui.LoginActivity;
import com.zaltavo.dihe.utils.AesUtil;
import com.zaltavo.dihe.vo.AccountDetailVo;
import com.zaltavo.dihe.vo.OrderAndCartListVo;
import com.zaltavo.dihe.widget.ShowDialogUtil;
import com.zaltavo.dihe.widget.inputPW.ChangePayPasswordView;
import com.zaltavo.dihe.widget.inputPW.DialogWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;

public class WithDrawErrorFragment extends SupportFragment {

    private static final String TAG = "WithDrawErrorFragment";
    /**
     * Set to the host in initData. onDestroy clears it only when it still points to this host and
     * that host is finishing, so a value already replaced by a newer host is left alone.
     */
    public static BaseSimpleActivity instance;
    private KJHttpConnectionNew kjHttpConnectionNew;
    /**
     * Loading dialog. It is nulled after a successful response or a missing login, and initData
     * creates it again when it is null.
     */
    private ShowDialogUtil showDialogUtil;
    AccountDetailVo accountDetailVo = null;

    @BindView(id = R.id.title_bar_back, click = true)
    LinearLayout llytBack;
    @BindView(id = R.id.title_bar_title)
    TextView tvTitle;
    @BindView(id = R.id.withdraw_error_lv)
    ListView listView;
    @BindView(id = R.id.withdraw_error_reset, click = true)
    LinearLayout llytReset;

    @Override
    public void onResume() {
        super.onResume();
        // The page start here and the page end in onPause use the same TAG, so each visit is
        // logged as a pair.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDestroy() {
        if (instance == getActivity() && getActivity().isFinishing()) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        kjHttpConnectionNew = new KJHttpConnectionNew(5);
       View parentView = inflater.inflate(R.layout.f_withdraw_error, null);
        parentView.setFitsSystemWindows(true);
        return parentView;
    }

    @Override
    protected void initData() {
        super.initData();
        instance = (BaseSimpleActivity)getActivity();
        tvTitle.setText("提现");
        if(showDialogUtil == null){
            showDialogUtil = new ShowDialogUtil(getActivity());
        }
        // The dialog stays up until contactEditCallback's onSuccess or onFinish dismisses it.
        showDialogUtil.showDialog("", 5);
        Map<String, String> paramsMap = new HashMap<String, String>();
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        // Without a stored login no request is sent: the dialog closes and LoginActivity opens,
        // while this activity stays open.
        if(loginInfoBean != null) {
            paramsMap.put("buyerId", loginInfoBean.getUserId());
            paramsMap.put("orderStatusCode", "OS_WITHDRAW_FAILED");
            paramsMap.put("includeTypeCodes", "OT_DRAW");

            HttpParams contactPH = KJHttpConnectionNew.initJParams(AppConfig.J_GETORDERLIST, paramsMap);
            kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_GETORDERLIST, contactEditCallback, true, false);
        }else {
            showDialogUtil.dismiss();
            showDialogUtil = null;
            goLogin();
        }

    }

    /**
     * onSuccess dismisses and clears the dialog before parsing. onFinish only dismisses it, so
     * after a failure the same object is kept for the next initData.
     */
    HttpCallBack contactEditCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            if(showDialogUtil != null){
                showDialogUtil.dismiss();
            }
            showDialogUtil = null;
            BaseParser<OrderAndCartListVo> orderAndCartListVoBaseParser = new OrderAndCartListParser();
            OrderAndCartListVo orderAndCartListVo = orderAndCartListVoBaseParser.parseJSON(t);
            if (orderAndCartListVo != null) {
                // The from keys and to ids match by position, so total fills the total TextView
                // and time fills the time TextView.
                SimpleAdapter simpleAdapter = new SimpleAdapter(
                        getActivity(),
                        getData(orderAndCartListVo.getInfo()), //数据源
                        R.layout.withdraw_error_list_item, //每一行的界面
                        //动态数组中数据源的键对应到定义布局的View中
                        new String[] {"total", "time"},
                        //HashMap中的Value值的id
                        new int[] {R.id.withdraw_error_list_item_tv_total, R.id.withdraw_error_list_item_tv_time});
                listView.setAdapter(simpleAdapter);
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast(getString(R.string.network_request_failed));
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if(showDialogUtil != null){
                showDialogUtil.dismiss();
            }
        }
    };
    /**
     * Turns each order into a map keyed time (createdTime) and total (amount), the keys the
     * SimpleAdapter binds. An empty order list gives an empty adapter.
     */
    private List<Map<String, Object>> getData(List<OrderAndCartModel> info ) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < info.size(); i++) {
            Map<String, Object> map=new HashMap<String, Object>();
            map.put("time", info.get(i).getCreatedTime());
            map.put("total", info.get(i).getAmount());
            list.add(map);
        }
        return list;
    }

    private void goLogin(){
        BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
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
            case R.id.withdraw_error_reset:
                // getDecorViewDialog builds the view before mDialogWidget is assigned, but no
                // button in it can be pressed until show, so the listener always finds the field
                // set.
                mDialogWidget = new DialogWidget(getActivity(), getDecorViewDialog(1));
                mDialogWidget.show();
                break;
            default:
                break;

        }
    }

    private DialogWidget mDialogWidget;

    /**
     * Builds the payment-password view. Types 0 and 1 share one title, and any other type gets an
     * empty one. Confirming closes the dialog, stores the password in passwordTmp and starts
     * checkPassword; cancelling only closes the dialog.
     */
    protected View getDecorViewDialog(int type) {
        String title = "";
        switch (type) {
            case 0:
                title = "请输入支付密码，以验证身份";
                break;
            case 1:
                title = "请输入支付密码，以验证身份";
                break;
            default:
                break;
        }
        return ChangePayPasswordView.getInstance(getActivity(), title,
                new ChangePayPasswordView.OnPayListener() {
                    @Override
                    public void onSurePay(String password) {
                        mDialogWidget.dismiss();
                        mDialogWidget = null;
                        passwordTmp = password;
                        checkPassword(password);
                    }

                    @Override
                    public void onCancelPay() {
                        mDialogWidget.dismiss();
                        mDialogWidget = null;
                    }
                }).getView();
    }

    /**
     * Plain password, kept from confirmation until checkPasswordCallback passes it to the next
     * page.
     */
    private String passwordTmp;
    /**
     * Sends the user id together with the password encrypted by AesUtil.encryptBase64 under
     * AppConfig.jDesKey.
     */
    private void checkPassword(String password){
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userId", loginInfoBean.getUserId());
        paramsMap.put("paymentPassword", AesUtil.encryptBase64(password, AppConfig.jDesKey));
        HttpParams contactPH = KJHttpConnectionNew.initJParams(AppConfig.J_CHECK_PAY_PASSWORD, paramsMap);
        kjHttpConnectionNew.initPostJ(contactPH, AppConfig.J_CHECK_PAY_PASSWORD, checkPasswordCallback, true, false);
    }

    HttpCallBack checkPasswordCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<CheckPaymentModel> commonVoBaseParser = new CheckPaymentParser();
            CheckPaymentModel checkPaymentModel = commonVoBaseParser.parseJSON(t);
            if(checkPaymentModel != null){
                // A checkResult of "1" means the password was accepted. Any other value only shows
                // an error toast, and the reset button can be pressed again.
                if("1".equals(checkPaymentModel.getCheckResult())){
                    ViewInject.toast("支付密码验证成功");
                    Bundle bundle = new Bundle();
                    bundle.putString("password",passwordTmp);
                    // The password and from=1 travel in the Bundle to the DIHE_BAO_BIND_ZHIFUBAO
                    // page, and this activity finishes afterwards.
                    bundle.putInt("from",1);
                    BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.DIHE_BAO_BIND_ZHIFUBAO,bundle);
                    getActivity().finish();
                }else {
                    ViewInject.toast("支付密码输入有误！");
                }
            }
        }
    };
}
