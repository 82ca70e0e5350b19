/*
 * Shows a two-row menu for choosing the order type, dropping it just below a given view.
 * isReserveOrder remembers the current type, so the listener fires only when a tap changes it;
 * each tap then closes the menu. Dimming changes the activity window's alpha, and dismissal resets
 * it to 1.
 */
package com.zaltavo.dihe.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zaltavo.dihe.R;

public class SelectorOrderPopupWindow implements View.OnClickListener {
    private LinearLayout lltReserveOrder,lltAllOrder,lltPopupWindow;
    private OnOrderTypeClickListener listener;
    private PopupWindow popupWindow;
    private ImageView ivReserveOrder,ivAllOrder;
    /**
     * Starts false, so the reserve row fires first. The all-order row fires only after reserve has
     * been chosen.
     */
    private boolean isReserveOrder = false;
    private Activity activity;
    private View parent;

    public interface OnOrderTypeClickListener{
        void onSelectorReserveOrder(PopupWindow pWindow,String text);
        void onSelectorAllOrder(PopupWindow pWindow,String text);
    }

    public SelectorOrderPopupWindow(Context context, Activity activity,  View view, OnOrderTypeClickListener listener){
        this.listener = listener;
        this.parent = view;
        this.activity = activity;
        LayoutInflater lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//自定义布局
        View v_popwindows = LayoutInflater.from(context).inflate(R.layout.f_win_selector_order, null);
        // lltReserveOrder is bound to llt_all_order and lltAllOrder to llt_reserve_order. onClick
        // switches on the view ids, so the ids decide the behaviour.
        lltReserveOrder = (LinearLayout) v_popwindows.findViewById(R.id.llt_all_order);
        lltAllOrder = (LinearLayout) v_popwindows.findViewById(R.id.llt_reserve_order);
        lltPopupWindow = (LinearLayout) v_popwindows.findViewById(R.id.llt_popupwindows);
        // 创建PopupWindow对象，指定宽度和高度
        popupWindow = new PopupWindow(v_popwindows);
        popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);

        ivReserveOrder = (ImageView) v_popwindows.findViewById(R.id.iv_reserve_order);
        ivAllOrder = (ImageView) v_popwindows.findViewById(R.id.iv_all_order);

        lltReserveOrder.setOnClickListener(this);
        lltAllOrder.setOnClickListener(this);

        //注意    要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
        popupWindow.setFocusable(true);
        // Focusable together with the background drawable lets a tap outside close the menu.
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowsBg(1f);
            }
        });
    }

    //设置窗口透明度
    private void setWindowsBg(float alpha) {
        // Alpha is applied to the whole activity window; changed attributes take effect only after
        // setAttributes.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    //设置显示
    public void setShowPopupwindow(){
        // Drops below parent, shifted 10 pixels to the right of its left edge.
        popupWindow.showAsDropDown(parent, 10, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llt_all_order:
                // Tapping the type already current skips the callback and only dismisses.
                if(isReserveOrder){
                    if(listener != null){
                        listener.onSelectorAllOrder(popupWindow,"全款订单");
                    }
                    setWindowsBg(1f);
                    isReserveOrder = false;
                }
                // dismiss also runs the dismiss listener, which sets alpha back to 1.
                popupWindow.dismiss();
                break;
            case R.id.llt_reserve_order:
                if(!isReserveOrder){
                    if(listener != null){
                        listener.onSelectorReserveOrder(popupWindow,"预定订单");
                    }
                    setWindowsBg(1f);
                    isReserveOrder = true;
                }
                popupWindow.dismiss();
                break;
        }
    }

}
