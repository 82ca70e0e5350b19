/*
 * Keeps the given context and, when constructed, inflates the f_win_sweep_code_collection layout
 * with no parent; the inflated view is neither stored nor shown.
 */
package com.zaltavo.dihe.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;

import com.zaltavo.dihe.R;

public class SweepCodeCollectionPopupwindow {

    private Context context;

    public SweepCodeCollectionPopupwindow(Context context) {
        this.context = context;
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.f_win_sweep_code_collection, null);
    }
}
