/*
 * Single callback that maps an int position to a boolean selected answer.
 */
package com.zaltavo.dihe.widget.flowtaglayout;

public interface OnInitSelectedPosition {

    boolean isSelectedPosition(int position);

}
