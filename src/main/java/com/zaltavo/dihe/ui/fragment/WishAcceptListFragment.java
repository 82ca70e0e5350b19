/*
 * Shows a read-only list of wish-card acceptance records handed over in the "list" argument, under
 * an acceptance-details title. The back button finishes the hosting activity.
 */
package com.zaltavo.dihe.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.WishDetailAdapter;
import com.zaltavo.dihe.model.WishCardAcceptListModle;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class WishAcceptListFragment extends SupportFragment {

    @BindView(click = true, id = R.id.title_bar_back)
    private LinearLayout lltBack;

    @BindView(id = R.id.title_bar_title)
    private TextView tvTitle;

    @BindView(id = R.id.wish_accept_lv)
    private ListView lv;

    /**
     * Rows for the adapter. initData guarantees it is never null.
     */
    private List<WishCardAcceptListModle> list;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_wish_accept_list, null);
        view.setFitsSystemWindows(true);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        // Unchecked cast from the serialized argument. A missing list becomes an empty one, so the
        // adapter always gets a list.
        list = (List<WishCardAcceptListModle>) getArguments().getSerializable("list");
        if (list == null) {
            list = new ArrayList<>();
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tvTitle.setText("受理详情");
        // The adapter is built once with the activity as an extra argument. Nothing reloads the
        // list afterwards.
        lv.setAdapter(new WishDetailAdapter(lv, list, R.layout.f_wish_sales_detail_item, getActivity()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The back button is the only view handled here.
        switch (v.getId()) {
            case R.id.title_bar_back:
                getActivity().finish();
                break;
        }
    }
}
