/*
 * Shows the red-line picture for one supply entry in an image view, or a status message in the
 * empty layout. initData reads the bundle arguments and keeps the last menu-auth entry whose menu
 * code is "RED_LINE". initWidget depends on that field, so it must run after initData. Without
 * that entry, or without authorization, it shows error type 5. With authorization, data and a
 * usable visit link it loads the image through Glide, and otherwise it shows the in-production
 * message. A separate request path posts the supply code to /api/supply/getPictures, and its
 * callback picks a planning or red-line link the same way.
 */
package com.zaltavo.dihe.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.CloudLoginModel;
import com.zaltavo.dihe.model.ViewRectangleModel;
import com.zaltavo.dihe.utils.IVRContact;
import com.zaltavo.dihe.vo.MenuAuthDataListVo;
import com.zaltavo.dihe.vo.MenuAuthVo;
import com.zaltavo.dihe.vo.SupplyMapImageVo;
import com.zaltavo.dihe.widget.EmptyLayout;
import com.zaltavo.dihe.widget.ImageTouchView;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 图片--(红线图)
 */
public class SupplyDetailMapImageFragment extends SupportFragment {
    /**
     * Glide loads the picture into this view from initWidget or from the callback.
     */
    @BindView(id = R.id.supply_detail_map_image_iv)
    private ImageTouchView iv;
    /**
     * initWidget hides this status overlay first, and each fallback branch shows it again through
     * setErrorType.
     */
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;
    //    详情接口
    private KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(1);
    private ViewRectangleModel viewRectangleModel;
    // 传过来的编码
    private String supplyCode;

    /**
     * getDetail reads the token from this model, so the request path needs the "cloudLoginModel"
     * argument.
     */
    private CloudLoginModel cloudLoginModel;
    private MenuAuthVo menuAuthVo;
    /**
     * This is the RED_LINE entry chosen in initData; it stays null when none matches, and
     * initWidget then shows error type 5.
     */
    private MenuAuthDataListVo menuAuthDataListVo;
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.f_supply_detail_map_image, null);
        // The inflated root applies system window insets as padding.
        view.setFitsSystemWindows(true);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        // getArguments() is dereferenced directly, so the fragment must be built with a bundle, as
        // newInstance does.
        viewRectangleModel= (ViewRectangleModel) getArguments().getSerializable("viewRectangle");
        supplyCode=getArguments().getString("supplyCode");
        cloudLoginModel= (CloudLoginModel) getArguments().getSerializable("cloudLoginModel");
        menuAuthVo= (MenuAuthVo) getArguments().getSerializable("menuAuthVo");
        // The loop has no break, so if several entries match, the last one wins; null items are
        // skipped, and "RED_LINE".equals also copes with a null menu code.
        if (null !=menuAuthVo && null !=menuAuthVo.getData() ){
            for (int i = 0; i <menuAuthVo.getData().size() ; i++) {
                if ( null !=menuAuthVo.getData().get(i) && "RED_LINE".equals((menuAuthVo.getData().get(i)).getMenuCode())){
                    menuAuthDataListVo =menuAuthVo.getData().get(i);
                }
            }
        }
    }

    /**
     * The bundle should carry "viewRectangle", "supplyCode", "cloudLoginModel" and "menuAuthVo",
     * which initData reads back.
     */
    public static SupplyDetailMapImageFragment newInstance(Bundle args) {
        SupplyDetailMapImageFragment fragment = new SupplyDetailMapImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        mEmptyLayout.dismiss();
        //无权限时点击联系
        mEmptyLayout.setOnPremissionsClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new IVRContact(getActivity(),
                        supplyCode);
            }
        });
        // A missing entry is handled the same way as a failed authorization (error type 5), and
        // the return skips the loading branches.
        if (null==menuAuthDataListVo){
            mEmptyLayout.setErrorType(5);
            return;
        }
        if (menuAuthDataListVo.isIsAuthPass()){
            // Three checks are nested (authorized, data exists, link usable), and each failed
            // inner check falls back to the same in-production message.
            if (menuAuthDataListVo.isHasDataExists()) {
                //有数据
                if (! StringUtils.isEmpty(menuAuthDataListVo.getVisitLink())
                        && menuAuthDataListVo.getVisitLink().length()>5 ) {
                    // The link must be non-empty and longer than 5 characters; for example "http:"
                    // has 5 and shows the message instead. skipMemoryCache makes each load bypass
                    // Glide's memory cache.
                    Glide.with(this).load(menuAuthDataListVo.getVisitLink())
                            .placeholder(R.mipmap.ic_widget_imagecycleview_empty)
                            .error(R.mipmap.ic_widget_imagecycleview_error)
                            .skipMemoryCache(true)
                            .into(iv);
                } else {
                    mEmptyLayout.setErrorType(3,"正在制作中哦，敬请期待~");
                }
            } else {
                mEmptyLayout.setErrorType(3,"正在制作中哦，敬请期待~");
            }
        }else {
            mEmptyLayout.setErrorType(5);
        }
    }


    /**
     * 获取详情
     */
    private void getDetail() {
        // The body carries apiVersion v300 and the supply code, and the token is passed separately
        // to initJMapParams.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("apiVersion", "v300");
        map.put("supplyCode", supplyCode);
        HttpParams httpParams = kjHttpConnectionNew.initJMapParams (map, cloudLoginModel.getToken());
        kjHttpConnectionNew.initPostJMap(httpParams, "/api/supply/getPictures", callback, true, false);
    }
    HttpCallBack callback = new HttpCallBack() {
        @Override
        public void onSuccess(String res) {
            super.onSuccess(res);
            // fastjson parses the response; a null result or null data leads to the in-production
            // message.
            SupplyMapImageVo supplyMapImageVo = JSON.parseObject(res, SupplyMapImageVo.class);
            if (supplyMapImageVo != null
                    && supplyMapImageVo.getData() != null) {
                String url = "";
                // A non-empty planning link wins. For example, with an empty planning link and a
                // red-line link "x", "x" is loaded, and if both are empty the message shows.
                if (!StringUtils.isEmpty(supplyMapImageVo.getData().getLandPlaningLink())) {
                    //优先使用规划图，否则使用红线图
                    url = supplyMapImageVo.getData().getLandPlaningLink();
                } else {
                    url = supplyMapImageVo.getData().getRedLineLink();
                }
                if (!StringUtils.isEmpty(url)) {
                    // The outer fragment instance is passed because this code runs inside the
                    // anonymous callback. Unlike initWidget, this path has no length check on the
                    // link.
                    Glide.with(SupplyDetailMapImageFragment.this).load(url)
                            .placeholder(R.mipmap.ic_widget_imagecycleview_empty)
                            .error(R.mipmap.ic_widget_imagecycleview_error)
                            .skipMemoryCache(true)
                            .into(iv);
                }else {
                    mEmptyLayout.setErrorType(3,"正在制作中哦，敬请期待~");
                }
            } else {
                mEmptyLayout.setErrorType(3,"正在制作中哦，敬请期待~");
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // A request failure shows the same message as missing data.
            mEmptyLayout.setErrorType(3,"正在制作中哦，敬请期待~");
        }
    };
}
