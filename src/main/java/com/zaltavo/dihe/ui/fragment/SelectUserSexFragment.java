/*
 * Lets the user change their stored sex between male and female from a two-row picker. The login
 * info passed in the fragment arguments supplies the current value, and the matching row is marked
 * on load. A tap on the other row updates the two SelectType fields and sends a modify request
 * when the value really changed. A tap on the marked row, or on the back button, just closes the
 * activity. A successful save returns RESULT_OK with a flag so the caller can reload the user
 * data.
 */
package com.zaltavo.dihe.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.CommonParser;
import com.zaltavo.dihe.vo.CommonVo;
import com.zaltavo.dihe.vo.LoginInfoVo;
import com.zaltavo.dihe.widget.ShowDialogUtil;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;

public class SelectUserSexFragment extends SupportFragment {
    private static final String TAG = "SelectUserSexFragment";
    @BindView(id = R.id.title_bar_back, click = true)
    private LinearLayout lltTitleBack;// 标题栏回退
    @BindView(id = R.id.title_bar_title)
    private TextView tvTittle;
    @BindView(id = R.id.select_rlt_male, click = true)
    private RelativeLayout rltSelectMale;//选择男
    @BindView(id = R.id.select_iv_male)
    private ImageView ivSelectMale;
    @BindView(id = R.id.select_rlt_female, click = true)
    private RelativeLayout rltSelectFemale;//选择女
    @BindView(id = R.id.select_iv_female)
    private ImageView ivSelectFemale;

    private boolean isUpDataFlag = false;

    /**
     * State of one picker row. Every tap that changes the choice leaves exactly one of the two
     * fields at onpen; both are close only when the stored sex is neither code.
     */
    public static enum SelectType {
        onpen, close
    }

    private SelectType maleSelectType = null;
    private SelectType femaleSelectType = null;

    /**
     * Server codes for sex, sent as the "sex" parameter and compared with LoginInfoVo.getSex() to
     * detect a real change.
     */
    private static final int SEXTYPE_MALE = 1;
    private static final int SEXTYPE_FEMALE = 2;
    private LoginInfoVo loginInfoVoTmp;
    private KJHttpConnectionNew kjHttpConnectionNew;
    public static final String SELECT_SEX_KEY = "selectSex_bundle_key";
    private ShowDialogUtil showDialogUtil;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewTmp = inflater.inflate(R.layout.f_select_sex, null);
        kjHttpConnectionNew = new KJHttpConnectionNew(5);
        showDialogUtil = new ShowDialogUtil(getActivity());
        viewTmp.setFitsSystemWindows(true);
        return viewTmp;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tvTittle.setText(getResources().getString(R.string.mine_select_user_sex));
    }

    protected void initData() {
        super.initData();
        // Precondition: the arguments must hold a LoginInfoVo under SELECT_SEX_KEY, otherwise the
        // getSex() call below throws.
        loginInfoVoTmp = (LoginInfoVo) getArguments().getSerializable(SELECT_SEX_KEY);
        int sexType = loginInfoVoTmp.getSex();
        setSexDefault(sexType);
    }

    /**
     * Maps the stored code to the two row states and then draws them. For example, a stored value
     * of 0 hits the default branch, so both rows are close and neither check mark is changed.
     */
    private void setSexDefault(int sexType) {
    /*性别type 2为女，1为男*/
        switch (sexType) {
            case SEXTYPE_MALE:// 男
                maleSelectType = SelectType.onpen;
                femaleSelectType = SelectType.close;
                break;
            case SEXTYPE_FEMALE:// 女
                maleSelectType = SelectType.close;
                femaleSelectType = SelectType.onpen;
                break;
            default:
                // 未知
                maleSelectType = SelectType.close;
                femaleSelectType = SelectType.close;
                break;
        }
        setUiSelect();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // A tap on a row that is already marked counts as "no change" and closes the screen. A tap
        // on the other row flips both states before commitChangeName reads them, so the order of
        // those assignments matters.
        switch (v.getId()) {
            case R.id.title_bar_back:
                getActivity().finish();
                break;
            case R.id.select_rlt_male:// 男
                if (maleSelectType == SelectType.close) {
                    maleSelectType = SelectType.onpen;
                    femaleSelectType = SelectType.close;
                    commitChangeName();
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.select_rlt_female:// 女
                if (femaleSelectType == SelectType.close) {
                    maleSelectType = SelectType.close;
                    femaleSelectType = SelectType.onpen;
                    commitChangeName();
                } else {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
        // Redraws the marks on every click, including the back button, from the states set above.
        setUiSelect();
    }

    /**
     * Only toggles visibility when one state is onpen. With both close the images keep the
     * visibility they had from the layout.
     */
    private void setUiSelect() {
        if (maleSelectType == SelectType.onpen) {
            ivSelectMale.setVisibility(View.VISIBLE);
            ivSelectFemale.setVisibility(View.GONE);
        }
        if (femaleSelectType == SelectType.onpen) {
            ivSelectMale.setVisibility(View.GONE);
            ivSelectFemale.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Derives the code to send from the male state alone; anything not male is sent as female. For
     * example, a stored sex of 1 and a tap on female gives selectType 2, which differs from 1, so
     * a request is made. The same value as stored closes the screen without a network call.
     */
    private void commitChangeName() {
        int selectType;
        if (maleSelectType == SelectType.onpen) {
            selectType = SEXTYPE_MALE;
        } else {
            selectType = SEXTYPE_FEMALE;
        }
        if (selectType == loginInfoVoTmp.getSex()) {
            getActivity().finish();
        } else {
            requestData(selectType);
        }
    }

    private void requestData(final int selectType) {
        // Resends the stored head portrait and nick name unchanged next to the new sex, with the
        // saved login cookie sent as an "auth=" cookie header.
        showDialogUtil.showDialog("正在提交…", 5);
        String cookie = DbHelper.getLoginCookieStr(getActivity());
        HttpParams params = new HttpParams();
        params.putHeaders("cookie", "auth=" + cookie);
        params.put("head_portrait", loginInfoVoTmp.getHead_portrait());
        params.put("nick_name", loginInfoVoTmp.getNick_name());
        params.put("sex", selectType);
        kjHttpConnectionNew.initPost(params,
                AppConfig.API_USERAPI_MODIFY, selectSexCallBack, true, false);
    }

    /**
     * The result is reported to the calling activity only when CommonParser returns a non-null
     * object. In that case the "userData_up" extra is set to true before finishing.
     */
    private HttpCallBack selectSexCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            showDialogUtil.dismiss();
            BaseParser<CommonVo> baseParser = new CommonParser();
            CommonVo commonVo = baseParser.parseJSON(content);
            if (commonVo != null) {
                isUpDataFlag = true;
                ViewInject.toast("修改成功");
                Bundle bundle = new Bundle();
                bundle.putSerializable("userData_up", true);
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
                getActivity().finish();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            showDialogUtil.dismiss();
            getActivity().finish();
        }
    };
}
