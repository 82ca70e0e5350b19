/*
 * Lets the user fill in a service contact (name, 11-digit phone, region, street address) and sends
 * it to the server, either as a new contact or as an update of one passed in. initData reads the
 * arguments: with isEdit it fills the fields from a serialized ContactModel, and isBuy decides
 * whether an OK result goes back to the calling activity. Clicking the region row opens a
 * three-level picker fed from the lists in StaticConst, which sets both the shown region text and
 * selectedRegionCode. The save button validates the fields and builds the request from the stored
 * login record, and contactAddCallback closes the page once the reply parses.
 */
package com.zaltavo.dihe.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.ContactModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.CommonParser;
import com.zaltavo.dihe.ui.LoginActivity;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.utils.UiUtils;
import com.zaltavo.dihe.vo.CommonVo;
import com.zaltavo.dihe.widget.DiHeWishEditText;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

public class ContactAddFragment extends SupportFragment {
    /**
     * Views marked click = true have their clicks routed to onClick below; the title view is only
     * bound.
     */
    @BindView(id = R.id.title_bar_back, click = true)
    LinearLayout llytBack;
    @BindView(id = R.id.title_bar_tv_menu, click = true)
    TextView tvMenu;
    @BindView(id = R.id.title_bar_title)
    TextView tvTitle;

    @BindView(id = R.id.diHeWishEditText_add_name)
    DiHeWishEditText diHeWishEditTextName;
    @BindView(id = R.id.diHeWishEditText_add_phone)
    DiHeWishEditText diHeWishEditTextPhone;
    @BindView(id = R.id.diHeWishEditText_add_region)
    DiHeWishEditText diHeWishEditTextRegion;
    @BindView(click = true, id = R.id.tv_click_add_region)
    TextView tvAddRegionClick;
    @BindView(id = R.id.etd_add_caontact_address)
    EditText etdAddCaontactAddress;

    /**
     * Created in inflaterView and shared by the create and update requests.
     */
    private KJHttpConnectionNew kjHttpConnectionNew;

    private static final String TAG = "ContactAddFragment";

    /**
     * Root view returned by inflaterView; its window token is used to hide the keyboard before the
     * picker opens.
     */
    private View registerPwdView;
    OptionsPickerView pvOptions;
    /**
     * Sent as areaCode on save; it keeps this initial value unless a picker selection replaces it.
     */
    String selectedRegionCode = "4401";
    /**
     * Both flags are read from the arguments in initData. isEdit switches save to the update
     * endpoint and requires contactModel, and isBuy makes a successful save report RESULT_OK
     * before finishing.
     */
    private boolean isEdit = false;
    private boolean isBuy = false;
    /**
     * Set only in edit mode; it supplies the initial field values and the contactId sent with the
     * update.
     */
    ContactModel contactModel;

