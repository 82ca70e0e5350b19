/*
 * Click callback receiving the FlowTagLayout, the clicked view and its position.
 */
package com.zaltavo.dihe.widget.flowtaglayout;

import android.view.View;

public interface OnTagClickListener {

    void onItemClick(FlowTagLayout parent, View view, int position);

}
