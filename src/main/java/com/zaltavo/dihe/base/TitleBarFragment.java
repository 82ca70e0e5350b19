package com.zaltavo.dihe.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import org.kymjs.kjframe.ui.SupportFragment;

/**
 * A page that uses its host's title bar: each time it resumes it fills an ActionBarRes (title,
 * back and menu images) through setActionBarRes, and the host shows it. The host's back and menu
 * buttons call onBackClick and onMenuClick.
 */
public abstract class TitleBarFragment extends SupportFragment {

    /** What the title bar shows; an image id of 0 hides that button. */
    public static class ActionBarRes {
        public String title;
        public int backImageId;
        public int menuImageId;
    }

    /** The hosting activity. */
    public TitleBarActivity outsideAty;

    private final ActionBarRes actionBarRes = new ActionBarRes();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        outsideAty = (TitleBarActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarRes(actionBarRes);
        outsideAty.mRlTitleBar.setVisibility(View.VISIBLE);
        outsideAty.setTitleText(actionBarRes.title);
        showImage(outsideAty.mImgBack, actionBarRes.backImageId);
        showImage(outsideAty.mImgMenu, actionBarRes.menuImageId);
    }

    private void showImage(ImageView imageView, int resId) {
        if (resId == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(resId);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /** Fills in what the title bar shows. */
    protected void setActionBarRes(ActionBarRes actionBarRes) {
    }

    /** The title bar's back button was tapped. */
    public void onBackClick() {
    }

    /** The title bar's menu button was tapped. */
    public void onMenuClick() {
    }
}
