/*
 * Hosts three complaint list pages in a ViewPager under a title bar with three tabs.
 * initFragmentList builds the pages, each given an "order_state" type code, before initWidget
 * hands the list to the adapter. Page swipes and tab clicks both go through initTab so the
 * highlighted label and underline match the shown page. The child pages reach back through
 * getFragmentList, so the list order is relied on, and page-view timing is reported to Umeng
 * analytics between onResume and onPause.
 */
package com.zaltavo.dihe.ui.fragment.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.MyOrderAdapter;
import com.zaltavo.dihe.utils.ButtonUtil;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;

public class AfterSalesOrderFragment extends SupportFragment {

    @BindView(click = true, id = R.id.title_bar_back)
    private LinearLayout llytBack;
    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;

    @BindView(id = R.id.after_sales_tv_all_tab)
    private TextView tvAllTab;
    @BindView(id = R.id.after_sales_tv_complaint_tab)
    private TextView tvComplaintTab;
    @BindView(id = R.id.after_sales_tv_inform_tab)
    private TextView tvInformTab;

    @BindView(id = R.id.after_sales_tv_all)
    private TextView tvAll;
    @BindView(id = R.id.after_sales_tv_complaint)
    private TextView tvComplaint;
    @BindView(id = R.id.after_sales_tv_inform)
    private TextView tvInform;

    @BindView(click = true, id = R.id.after_sales_rlyt_all)
    private RelativeLayout rlytAll;
    @BindView(click = true, id = R.id.after_sales_rlyt_complaint)
    private RelativeLayout rlytComplaint;
    @BindView(click = true, id = R.id.after_sales_rlyt_inform)
    private RelativeLayout rlytInform;

    @BindView(id = R.id.after_sales_vp)
    private ViewPager vpAfterSalesOrder;


    private static final String TAG = "AfterSalesOrderFragment";
    private View parentView;
    private MyOrderAdapter myOrderAdapter;
    /**
     * Order is fixed as all, complaint, report (indexes 0, 1, 2); child fragments cast the entries
     * at indexes 0 and 2, and initTab uses the same positions.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Returns the field itself, so callers see the same pages the adapter shows.
     */
    public List<Fragment> getFragmentList() {
        return this.fragmentList;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        parentView = inflater.inflate(R.layout.f_after_sales_order, null);
        parentView.setFitsSystemWindows(true);
        return parentView;
    }

    /**
     * Ends the page timing started in onResume, using TAG as the page name.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * fragment生命周期，开始
     **/
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        // Must run before the adapter is built, since the adapter takes fragmentList as it stands.
        initFragmentList();
        tvTitle.setText("售后跟踪");
        // With three pages, a limit of 5 keeps all of them attached, so each page's loaded rows
        // and isFirstIn state survive swiping.
        vpAfterSalesOrder.setOffscreenPageLimit(5);

        myOrderAdapter = new MyOrderAdapter(getChildFragmentManager(), fragmentList);
        vpAfterSalesOrder.setAdapter(myOrderAdapter);
        // Swipes only update the tab styling; the pager has already changed page by then.
        vpAfterSalesOrder.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                initTab(position);
            }
        });
    }

    /**
     * Highlights the label at position and shows its underline, resetting the other two; positions
     * outside 0 to 2 change nothing.
     */
    private void initTab(int position) {
        switch (position) {
            case 0:
                tvAll.setTextColor(getResources().getColor(R.color.index_tab_pressbg));
                tvInform.setTextColor(getResources().getColor(R.color.color_black_333333));
                tvComplaint.setTextColor(getResources().getColor(R.color.color_black_333333));

                tvInformTab.setVisibility(View.INVISIBLE);
                tvComplaintTab.setVisibility(View.INVISIBLE);
                tvAllTab.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvComplaint.setTextColor(getResources().getColor(R.color.index_tab_pressbg));
                tvAll.setTextColor(getResources().getColor(R.color.color_black_333333));
                tvInform.setTextColor(getResources().getColor(R.color.color_black_333333));

                tvAllTab.setVisibility(View.INVISIBLE);
                tvInformTab.setVisibility(View.INVISIBLE);
                tvComplaintTab.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvInform.setTextColor(getResources().getColor(R.color.index_tab_pressbg));
                tvAll.setTextColor(getResources().getColor(R.color.color_black_333333));
                tvComplaint.setTextColor(getResources().getColor(R.color.color_black_333333));

                tvInformTab.setVisibility(View.VISIBLE);
                tvComplaintTab.setVisibility(View.INVISIBLE);
                tvAllTab.setVisibility(View.INVISIBLE);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Taps within 300 ms of the previous one show a toast and are ignored, the back button
        // included.
        if (ButtonUtil.isFastClick(300)) {
            ViewInject.toast(getString(R.string.quick_click));
            return;
        } else
            switch (v.getId()) {
                case R.id.title_bar_back:
                    getActivity().finish();
                    break;
                case R.id.after_sales_rlyt_all:
                    // Styling is applied directly as well, because setCurrentItem to the page
                    // already shown does not fire onPageSelected.
                    initTab(0);
                    vpAfterSalesOrder.setCurrentItem(0);
                    break;
                case R.id.after_sales_rlyt_complaint:
                    initTab(1);
                    vpAfterSalesOrder.setCurrentItem(1);
                    break;
                case R.id.after_sales_rlyt_inform:
                    initTab(2);
                    vpAfterSalesOrder.setCurrentItem(2);
                    break;
            }
    }

    /**
     * Each child gets this fragment as parent through newInstance, then its empty arguments are
     * replaced; the "order_state" value becomes the complainTypeCode request parameter.
     */
    private void initFragmentList() {

        AfterSalesOrderChildrenFragment childrenOrderFragment1 =
                AfterSalesOrderChildrenFragment.newInstance(this);
        AfterSalesOrderChildrenFragment childrenOrderFragment2 =
                AfterSalesOrderChildrenFragment.newInstance(this);
        AfterSalesOrderChildrenFragment childrenOrderFragment3 =
                AfterSalesOrderChildrenFragment.newInstance(this);

        Bundle bd1 = new Bundle();
        // The empty string marks the all page, which is also the only page that can fetch from
        // initWidget once lazyLoad has read it.
        bd1.putString("order_state", "");
        Bundle bd2 = new Bundle();
        bd2.putString("order_state", "CT_COMPLAIN");
        Bundle bd3 = new Bundle();
        bd3.putString("order_state", "CT_REPORT");

        childrenOrderFragment1.setArguments(bd1);
        childrenOrderFragment2.setArguments(bd2);
        childrenOrderFragment3.setArguments(bd3);

        fragmentList.add(childrenOrderFragment1);
        fragmentList.add(childrenOrderFragment2);
        fragmentList.add(childrenOrderFragment3);

    }

}
