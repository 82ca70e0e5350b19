/*
 * Shows one entrustment, fetched by id from AppConfig.API_WISHCARD_DETAIL, with its accepted-offer
 * count, and lets the user edit or delete it through a manage dialog. The id arrives in the
 * arguments during initData; initWidget sets the title and calls getDetail, which posts only when
 * a login cookie exists. callBack parses the response, fills the text views and replaces
 * accept_list. Edit opens the add page with the parsed detail, and a RESULT_OK return reloads the
 * detail and sets isEdit, so going back reports RESULT_OK. Delete posts to
 * "/userentrustapi/delentrust" and on success finishes with RESULT_OK.
 */
package com.zaltavo.dihe.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.WishDetailAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.bean.LoginInfoBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.dao.DbHelper;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.WishCardAcceptListModle;
import com.zaltavo.dihe.model.WishCardDetailModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.WishCardDetailParser;
import com.zaltavo.dihe.vo.WishCardDetailVo;
import com.zaltavo.dihe.widget.photoSelect.SelectPhotoPoupWinds;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 委托意向详情Fragment
 */
public class WishSaleDetailFragment extends SupportFragment implements SelectPhotoPoupWinds.ISelectOnClickListener {
    private static final String TAG = "WishSaleDetailFragment";
    private View wishSaleView;
    /**
     * Read from the "id" argument in initData and sent with both the detail and delete requests.
     */
    private String id;
    /**
     * Set when an edit returns RESULT_OK; the back button then passes RESULT_OK on so the calling
     * list reloads.
     */
    private boolean isEdit = false;//判断编辑状态
    @BindView(id = R.id.wish_progress_detail_time)
    private TextView tvTime;  //发布时间
    @BindView(id = R.id.wish_progress_detail_title)
    private TextView tvWishTitle;  //标题
    @BindView(id = R.id.wish_progress_detail_region)
    private TextView tvRegion;  //宗地区域
    @BindView(id = R.id.wish_progress_detail_year)
    private TextView tvYear;  //期望土地年限
    @BindView(id = R.id.wish_progress_detail_price)
    private TextView tvPrice;  //期望报价
    @BindView(id = R.id.wish_progress_detail_area)
    private TextView tvArea;  //期望面积
    @BindView(id = R.id.wish_progress_detail_use)
    private TextView tvUse;  //期望用途
    @BindView(id = R.id.wish_progress_detail_note)
    private TextView tvNote;  //主题描述
    @BindView(click = true, id = R.id.wish_progress_detail_accept)
    private TextView tvAccept;
    @BindView(click = true, id = R.id.wish_progress_detail_manage)
    private TextView tvManage;
    @BindView(click = true, id = R.id.title_bar_back)
    private LinearLayout lltBack;
    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;


    /**
     * Replaced on every successful detail load and handed to the accept page as a Serializable.
     */
    private List<WishCardAcceptListModle> accept_list = new ArrayList<>();


    private KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(2);

    private WishDetailAdapter wishDetailAdapter;
    /**
     * Last parsed detail, null until a load succeeds; passed to the edit page.
     */
    private WishCardDetailVo wishCardDetailVo;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        wishSaleView = inflater.inflate(R.layout.f_wish_slaes_detail, null);
        wishSaleView.setFitsSystemWindows(true);
        return wishSaleView;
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
    protected void initData() {
        super.initData();
        // Requires arguments carrying "id"; the list fragment supplies it when a row is tapped.
        id = getArguments().getString("id");
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tvTitle.setText(R.string.wish_detail_titile);
        // The detail request starts only once the views are bound, since its callback writes into
        // them.
        getDetail();
    }