    /**
     * 新建/修改联系信息请求回调
     */
    HttpCallBack contactAddCallback = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<CommonVo> commonParser = new CommonParser();
            CommonVo commonVo = commonParser.parseJSON(t);
            // Any non-null parse result counts as saved. A reply the parser cannot turn into a
            // CommonVo shows the failure toast and keeps the page open with the entered data.
            if (commonVo != null) {
                ViewInject.toast("保存成功！");
                // The caller gets RESULT_OK with an empty intent only in the buy flow; in other
                // cases no result is set here before finishing.
                if (isBuy) {
                    getActivity().setResult(Activity.RESULT_OK, new Intent());
                }
                getActivity().finish();
            } else {
                ViewInject.toast("保存失败！请稍候再试！");
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // A network error only shows a toast, so the user can tap save again without retyping.
            ViewInject.toast(getString(R.string.network_request_failed));
        }
    };

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        registerPwdView = LayoutInflater.from(getActivity()).inflate(R.layout.f_contact_add, null);
        kjHttpConnectionNew = new KJHttpConnectionNew(5);
        registerPwdView.setFitsSystemWindows(true);
        return registerPwdView;
    }

    @Override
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
        tvTitle.setText("新建服务联系信息");
        tvMenu.setText(R.string.mine_setting_save);
        // Without arguments the page stays in create mode, with isEdit and isBuy both false.
        if (getArguments() != null) {
            isEdit = getArguments().getBoolean("isEdit", false);
            isBuy = getArguments().getBoolean("isBuy", false);
            if (isEdit) {
                contactModel = (ContactModel) getArguments().getSerializable("contactModel");
                // Runs after the fields were bound, so the widgets exist; the arguments must carry
                // a contactModel whenever isEdit is true.
                setData();
            }
        }
    }

    /**
     * Copies the stored region name, address, phone and consignee into the fields;
     * selectedRegionCode is not taken from the model here.
     */
    private void setData() {
        diHeWishEditTextRegion.setEditText(contactModel.getAreaName());
        etdAddCaontactAddress.setText(contactModel.getAddress());
        diHeWishEditTextPhone.setEditText(contactModel.getTelephone());
        diHeWishEditTextName.setEditText(contactModel.getConsignee());
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        diHeWishEditTextName.setEditHintText(R.string.add_contact_hint_name);
        diHeWishEditTextName.setTextName(R.string.add_contact_name);
        diHeWishEditTextPhone.setEditHintText(R.string.mine_register_phone_hint);
        diHeWishEditTextPhone.setTextName(R.string.mine_register_account);
        // Phone input is numeric and capped at 11 characters, matching the exact-length check made
        // on save.
        diHeWishEditTextPhone.setEditTextMaxLength(11);
        diHeWishEditTextPhone.setEditTextInputNumber(true);
        diHeWishEditTextRegion.setEditHintText(R.string.wish_region_hint);
        diHeWishEditTextRegion.setTextName(R.string.add_contact_region);
        diHeWishEditTextRegion.setIvArrowShow(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A click that ButtonUtil reports as too fast only shows a toast and never reaches the
        // switch below.
        if (ButtonUtil.isFastClick()) {
            ViewInject.toast(getString(R.string.quick_click));
        } else {
            switch (v.getId()) {
                case R.id.title_bar_back:
                    getActivity().finish();
                    break;
                case R.id.title_bar_tv_menu:
                    String userName = diHeWishEditTextName.getEditTestData();
                    String userPhone = diHeWishEditTextPhone.getEditTestData();
                    String userRegion = diHeWishEditTextRegion.getEditTestData();
                    String userAddress = etdAddCaontactAddress.getText().toString();
                    // Name and phone are required, while region and address are sent as typed,
                    // even when empty. A 10-digit phone fails the length check and nothing is
                    // sent.
                    if (StringUtils.isEmpty(userName)) {
                        ViewInject.toast("请填写联系人姓名！");
                        break;
                    }
                    if (StringUtils.isEmpty(userPhone) || userPhone.length() != 11) {
                        ViewInject.toast("请填写11位手机号码！");
                        break;
                    }
                    // Without a stored login the request is not built; the login page opens and
                    // this page stays open underneath.
                    LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());

                    if (loginInfoBean != null) {
                        Map<String, String> paramsMap = new HashMap<String, String>();

                        paramsMap.put("userId", loginInfoBean.getUserId());
                        // areaCode is the code from the picker and areaName is the text currently
                        // shown in the region field.
                        paramsMap.put("areaCode", selectedRegionCode);
                        paramsMap.put("areaName", userRegion);
                        paramsMap.put("address", userAddress);
                        paramsMap.put("telephone", userPhone);
                        paramsMap.put("consignee", userName);

                        // An update needs the contactId of the model being edited, while create
                        // sends the userName from the login record instead. Both requests report
                        // to contactAddCallback.
                        if (isEdit) {
                            paramsMap.put("contactId", contactModel.getContactId());
                            HttpParams contactPH = KJHttpConnectionNew.initJParams("/api/account/updateContact.do", paramsMap);
                            kjHttpConnectionNew.initPostJ(contactPH, "/api/account/updateContact.do", contactAddCallback, true, false);
                        } else {
                            paramsMap.put("userName", loginInfoBean.getUserName());
                            HttpParams contactPH = KJHttpConnectionNew.initJParams("/api/account/createContact.do", paramsMap);
                            kjHttpConnectionNew.initPostJ(contactPH, "/api/account/createContact.do", contactAddCallback, true, false);
                        }

                    } else {
                        BaseSimpleActivity.openActivity(getActivity(), LoginActivity.class);
                    }
                    break;
                case R.id.tv_click_add_region:
                    // While the first-level list is still empty the picker is not opened and the
                    // user is asked to wait.
                    if (StaticConst.options1Items.size() < 1) {
                        ViewInject.toast("数据正拼命加载中……请稍候");
                        return;
                    }
                    //隐藏软盘
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(registerPwdView.getWindowToken(), 0);
                    //条件选择器
                    pvOptions = new OptionsPickerView<>(getActivity());
                    // The three levels come from options1Items, options2Items and
                    // options3ItemsTmp, indexed by the same positions that the listener receives.
                    pvOptions.setPicker(StaticConst.options1Items, StaticConst.options2Items, StaticConst.options3ItemsTmp, true);
                    //条件选择器标题
                    pvOptions.setTitle("选择城市");
                    boolean hasSoftKeys = UiUtils.hasSoftKeys(getActivity().getWindowManager());
                    // On devices with on-screen navigation keys the picker body gets an 80-pixel
                    // bottom margin so its lower part is not covered by them.
                    if (hasSoftKeys) {
                        View v1 = pvOptions.findViewById(R.id.optionspicker);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v1.getLayoutParams();
                        params.bottomMargin = 80;//设置底边距
                        v1.setLayoutParams(params);
                    }
                    //循环滚动
                    pvOptions.setCyclic(false, false, false);
                    //设置选择的三级单位
                    pvOptions.setSelectOptions(1, 1, 1);
                    pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            //返回的分别是三个级别的选中位置
                            String tx;
                            // When the chosen third-level entry has code "0", the region stops at
                            // the second level: the text is the first-level text plus the
                            // second-level name, and the code is the second-level code. Otherwise
                            // the third-level name is appended and its code is used. For positions
                            // (0, 2, 1) with a non-"0" third-level code, the text joins all three
                            // names and selectedRegionCode becomes that third-level code.
                            if ("0".equals(StaticConst.options3ItemsTmp.get(options1).get(option2).get(options3).getCode())) {
                                tx = StaticConst.options1Items.get(options1).getPickerViewText()
                                        + StaticConst.options2Items.get(options1).get(option2).getName();
                                selectedRegionCode = StaticConst.options2Items.get(options1).get(option2).getCode();
                            } else {
                                tx = StaticConst.options1Items.get(options1).getPickerViewText()
                                        + StaticConst.options2Items.get(options1).get(option2).getName()
                                        + StaticConst.options3ItemsTmp.get(options1).get(option2).get(options3).getName();
                                selectedRegionCode = StaticConst.options3ItemsTmp.get(options1).get(option2).get(options3).getCode();
                            }
                            // Only the shown text and selectedRegionCode change here; nothing is
                            // sent until save.
                            diHeWishEditTextRegion.setEditText(tx);
                        }
                    });

                    pvOptions.show();
                    break;
                default:
                    break;
            }
        }
    }
}
