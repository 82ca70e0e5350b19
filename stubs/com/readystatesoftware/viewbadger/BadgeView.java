package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Replacement for viewbadger's BadgeView: a small round red badge with white text. The app
 * places it in its layouts (over a tab icon) and only shows or hides it, so it is a TextView
 * that styles itself; what the layout sets itself (background, text colour, size, gravity) wins.
 */
public class BadgeView extends TextView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#FF3B30");

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBadgeStyle(attrs);
    }

    private void applyBadgeStyle(AttributeSet attrs) {
        if (getBackground() == null) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(dip(8));
            shape.setColor(DEFAULT_BADGE_COLOR);
            setBackgroundDrawable(shape);
        }
        if (!hasAttribute(attrs, "textColor")) {
            setTextColor(Color.WHITE);
        }
        if (!hasAttribute(attrs, "textSize")) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }
        if (!hasAttribute(attrs, "gravity")) {
            setGravity(Gravity.CENTER);
        }
        if (!hasAttribute(attrs, "padding") && !hasAttribute(attrs, "paddingLeft")) {
            int h = (int) dip(4);
            int v = (int) dip(1);
            setPadding(h, v, h, v);
        }
        if (!hasAttribute(attrs, "minWidth")) {
            setMinWidth((int) dip(8));
            setMinHeight((int) dip(8));
        }
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    private boolean hasAttribute(AttributeSet attrs, String name) {
        return attrs != null && attrs.getAttributeValue(ANDROID_NS, name) != null;
    }

    private float dip(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
