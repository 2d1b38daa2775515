// Stand-in for the swipemenulistview library's SwipeMenuCreator (com.baoyz.swipemenulistview is not
// served by Maven Central); written from CitiesFragment's calls.
package com.baoyz.swipemenulistview;

/**
 * Fills a row's menu each time SwipeMenuListView opens one.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
