/*
 * Nickname editor. It receives the user's LoginInfoVo in its arguments under CHANGE_NAME_KEY and
 * pre-fills the input with the current nickname, unless that nickname equals the phone number.
 * Saving rejects a name that equals the stored phone or the current nickname, and also an empty
 * name. Otherwise it posts the new nick_name with the unchanged head portrait and sex to
 * AppConfig.API_USERAPI_MODIFY. On a "success" reply it notifies the optional listener, returns
 * RESULT_OK with "userData_up" set to true and finishes the activity.
 */
package com.zaltavo.dihe.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.interf.ChangeUserDataListener;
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
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 修改名称
 */
public class ChangeUserNameFragment extends SupportFragment {

    private static final String TAG = "ChangeUserNameFragment";

    /**
     * Argument key under which callers must put the serializable LoginInfoVo that initData reads.
     */
    public static final String CHANGE_NAME_KEY = "changName_bundle_key";
    @BindView(id = R.id.change_iv_name_del,click = true)
    private ImageView ivNameDel;
    @BindView(id = R.id.title_bar_back, click = true)
    private LinearLayout lltTitleBack;
    @BindView(id = R.id.title_bar_title)
    private TextView tvTittle;
    @BindView(id = R.id.title_bar_tv_menu, click = true)
    private TextView tvMenu;
    @BindView(id = R.id.change_et_input_name)
    private EditText etInputName;

    /**
     * Every use is null-checked, so when no listener is set only the notification is skipped.
     */
    private ChangeUserDataListener listener;
    private ShowDialogUtil showDialogUtil;
    private KJHttpConnectionNew kjHttpConnectionNew;
    private LoginInfoVo loginInfoVo;

    /**
     * Sets no arguments; the caller has to add a bundle with CHANGE_NAME_KEY, or initData leaves
     * loginInfoVo null and the field empty.
     */
    public static ChangeUserNameFragment newInstance() {
        ChangeUserNameFragment changeUserNameFragment = new ChangeUserNameFragment();
        return changeUserNameFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.f_change_name, null);
        kjHttpConnectionNew = new KJHttpConnectionNew(5);
        showDialogUtil = new ShowDialogUtil(getActivity());
        view.setFitsSystemWindows(true);
        return view;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tvTittle.setText(getResources().getString(R.string.mine_psdata_dihe_name));
        tvMenu.setText(getResources().getString(R.string.mine_setting_save));
        setTextWatch();
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            loginInfoVo = (LoginInfoVo) bundle.getSerializable(CHANGE_NAME_KEY);
            if (loginInfoVo != null) {
                if (!StringUtils.isEmpty(loginInfoVo.getNick_name())) {
                    // A nickname equal to the phone number is treated as no nickname, so the field
                    // stays empty and the user types a fresh name.
                    if (!loginInfoVo.getNick_name().equals(loginInfoVo.getPhone())) {
                        etInputName.setText(loginInfoVo.getNick_name());
                    }
                }
                Editable etext = etInputName.getText();
                // Puts the cursor after the last character, or at position 0 when the field was
                // left empty.
                Selection.setSelection(etext, etext.length());
            }
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.change_iv_name_del:
                etInputName.setText("");
                break;
            case R.id.title_bar_back:
                getActivity().finish();
                break;
            case R.id.title_bar_tv_menu:
                commitChangeName();
                break;
            default:
                break;
        }
    }

    private void commitChangeName() {
        String userName = etInputName.getText().toString();
        // Checks run in this order: equal to the stored phone, then equal to the current nickname,
        // then empty. If the current nickname is "" and the input is "", the second check fires
        // first and the same-name message appears instead of the empty-name one.
        if (userName.equals(DbHelper.getLoginCookie(getActivity()).getUserPhone())) {
            ViewInject.toast(getResources().getString(R.string.wish_user_same));
        } else if (loginInfoVo != null && userName.equals(loginInfoVo.getNick_name())) {
            ViewInject.toast(getResources().getString(R.string.wish_user_same));
        } else if (StringUtils.isEmpty(userName)) {
            ViewInject.toast(getResources().getString(R.string.mine_change_user_name_empty));
        } else {
            showDialogUtil.showDialog("正在提交…", 5);
            String cookie = DbHelper.getLoginCookieStr(getActivity());
            HttpParams params = new HttpParams();
            params.putHeaders("cookie", "auth=" + cookie);
            // Head portrait and sex are sent back as loaded, so the request changes only
            // nick_name.
            params.put("head_portrait", loginInfoVo.getHead_portrait());
            params.put("nick_name", userName);
            params.put("sex", loginInfoVo.getSex());
            kjHttpConnectionNew.initPost(params, AppConfig.API_USERAPI_MODIFY, changNameCallBack, true, false);
        }
    }

    /**
     * The dialog is dismissed first in onSuccess and also in onFailure, so it closes whether or
     * not the reply parses.
     */
    private HttpCallBack changNameCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            showDialogUtil.dismiss();
            BaseParser<CommonVo> baseParser = new CommonParser();
            CommonVo commonVo = baseParser.parseJSON(result);
            if (commonVo != null) {
                // On success the listener, the activity result and finish all run before the brief
                // is toasted; the toast still shows for any parsed reply, success or not.
                if (commonVo.getLabel().equals("success")) {
                    if (listener != null) {
                        listener.onChangeListener(true);
                    }
                    Bundle bundle = new Bundle();
                    // "userData_up" is set to true so the calling activity can tell from the
                    // result that the user data changed.
                    bundle.putSerializable("userData_up", true);
                    getActivity().setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
                    getActivity().finish();
                }
                ViewInject.toast(commonVo.getBrief());
            } else if (listener != null) {
                listener.onChangeListener(false);
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            showDialogUtil.dismiss();
        }
    };

    private void setTextWatch() {
        etInputName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Fires on every change while the text is 10 or more characters long, such as
                // typing the 10th character or deleting from 12 down to 11; nothing here cuts the
                // text short.
                if (charSequence.length() >= 10) {
                    ViewInject.toast("您输入昵称已达到限定字数");
                }
                // The clear icon is visible only while the field has text and hidden once it is
                // empty.
                if (!StringUtils.isEmpty(etInputName.getText().toString())
                        && etInputName.getText().length() > 0) {
                    ivNameDel.setVisibility(View.VISIBLE);
                } else {
                    ivNameDel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }
}
