/*
 * Builds the news tab screen: it requests the category list, adds a leading "全部" tab, and then
 * adds one page per category marked for display, binding them to a ViewPager and TabLayout. An
 * EmptyLayout covers the screen after a failed request, and tapping it retries. Each successful
 * response rebuilds both lists and the adapter from scratch.
 */
package com.zaltavo.dihe.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.TabFragmentAdapter;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.CategoryModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.CategoryListParser;
import com.zaltavo.dihe.utils.NetUtil;
import com.zaltavo.dihe.vo.CategoryListVo;
import com.zaltavo.dihe.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

/**
 * 资讯Fragment
 */
public class InformationFragment extends SupportFragment {

    private static final String TAG = "InformationFragment";
    /**
     * Bound for clicks, but initWidget hides it.
     */
    @BindView(click = true, id = R.id.title_bar_back)
    private LinearLayout llytBack;
    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;

    @BindView(id = R.id.information_tab)
    private TabLayout tab;
    @BindView(id = R.id.information_vp)
    private ViewPager vp;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;

    private TabFragmentAdapter adapter;

    //请求接口对象
    private KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(10);
    //查询类型列表
    private List<CategoryModel> catrgorys = new ArrayList<>();
    //子Fragment列表
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View parentView = inflater.inflate(R.layout.f_information, null);
        parentView.setFitsSystemWindows(true);
        return parentView;
    }

    @Override
    protected void initData() {
        super.initData();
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
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        //设置标题
        tvTitle.setText("土地资讯");
        //隐藏返回键
        llytBack.setVisibility(View.GONE);

        // A limit of 200 keeps that many pages on each side alive, so swiping between tabs does
        // not destroy their content.
        vp.setOffscreenPageLimit(200);

        //错误遮盖层消失
        mEmptyLayout.dismiss();
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //处于错误状态时点击重新请求分类
                int tag = mEmptyLayout.getErrorState();
                if (tag == 3 || tag == 1) {
                    pullCategory();
                    mEmptyLayout.setErrorType(2);
                }
            }
        });

        //查询分类
        pullCategory();
    }

    /**
     * 请求分类方法
     */
    private void pullCategory() {
        HttpParams httpParams = new HttpParams();
        // Each category request sends isapp "1".
        httpParams.put("isapp", "1");

        kjHttpConnectionNew.initPost(httpParams, AppConfig.API_CATEGORY, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // A response that comes after the fragment has left its activity is dropped, since
                // building the pages needs the activity and the child fragment manager.
                if (getActivity() == null) {
                    return;
                }
                BaseParser<CategoryListVo> categoryListVoBaseParser = new CategoryListParser();
                CategoryListVo categoryListVo = categoryListVoBaseParser.parseJSON(response);
                if (categoryListVo != null) {
                    mEmptyLayout.dismiss();
                    // Both lists are cleared first so a retry or repeated response does not
                    // duplicate tabs.
                    catrgorys.clear();
                    fragments.clear();
                    List<CategoryModel> catrgoryList = categoryListVo.getCategoryList();
                    // The first tab always has an empty id and is served by
                    // InformationChildrenAllFragment; every other tab uses
                    // InformationChildrenFragment.
                    CategoryModel categoryModel = new CategoryModel();
                    categoryModel.setCategory("全部");
                    categoryModel.setId("");
                    catrgorys.add(categoryModel);
                    fragments.add(InformationChildrenAllFragment.newInstance(categoryModel.getId()));
                    if (catrgoryList != null) {

                        for (int i = 0; i < catrgoryList.size(); i++) {
                            // Only categories whose is_show is "1" become tabs, e.g. three
                            // categories flagged 1, 0, 1 give four tabs with the "全部" tab.
                            if (catrgoryList.get(i).getIs_show().equals("1")) {
                                catrgorys.add(catrgoryList.get(i));
                                fragments.add(InformationChildrenFragment.newInstance(catrgoryList.get(i).getId()));
                            }
                        }
                    }

                    // A new adapter is built on every successful response. The pages belong to this
                    // fragment's own manager, so they go and come back with its view.
                    adapter = new TabFragmentAdapter(fragments, catrgorys, getChildFragmentManager(), getActivity());
                    vp.setAdapter(adapter);
                    // Done after setAdapter so the tabs are created from the adapter's pages.
                    tab.setupWithViewPager(vp);//将ViewPager和TabLayout联系起来
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Without a network the failure shows type 1, with one type 3; a tap on either
                // retries.
                if (!NetUtil.hasNetwork(getActivity())){
                    mEmptyLayout.setErrorType(1);
                } else {
                    mEmptyLayout.setErrorType(3);
                }
            }
        }, false, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // This case is reached only if the hidden back button is made visible again.
            case R.id.title_bar_back:
                getActivity().finish();
                break;
        }
    }
}
