/*
 * Fragment base that must supply ScrollableHelper's scrollable-container contract to any scrolling
 * host.
 */
package com.zaltavo.dihe.base;

import android.support.v4.app.Fragment;

import com.zaltavo.dihe.widget.scrollview.ScrollableHelper;

public abstract class ScrollAbleFragment extends Fragment implements ScrollableHelper.ScrollableContainer {
}
