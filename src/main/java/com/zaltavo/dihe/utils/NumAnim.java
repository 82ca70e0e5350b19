package com.zaltavo.dihe.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * Counts a number up from 0 in a TextView.
 */
public class NumAnim {

    private static final int DEFAULT_FRAME_TIME = 20;

    /**
     * Counts up to num (shown with two decimals) in duration milliseconds.
     */
    public static void startAnim(TextView textView, double num, int duration) {
        startAnim(textView, num, duration, true, DEFAULT_FRAME_TIME);
    }

    /**
     * @param isDecimal true shows two decimals, false a whole number
     * @param frameTime milliseconds between two shown values
     */
    public static void startAnim(TextView textView, Float num, int duration, boolean isDecimal,
                                 int frameTime) {
        startAnim(textView, num.doubleValue(), duration, isDecimal, frameTime);
    }

    private static void startAnim(final TextView textView, final double num, int duration,
                                  boolean isDecimal, final int frameTime) {
        final DecimalFormat format = new DecimalFormat(isDecimal ? "0.00" : "0");
        final int steps = Math.max(1, duration / frameTime);
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            private int step = 0;

            @Override
            public void run() {
                step++;
                textView.setText(format.format(num * step / steps));
                if (step < steps) {
                    handler.postDelayed(this, frameTime);
                }
            }
        });
    }
}
