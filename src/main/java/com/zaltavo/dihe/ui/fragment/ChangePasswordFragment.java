/*
 * Change-password screen with three masked inputs for the old, new and confirmed password. Each
 * input's listener stores whether it has content, and setButtonableClick swaps the commit button's
 * background once all three report content. On commit, onChangePwdSubmit checks the inputs in a
 * fixed order and posts them to "/userapi/editpsw" with the stored login cookie as the auth
 * header. changPwdCallBack reads the reply; on a "success" label it stores the new login cookie
 * and, when present, the cloud login data through DbHelper, then closes the activity. The progress
 * dialog opened on submit is closed only in onFinish.
 */
package com.zaltavo.dihe.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.CloudLoginDataModel;
import com.zaltavo.dihe.model.CloudLoginInfoModel;
import com.zaltavo.dihe.model.CloudLoginModel;
import com.zaltavo.dihe.model.DiHeCloudModel;
import com.zaltavo.dihe.utils.TDevice;
import com.zaltavo.dihe.vo.ChangePwdCookieVo;
import com.zaltavo.dihe.widget.DiHeEditText;
import com.zaltavo.dihe.widget.ShowDialogUtil;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 修改密码页
 */
public class ChangePasswordFragment extends SupportFragment{
    /**
     * Used as the page name for the matching MobclickAgent onPageStart and onPageEnd calls, so
     * both must use the same value.
     */
    private static final String TAG = "ChangePasswordFragment";
    @BindView(id = R.id.diheEditText_pwd_old)
    private DiHeEditText diheEditText_pwd_old;
    @BindView(id = R.id.diheEditText_pwd_new)
    private DiHeEditText diheEditText_pwd_new;
    @BindView(id = R.id.diheEditText_pwd_confirm)
    private DiHeEditText diheEditText_pwd_confirm;
    @BindView(id = R.id.title_bar_title)
    TextView tvTitle;
    @BindView(id = R.id.register_pwd_tv_sendmsg)
    TextView tvCommit;
    @BindView(id = R.id.tv_cookies)
    TextView tvCookies;
    @BindView(click = true, id = R.id.title_bar_back)
    LinearLayout lltBack;
    @BindView(click = true, id = R.id.rlt_public_commit_bnt)
    LinearLayout lltCommit;

    /**
     * 旧密码错误
     */
    private static final String OLDE_PWD_ERROR="error.old_psw_wrong";

    private KJHttpConnectionNew kjHttpConnectionNew;
    private ShowDialogUtil showDialogUtil;
    /**
     * Each flag is written only by its field's input listener; all three must be true for the
     * highlighted button background.
     */
    private boolean isOldPwdTag=false;
    private boolean isNewPwdTag=false;
    private boolean isConfirPwdTag=false;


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
        // Both helpers are built when the view is inflated, before initWidget wires the click and
        // input listeners that use them.
        kjHttpConnectionNew=new KJHttpConnectionNew(5);
        showDialogUtil=new ShowDialogUtil(getActivity());
        View parentView = inflater.inflate(R.layout.f_change_login_password, null);
        parentView.setFitsSystemWindows(true);
        return parentView;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tvTitle.setText(R.string.mine_change_user_pwd);
        tvCommit.setText(R.string.mine_change_pwd_commit);
        diheEditText_pwd_old.setEditHintText(R.string.mine_change_pwd_old);
        diheEditText_pwd_old.setEditPwd(true);
        diheEditText_pwd_old.setTextNmae(R.string.mine_change_oldpwd);
        // All three fields share the same 36-character limit and show a toggle that reveals the
        // password.
        diheEditText_pwd_old.setEditTextMaxLength(36);
        diheEditText_pwd_old.setShowPwdSee(true);

        diheEditText_pwd_new.setEditHintText(R.string.mine_change_pwd_new);
        diheEditText_pwd_new.setEditPwd(true);
        diheEditText_pwd_new.setTextNmae(R.string.mine_change_newpwd);
        diheEditText_pwd_new.setEditTextMaxLength(36);
        diheEditText_pwd_new.setShowPwdSee(true);

        diheEditText_pwd_confirm.setEditHintText(R.string.mine_change_pwd_confirm);
        diheEditText_pwd_confirm.setEditPwd(true);
        diheEditText_pwd_confirm.setTextNmae(R.string.mine_change_confirmpwd);
        diheEditText_pwd_confirm.setEditTextMaxLength(36);
        diheEditText_pwd_confirm.setShowPwdSee(true);
        lltCommit.setBackgroundResource(R.drawable.llyt_btn_shape_login);
        // The field passes isDataFlag with each input change; the flag is saved and the button
        // style recomputed at once, so clearing a field turns the button back.
        diheEditText_pwd_old.setInputChangedListener(new DiHeEditText.IonInputChangedListener() {
            @Override
            public void onInputTextLong(boolean isDataFlag, int length) {
                isOldPwdTag=isDataFlag;
                setButtonableClick();
            }
        });

        diheEditText_pwd_new.setInputChangedListener(new DiHeEditText.IonInputChangedListener() {
            @Override
            public void onInputTextLong(boolean isDataFlag, int length) {
                isNewPwdTag=isDataFlag;
                setButtonableClick();
            }
        });

