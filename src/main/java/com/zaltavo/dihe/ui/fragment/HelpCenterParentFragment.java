/*
 * Help-center landing page. initWidget binds a category grid and a hot-item list to two lists and
 * posts one request, and the callback fills both lists and refreshes both adapters. The fragment
 * is the item listener for both views, and onItemClick tells them apart by the parent's view id. A
 * grid tap opens the child page with the category's id and name under the "cid" and "title" keys
 * that HelpCenterChildrenFragment reads. A list tap opens BrowserActivity on a detail URL built
 * from the item's id.
 */
package com.zaltavo.dihe.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.HelpCenterParentGridAdapter;
import com.zaltavo.dihe.adapter.HelpCenterParentListAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.BigCategoryModel;
import com.zaltavo.dihe.model.HotListModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.HelpCenterParentParser;
import com.zaltavo.dihe.ui.BrowserActivity;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.vo.HelpCenterParentVo;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;


public class HelpCenterParentFragment extends SupportFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = "HelpCenterParentFragment";

    @BindView(id = R.id.title_bar_back, click = true)
    private LinearLayout llytBack;

    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;

    @BindView(id = R.id.help_center_parent_gv)
    private GridView gv;

    @BindView(id = R.id.help_center_parent_lv)
    private ListView lv;

    private HelpCenterParentListAdapter listAdapter;
    private HelpCenterParentGridAdapter gridAdapter;
    /**
     * Filled only by the callback and given to the adapters in initWidget; onItemClick reads the
     * clicked entry from these lists by position.
     */
    private List<BigCategoryModel> bigCategoryModels = new ArrayList<BigCategoryModel>();
    private List<HotListModel> hotListModels = new ArrayList<HotListModel>();

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_help_parent, null);
        view.setFitsSystemWindows(true);
        return view;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tvTitle.setText("帮助中心");
        listAdapter = new HelpCenterParentListAdapter(lv, hotListModels, R.layout.f_help_parent_lv_item);
        lv.setAdapter(listAdapter);

        gridAdapter = new HelpCenterParentGridAdapter(gv, bigCategoryModels, R.layout.f_help_parent_gv_item);
        gv.setAdapter(gridAdapter);
        // Both views share this fragment as their listener, so onItemClick must switch on the
        // parent's id rather than assume which view was tapped.
        gv.setOnItemClickListener(this);
        lv.setOnItemClickListener(this);

        HttpParams params1 = new HttpParams();
        params1.put("type", "HCT_APP_USER");
        // Only the type is sent here, while the child page also sends a cid.
        kjHttpConnectionNew.initPost(params1, AppConfig.API_HELP_INDEX, callBack, true, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // When ButtonUtil.isFastClick(500L) returns true, the tap is dropped before the switch, so
        // the back button does not finish the activity on that tap.
        if (ButtonUtil.isFastClick(500L)) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_bar_back:
                getActivity().finish();
                break;
        }
    }

    /**
     * Field initializers run when the fragment is constructed, so this connection and callBack
     * already exist when initWidget uses them, even though they are declared below it.
     */
    KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(5);

    HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            BaseParser<HelpCenterParentVo> parser = new HelpCenterParentParser();
            HelpCenterParentVo vo = parser.parseJSON(t);
            // Both lists are filled before either adapter is notified; a null result leaves both
            // lists empty and nothing is refreshed.
            if (vo != null) {
                bigCategoryModels.addAll(vo.getBig_category());
                hotListModels.addAll(vo.getHot_list());
                listAdapter.notifyDataSetChanged();
                gridAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // A failure goes to the base callback only; the grid and list stay empty.
            super.onFailure(errorNo, strMsg);
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.help_center_parent_gv:
                Bundle bundle = new Bundle();
                // Example: tapping the third grid cell reads bigCategoryModels.get(2) and passes
                // its id as "cid" and its category as "title", which HelpCenterChildrenFragment
                // reads back in initData.
                bundle.putString("cid", bigCategoryModels.get(position).getId());
                bundle.putString("title", bigCategoryModels.get(position).getCategory());
                BaseSimpleActivity.postShowWith(getActivity(), SimpleBackPage.HELP_CENTER_CHILDREN, bundle);
                break;
            case R.id.help_center_parent_lv:
                Intent intentJoin = new Intent(getActivity(), BrowserActivity.class);
                // The item id is appended directly after AppConfig.API_HELP_DETAIL with no
                // separator, so whatever that constant ends with is what precedes the id.
                intentJoin.putExtra("url", "http://helpcenter.example" + AppConfig.API_HELP_DETAIL + hotListModels.get(position).getId());
                intentJoin.putExtra("name", "示例" + hotListModels.get(position).getCategory());
                startActivity(intentJoin);
                // Android applies this transition only when it is called immediately after
                // startActivity, so the slide-in replaces the default animation for this launch
                // only.
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same TAG, so the page is tracked from
        // each resume to the matching pause.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

}
