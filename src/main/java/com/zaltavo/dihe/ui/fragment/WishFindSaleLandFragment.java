/*
 * Shows a form for saving a land "wish card" that is sent as type "buy" when the isRecommend
 * argument is true and as "sale" otherwise. initData reads that argument and requests the user's
 * newest card so that latelyWishCardCallback can prefill the form through setTvText. It also loads
 * the land purposes from the local database. Taps reach onClick, where two pickers fill the region
 * and purpose labels and selectedRegionCode, and the save branch validates the fields, checks
 * login and posts the card. inflaterView must run before initData, because it creates the
 * connection that initData posts through.
 */
package com.zaltavo.dihe.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.bean.LandPurposeBean;
import com.zaltavo.dihe.config.StaticConst;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.WishCardLatelyModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.CommonParser;
import com.zaltavo.dihe.parser.WishCardLatelyParser;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.vo.CommonVo;
import com.zaltavo.dihe.vo.WishCardLatelyVo;

import java.math.BigInteger;
import java.util.ArrayList;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

public class WishFindSaleLandFragment extends SupportFragment {
    private static final String TAG = "WishFindSaleLandFragment";
    /**
     * click = true routes taps on this view to onClick, where its id selects the save branch.
     */
    @BindView(id = R.id.wish_add_main_llyt_save , click = true)
    LinearLayout llytSave;
    @BindView(id = R.id.wish_add_main_tv_savetext)
    TextView tvSaveText;
    @BindView(id = R.id.wish_add_main_tv_purpose)
    TextView tvPurpose;
    @BindView(id = R.id.wish_add_main_tv_region)
    TextView tvRegion;
    @BindView(id = R.id.wish_add_main_area , click = true)
    RelativeLayout rlytArea;
    @BindView(id = R.id.wish_add_main_service_life ,click = true)
    RelativeLayout rlytSlife;
    @BindView(id = R.id.wish_add_main_price ,click = true)
    RelativeLayout rlytPrice;
    @BindView(id = R.id.wish_add_main_region ,click = true)
    RelativeLayout rlytRegion;
    @BindView(id = R.id.wish_add_main_purpose ,click = true)
    RelativeLayout rlytPurpose;
    @BindView(id = R.id.wish_add_main_edt_remark)
    EditText edtRemark;
    @BindView(id = R.id.wish_add_main_edt_price)
    EditText edtPrice;
    @BindView(id = R.id.wish_add_main_edt_area)
    EditText edtArea;
    @BindView(id = R.id.wish_add_main_edt_service_life)
    EditText edtServiceLife;
    /**
     * Both the region picker and the purpose picker are stored here, and a new picker replaces the
     * previous one on every open.
     */
    OptionsPickerView pvOptions;
    private KJHttpConnectionNew kjHttpConnectionNew;
    ArrayList<LandPurposeBean> landPurposeBeenList;

    /**
     * Kept across inflaterView calls so the same view, with whatever the user typed, is returned
     * when the fragment's view is recreated.
     */
    private volatile View self;
    /**
     * Stays false until initData copies it from the arguments, and it decides the title text,
     * which half of the prefill data is used and the type that is saved.
     */
    private boolean isRecommend = false;

    /**
     * Instances come from newInstance, which sets the argument bundle that initData reads without
     * a null check; the system recreates the fragment with the same bundle.
     */
    @SuppressLint("ValidFragment")
    public WishFindSaleLandFragment(){

    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        // A new connection is built on every inflaterView call, and both the prefill request and
        // the save request use it.
        kjHttpConnectionNew = new KJHttpConnectionNew(5);
        if (self == null) {
            self=inflater.inflate(R.layout.f_wish_add_main,null);
        }
        // A View can have only one parent, so a cached view still attached to an old container is
        // detached before it is returned for reattachment.
        if(self.getParent()!=null){
            ViewGroup parent=(ViewGroup)(self.getParent());
            parent.removeView(self);
        }
        return self;
    }

    /**
     * Stores the flag in the argument bundle rather than in a field, so a fragment that the system
     * recreates with the same bundle reads the same value in initData.
     */
    public static WishFindSaleLandFragment newInstance(boolean isRecommend){
        WishFindSaleLandFragment wishAddFindLandFragment=new WishFindSaleLandFragment() ;
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRecommend" , isRecommend);
        wishAddFindLandFragment.setArguments(bundle);
        return wishAddFindLandFragment;
    }

