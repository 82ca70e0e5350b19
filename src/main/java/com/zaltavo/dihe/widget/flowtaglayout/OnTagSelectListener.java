/*
 * Selection callback receiving the FlowTagLayout, a position and a list of selected positions.
 */
package com.zaltavo.dihe.widget.flowtaglayout;

import java.util.List;

public interface OnTagSelectListener {

    void onItemSelect(FlowTagLayout parent, int position, List<Integer> selectedList);

}
