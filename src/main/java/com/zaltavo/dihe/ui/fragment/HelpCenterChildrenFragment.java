/*
 * Shows one help-center category as a flat list. initData takes cid and title from the fragment
 * arguments, and initWidget sets the title, binds the adapter to the hotListModels list and posts
 * a request for that cid. The callback then fills that same list and refreshes the adapter. Each
 * sub-category becomes one or more rows, and the first row of each carries the sub-category name.
 */
package com.zaltavo.dihe.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.HelpCenterChildrenListAdapter;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.HotListModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.HelpCenterChildrenParser;
import com.zaltavo.dihe.vo.HelpCenterChildrenVo;
import com.zaltavo.dihe.vo.SubCategoryVo;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;


public class HelpCenterChildrenFragment extends SupportFragment {
    private static final String TAG = "HelpCenterChildrenFragment";

    @BindView(id = R.id.title_bar_back, click = true)
    private LinearLayout llytBack;

    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;

    @BindView(id = R.id.help_center_children_lv)
    private ListView lv;

    private HelpCenterChildrenListAdapter listAdapter;
    /**
     * Created when the fragment is constructed and handed to the adapter in initWidget; the
     * callback only adds to this list, so rows are appended to whatever it already holds.
     */
    private List<HotListModel> hotListModels = new ArrayList<HotListModel>();
    private String cid;
    private String title;
    private KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(5);

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_help_children, null);
        view.setFitsSystemWindows(true);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        // getArguments() must return a Bundle here or this line throws; a missing "cid" or "title"
        // key just leaves the field null. HelpCenterParentFragment puts these same keys before
        // opening this page.
        cid = getArguments().getString("cid");
        title = getArguments().getString("title");
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // title and cid are set in initData, so this relies on initData having run before
        // initWidget.
        tvTitle.setText(title);
        listAdapter = new HelpCenterChildrenListAdapter(getActivity(), lv, hotListModels, R.layout.f_help_children_lv_item);
        lv.setAdapter(listAdapter);

        HttpParams params1 = new HttpParams();
        params1.put("type", "HCT_APP_USER");
        params1.put("cid", cid);
        // The response is handled in callBack below; the list stays empty until it arrives.
        kjHttpConnectionNew.initPost(params1, AppConfig.API_HELP_LIST, callBack, true, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_bar_back:
                getActivity().finish();
                break;
        }
    }

    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<HelpCenterChildrenVo> parser = new HelpCenterChildrenParser();
            HelpCenterChildrenVo vo = parser.parseJSON(t);
            // A null parse result or a missing sub_category list leaves the list untouched and
            // skips the refresh.
            if (vo != null && vo.getSub_category() != null) {
                for (int i = 0; i < vo.getSub_category().size(); i++) {
                    // Example: sub-category A with two items and B with none give three rows: A's
                    // first item tagged with name A, A's second item, then one placeholder for B.
                    // Tagging only index 0 marks where each group starts.
                    if (vo.getSub_category().get(i).getHelp_list().size() > 0) {
                        vo.getSub_category().get(i).getHelp_list().get(0).setCategoryName(vo.getSub_category().get(i).getCategory());
                        hotListModels.addAll(vo.getSub_category().get(i).getHelp_list());
                    } else {
                        // An empty sub-category still gets one row holding only its name, in both
                        // categoryName and category, so it does not vanish from the list.
                        HotListModel hotListModel1 = new HotListModel();
                        hotListModel1.setCategoryName(vo.getSub_category().get(i).getCategory());
                        hotListModel1.setCategory(vo.getSub_category().get(i).getCategory());
                        hotListModels.add(hotListModel1);
                    }
                }
                // Called once after the whole loop, so the list view redraws with all the added
                // rows together.
                listAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // A failure goes to the base callback only; the list stays as it was.
            super.onFailure(errorNo, strMsg);
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same TAG, so the page is tracked from each
        // resume to the matching pause.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