    /**
     * Prefills the form from the user's newest card after the request in initData completes.
     */
    HttpCallBack latelyWishCardCallback  = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<WishCardLatelyVo> bp = new WishCardLatelyParser();
            WishCardLatelyVo wishCardLatelyVo = bp.parseJSON(t);
            // A null parse result leaves the form as laid out, and otherwise getBuy or getSale is
            // chosen to match the card type being edited.
            if(wishCardLatelyVo!=null){
                if(isRecommend){
                    setTvText(wishCardLatelyVo.getBuy());
                }else{
                    setTvText(wishCardLatelyVo.getSale());
                }
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast("保存心愿卡失败！");
        }
    };

    /**
     * Any non-null parse result counts as success and closes the host activity.
     */
    HttpCallBack saveWishCardCallback  = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<CommonVo> bp = new CommonParser();
            CommonVo commonVo = bp.parseJSON(t);
            if(commonVo!=null){
                ViewInject.toast("保存心愿卡成功！");
                // The response can arrive after the fragment has been detached, when getActivity
                // returns null, so the finish call is guarded.
                if(getActivity()!=null){
                    getActivity().finish();
                }
            }else{
                ViewInject.toast("保存心愿卡失败！");
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            ViewInject.toast("保存心愿卡失败！");
        }
    };

    @Override
    protected void initData() {
        super.initData();
        // Falls back to false, which gives a sale card, when the key is absent.
        isRecommend = getArguments().getBoolean("isRecommend" , false);
        HttpParams params = new HttpParams();
        // Sends the stored login cookie as auth=<value> so the server can identify whose newest
        // card to return.
        params.putHeaders("cookie", "auth=" + DbHelper.getLoginCookieStr(getActivity()));
        kjHttpConnectionNew.initPost(params , "/userentrustapi/mynewest" , latelyWishCardCallback , false , false);
        KJDB kjdb = DbHelper.getKJdb(getActivity());
        // Purposes come from the local database. The purpose picker refuses to open while this is
        // null or empty.
        landPurposeBeenList = (ArrayList<LandPurposeBean>) kjdb.findAll(LandPurposeBean.class);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        if(isRecommend){
            tvSaveText.setText("保存找地心愿卡");
        }else{
            tvSaveText.setText("保存卖地心愿卡");
        }
    }

    public void initRefresh() {
    }

    /**
     * Sent as region_code unless the region picker replaces it, and prefilling from the newest
     * card changes only the label and never this code.
     */
    String selectedRegionCode = "4401";
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Drops the click with a toast when ButtonUtil.isFastClick(300L) reports true, which
        // applies to every id including save.
        if(ButtonUtil.isFastClick(300L)){
            ViewInject.toast("亲，能慢一点吗？");
            return;
        }
        switch(v.getId()){
            case R.id.wish_add_main_region:
                // An empty first-level list is treated as region data that is still loading, and
                // no picker opens.
                if(StaticConst.options1Items.size()<1){
                    ViewInject.toast("数据正拼命加载中……请稍候");
                    return;
                }
                pvOptions=new OptionsPickerView(getActivity());
                pvOptions.setPicker(StaticConst.options1Items , StaticConst.options2Items , StaticConst.options3Items , true);
                pvOptions.setTitle("选择城市");
                pvOptions.setCyclic(false, false, false);
                //设置默认选中的三级项目
                pvOptions.setSelectOptions(1, 1, 1);
                //监听确定选择按钮
                pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        String tx;
                        // A third-level code of "0" marks an entry with no district, so the label
                        // stops at the city and the city's code is kept. For example, choosing (0,
                        // 2, 0) where that district entry has code "0" stores
                        // options2Items.get(0).get(2).getCode().
                        if("0".equals((StaticConst.options3Items.get(options1).get(option2).get(options3).getCode()))) {
                            tx = StaticConst.options1Items.get(options1).getPickerViewText() + StaticConst.options2Items.get(options1).get(option2).getName();
                            selectedRegionCode = StaticConst.options2Items.get(options1).get(option2).getCode();
                        }else{
                            tx = StaticConst.options1Items.get(options1).getPickerViewText() + StaticConst.options2Items.get(options1).get(option2).getName() + StaticConst.options3Items.get(options1).get(option2).get(options3).getName();
                            selectedRegionCode = StaticConst.options3Items.get(options1).get(option2).get(options3).getCode();
                        }
                        tvRegion.setTextColor(Color.BLACK);
                        tvRegion.setText(tx);

                    }
                });

                //点击弹出选项选择器
                pvOptions.show();

                break;

            case R.id.wish_add_main_purpose:
                if(landPurposeBeenList==null || landPurposeBeenList.isEmpty()){
                    ViewInject.toast("系统忙，请稍候再试！");
                    return;
                }
                pvOptions=new OptionsPickerView(getActivity());
                pvOptions.setPicker(landPurposeBeenList);//一级选择器
                pvOptions.setTitle("选择用途");
                pvOptions.setCyclic(false);
                pvOptions.setSelectOptions(1);
                //监听确定选择按钮
                pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // The picker's display text is shown here and is later sent unchanged as
                        // land_use.
                        String tx = landPurposeBeenList.get(options1).getPickerViewText();
                        tvPurpose.setText(tx);
                        tvPurpose.setTextColor(Color.BLACK);
                    }
                });

                //点击弹出选项选择器
                pvOptions.show();

                break;


            case R.id.wish_add_main_llyt_save:
                // Checks run in order and stop at the first failure. The region and purpose count
                // as unchosen while their labels still show the placeholder strings that setTvText
                // also writes.
                if("请选择地区".equals(tvRegion.getText().toString())){
                    ViewInject.toast("请选择地区");return;
                }else if("请选择用途".equals(tvPurpose.getText().toString())){
                    ViewInject.toast("请选择用途");return;
                }
                else if ("0".equals(edtArea.getText().toString()) || StringUtils.isEmpty(edtArea.getText().toString())) {
                    ViewInject.toast("请输入亩数");
                    return;
                }
                else if ("0".equals(edtServiceLife.getText().toString()) || StringUtils.isEmpty(edtServiceLife.getText().toString())) {
                    ViewInject.toast("请输入年限");
                    return;
                }else if(new BigInteger(edtServiceLife.getText().toString()).compareTo(BigInteger.valueOf(70))>0){
                    ViewInject.toast("亲，可流转年限不能超过70年！");return;
                }
                else if ("0".equals(edtPrice.getText().toString()) || StringUtils.isEmpty(edtPrice.getText().toString())) {
                    ViewInject.toast("请输入价格");
                    return;
                }else if (StringUtils.isEmpty(edtRemark.getText().toString())) {
                    ViewInject.toast("请输入备注信息");
                    return;
                }
                // Login is checked only after validation passes, and a user who is not logged in
                // is sent to the login page with the form left as it is.
                boolean isLogin = DbHelper.isLogin(getActivity());
                if(!isLogin){
                    BaseSimpleActivity.postShowWith(getActivity() , SimpleBackPage.LOGIN);
                    return;
                }
                HttpParams params = new HttpParams();
                if(isRecommend){
                    params.put("type" , "buy");
                }else{
                    params.put("type" , "sale");
                }
                params.put("region_code" , selectedRegionCode);
                params.put("land_use" , tvPurpose.getText().toString());
                params.put("year" , edtServiceLife.getText().toString());
                params.put("area", edtArea.getText().toString());
                params.put("price" , edtPrice.getText().toString());
                params.put("content" , edtRemark.getText().toString());
                params.putHeaders("cookie", "auth=" + DbHelper.getLoginCookieStr(getActivity()));
                // This save passes true as the first flag where the prefill request in initData
                // passes false.
                kjHttpConnectionNew.initPost(params , "/userentrustapi/add" , saveWishCardCallback , true , false);

                break;

        }
    }

    /**
     * Restores the grey placeholder when the region or land use is empty, so the save checks keep
     * treating that field as unchosen. Area, years, price and remark are copied as they are.
     */
    public void setTvText(WishCardLatelyModel buyAndSale){
        if(StringUtils.isEmpty(buyAndSale.getRegion_name())){
            tvRegion.setTextColor(Color.parseColor("#999999"));
            tvRegion.setText("请选择地区");
        }else{
            tvRegion.setTextColor(Color.BLACK);
            tvRegion.setText(buyAndSale.getRegion_name());
        }

        if(StringUtils.isEmpty(buyAndSale.getLand_use())){
            tvPurpose.setTextColor(Color.parseColor("#999999"));
            tvPurpose.setText("请选择用途");
        }else{
            tvPurpose.setTextColor(Color.BLACK);
            tvPurpose.setText(buyAndSale.getLand_use());
        }

        edtArea.setText(buyAndSale.getArea());
        edtServiceLife.setText(buyAndSale.getYear());
        edtPrice.setText(buyAndSale.getPrice());
        edtRemark.setText(buyAndSale.getContent());
    }
}
