/*
 * Tag picker for the tools list. It loads the tag list, puts a synthetic all-tags entry at the
 * front, highlights the tag the caller passed in, and returns the chosen tag as an activity
 * result. initWidget binds the adapter to the shared toolsTagsListModels list before the request
 * goes out, so the callback only adds to that list and notifies the adapter. Choosing the first
 * entry returns null, which the list screen reads as no tag filter.
 */
package com.zaltavo.dihe.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.ToolsScreenAdapter;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.ToolsTagsListModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.ToolsTagsParser;
import com.zaltavo.dihe.vo.ToolsTagsVo;
import com.zaltavo.dihe.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class ToolsListScreenFragment extends SupportFragment {

    /**
     * Connection helper for the tag-list request.
     */
    private KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(0);

    private static final String TAG = "ToolsListScreenFragment";

    @BindView(id = R.id.tools_list_screening)
    private GridView gv;

    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;

    @BindView(click = true, id = R.id.title_bar_menu)
    private TextView tvScreening;

    @BindView(click = true, id = R.id.title_bar_menu_iv)
    private ImageView ivScreening;

    @BindView(click = true, id = R.id.title_bar_back)
    private LinearLayout llytBack;

    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;

    private ToolsScreenAdapter adapter;
    /**
     * After a successful load, index 0 is the synthetic all-tags entry and the server tags follow.
     * The item-click handler depends on that order.
     */
    private List<ToolsTagsListModel> toolsTagsListModels = new ArrayList<>();
    private String title;
    /**
     * Tag already chosen on the list screen, or null. Used only to work out which entry to
     * highlight.
     */
    private ToolsTagsListModel toolsTagsListModel;
    private View parentView;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.f_tools_list_screen, null);
        parentView.setFitsSystemWindows(true);
        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ToolsListScreenFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ToolsListScreenFragment");
    }
    /**
     * 获取参数
     */
    @Override
    protected void initData() {
        super.initData();
        title = getArguments().getString("title");
        //上一级界面已经选择的TAG
        toolsTagsListModel = (ToolsTagsListModel) getArguments().getSerializable("toolsTagsListModel");
        if (toolsTagsListModel == null) {

        }
    }

    /**
     * 设置Widget
     *
     * @param parentView 父类的view
     */
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tvTitle.setText("选择");
        // Unlike the list screen, every tap on the empty layout retries, whatever state it shows.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(2);
                sendInformation();
            }
        });
        // selectedPosition is still 0 here. The real selection is pushed with setSelectedPosition
        // once the tags arrive.
        adapter = new ToolsScreenAdapter(gv, toolsTagsListModels, R.layout.f_tools_screen_item, selectedPosition);
        gv.setAdapter(adapter);

        sendInformation();


        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The first entry is the synthetic all-tags item, so it returns null rather than
                // that placeholder model.
                if (position == 0) {
                    bundle.putSerializable("toolsTagsListModel", null);
                } else {
                    bundle.putSerializable("toolsTagsListModel", toolsTagsListModels.get(position));
                }
                // Returns RESULT_OK under the "toolsTagsListModel" key, which the list screen
                // reads for request code 2.
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
                getActivity().finish();
            }
        });
    }

    /**
     * 关闭页面
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The title-bar label also just closes the screen, with no result set.
            case R.id.title_bar_menu:
                getActivity().finish();
                break;
            case R.id.title_bar_back:
                getActivity().finish();
                break;
        }
    }


    /**
     * 发送网络请求
     */
    private void sendInformation() {
        // The request carries no parameters, and the callback below does all the handling.
        kjHttpConnectionNew.initPost(new HttpParams(), AppConfig.API_TOOL_TAGLIST, callBack, false, false);
    }

    /**
     * Index of the highlighted entry, 0 (all tags) unless a match is found.
     */
    private int selectedPosition = 0;
    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<ToolsTagsVo> toolsTagsVoBaseParser =
                    new ToolsTagsParser();
            ToolsTagsVo toolsTagsVo = toolsTagsVoBaseParser.parseJSON(t);
            if (toolsTagsVo != null) {
                ToolsTagsListModel tagsListModel = new ToolsTagsListModel();
                tagsListModel.setTag("全部");
                toolsTagsListModels.add(tagsListModel);
                if (toolsTagsVo.getTags() != null) {
                    toolsTagsListModels.addAll(toolsTagsVo.getTags());
                }
                if (toolsTagsListModel != null) {
                    // Matches by tag text, and the last match wins. For example, if the caller's
                    // tag equals the tag at index 3, selectedPosition becomes 3.
                    for (int i = 0; i < toolsTagsListModels.size(); i++) {
                        if (toolsTagsListModels.get(i).getTag().equals(toolsTagsListModel.getTag())) {
                            selectedPosition = i;
                        }
                    }
                    adapter.setSelectedPosition(selectedPosition);
                }
                adapter.notifyDataSetChanged();
                mEmptyLayout.dismiss();
            } else {
                // A response that does not parse shows state 3 and forces the empty layout
                // visible.
                mEmptyLayout.setErrorType(3);
                mEmptyLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            super.onFailure(errorNo, strMsg);
            // Network failure shows state 1; a tap on the layout then retries.
            mEmptyLayout.setErrorType(1);
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    };

}
