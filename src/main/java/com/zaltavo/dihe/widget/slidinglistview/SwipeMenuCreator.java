/*
 * Callback that receives a SwipeMenu to fill in through its single create method.
 */
package com.zaltavo.dihe.widget.slidinglistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
