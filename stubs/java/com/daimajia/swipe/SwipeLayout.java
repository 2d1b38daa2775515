package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the swipe library's SwipeLayout (com.daimajia.swipe, not served by Maven Central).
 * Child 0 is the bottom view, child 1 the surface; open() shows the bottom view in place of the
 * surface and close() shows the surface again. There is no drag handling: callers open and close it.
 */
public class SwipeLayout extends FrameLayout {

    public enum ShowMode { PullOut }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowMode(ShowMode mode) {
        // The modes differ only in how the bottom view slides in; without a drag both look the same.
    }

    public void open() {
        getChildAt(0).setVisibility(View.VISIBLE);
        getChildAt(1).setVisibility(View.INVISIBLE);
    }

    public void close() {
        getChildAt(0).setVisibility(View.INVISIBLE);
        getChildAt(1).setVisibility(View.VISIBLE);
    }
}