    private void getDetail() {
        LoginInfoBean loginInfoBean = DbHelper.getLoginCookie(getActivity());
        // Without a login cookie no request is made and the views keep their layout defaults.
        if (loginInfoBean != null) {//已经登陆
            HttpParams params = new HttpParams();
            params.put("id", id);
            params.putHeaders("cookie", "auth=" + loginInfoBean.getLoginCookieDecrypt());
            kjHttpConnectionNew.initPost(params, AppConfig.API_WISHCARD_DETAIL, callBack, false, false);
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.title_bar_back:
                // RESULT_OK is sent back only if an edit came back successfully; otherwise the
                // caller gets the activity's default result.
                if(isEdit){
                    getActivity().setResult(Activity.RESULT_OK);
                }
                getActivity().finish();
                break;

            case R.id.wish_progress_detail_accept:
                // With no accepted offers loaded, tapping the count does nothing.
                if (accept_list.size() > 0) {
                    Bundle bundle = new Bundle();
                    // The cast works because the field is always an ArrayList, which is
                    // Serializable.
                    bundle.putSerializable("list", (Serializable) accept_list);
                    BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.WISH_ACCEPT, bundle);
                }
                break;

            case R.id.wish_progress_detail_manage:
                    new AlertDialog.Builder(getActivity())
                            .setItems(new String[]{"编辑", "删除"}, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Item 0 ("编辑") runs the edit action in selectCamera; item 1
                                    // ("删除") runs the delete action in selectPhotoAlbum, reusing
                                    // SelectPhotoPoupWinds listener methods.
                                    if (which == 0) {
                                        selectCamera(null, null);
                                    } else {
                                        selectPhotoAlbum();
                                    }
                                }
                            }).show();
                break;

            default:
                break;
        }
    }

    @Override
    public void selectPhotoAlbum() {
        ViewInject.toast("删除");
        HttpParams httpParams=new HttpParams();
        httpParams.put("id",id);
        httpParams.putHeaders("cookie", "auth=" + DbHelper.getLoginCookie(getActivity()).getLoginCookieDecrypt());
        // On success deteleCallBack closes the page with RESULT_OK.
        kjHttpConnectionNew.initPost(httpParams, "/userentrustapi/delentrust", deteleCallBack, true, false);
    }

    @Override
    public void selectCamera(String path, Uri uri) {
        ViewInject.toast("编辑");
        Bundle bundle = new Bundle();
        // Carries whatever the last successful detail load produced, so before one succeeds the
        // edit page receives null.
        bundle.putSerializable("wishCardDetailVo",wishCardDetailVo);
        bundle.putInt("type",1);
        // Request code 1; the edit page's result comes back in onActivityResult.
        BaseSimpleActivity.postShowForResult(this, 1,SimpleBackPage.WISH_ADD,bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads the detail and marks the page as edited.
        if (resultCode == Activity.RESULT_OK) {
            getDetail();
            isEdit=true;
        }
    }

    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            BaseParser<WishCardDetailVo> wishCardDetailVoBaseParser = new WishCardDetailParser();
            // Overwritten even when parsing yields null, so an unparsable response also drops the
            // earlier detail.
            wishCardDetailVo = wishCardDetailVoBaseParser.parseJSON(response);
            if (wishCardDetailVo != null) {
                WishCardDetailModel user_entrust = wishCardDetailVo.getUser_entrust();
                tvAccept.setText(user_entrust.getAccept_count() + "个");
                tvRegion.setText("" + user_entrust.getRegion_name());
                // The string "0" means no requirement for year; for price below it shows "面议"
                // instead of an amount.
                if ("0".equals(user_entrust.getYear())) {
                    tvYear.setText("无要求");
                } else {
                    tvYear.setText(user_entrust.getYear() + "年");
                }
                if ("0".equals(user_entrust.getPrice())) {
                    tvPrice.setText("面议");
                } else {
                    tvPrice.setText(user_entrust.getPrice() + "元");
                }
                tvArea.setText(user_entrust.getArea() + user_entrust.getArea_unit());
                if (StringUtils.isEmpty(user_entrust.getContent())) {
                    tvNote.setText("无");
                } else {
                    tvNote.setText("" + user_entrust.getContent());
                }
                if (StringUtils.isEmpty(user_entrust.getMethod())) {
                    // With no method, the title prefix falls back to "寻求".
                    tvWishTitle.setText("寻求：" + user_entrust.getRegion_name() + user_entrust.getArea() + user_entrust.getArea_unit() + user_entrust.getLand_use());
                } else {
                    tvWishTitle.setText(user_entrust.getMethod() + "：" + user_entrust.getRegion_name() + user_entrust.getArea() + user_entrust.getArea_unit() + user_entrust.getLand_use());
                }
                tvUse.setText("" + user_entrust.getLand_use());
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // edit_time is in seconds; appending "000" makes it milliseconds, e.g. "100"
                // becomes 100000 ms. A non-numeric value throws NumberFormatException. Formatting
                // uses the device's default time zone.
                tvTime.setText("发布时间：" + dateFormat.format(new Date(Long.parseLong(user_entrust.getEdit_time() + "000"))));

               // 重新加载详情时替换旧的接受列表
               accept_list.clear();
               accept_list.addAll(wishCardDetailVo.getAccept_list());
            }

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // Failure only calls super; the views and accept_list keep their previous contents.
            super.onFailure(errorNo, strMsg);
        }
    };

    HttpCallBack deteleCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            // RESULT_OK makes the list page reload from page 1.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
        }
    };
}
