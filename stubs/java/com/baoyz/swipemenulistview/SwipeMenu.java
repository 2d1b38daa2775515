// Stand-in for the swipemenulistview library's SwipeMenu (com.baoyz.swipemenulistview is not
// served by Maven Central); written from CitiesFragment's calls.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of one opened row, in the order they were added (the order gives their index).
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
