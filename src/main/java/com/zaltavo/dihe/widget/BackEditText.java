/*
 * Extends EditText to report the back key to an optional listener before the input method handles
 * it, so a screen can react while the soft keyboard is still shown.
 */
package com.zaltavo.dihe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 输入框：软键盘打开时按返回键会先通知 BackListener，然后照常收起键盘。
 */
public class BackEditText extends EditText {

    public interface BackListener {
        void back(TextView textView);
    }

    /**
     * Null means no listener is set, and back presses then go straight to the default handling.
     */
    private BackListener mBackListener;

    public BackEditText(Context context) {
        super(context);
    }

    public BackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackListener(BackListener backListener) {
        mBackListener = backListener;
    }

    /**
     * This runs before the input method sees the key. The listener fires only on ACTION_UP, so one
     * press calls it once, and super is always called so the default back handling still runs.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && mBackListener != null) {
            mBackListener.back(this);
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
