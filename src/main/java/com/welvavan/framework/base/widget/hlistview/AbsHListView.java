/*
 * Turns the raw horizontal scroll changes of the row into list-style scroll reports. Each change
 * counts item views whose extent meets the visible span from l to l + getWidth(). It reports state
 * 1 if the list was idle and then calls onScroll. It also re-posts the idle runnable, which after
 * IDLE_DELAY ms without a change sets state 0 and reports it. The counts come from the row of
 * AdapterView through getItemViewCount and getItemView.
 */
package com.welvavan.framework.base.widget.hlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

/**
 * A sideways list that tells its scrolling: onScrollStateChanged (0 idle, 1 moving) and onScroll
 * with the first item shown (counted by width), how many show and how many there are. It is idle
 * again once no scroll step has come for IDLE_DELAY ms.
 */
public abstract class AbsHListView extends AdapterView<ListAdapter> {

    public interface OnScrollListener {
        void onScrollStateChanged(AbsHListView view, int scrollState);

        void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private static final long IDLE_DELAY = 100;

    private OnScrollListener scrollListener;
    private int scrollState;
    /**
     * Posted after every scroll step and removed by the next one, so it runs only once IDLE_DELAY
     * ms pass with no step.
     */
    private final Runnable idle = new Runnable() {
        @Override
        public void run() {
            scrollState = 0;
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(AbsHListView.this, 0);
            }
        }
    };

    public AbsHListView(Context context) {
        super(context);
    }

    public AbsHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsHListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a listener there is no counting and no idle post, so scrollState stays 0.
        if (scrollListener == null) {
            return;
        }
        int first = 0;
        int visible = 0;
        // Example: five items 100 px wide, l = 150 and width 300. Item 0 ends at 100 and 100 <=
        // 150, so first = 1. Items 1 to 4 start at 100, 200, 300 and 400, all below 450, so
        // visible = 4.
        for (int i = 0; i < getItemViewCount(); i++) {
            int left = getItemView(i).getLeft();
            int right = getItemView(i).getRight();
            if (right <= l) {
                first = i + 1;
            } else if (left < l + getWidth()) {
                visible++;
            }
        }
        // Only the first step after idle reports 1; later steps in the same scroll report just
        // onScroll.
        if (scrollState == 0) {
            scrollState = 1;
            scrollListener.onScrollStateChanged(this, 1);
        }
        scrollListener.onScroll(this, first, visible, getItemViewCount());
        // The pending idle is removed before re-posting, so at most one is queued and idle comes
        // IDLE_DELAY after the last step.
        removeCallbacks(idle);
        postDelayed(idle, IDLE_DELAY);
    }
}
