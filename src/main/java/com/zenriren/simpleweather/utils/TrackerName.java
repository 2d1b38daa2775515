/*
 * Keys for the trackers GoogleTracker builds and caches, one Tracker per constant.
 */
package com.zenriren.simpleweather.utils;

public enum TrackerName {
    APP_TRACKER,
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER,
}
