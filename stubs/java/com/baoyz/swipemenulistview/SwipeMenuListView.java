// Stand-in for the swipemenulistview library's SwipeMenuListView (com.baoyz.swipemenulistview is
// not served by Maven Central); written from CitiesFragment's calls, not from the library.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A ListView whose rows each carry a hidden row of buttons at their right end. A left swipe over a
 * row, or smoothOpenMenu, shows that row's buttons (built by the SwipeMenuCreator) and hides any
 * other row's; a tap on a button closes them and tells the OnMenuItemClickListener.
 */
public class SwipeMenuListView extends ListView {

    // How far (px) a finger must move left between down and up to open a row's menu.
    private static final int SWIPE_THRESHOLD = 100;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private int mOpenPosition = INVALID_POSITION;
    private float mDownX;
    private int mDownPosition = INVALID_POSITION;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    /**
     * Each row view of the adapter is put into a MenuRow; getItem and the rest still answer from
     * the given adapter, so getItemAtPosition gives its Cursor.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        mOpenPosition = INVALID_POSITION;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public void smoothOpenMenu(int position) {
        mOpenPosition = position;
        updateMenus();
    }

    private void closeMenu() {
        mOpenPosition = INVALID_POSITION;
        updateMenus();
    }

    // Show the open row's menu and hide the others among the rows on screen; rows made later get
    // theirs in getView.
    private void updateMenus() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MenuRow) {
                bindMenu((MenuRow) child, getFirstVisiblePosition() + i);
            }
        }
    }

    private void bindMenu(MenuRow row, final int position) {
        row.menu.removeAllViews();
        if (position != mOpenPosition || mMenuCreator == null) {
            row.menu.setVisibility(GONE);
            return;
        }
        final SwipeMenu menu = new SwipeMenu();
        mMenuCreator.create(menu);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            Button button = new Button(getContext());
            button.setText(item.getTitle());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            button.setTextColor(item.getTitleColor());
            button.setBackground(item.getBackground());
            // Not focusable, so a tap on the rest of the row is still an item click.
            button.setFocusable(false);
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeMenu();
                    if (mOnMenuItemClickListener != null) {
                        mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                }
            });
            row.menu.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        row.menu.setVisibility(VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (ev.getX() - mDownX < -SWIPE_THRESHOLD && mDownPosition != INVALID_POSITION) {
                    // The list sees a cancelled gesture, so the swipe is not also an item click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    smoothOpenMenu(mDownPosition);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    // A row: the adapter's view filling the width, then the menu's buttons (GONE while closed).
    private static class MenuRow extends LinearLayout {
        View content;
        final LinearLayout menu;

        MenuRow(Context context) {
            super(context);
            menu = new LinearLayout(context);
            menu.setVisibility(GONE);
            addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        void setContent(View view) {
            if (content != null) {
                removeView(content);
            }
            content = view;
            // The row keeps the height its layout asked for.
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            addView(view, 0, new LayoutParams(0, lp != null ? lp.height : LayoutParams.WRAP_CONTENT, 1));
        }
    }

    // Passes everything to the given adapter; only getView wraps its row in a MenuRow.
    private class MenuAdapter implements ListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : new MenuRow(getContext());
            View content = mAdapter.getView(position, row.content, parent);
            if (content != row.content) {
                row.setContent(content);
            }
            bindMenu(row, position);
            return row;
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }
    }
}
