/*
 * Shows land-use groups, each with its own sub-items, and lets the user tick one sub-item across
 * all groups. On creation it first reads a cached JSON copy from external storage. It posts a
 * network request only when that cache is empty. Both sources go through onAnalyticalData, which
 * reads obtainWayEnum to decide whether to save the reply to the cache or, for an empty cached
 * list, fall back to the network. Item clicks arrive through the adapter callback and change the
 * check flags inside the shared mDatas before the list is redrawn.
 */
package com.zaltavo.dihe.ui.releasepot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.LandUserAdapter;
import com.zaltavo.dihe.bean.LandUseItemBean;
import com.zaltavo.dihe.bean.LandUseListBean;
import com.zaltavo.dihe.bean.LandUseTitleListBean;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.LandUseModel;
import com.zaltavo.dihe.utils.FileSaveDataUtil;
import com.zaltavo.dihe.widget.MainTitleView;
import com.zaltavo.dihe.widget.ShowDialogUtil;

import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 选择土地用途
 */
public class ChooseLandUseActivity extends ReleaSePotBaseActivity implements LandUserAdapter.OnItemOnclickSelect {

    private MainTitleView mMainTitle;

    private RecyclerView mRecyclerView;

    private CollapsingToolbarLayout mCollapsingToolbarLayout;

    /**
     * Group list shared with the adapter and with isSelectItem; the selection lives as flags on
     * the nested items, so both read the same state.
     */
    private List<LandUseTitleListBean> mDatas;
    private LandUserAdapter adapter;
    /**
     * 读取和保存缓存的文件名
     */
    public static final String LANDUSER_NAME = "dh/landuser_fileName.txt";
    private ShowDialogUtil showDialogUtil = null;

    /**
     * 网络请求
     */
    private KJHttpConnectionNew kjHttpConnectionNew;
    /**
     * Records where the JSON being parsed came from; it is set before each call to
     * onAnalyticalData and read there to choose between caching and refetching.
     */
    private ObtainWayEnum obtainWayEnum = ObtainWayEnum.OBTAIN_WAY_NET;

    public static void newInstance(Context activity) {
        activity.startActivity(new Intent(activity, ChooseLandUseActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_land_use);
        showDialogUtil = new ShowDialogUtil(this);
        kjHttpConnectionNew = new KJHttpConnectionNew(3);
        initView();
        // initView must run first, because cached data is parsed right here and initData needs
        // mRecyclerView to exist already.
        getLandData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        mMainTitle = (MainTitleView) findViewById(R.id.land_use_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        mMainTitle.setOnBackClickListener(new MainTitleView.onBackOnclickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
    }

    /**
     * 请求数据
     */
    public void getLandData() {
        // An empty or missing cache string leads to a network request; otherwise the cached text
        // is parsed exactly as if it had just arrived.
        String strData = FileSaveDataUtil.getInstance().readExternalData(LANDUSER_NAME);
        if (StringUtils.isEmpty(strData)) {
            networkRequest();
        } else {
            obtainWayEnum = ObtainWayEnum.OBTAIN_WAY_FILE;
            onAnalyticalData(strData);
        }
    }

    /**
     * 获取土地用途列表网络请求
     */
    protected void networkRequest() {
        HttpParams params = new HttpParams();
        // The loading dialog is closed in callBackData.onFinish, not here, so it goes away on
        // success and on failure alike.
        showDialogUtil.showDialog(getString(R.string.loading), 5);
        kjHttpConnectionNew.initPost(params, AppConfig.API_LANDUSE_SUPPLYCATEGORY, callBackData, true, false);
    }

    /**
     * 加载数据
     */
    protected void initData() {
        // Nothing is bound when the list is null or empty, so the RecyclerView keeps whatever it
        // showed before.
        if (null != mDatas && mDatas.size() > 0) {
            adapter = new LandUserAdapter(this, mDatas);
            mRecyclerView.setAdapter(adapter);
            adapter.setOnclickSelect(this);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setAutoMeasureEnabled(true);
            mRecyclerView.setLayoutManager(layoutManager);
        }
    }

    /**
     * 网络请求回调
     */
    private HttpCallBack callBackData = new HttpCallBack() {

        @Override
        public void onSuccess(String data) {
            super.onSuccess(data);
            // Marks the reply as fresh so onAnalyticalData writes it to the cache.
            obtainWayEnum = ObtainWayEnum.OBTAIN_WAY_NET;
            onAnalyticalData(data);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // A failure only reaches the base handler; the list stays as it was, and the dialog is
            // still dismissed in onFinish.
            super.onFailure(errorNo, strMsg);
        }

        @Override
        public void onFinish() {
            if (showDialogUtil != null) {
                showDialogUtil.dismiss();
            }
            super.onFinish();
        }
    };

    /**
     * 解析数据并进行数据处理
     */
    private void onAnalyticalData(String data) {
        LandUseModel landUserModel = JSON.parseObject(data, LandUseModel.class);
        // Replies whose label is not exactly "success", or that carry no info, return before the
        // cache write, so such a reply never replaces the cached copy.
        if (null == landUserModel || !"success".equals(landUserModel.getLabel()) || landUserModel.getInfo() == null) {
            return;
        }
        LandUseListBean landUseListBean = landUserModel.getInfo();
        // Example: a cached file with an empty list triggers one network request, while an empty
        // network list does nothing further, so the two cannot keep calling each other.
        if (landUseListBean.getList().size() > 0) {
            mDatas = landUseListBean.getList();
            initData();
            if (obtainWayEnum == ObtainWayEnum.OBTAIN_WAY_NET) {
                // Saves the raw reply text rather than the parsed model, so the next launch parses
                // it through this same method.
                FileSaveDataUtil.getInstance().saveExternalData(LANDUSER_NAME, data);
            }
        } else if (obtainWayEnum == ObtainWayEnum.OBTAIN_WAY_FILE) {
            networkRequest();
        }
    }

    /**
     * 点击item 事件回调，单选
     */
    @Override
    public void isSelectItem(View view, String selectLandID, int position) {
        // Clears every item in every group, then sets only the item at position inside the group
        // whose id equals selectLandID. Example: tapping position 2 in group "B" leaves just that
        // item checked, even if an item in group "A" was checked before.
        for (int i = 0; i < mDatas.size(); i++) {
            LandUseTitleListBean landUseTitleListBean = mDatas.get(i);
            List<LandUseItemBean> landUseItemList = landUseTitleListBean.getNext();
            if (selectLandID.equals(landUseTitleListBean.getId())) {
                for (LandUseItemBean landUseItem : landUseItemList) {
                    landUseItem.setCheckder(false);
                }
                // position indexes the clicked group's own sub-list, so it must lie inside that
                // group's range.
                landUseItemList.get(position).setCheckder(true);
            } else {
                for (LandUseItemBean landUseItem : landUseItemList) {
                    landUseItem.setCheckder(false);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 缓存池数据来源枚举
     */
    public enum ObtainWayEnum {
        /**
         * 网络获取
         */
        OBTAIN_WAY_NET,
        /**
         * 缓存池获取
         */
        OBTAIN_WAY_FILE
    }

}