        diheEditText_pwd_confirm.setInputChangedListener(new DiHeEditText.IonInputChangedListener() {
            @Override
            public void onInputTextLong(boolean isDataFlag, int length) {
                isConfirPwdTag=isDataFlag;
                setButtonableClick();
            }
        });

    }



    /**
     * The button's look is the only effect: widgetClick does not read these flags, so
     * onChangePwdSubmit still runs its own checks.
     */
    private void setButtonableClick() {
        if(isOldPwdTag && isNewPwdTag && isConfirPwdTag){
            lltCommit.setBackgroundResource(R.drawable.llyt_btn_shape_login_change);
        }else{
            lltCommit.setBackgroundResource(R.drawable.llyt_btn_shape_login);
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.rlt_public_commit_bnt:
                TDevice.hideSoftKeyboard(lltCommit);
                onChangePwdSubmit();
                break;
            case R.id.title_bar_back:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    private void onChangePwdSubmit() {
        String oldPwd=diheEditText_pwd_old.getEditTestData();
        String newPwd=diheEditText_pwd_new.getEditTestData();
        String conmirmPwd=diheEditText_pwd_confirm.getEditTestData();
        // Checks run in this order and only the first failure is shown. For example, old "a", new
        // "abc", confirm "abc" gives the fewer-than-6 message; new "abcdef" with confirm "abcdeg"
        // passes the length check and gives the mismatch message. Only the new password's length
        // is checked, and the confirmation must equal it exactly.
        if(oldPwd.length()<1){
            ViewInject.toast("旧密码不能为空");
        }else if(newPwd.length()<1){
            ViewInject.toast("新密码不能为空");
        }else if(conmirmPwd.length()<1){
            ViewInject.toast("请确认您的密码");
        }else if(newPwd.length()<6){
            ViewInject.toast("输入的密码少于6位");
        }else if(newPwd.equals(conmirmPwd)){
            showDialogUtil.showDialog("正在提交…",5);
            String  cookie= DbHelper.getLoginCookieStr(getActivity());
            HttpParams changePwdParams=new HttpParams();
            // The stored login cookie goes in the Cookie header as "auth=<cookie>", the same form
            // ChangeUserNameFragment uses.
            changePwdParams.putHeaders("cookie", "auth=" + cookie);
            tvCookies.setText("旧："+cookie+"\n");
            changePwdParams.put("old_psw",oldPwd);
            changePwdParams.put("psw",newPwd);
            changePwdParams.put("psw_confirm",conmirmPwd);
            kjHttpConnectionNew.initPost(changePwdParams, "/userapi/editpsw",changPwdCallBack,true,false);
        }else {
            ViewInject.toast("您输入的两次密码不一致！");
        }

    }

    /**
     * Success is handled only when the reply parses and carries info; the brief is toasted in that
     * case whatever the label, and only a "success" label stores data and closes the screen.
     */
    private HttpCallBack changPwdCallBack=new HttpCallBack() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            ChangePwdCookieVo changePwdCookieVo  = JSON.parseObject(result, ChangePwdCookieVo.class);
            if(changePwdCookieVo!=null && changePwdCookieVo.getInfo()!=null){
                ViewInject.toast(changePwdCookieVo.getBrief());
                if("success".equals(changePwdCookieVo.getLabel())){
                    tvCookies.append("新："+changePwdCookieVo.getInfo().getLogin_cookie()+"\n");
                    DiHeCloudModel diHeCloudModel=changePwdCookieVo.getInfo().getCloudmap_login();
                    // The cloud login data is used only when the code is exactly "40001"; the
                    // string-first equals keeps a null code on the else path.
                    if(diHeCloudModel!=null&&"40001".equals(diHeCloudModel.getCode())){
                        CloudLoginDataModel cloudLoginDataModel=diHeCloudModel.getData();
                        // The token, type, user id and id are copied into a CloudLoginModel, which
                        // is stored together with the new cookie.
                        CloudLoginModel cloudLoginBean = new CloudLoginModel();
                        cloudLoginBean.setToken(cloudLoginDataModel.getToken());
                        cloudLoginBean.setType(cloudLoginDataModel.getType());
                        cloudLoginBean.setUserId(cloudLoginDataModel.getUserId());
                        cloudLoginBean.setId(cloudLoginDataModel.getId());
                        changCokie(changePwdCookieVo.getInfo().getLogin_cookie(),cloudLoginBean);

                        CloudLoginInfoModel cloudLoginInfoModel = cloudLoginDataModel.getUserAuthInfo();
                        KJDB kjdb=DbHelper.getKJdb(getActivity());
                        // deleteByWhere runs on CloudLoginInfoModel before the new user auth info
                        // is saved.
                        kjdb.deleteByWhere(CloudLoginInfoModel.class,"");
                        kjdb.save(cloudLoginInfoModel);
                    }else{
                        // Without an accepted cloud login the new cookie is stored alone.
                        changCokie(changePwdCookieVo.getInfo().getLogin_cookie(),null);
                        if(diHeCloudModel!=null){
                            ViewInject.toast(diHeCloudModel.getMessage());
                        }
                    }
                    // Reached only for a "success" label; any other label leaves the screen open
                    // so the user can correct the input and try again.
                    getActivity().finish();
                }

            }else{
                if(changePwdCookieVo!=null){
                    // The empty-string prefix turns a null brief into the text "null" rather than
                    // passing null to the toast.
                    ViewInject.toast(""+ changePwdCookieVo.getBrief());
                }
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            showDialogUtil.dismiss();
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
        }
    };

    /**
     * cloudLoginModel may be null; this happens when no accepted cloud login came back, and then
     * only the cookie is passed on.
     */
    private void changCokie(String login_cookie, CloudLoginModel cloudLoginModel){
        DbHelper.upDataCookieStr(getActivity(),login_cookie,cloudLoginModel);
    }
}
