/*
 * An ordered list of menu buttons for one list row; items are only appended, and the package reads
 * the same list back for display.
 */
package com.zaltavo.dihe.widget.slidinglistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行列表项侧滑出来的菜单，由 SwipeMenuCreator 往里添加菜单项，从左到右排列。
 * SwipeMenuListView 为每一行建一个。
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
