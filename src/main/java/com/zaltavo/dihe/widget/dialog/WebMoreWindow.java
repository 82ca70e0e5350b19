/*
 * Shows a popup navigation menu with five entries at the top right of a parent view and dims the
 * activity window while it is open. Each entry dismisses the popup and starts the matching
 * activity. Window alpha is set to 0.7 when the popup is shown and restored to 1 both by the
 * dismiss listener and by each click branch.
 */
package com.zaltavo.dihe.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.ui.CloudHostActivity;
import com.zaltavo.dihe.ui.MainActivity;
import com.zaltavo.dihe.ui.ReleaseSelectedActivity;
import com.zaltavo.dihe.ui.SearchActivity;
import com.zaltavo.dihe.utils.UiUtils;

public class WebMoreWindow implements View.OnClickListener {

    private Activity activity;
    private PopupWindow popupWindow;
    private View parent;
    private LinearLayout lltIndex, lltBuy, lltSearch, lltSale, lltMine;

    /**
     * The constructor inflates the menu, wires the entries and shows the popup immediately.
     */
    public WebMoreWindow(Activity activity, View parent) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = LayoutInflater.from(activity).inflate(R.layout.f_web_more, null);

        lltIndex = (LinearLayout) v.findViewById(R.id.llyt_web_more_index);
        lltBuy = (LinearLayout) v.findViewById(R.id.llyt_web_more_buy);
        lltSearch = (LinearLayout) v.findViewById(R.id.llyt_web_more_search);
        lltSale = (LinearLayout) v.findViewById(R.id.llyt_web_more_sale);
        lltMine = (LinearLayout) v.findViewById(R.id.llyt_web_more_mine);

        this.parent = parent;
        this.activity = activity;

        popupWindow = new PopupWindow(v);
        // The size is converted from dp, giving 200 by 240 dp on any screen density.
        popupWindow.setWidth(UiUtils.dipToPx(activity, 200));
        popupWindow.setHeight(UiUtils.dipToPx(activity, 240));

        lltIndex.setOnClickListener(this);
        lltSale.setOnClickListener(this);
        lltMine.setOnClickListener(this);
        lltSearch.setOnClickListener(this);
        lltBuy.setOnClickListener(this);

        // Focusable, outside-touchable and a background drawable together let a tap outside the
        // popup or the back key dismiss it; on older Android versions an outside tap only
        // dismisses when a background is set.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup is anchored to the window's top right corner and shifted 45 dp down.
        popupWindow.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP, 0, UiUtils.dipToPx(activity, 45));

        setWindowsBg(0.7f);

        // Any dismissal, including an outside tap, goes through this listener, so the dim is
        // always lifted.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowsBg(1f);
            }
        });

    }

    /**
     * The alpha of the activity's window is changed: 0.7f dims the whole activity behind the popup
     * and 1f restores it.
     */
    private void setWindowsBg(float bg) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bg;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Shows the popup below the parent, shifted 10 px to the left.
     */
    public void setShowPopupwindow() {
        popupWindow.showAsDropDown(parent, -10, 0); //设置layout在PopupWindow中显示的位置
    }

    @Override
    public void onClick(View v) {

        // Dismissing first fires the dismiss listener, which already restores the alpha; each
        // branch then sets 1f again after starting its activity.
        popupWindow.dismiss();
        switch (v.getId()) {
            case R.id.llyt_web_more_index://首页
                Intent intentIndex = new Intent(activity, MainActivity.class);
                // MainActivity is opened with position 0 here and with position 4 for the mine
                // entry.
                intentIndex.putExtra("position", 0);
                activity.startActivity(intentIndex);

                setWindowsBg(1f);

                break;

            case R.id.llyt_web_more_buy://购买
                Intent intentBuy = new Intent(activity, CloudHostActivity.class);
                intentBuy.putExtra("isList", false);
                activity.startActivity(intentBuy);

                setWindowsBg(1f);
                break;
            case R.id.llyt_web_more_search://搜索
                Intent intentSearch = new Intent(activity, SearchActivity.class);

                activity.startActivity(intentSearch);
                // The search and sale entries replace the default activity transition with slide
                // animations.
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                setWindowsBg(1f);
                break;
            case R.id.llyt_web_more_sale://租赁
                Intent intentSale = new Intent(activity, ReleaseSelectedActivity.class);
                activity.startActivity(intentSale);
                activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);


                setWindowsBg(1f);
                break;

            case R.id.llyt_web_more_mine://个人
                Intent intentMine = new Intent(activity, MainActivity.class);
                intentMine.putExtra("position", 4);
                activity.startActivity(intentMine);

                setWindowsBg(1f);
                break;
        }
    }
}
