package com.zaltavo.dihe.ui.fragment;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The main screen's tab host: each tab shows a fragment in the content container given to
 * setup(Context, FragmentManager, int).
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
