/*
 * Shows the tools home screen: a title bar, two fixed entries for area measurement and area
 * conversion, and a grid of categories fetched from the server. The fields marked @BindView are
 * bound from the layout that inflaterView creates, and taps on the click-enabled ones reach
 * onClick. initWidget attaches an adapter over the catrgorys list. initData posts to
 * AppConfig.API_CATEGORY and refills that same list in place, creating the adapter itself if none
 * exists yet. MobclickAgent page timing opens in onResume and closes in onPause under the same
 * TAG.
 */
package com.zaltavo.dihe.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.ToolsIndexAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.CategoryModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.CategoryListParser;
import com.zaltavo.dihe.ui.MeasureAreaActivity;
import com.zaltavo.dihe.vo.CategoryListVo;
import com.zaltavo.dihe.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class ToolsIndexFragment extends SupportFragment {
    private static final String TAG = "ToolsIndexFragment";
    private KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(10);
    private ToolsIndexAdapter adapter;
    /**
     * The adapter and the item click listener both read this one list object, so it is only
     * cleared and refilled, never reassigned.
     */
    private List<CategoryModel> catrgorys = new ArrayList<>();

    /**
     * click = true sends taps on this view to onClick; the grid and the title text are bound
     * without click handling.
     */
    @BindView(click = true, id = R.id.title_bar_back)
    private LinearLayout llytBack;
    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;

    @BindView(id = R.id.tools_gv)
    private MyGridView gv;

    @BindView(click = true,id = R.id.tools_llyt_area_measurement)
    private LinearLayout llytMeasurement;

    @BindView(click = true,id = R.id.tools_llyt_area_conversion)
    private LinearLayout llytConversion;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_tools_index, null);
        // Letting the root fit system windows pads it for the status bar.
        view.setFitsSystemWindows(true);
        return view;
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
        tvTitle.setText("地合工具");
        // The null check keeps an adapter already created by the network callback from being
        // replaced.
        if (adapter == null) {
            adapter = new ToolsIndexAdapter(gv, catrgorys, R.layout.f_tools_index_item);
            gv.setAdapter(adapter);
        }
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes catrgorys directly because the adapter is backed by the same
                // list; the category's id, name (as "title") and type go to the TOOLS_LIST page.
                Bundle bundle = new Bundle();
                bundle.putString("id", catrgorys.get(position).getId());
                bundle.putString("title", catrgorys.get(position).getCategory());
                bundle.putInt("type", catrgorys.get(position).getType());
                BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.TOOLS_LIST, bundle);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        HttpParams httpParams = new HttpParams();
        httpParams.put("isapp", "1");
        httpParams.put("tools", "1");
        kjHttpConnectionNew.initPost(httpParams, AppConfig.API_CATEGORY, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                BaseParser<CategoryListVo> categoryListVoBaseParser = new CategoryListParser();
                CategoryListVo categoryListVo = categoryListVoBaseParser.parseJSON(t);
                // A null parse result leaves the grid as it was, while a result whose category
                // list is null clears the grid to empty.
                if (categoryListVo != null) {
                    catrgorys.clear();
                    if (categoryListVo.getCategoryList() != null) {
                        catrgorys.addAll(categoryListVo.getCategoryList());
                    }
                    // If the response arrives before initWidget built the adapter, it is created
                    // here; otherwise the existing adapter is told the list changed.
                    if (adapter == null && gv != null) {
                        adapter = new ToolsIndexAdapter(gv, catrgorys, R.layout.f_tools_index_item);
                        gv.setAdapter(adapter);
                    } else if (adapter != null && gv != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }
        }, false, false);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the switch reacts to the views registered
        // with click = true.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_bar_back:
                // Back finishes the whole host activity rather than popping a fragment.
                getActivity().finish();
                break;
            case R.id.tools_llyt_area_measurement: //面积测量
                // Each entry logs its own analytics event id before navigating: measurement opens
                // an activity, conversion opens a simple back page.
                MobclickAgent.onEvent(getActivity(), "measurement");
                Intent jumpIntent = new Intent();
                jumpIntent.setClass(getActivity(), MeasureAreaActivity.class);
                startActivity(jumpIntent);
                break;
            case R.id.tools_llyt_area_conversion: //面积换算
                MobclickAgent.onEvent(getActivity(), "conversion");
                BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.AREA_CONVERSION);
                break;
        }
    }
}
