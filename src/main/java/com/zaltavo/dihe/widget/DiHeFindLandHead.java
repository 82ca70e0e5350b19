/*
 * Acts as a tab header with three tabs, region, use and sort, where a click on any tab's container
 * checks that tab's CheckedTextView and unchecks the other two. The constructor inflates the
 * layout into this view, and init then finds the views and registers the containers as the click
 * targets.
 */
package com.zaltavo.dihe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.zaltavo.dihe.R;

import org.kymjs.kjframe.ui.BindView;

/**
 * 地核--找地界面的Tab栏位
 *
 */
public class DiHeFindLandHead extends LinearLayout implements View.OnClickListener {

    /**
     * The annotated fields are also assigned explicitly in init, so their values come from
     * findViewById on the inflated layout.
     */
    @BindView(id = R.id.fl_ctv_region, click = false)
    private CheckedTextView ctvRegion;// 地区
    @BindView(id = R.id.fl_ctv_land_use, click = false)
    private CheckedTextView ctvScreen;// 用途
    @BindView(id = R.id.fl_ctv_tab, click = false)
    private CheckedTextView ctvSort;// 排序

    @BindView(id = R.id.llt_fl_region, click = true)
    private LinearLayout lltFlRegion;// 地区
    @BindView(id = R.id.llt_fl_land_use, click = true)
    private LinearLayout lltScreen;// 用途
    @BindView(id = R.id.llt_fl_tab, click = true)
    private LinearLayout lltFlSort;// 排序

    private View view;

    public DiHeFindLandHead(Context context) {
        this(context, null);
    }

    public DiHeFindLandHead(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiHeFindLandHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        view = LayoutInflater.from(context).inflate(R.layout.f_find_land_head, this, true);
        init();
    }

    /**
     * Called from the constructor after inflation, because the lookups search the view returned by
     * inflate.
     */
    private void init() {
        lltFlRegion = (LinearLayout) view.findViewById(R.id.llt_fl_region);
        lltScreen = (LinearLayout) view.findViewById(R.id.llt_fl_land_use);
        lltFlSort = (LinearLayout) view.findViewById(R.id.llt_fl_tab);

        ctvRegion = (CheckedTextView) view.findViewById(R.id.fl_ctv_region);
        ctvScreen = (CheckedTextView) view.findViewById(R.id.fl_ctv_land_use);
        ctvSort = (CheckedTextView) view.findViewById(R.id.fl_ctv_tab);

        // The clicks go to the containers, not the CheckedTextViews, so a tap anywhere in a tab's
        // area selects it.
        lltFlRegion.setOnClickListener(this);
        lltScreen.setOnClickListener(this);
        lltFlSort.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each case sets all three checks, so exactly one tab is checked after any tab click,
        // whatever was checked before.
        switch (view.getId()) {
            case R.id.llt_fl_region:// 地区
                ctvRegion.setChecked(true);
                ctvScreen.setChecked(false);
                ctvSort.setChecked(false);
                break;
            case R.id.llt_fl_land_use:// 用途
                ctvRegion.setChecked(false);
                ctvScreen.setChecked(true);
                ctvSort.setChecked(false);
                break;
            case R.id.llt_fl_tab:// 排序
                ctvRegion.setChecked(false);
                ctvScreen.setChecked(false);
                ctvSort.setChecked(true);
                break;
        }
    }
}
