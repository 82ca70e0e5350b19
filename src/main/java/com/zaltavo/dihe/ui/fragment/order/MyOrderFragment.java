/*
 * Shows the user's orders as two tabbed groups, full-payment and reservation, each held in its own
 * ViewPager of MyOrderChildrenFragment pages that differ only in the order-state arguments they
 * receive. initWidget builds both page and title lists, wraps each pair in an
 * OrderTabFragmentAdapter, and binds the one TabLayout to the full-payment pager first. Tapping
 * the title opens a SelectorOrderPopupWindow, and its callbacks swap which pager is visible and
 * rebind the tabs to it. Each child page is created with this fragment passed in, and the getters
 * hand back the page lists.
 */
package com.zaltavo.dihe.ui.fragment.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.MyOrderAdapter;
import com.zaltavo.dihe.adapter.OrderTabFragmentAdapter;
import com.zaltavo.dihe.utils.ButtonUtil;
import com.zaltavo.dihe.widget.dialog.SelectorOrderPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 功能：这是我的订单的Fragment
 */
public class MyOrderFragment extends SupportFragment implements SelectorOrderPopupWindow
        .OnOrderTypeClickListener {
    /**
     * Page name sent to Umeng analytics; onResume and onPause use the same value so each page
     * start is closed by a matching page end.
     */
    private static final String TAG = "MyOrderFragment";

    /**
     * click = true registers the view so taps reach onClick; the back button here and the
     * order-title row below are the two views wired that way.
     */
    @BindView(click = true, id = R.id.title_bar_back)
    private LinearLayout llayBack;
    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;
    @BindView(click = true, id = R.id.llt_order_title)
    private LinearLayout lltOrderTitle;

    /**
     * Created in initWidget with this fragment as its listener, so it is null until the view has
     * been set up.
     */
    private SelectorOrderPopupWindow popupWindow;

    /**
     * Tab labels and pages for the full-payment group; index i of the titles and index i of the
     * pages describe the same tab, and both are filled only by initFullFragmentList.
     */
    private List<String> fullTitles = new ArrayList<>();
    private List<String> reservationTitles = new ArrayList<>();
    private List<MyOrderChildrenFragment> fullFragmentList = new ArrayList<>();
    private List<MyOrderChildrenFragment> reservationFragmentList = new ArrayList<>();


    @BindView(id = R.id.myorder_vp)
    private ViewPager vpMyOrder;
    @BindView(id = R.id.myorder_reservation_vp)
    private ViewPager vpReservationMyOrder;
    @BindView(id = R.id.myorder_tablayout)
    private TabLayout tab;

    //全款订单
    private OrderTabFragmentAdapter orderTabFragmentAdapter;
    //预约订单
    private OrderTabFragmentAdapter orderReservationTabFragmentAdapter;
    private MyOrderAdapter myOrderAdapter;

    /**
     * Returns the field itself rather than a copy, the same list object initWidget passes to the
     * full-payment adapter.
     */
    public List<MyOrderChildrenFragment> getFullFragmentList() {
        return fullFragmentList;
    }

    public List<MyOrderChildrenFragment> getReservationFragmentList() {
        return reservationFragmentList;
    }

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle
            bundle) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout
                .f_myorder, null);
        // Lets the root view take system-window insets as padding so its content stays clear of
        // the system bars.
        view.setFitsSystemWindows(true);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void initWidget(View v) {
        super.initWidget(v);
        tvTitle.setText("全款订单");
        //创建选择订单类型的popupWindow
        popupWindow = new SelectorOrderPopupWindow(getActivity(), getActivity(),
                tvTitle,
                this);

        //初始化fragment的list
        initFullFragmentList();
        initReservationFragmentList();

        // ViewPager keeps this many pages on each side of the current one. The full group has 5
        // pages, so none is more than 4 away, and a limit of 9 keeps every page alive instead of
        // rebuilding it on swipe; the 4 reservation pages with a limit of 7 behave the same way.
        vpMyOrder.setOffscreenPageLimit(9);
        vpReservationMyOrder.setOffscreenPageLimit(7);


        orderTabFragmentAdapter = new OrderTabFragmentAdapter(fullFragmentList, fullTitles,
                getChildFragmentManager(), getActivity());//ViewPager的适配器
        vpMyOrder.setAdapter(orderTabFragmentAdapter);


        orderReservationTabFragmentAdapter = new OrderTabFragmentAdapter(reservationFragmentList,
                reservationTitles,
                getChildFragmentManager(), getActivity());//ViewPager的适配器
        vpReservationMyOrder.setAdapter(orderReservationTabFragmentAdapter);


        // One TabLayout serves both pagers, so it starts bound to the full-payment pager to match
        // the title set above; the popup callbacks rebind it when the group changes.
        tab.setupWithViewPager(vpMyOrder);//将tab，viewPger和fragment绑定

    }


    /**
     * 初始化全款订单的Fragment的数据
     */
    private void initFullFragmentList() {

        // Each call passes this fragment into the new page; the five pages stay identical until
        // the bundles below give them different filters.
        MyOrderChildrenFragment fragmentAll = MyOrderChildrenFragment.newInstance
                (this);
        MyOrderChildrenFragment fragmentPay = MyOrderChildrenFragment.newInstance
                (this);
        MyOrderChildrenFragment fragmentService = MyOrderChildrenFragment
                .newInstance(this);
        MyOrderChildrenFragment fragmentConfirm = MyOrderChildrenFragment.newInstance
                (this);
        MyOrderChildrenFragment fragmentEvaluation = MyOrderChildrenFragment.newInstance
                (this);

        //全部
        Bundle bundleAll = new Bundle();
        // order_state is a comma-separated list of states: the All tab lists eight and is flagged
        // isAll, while each other tab carries a single state.
        bundleAll.putString("order_state",
                "OS_TRADE_WAIT_FOR_PAY,OS_TRADE_WAIT_FOR_SERVE,OS_TRADE_SERVING,"
                        + "OS_TRADE_WAIT_FOR_RATE,OS_TRADE_FINISHED,OS_TRADE_REFUND,"
                        + "OS_TRADE_REFUNDING,OS_TRADE_REJECTED");
        bundleAll.putBoolean("isAll", true);
        //待付款
        Bundle bundlePay = new Bundle();
        bundlePay.putString("order_state", "OS_TRADE_WAIT_FOR_PAY");
        //待服务
        Bundle bundleService = new Bundle();
        bundleService.putString("order_state", "OS_TRADE_WAIT_FOR_SERVE");
        //待确认
        Bundle bundleConfirm = new Bundle();
        bundleConfirm.putString("order_state", "OS_TRADE_SERVING");
        //待评价
        Bundle bundleEvaluation = new Bundle();
        bundleEvaluation.putString("order_state", "OS_TRADE_WAIT_FOR_RATE");

        fragmentAll.setArguments(bundleAll);
        fragmentPay.setArguments(bundlePay);
        fragmentConfirm.setArguments(bundleConfirm);
        fragmentEvaluation.setArguments(bundleEvaluation);
        fragmentService.setArguments(bundleService);

        // Add order sets tab order and matches the title order below, so position 2 is the
        // OS_TRADE_WAIT_FOR_SERVE page and the third title labels it.
        fullFragmentList.add(fragmentAll);
        fullFragmentList.add(fragmentPay);
        fullFragmentList.add(fragmentService);
        fullFragmentList.add(fragmentConfirm);
        fullFragmentList.add(fragmentEvaluation);


        fullTitles.add("全部");
        fullTitles.add("待付款");
        fullTitles.add("待服务");
        fullTitles.add("待确认");
        fullTitles.add("待评价");
    }

    /**
     * 初始化预约订单的Fragment的数据
     */
    private void initReservationFragmentList() {
        MyOrderChildrenFragment fragmentReservationAll =
                MyOrderChildrenFragment.newInstance(this);
        MyOrderChildrenFragment fragmentReservationService =
                MyOrderChildrenFragment.newInstance(this);
        MyOrderChildrenFragment fragmentReservationConfirm =
                MyOrderChildrenFragment.newInstance(this);
        MyOrderChildrenFragment fragmentReservationEvaluation =
                MyOrderChildrenFragment.newInstance(this);


        //预约订单只有四个子订单选项，全部，待服务，待付余款，待评价（已完成在全部里包括）
        //全部
        Bundle bundleAll = new Bundle();
        // Reservation pages use the same keys plus hasDeposit = 1 on every page; this All list has
        // seven states, the full group's eight minus OS_TRADE_WAIT_FOR_PAY.
        bundleAll.putString("order_state", "OS_TRADE_WAIT_FOR_SERVE,OS_TRADE_SERVING,"
                + "OS_TRADE_WAIT_FOR_RATE,OS_TRADE_FINISHED,OS_TRADE_REFUND,"
                + "OS_TRADE_REFUNDING,OS_TRADE_REJECTED");
        bundleAll.putBoolean("isAll", true);
        bundleAll.putInt("hasDeposit", 1);
        //待服务
        Bundle bundleService = new Bundle();
        bundleService.putString("order_state", "OS_TRADE_WAIT_FOR_SERVE");
        bundleService.putInt("hasDeposit", 1);
        //待付余款
        Bundle bundleConfirm = new Bundle();
        // This third reservation tab uses the same OS_TRADE_SERVING filter as the full group's
        // confirm tab but is labelled as awaiting the remaining balance.
        bundleConfirm.putString("order_state", "OS_TRADE_SERVING");
        bundleConfirm.putInt("hasDeposit", 1);
        //待评价
        Bundle bundleEvaluation = new Bundle();
        bundleEvaluation.putString("order_state", "OS_TRADE_WAIT_FOR_RATE");
        bundleEvaluation.putInt("hasDeposit", 1);

        fragmentReservationAll.setArguments(bundleAll);
        fragmentReservationConfirm.setArguments(bundleConfirm);
        fragmentReservationEvaluation.setArguments(bundleEvaluation);
        fragmentReservationService.setArguments(bundleService);


        // Added in the same order as the titles below, so each page lines up with its label by
        // index.
        reservationFragmentList.add(fragmentReservationAll);
        reservationFragmentList.add(fragmentReservationService);
        reservationFragmentList.add(fragmentReservationConfirm);
        reservationFragmentList.add(fragmentReservationEvaluation);


        reservationTitles.add("全部");
        reservationTitles.add("待服务");
        reservationTitles.add("待付余款");
        reservationTitles.add("待评价");
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Taps that ButtonUtil.isFastClick judges too close together, with a 300 ms window, only
        // show a toast and neither close the page nor open the popup.
        if (ButtonUtil.isFastClick(300L)) {
            ViewInject.toast(getString(R.string.quick_click));
        } else {
            switch (v.getId()) {
                case R.id.title_bar_back:
                    getActivity().finish();
                    break;
                case R.id.llt_order_title:
                    // Opens the type selector; the choice comes back through onSelectorAllOrder or
                    // onSelectorReserveOrder.
                    popupWindow.setShowPopupwindow();
                    break;
            }
        }
    }

    /**
     * Shows the full-payment pager, hides the other, then rebinds the shared TabLayout so it
     * rebuilds its tabs from this pager's adapter. The popupWindow parameter shadows the field,
     * and it is the passed-in window that is dismissed.
     */
    @Override
    public void onSelectorAllOrder(PopupWindow popupWindow, String title) {
        //显示选择的类型订单
        tvTitle.setText(title);
        vpMyOrder.setVisibility(View.VISIBLE);
        vpReservationMyOrder.setVisibility(View.GONE);
        tab.setupWithViewPager(vpMyOrder);
        popupWindow.dismiss();

    }

    /**
     * Mirror of onSelectorAllOrder for the reservation pager; hiding the other pager with GONE
     * leaves only one pager laid out and swipeable.
     */
    @Override
    public void onSelectorReserveOrder(PopupWindow popupWindow, String title) {
        tvTitle.setText(title);
        vpReservationMyOrder.setVisibility(View.VISIBLE);
        vpMyOrder.setVisibility(View.GONE);
        tab.setupWithViewPager(vpReservationMyOrder);
        popupWindow.dismiss();

    }


}
