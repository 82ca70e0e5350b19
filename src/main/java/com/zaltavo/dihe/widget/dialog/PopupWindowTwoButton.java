/*
 * Shows a centered two-button popup with a message and dims the host activity to half alpha while
 * it is open. The constructor builds and also displays the window, so creating an instance is
 * enough to show it; setShowPopupwindow shows it again at the same place. Any text argument that
 * is null or empty keeps the layout's own text. The cancel view only closes the popup. The confirm
 * view first calls popWbtnConfirm on the listener, if one was given, and then closes it. Every way
 * of closing sets the activity alpha back to 1.0 through setWindowBG.
 */
package com.zaltavo.dihe.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltavo.dihe.R;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 通用弹窗
 */

public class PopupWindowTwoButton implements View.OnClickListener {
    private PopupWindow popupWindow;
    private View inflater;
    private TextView tvContent;
    private TextView tvConfirm;
    private TextView tvCancel;
    /**
     * May be null; the confirm view then just closes the popup.
     */
    private IpopWdConfirdListener listener;

    /**
     * @param activity
     * @param parent
     * @param tvContentStr  内容
     * @param tvLeftStr     左按钮
     * @param tvRightStr    右按钮
     * @param mListener     回调接口
     */
    public PopupWindowTwoButton(Context context,
                                Activity activity,
                                View parent,
                                String tvContentStr,
                                String tvLeftStr,
                                String  tvRightStr,
                                IpopWdConfirdListener mListener) {
        this.listener = mListener;
        // activity and parent are declared near the end of the class; they are assigned here,
        // before setWindowBG first reads activity.
        this.activity = activity;
        this.parent = parent;
        inflater = LayoutInflater.from(context).inflate(R.layout.f_win_register_check_phone, null);
        popupWindow = new PopupWindow(inflater);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        tvContent = (TextView)inflater.findViewById(R.id.register_check_phone_tv_text);
        tvConfirm = (TextView)inflater.findViewById(R.id.register_check_phone_tv_ok);
        tvCancel = (TextView)inflater.findViewById(R.id.register_check_phone_tv_cencel);

        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        // The checks go through StringUtils.isEmpty, so a null or empty argument leaves the
        // layout's default text in place.
        if(!StringUtils.isEmpty(tvContentStr)){
            tvContent.setText(tvContentStr);
        }
        // The left text goes on the cancel view and the right text on the confirm view.
        if(!StringUtils.isEmpty(tvLeftStr)){
            tvCancel.setText(tvLeftStr);
        }
        if(!StringUtils.isEmpty(tvRightStr)){
            tvConfirm.setText(tvRightStr);
        }
        // A touch outside the popup does not close it, so only the two views dismiss it.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Dims the activity before the popup appears; 0.5 draws the activity at half opacity
        // behind it.
        setWindowBG(0.5f);
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // Registered after the popup is shown; from then on any dismissal restores full opacity,
        // on top of the explicit resets in onClick.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowBG(1.0f);
            }
        });
    }
    public void setShowPopupwindow() {
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
    public interface IpopWdConfirdListener {
        void popWbtnConfirm();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.register_check_phone_tv_cencel:
                popupWindow.dismiss();
                setWindowBG(1.0f);
                break;
            // The callback runs while the popup is still showing, because dismiss comes after it.
            case R.id.register_check_phone_tv_ok:
                if(listener != null){
                    listener.popWbtnConfirm();
                }
                setWindowBG(1.0f);
                popupWindow.dismiss();
                break;
        }
    }

    private Activity activity;
    private View parent;

    /**
     * 背景颜色透明度
     *
     * @param windowBG1 0-1.0
     */
    public void setWindowBG(float windowBG1) {
        // The alpha applies to the whole activity window; 0.5 dims it, and 1.0 restores it.
        WindowManager.LayoutParams windowBG = activity.getWindow().getAttributes();
        windowBG.alpha = windowBG1;
        activity.getWindow().setAttributes(windowBG);
    }
}
