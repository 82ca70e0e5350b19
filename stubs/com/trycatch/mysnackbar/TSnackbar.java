package com.trycatch.mysnackbar;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Replacement for mysnackbar's TSnackbar: a one-line message bar added to the given parent,
 * at its top (appear direction 0) or bottom, and taken away again after the duration
 * (a duration of 0 or less means the default time).
 */
public class TSnackbar {

    private static final int APPEAR_FROM_TOP = 0;
    private static final int DEFAULT_DURATION_MS = 3000;

    private final ViewGroup parent;
    private final TextView view;
    private final int duration;
    private final int appearDirection;

    private TSnackbar(ViewGroup parent, String text, int duration, int appearDirection) {
        this.parent = parent;
        // A duration of 0 or less, including the negative length constants, becomes a fixed 3000
        // ms here. In the library, an indefinite snackbar stays until it is dismissed.
        this.duration = duration > 0 ? duration : DEFAULT_DURATION_MS;
        this.appearDirection = appearDirection;
        view = new TextView(parent.getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                parent.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(Color.DKGRAY);
    }

    public static TSnackbar make(ViewGroup parent, String text, int duration, int appearDirection) {
        return new TSnackbar(parent, text, duration, appearDirection);
    }

    public TSnackbar setPromptThemBackground(Prompt prompt) {
        view.setBackgroundColor(prompt.getBackgroundColor());
        return this;
    }

    public void show() {
        if (view.getParent() != null) {
            return;
        }
        int gravity = appearDirection == APPEAR_FROM_TOP ? Gravity.TOP : Gravity.BOTTOM;
        if (parent instanceof FrameLayout) {
            parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        } else if (gravity == Gravity.TOP) {
            parent.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, duration);
    }

    private void dismiss() {
        if (view.getParent() == parent) {
            parent.removeView(view);
        }
    }
}
