package com.trycatch.mysnackbar;

import android.graphics.Color;

/**
 * Replacement for mysnackbar's Prompt: the kind of message, which sets the bar's colour.
 */
public enum Prompt {
    ERROR(Color.parseColor("#E64340"));

    private final int backgroundColor;

    Prompt(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
