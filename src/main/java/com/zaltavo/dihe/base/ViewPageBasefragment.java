package com.zaltavo.dihe.base;

import android.os.Bundle;
import android.view.View;

import org.kymjs.kjframe.ui.SupportFragment;

/**
 * A page of a ViewPager that loads its data lazily: lazyLoad runs once the view exists and the
 * page is visible to the user, and again each time the page becomes visible.
 */
public abstract class ViewPageBasefragment extends SupportFragment {

    private boolean isViewCreated;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isViewCreated) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
    }

    /** Loads the page's data; called whenever the page is shown. */
    protected abstract void lazyLoad();
}
