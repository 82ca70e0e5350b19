/*
 * Shows a centered popup over the activity, dimmed to half alpha, as soon as an instance is
 * constructed; setShowPopupWind shows it again at the same place. Its close icon and its reminder
 * text behave the same. Tapping either one calls the listener set through setDimissOnclickListener
 * and then dismisses the popup. The dismiss listener sets the activity's alpha back to 1.0.
 */
package com.zaltavo.dihe.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltavo.dihe.R;

public class RegisterSuccessPopupWindow implements View.OnClickListener {

    private PopupWindow popupWindow;
    private View view;
    private ImageView ivRegisterPWDel;
    private TextView tvregisterpwremind;
    private Context context;
    private Activity activity;
    private View parent;

    public RegisterSuccessPopupWindow(Context context, Activity activity, View parent){
        this.context = context;
        this.activity = activity;
        this.parent = parent;
        view = LayoutInflater.from(context).inflate(R.layout.f_win_register_success,null);
        popupWindow = new PopupWindow(view);
        ivRegisterPWDel = (ImageView)view.findViewById(R.id.im_register_pw_del);
        tvregisterpwremind = (TextView)view.findViewById(R.id.tv_register_pw_remind);
        ivRegisterPWDel.setOnClickListener(this);
        tvregisterpwremind.setOnClickListener(this);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches do not close the popup, so only the two views dismiss it.
        popupWindow.setOutsideTouchable(false);

        // The activity is dimmed before the popup is shown, so the shading is already in place
        // when it appears.
        setWindowBG(0.5f);
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // Any dismissal restores full opacity, including the one started from onClick.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowBG(1.0f);
            }
        });
    }
    public void setShowPopupWind(){
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
    /**
     * 背景颜色透明度
     *
     * @param windowBG
     */
    public void setWindowBG(float windowBG) {
        WindowManager.LayoutParams windowBGs = activity.getWindow().getAttributes();
        windowBGs.alpha = windowBG;
        activity.getWindow().setAttributes(windowBGs);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_register_pw_del:
            // The two cases fall through to one branch, so both views act the same.
            case R.id.tv_register_pw_remind:
                // The listener is set only through setDimissOnclickListener, so it must be set
                // before either view is tapped.
                listener.popWbtnConfirm();
                popupWindow.dismiss();
                break;
        }
    }
    public interface onPopWdConfirdListener {
        void popWbtnConfirm();
    }


    /**
     * Assigned only through setDimissOnclickListener; stays null until that is called.
     */
    private onPopWdConfirdListener listener;

    public void setDimissOnclickListener(onPopWdConfirdListener listener){
        this.listener = listener;
    }

}
