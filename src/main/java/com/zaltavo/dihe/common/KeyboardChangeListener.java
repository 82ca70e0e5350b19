package com.zaltavo.dihe.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's window for the soft keyboard: when the visible part of the window
 * shrinks or grows, the listener hears whether the keyboard is shown and its height in pixels.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyBoardListener {
        /**
         * @param isShow         whether the keyboard is shown
         * @param keyboardHeight its height in pixels (0 when hidden)
         */
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private final View contentView;
    private KeyBoardListener keyBoardListener;
    private int lastKeyboardHeight;
    private int minBottomInset = Integer.MAX_VALUE;

    public KeyboardChangeListener(Activity activity) {
        contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        contentView.getWindowVisibleDisplayFrame(visible);
        int bottomInset = contentView.getRootView().getHeight() - visible.bottom;
        if (bottomInset < minBottomInset) {
            minBottomInset = bottomInset;
        }
        int keyboardHeight = bottomInset - minBottomInset;
        if (keyboardHeight < 0) {
            keyboardHeight = 0;
        }
        if (keyboardHeight != lastKeyboardHeight) {
            lastKeyboardHeight = keyboardHeight;
            if (keyBoardListener != null) {
                keyBoardListener.onKeyboardChange(keyboardHeight > 0, keyboardHeight);
            }
        }
    }
}
